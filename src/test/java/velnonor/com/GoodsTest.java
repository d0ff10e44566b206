/*
 * Opens the goods, coupon, brand and theme screens under Robolectric against the BackendServer
 * held in Host.server, and checks what they load, store and send. Screens are started through open
 * with the extras their callers pass. Server-side effects are read through held, with reads of the
 * backend's mutable data made inside synchronized (Host.server), and history is read from
 * SaveGoodToDB. Tests that change shared server data put it back in a finally block.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.json.JSONObject;

import velnonor.com.QuanActivity.QiangQuanActivity;
import velnonor.com.QuanActivity.QuanGoodNofanActivity;
import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.data.CollectGood;
import velnonor.com.utils.JSWebViewBridge;
import velnonor.com.utils.SaveGoodToDB;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.ObservableScrollView;
import velnonor.com.widget.PinPaiLinear;
import velnonor.com.widget.SuperSwipeRefreshLayout;
import velnonor.com.zhemaiActivitys.*;

/** The goods, coupon, brand and theme screens, opened with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /** starts the screen with the extras its callers pass */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        // extras are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Host.start(screen, intent);
    }

    /** the web view tells its client the page has loaded */
    private static void loaded(Activity a, int id) {
        WebView web = a.findViewById(id);
        // Under Robolectric no page really loads, so onPageFinished is called by hand with the
        // last loaded URL to drive the screen's after-load steps.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private static Object seed() throws Exception {
        // Finds the backend's seed user by Host.SEED_MOBILE; returns null when no user has that
        // number.
        for (Object u : (List<?>) held(Host.server, "users")) {
            if (Host.SEED_MOBILE.equals(held(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    private static boolean collected(String id) throws Exception {
        synchronized (Host.server) {
            return ((Map<?, ?>) held(seed(), "collects")).containsKey(id);
        }
    }

    /** the screen's heart collects the goods on the server, a second tap drops it */
    private static void collects(Activity screen, String id) throws Exception {
        // The starting state is recorded first, so this works whether or not the goods is already
        // collected. The second tap restores that state, leaving the server as it was for later
        // tests.
        boolean before = collected(id);
        screen.findViewById(R.id.iv_collect).performClick();
        Host.until(() -> collected(id) != before, 10);
        screen.findViewById(R.id.iv_collect).performClick();
        Host.until(() -> collected(id) == before, 10);
    }

    private static boolean inHistory(String id) {
        for (CollectGood g : SaveGoodToDB.getAllGoods(app())) {
            if (id.equals(g.goods_id)) {
                return true;
            }
        }
        return false;
    }

    /** 20: the item's Taobao page, saved to history once shown, and collect on the server */
    @Test
    public void goodsDetailShowsPageSavesHistoryAndCollects() throws Exception {
        Host.login();
        home();
        Activity detail = open(GoodsdetailActivity.class, "good", "2");
        // The URL is polled for up to 10 seconds before the load is faked, since the screen sets
        // it asynchronously.
        Host.until(() -> page("/item?id=2").equals(url(detail, R.id.webview)), 10);
        loaded(detail, R.id.webview);
        Host.until(() -> inHistory("2"), 10);
        collects(detail, "2");
    }

    /** 29 and 58: without the config the item page goes through Baichuan once, no direct load after it,
     * with or without the aitaobao extra */
    @Test
    public void goodsDetailWithoutConfigLoadsThroughBaichuanOnce() throws Exception {
        Host.login();
        // Clearing configInfos makes the screen take its no-config path; both extras variants must
        // reach the item URL and send no extra HTTP headers.
        app().configInfos = null;
        for (String extra : new String[]{"none", "aitaobao"}) {
            Activity detail = open(GoodsdetailActivity.class, "good", "2", extra, "1");
            Host.until(() -> page("/item?id=2").equals(url(detail, R.id.webview)), 10);
            assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastAdditionalHttpHeaders());
        }
    }

    /** goods already collected shows the full star; a tap un-collects it and says nothing */
    @Test
    public void goodsDetailStarStartsFromTheServer() throws Exception {
        Host.login(newUser("123456"), "123456");
        // The goods is collected on the server before the screen opens, so the star's first state
        // has to come from the server.
        api(URLAPI.confirmCollect, "id", "7");
        Activity detail = open(GoodsdetailActivity.class, "good", "7");
        View star = detail.findViewById(R.id.iv_collect);
        Host.until(() -> "1".equals(star.getTag()), 10);
        // Earlier toasts are cleared so the null check sees only what the tap produced.
        ShadowToast.reset();
        star.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("0", star.getTag());
    }

    /** 21: coupon detail, its recommendations, 领券, the Taobao row, the rules and collect */
    @Test
    public void couponDetail() throws Exception {
        Host.login();
        home();
        Activity quan = open(QuanContentActivity.class, "good", "3");
        Host.until(() -> texts(quan).contains("纯棉短袖T恤 女 宽松百搭"), 10);
        assertTrue(texts(quan).contains("百搭帆布鞋 男女同款"));
        // inHistory is asserted without polling, so the history must already be written by the
        // time the texts show.
        assertTrue(inHistory("3"));

        quan.findViewById(R.id.tv_quan_btn).performClick();
        taobao("3");

        quan.findViewById(R.id.ly_to_taobao).performClick();
        Activity taobao = Host.next(quan);
        assertTrue(taobao instanceof QuanNewActivity);
        Host.until(() -> page("/quan?id=3&nowake=1&channel=-1").equals(url(taobao, R.id.webview)), 10);
        assertNotNull(shadowOf((WebView) taobao.findViewById(R.id.webview)).getJavascriptInterface("MyJSBridge"));
        loaded(taobao, R.id.webview);
        // After the load, the page's follow-up is an ACTION_VIEW intent; peek is used so the
        // intent stays queued.
        Host.until(() -> {
            Intent i = shadowOf(taobao).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        }, 10);

        click(quan, "活动规则");
        Activity rules = Host.next(quan);
        assertTrue(rules instanceof H5SimpleActivity);
        assertTrue(texts(rules).contains("活动规则"));
        assertTrue(url(rules, R.id.webview).contains("/H5/rule"));

        collects(quan, "3");
    }

    /** the back key on the coupon's Taobao page, in the wait after the page, opens no Taobao */
    @Test
    public void couponTaobaoPageBackKeyStopsTheJump() throws Exception {
        Activity taobao = open(QuanNewActivity.class, "good", "3");
        Host.until(() -> page("/quan?id=3&nowake=1&channel=-1").equals(url(taobao, R.id.webview)), 10);
        loaded(taobao, R.id.webview);
        taobao.onBackPressed();
        // Advances the main looper four seconds, past any delayed jump posted after the load,
        // before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(taobao).getNextStartedActivity());
    }

    /** offline, the coupon detail says so and still scrolls; its Taobao page's buy waits for the goods */
    @Test
    public void couponScreensOffline() throws Exception {
        int port = Host.server.port();
        // With the server stopped every request fails, so the screens take their network-error
        // paths.
        Host.server.stop();
        try {
            Activity quan = open(QuanContentActivity.class, "good", "3");
            toast("亲，您的网络好像不是很给力哦");
            ObservableScrollView sc = quan.findViewById(R.id.sc_content);
            ((ObservableScrollView.ScrollViewListener) held(sc, "scrollViewListener")).onScrollChanged(sc, 0, 50, 0, 0);
            Activity taobao = open(QuanNewActivity.class, "good", "3");
            click(taobao, "去淘宝购买");
            assertNull(shadowOf(taobao).getNextStartedActivity());
        } finally {
            // The server comes back on its old port in finally, so later tests still reach it even
            // if an assertion failed.
            Host.server = BackendServer.start(port);
        }
    }

    /** 22: the coupon and the item in their two web views */
    @Test
    public void couponGoodsDetailLoadsCouponAndItem() throws Exception {
        Host.login();
        home();
        Activity a = open(QuanGooddetailsActivity.class, "good", "5");
        Host.until(() -> page("/item?id=5").equals(url(a, R.id.webview)), 10);
        // The coupon web view is read once without waiting, after the item view's URL has
        // appeared.
        assertEquals(page("/quan?id=5"), url(a, R.id.webview_quan));
        loaded(a, R.id.webview);
        Host.until(() -> a.findViewById(R.id.ly_background).getVisibility() == View.GONE, 10);
    }

    /** 23: prices after the coupon, the item page, and an invalid-coupon report */
    @Test
    public void doubleCouponShowsPricesAndReports() throws Exception {
        Host.login();
        home();
        Activity a = open(GoodsDoubleQuanActivity.class, "good", "4");
        Host.until(() -> "49.0".equals(text(a, R.id.tv_end_price)), 10);
        assertEquals(page("/item?id=4&nowake=1&channel=-1"), url(a, R.id.webview));
        // reports is the backend's live list; its size is taken before the two clicks so the new
        // entry is found at that index.
        List<?> reports = (List<?>) held(Host.server, "reports");
        int before = reports.size();
        click(a, "纠错");
        click(a, "优惠券已失效");
        Host.until(() -> reports.size() > before, 10);
        assertEquals("4", ((Map<?, ?>) reports.get(before)).get("goods_id"));
    }

    /** 25 and 55: a plain Taobao page; its order link is tracked for the user on the server */
    @Test
    public void plainTaobaoPageTracksOrders() throws Exception {
        Host.login();
        home();
        String uid = app().getUserMainInfor().getUid();
        Activity a = open(PuTongGoodTaobaoViewActivity.class,
                "ischaoji", "1", "url", page("/item?id=1&unid=" + uid), "shop_type", "1", "taobao_price", "39.9",
                "fanli_money", "3.99", "fanli_yjbl", "10", "id", "1", "goods_type", "0");
        assertEquals(page("/item?id=1&unid=" + uid), url(a, R.id.webview));
        assertTrue(texts(a).contains("￥39.9"));
        // nanoTime makes the order id unique, so an entry left by another test cannot match.
        String order = "" + System.nanoTime();
        WebView web = a.findViewById(R.id.webview);
        // Calling shouldOverrideUrlLoading with a pay_order_id URL imitates the page navigating to
        // an order link; the test then expects that order at index 0 of the seed user's orders.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page("/item?id=1&pay_order_id=" + order));
        List<?> orders = (List<?>) held(seed(), "orders");
        Host.until(() -> {
            synchronized (Host.server) {
                return !orders.isEmpty() && orders.get(0).toString().contains(order);
            }
        }, 10);
    }

    /** a page's share button (bridge methods run on a page thread): the share opens on the main thread */
    @Test
    public void pageSharesGoodsFromTheMainThread() throws Exception {
        Sharer screen = Robolectric.buildActivity(Sharer.class).setup().get();
        JSWebViewBridge bridge = new JSWebViewBridge(screen, screen, null);
        // shareGoods runs on a new thread, as page scripts call bridge methods, and join waits for
        // it to return before polling for the started screen.
        Thread js = new Thread(() -> bridge.shareGoods("{\"channel\":\"1\",\"title\":\"坚果\",\"goods_type\":\"5\",\"goods_id\":\"4\",\"pic\":\"\"}"));
        js.start();
        js.join();
        Host.until(() -> shadowOf(screen).peekNextStartedActivity() != null, 10);
        assertEquals(Looper.getMainLooper(), screen.from);
    }

    /** records the looper a screen is started from */
    public static class Sharer extends Activity {
        /**
         * Set on each startActivity call to the calling thread's looper; it is null for a thread
         * without one.
         */
        Looper from;

        @Override
        public void startActivity(Intent intent) {
            from = Looper.myLooper();
            super.startActivity(intent);
        }
    }

    /** opened offline, the coupon goods page and the plain Taobao page load their item on 刷新 once the network is back */
    @Test
    public void pagesOpenedOfflineLoadOnRefresh() throws Exception {
        Host.login();
        home();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screens see no connection, so neither loads its URL on
        // start.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity nofan = open(QuanGoodNofanActivity.class, "url", page("/item?id=4"), "H5_clickUrl", "/quan?id=4",
                "shop_type", "0", "money_str", "");
        Activity plain = open(PuTongGoodTaobaoViewActivity.class, "url", page("/item?id=1"), "shop_type", "1", "taobao_price", "39.9");
        assertNull(url(nofan, R.id.webview));
        assertNull(url(plain, R.id.webview));
        // The saved network info is restored before the clicks, since 刷新 is expected to load only
        // once the network is back.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(nofan, "刷新");
        click(plain, "更多");
        click(plain, "刷新");
        assertEquals(page("/item?id=4"), url(nofan, R.id.webview));
        assertEquals(page("/item?id=1"), url(plain, R.id.webview));
        for (Activity a : new Activity[] {nofan, plain}) {
            loaded(a, R.id.webview);
            Host.until(() -> a.findViewById(R.id.ly_background).getVisibility() == View.GONE, 10);
        }
    }

    /** 26: a theme card's list of themed goods, a high-rebate one (show type 3) among them; a pull to refresh shows them as the server has them now */
    @Test
    public void themeListsItsGoods() throws Exception {
        // Index 6 of the backend's goods list is the earphones item; it is edited in place and
        // reset in finally because the list is shared with later tests.
        JSONObject earphones = (JSONObject) ((List<?>) held(Host.server, "goods")).get(6);
        earphones.put("show_type", "3");
        try {
            Activity a = open(ThemeActivity.class, "goodsId", "9", "theme_id", "1");
            Host.until(() -> texts(a).contains("蓝牙耳机 主动降噪"), 10);
            assertTrue(texts(a).contains("挂耳咖啡 20包"));
            earphones.put("title", "蓝牙耳机 新款");
            ((SuperSwipeRefreshLayout.OnPullRefreshListener) held(a.findViewById(R.id.swipeRefresh), "listener")).onRefresh();
            Host.until(() -> texts(a).contains("蓝牙耳机 新款"), 10);
        } finally {
            earphones.put("show_type", "1");
            earphones.put("title", "蓝牙耳机 主动降噪");
        }
    }

    /** a brand card without a recommendation id lists its goods; a brand the server doesn't know still shares */
    @Test
    public void brandWithoutRecommendationsListsGoodsAndUnknownBrandShares() throws Exception {
        Activity a = open(PinPaiGoodActivity.class, "id", "1", "activity_id", "12", "end_day", "3", "shop_name", "示例女装旗舰店",
                "logo", page("/img/b1.png"), "pcbrand", page("/img/b1w.png"), "youhui", "{\"youhui_flag\":\"0\",\"youhui_rows\":[]}");
        ListView list = a.findViewById(R.id.listView);
        Host.until(() -> list.getCount() >= 3, 10);
        PinPaiGoodActivity unknown = open(PinPaiGoodActivity.class, "id", "99");
        // share is called directly; the check is only that a chooser intent was started.
        unknown.share(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(unknown).getNextStartedActivity().getAction());
    }

    /** 24: a brand not yet started (as 猜你喜欢 opens it): its coupon goods asks to wait, 好的 opens the goods
     * without rebate at its item page; 领券 opens the coupon page */
    @Test
    public void brandNotStartedOpensCouponGoodsAfterTheNotice() throws Exception {
        Host.login();
        home();
        Activity like = open(PinPaiGoodActivity.class, "id", "1", "activity_id", "12");
        ListView likes = like.findViewById(R.id.listView);
        Host.until(() -> likes.getCount() >= 4, 10);
        // Selecting the last row makes the list lay out the bottom rows, where the PinPaiLinear
        // recommendation sits, before it is searched for.
        likes.setSelection(likes.getCount() - 1);
        Host.until(() -> find(likes, v -> v instanceof PinPaiLinear) != null, 5);
        find(likes, v -> v instanceof PinPaiLinear).performClick();
        Activity a = Host.next(like);
        ListView list = a.findViewById(R.id.listView);
        Host.until(() -> list.getCount() >= 3, 10);
        click(a, "每日坚果礼盒 1kg");
        click(dialog(), "好的");
        Activity quan = Host.next(a);
        assertTrue(quan instanceof QuanGoodNofanActivity);
        // The item page URL carries the signed-in user's uid.
        assertEquals(page("/item?id=4&uid=" + app().getUserMainInfor().getUid()), url(quan, R.id.webview));
        click(quan, "领券");
        Activity coupon = Host.next(quan);
        assertTrue(coupon instanceof QiangQuanActivity);
        assertEquals(page("/quan?id=4"), url(coupon, R.id.quanwebview));
    }

    /** 27: a brand from the start image: its coupon, goods, similar brands (猜你喜欢), back home */
    @Test
    public void brandFromStartImage() throws Exception {
        home();
        // 862 is the value StartActivity sets when its image is tapped, so the brand screen
        // behaves as if opened from there.
        app().setLastpage(862);
        Activity a = open(PinPaiGoodActivity.class, "id", "1", "activity_id", "12");
        ListView list = a.findViewById(R.id.listView);
        Host.until(() -> list.getCount() >= 4, 10);
        click(a, "满99可用");
        Activity quan = Host.next(a);
        assertTrue(quan instanceof QiangQuanActivity);
        assertEquals(page("/quan?id=2"), url(quan, R.id.quanwebview));
        // Row 3 is scrolled into view so the 猜你喜欢 section gets built.
        list.setSelection(3);
        Host.until(() -> texts(a).contains("猜你喜欢"), 5);
        assertTrue(texts(a).contains("雪纺连衣裙 夏季新款"));
        assertTrue(texts(a).contains("示例女装旗舰店"));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.next(a) instanceof MainActivity);
        // The back key under lastpage 862 opens MainActivity and resets lastpage to 0.
        assertEquals(0, app().getLastpage());
    }
}
