/*
 * Covers shopping entry points reached from home and the tutorial page: web pages opened by label,
 * the mall list and a mall's detail, 逛街 goods and keywords, the 9块9 grid with its categories, and
 * the Taobao cart. A page is checked by comparing the URL its webview holds with page(path), and
 * by its visible text through texts. Lists and pages fill asynchronously, so each check first
 * waits with Host.until before reading adapters or text.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import velnonor.com.zhemaiActivitys.*;

/** Mall rebate, 逛街, 9块9, the Taobao cart and the tutorial page. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /** 56 and 58: the tutorial's pages, and 商城返利 → a mall → its shop page after login; the mall's
     * image queue ends with it */
    @Test
    public void tutorialLinksAndMallRebate() throws Exception {
        home();
        Activity guide = Host.start(JiaochengActivity.class, null);
        // Each row holds a label on the tutorial page, the path its webview should load, and a
        // text the opened page must show.
        String[][] links = {{"淘宝返利教程", "/H5/rebate", "返利说明"}, {"超级返小贴士", "/H5/tips", "购物小贴士"}, {"帮助中心", "/H5/help", "帮助中心"}};
        for (String[] link : links) {
            click(guide, link[0]);
            Activity page = Host.next(guide);
            assertEquals(page(link[1]), url(page, R.id.webview));
            assertTrue(texts(page).contains(link[2]));
        }

        click(guide, "商城返利");
        Activity malls = Host.next(guide);
        ListView list = malls.findViewById(R.id.sc_listView);
        Host.until(() -> texts(malls).contains("示例书店"), 10);
        list.getChildAt(0).performClick();
        // The mall detail is built from the intent the list started, through a controller kept as
        // closing, so the test can destroy this exact instance at the end.
        ActivityController<MarketDetailActivity> closing =
                Robolectric.buildActivity(MarketDetailActivity.class, shadowOf(malls).getNextStartedActivity()).setup();
        Activity mall = closing.get();
        Host.until(() -> texts(mall).contains("返 最高返8%"), 10);
        click(mall, "去商城购物");
        // Logged out, 去商城购物 opens login. After Host.login the same button first asks for
        // confirmation, then opens the shop page.
        assertTrue(Host.next(mall) instanceof LoginActivity);

        Host.login();
        click(mall, "去商城购物");
        click(dialog(), "确定");
        Activity shop = Host.next(mall);
        assertTrue(shop instanceof H5SimpleActivity);
        assertEquals(page("/H5/market?id=1"), url(shop, R.id.webview));
        assertTrue(texts(shop).contains("示例商城"));
        // The cache dispatcher thread is taken from the detail screen's mQueue before the screen
        // is destroyed. The wait below needs that thread to end once the screen is destroyed.
        Thread images = (Thread) held(held(mall, "mQueue"), "mCacheDispatcher");
        closing.destroy();
        Host.until(() -> !images.isAlive(), 10);
    }

    /** 57: 逛街 from the home header, its goods, and a goods to its detail page */
    @Test
    public void guangjieFromHomeToGoods() throws Exception {
        Host.login();
        Activity main = home();
        Host.until(() -> main.findViewById(R.id.ly_guangjie) != null, 10);
        main.findViewById(R.id.ly_guangjie).performClick();
        Activity guang = Host.next(main);
        assertTrue(guang instanceof GuangjieActivity);
        Host.until(() -> texts(guang).contains("T恤"), 10);
        ListView list = guang.findViewById(R.id.listView);
        // The test waits until the list's item click listener is set before clicking position 1,
        // which must open the goods page with id=1.
        Host.until(() -> list.getOnItemClickListener() != null, 10);
        assertTrue(texts(guang).contains("纯棉短袖T恤 女 宽松百搭"));
        list.performItemClick(null, 1, 0);
        Activity detail = Host.next(guang);
        assertTrue(detail instanceof GoodsdetailActivity);
        Host.until(() -> page("/item?id=1").equals(url(detail, R.id.webview)), 10);
    }

    /** a 逛街 keyword searches for itself */
    @Test
    public void guangjieKeywordSearchesItself() throws Exception {
        Host.login();
        home();
        Activity guang = Host.start(GuangjieActivity.class, null);
        // The keyword appears later, so the wait searches the window for "连衣裙" before clicking it.
        // The result screen's search box must then hold the same keyword.
        Host.until(() -> find(guang.getWindow().getDecorView(), "连衣裙") != null, 10);
        click(guang, "连衣裙");
        Activity found = Host.next(guang);
        assertTrue(found instanceof SearchResultWebViewActivity);
        assertEquals("连衣裙", text(found, R.id.et_web_search22));
    }

    /** 58: the 9块9 list, from the home header's 超级返 row; 31: a category tapped, then a scroll to the
     * bottom before its reply, shows that category alone */
    @Test
    public void jiuKuaiJiuFromHomeLists() throws Exception {
        Activity main = home();
        Host.until(() -> main.findViewById(R.id.ly_chaojifan) != null, 10);
        main.findViewById(R.id.ly_chaojifan).performClick();
        Activity a = Host.next(main);
        assertTrue(a instanceof JiuKuaiJiuActivity);
        GridView grid = a.findViewById(R.id.zhemmgridview);
        Host.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10);
        assertTrue(texts(a).contains("百搭帆布鞋 男女同款"));
        click(a, "数码");
        // 0 is SCROLL_STATE_IDLE. An idle scroll right after tapping "数码" stands for reaching the
        // bottom before the category's reply. The grid must still end with the single 数码 item and
        // btn_kind_3 in red.
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, 0);
        Host.until(() -> ((TextView) a.findViewById(R.id.btn_kind_3)).getCurrentTextColor() == Color.RED, 10);
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** 58: Me tab → 我的淘宝 opens the Taobao cart; 26: logged out, the cart opens login and closes */
    @Test
    public void myTaobaoOpensCart() throws Exception {
        home();
        // Opened while logged out, the cart starts login and finishes itself.
        Activity out = Host.start(BuyCarH5Activity.class, null);
        assertTrue(Host.next(out) instanceof LoginActivity);
        assertTrue(out.isFinishing());
        Activity main = me(Host.SEED_MOBILE);
        main.findViewById(R.id.ly_me_mytaobao).performClick();
        Activity cart = Host.next(main);
        assertTrue(cart instanceof BuyCarH5Activity);
        assertTrue(texts(cart).contains("淘宝购物车"));
        // After logging in through me(), the cart loads the fixed Taobao cart address.
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", url(cart, R.id.webview));
    }
}
