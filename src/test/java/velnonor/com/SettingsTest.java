/*
 * Robolectric flows of the Me tab and the settings screen against the local server started in
 * @Before. They cover the favourites and history lists, with opening and deleting, and feedback
 * that gets an automatic numbered reply. They also cover clearing the cache, the update dialog,
 * Taobao authorisation, the about page, share and invite texts, logout, and the login-expired
 * dialog. Each test begins from me(...), given either the seeded mobile or a newUser with password
 * 123456. Server state such as favourites is set directly through api(...) calls before the screen
 * under test is opened again.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.cahce.ACache;
import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.SaveGoodToDB;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.*;

/** The Me tab's favourites, history and feedback, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /**
     * Counts only the attached child rows that hold an item_history_good view, so the end-of-list
     * footer is never counted. It reads the views shown, not the adapter's size.
     */
    private static int goodsShown(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(R.id.item_history_good) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        // A new user has no favourites, so the first opening shows the no-data image.
        MainActivity home = me(newUser("123456"));
        home.findViewById(R.id.ly_me_money_info).performClick();
        Activity none = Host.next(home);
        Host.until(() -> none.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE, 10);
        // Goods 1 and 3 are favourited directly on the server. Collect/confirm toggles, so a
        // second call with the same id would remove it again. The list is then opened once more as
        // a new activity.
        api(URLAPI.confirmCollect, "id", "1");
        api(URLAPI.confirmCollect, "id", "3");
        home.findViewById(R.id.ly_me_money_info).performClick();
        Activity collect = Host.next(home);
        ListView list = collect.findViewById(R.id.listView);
        Host.until(() -> goodsShown(list) == 2, 10);
        assertTrue(Host.texts(list).contains("亲，已经拉到底了哦"));
        // The server returns favourites newest first, so goods 3 is row 0 and goods 1, favourited
        // earlier, is row 1.
        View first = list.getChildAt(1);
        assertTrue(Host.texts(first).contains("纯棉短袖T恤"));
        first.findViewById(R.id.item_history_good).performClick();
        assertEquals("1", started(GoodsdetailActivity.class).getStringExtra("good"));
        // Deleting asks for confirmation with 是. The row must leave both the screen and the
        // server's list, which then holds one row.
        first.findViewById(R.id.iv_delete).performClick();
        click(dialog(), "是");
        Host.until(() -> goodsShown(list) == 1, 10);
        Host.until(() -> api(URLAPI.getCollectList).getJSONArray("rows").length() == 1, 10);
        // The one delete button left is found anywhere in the list. Removing the last favourite
        // brings back the no-data image.
        find(list, v -> v.getId() == R.id.iv_delete).performClick();
        click(dialog(), "是");
        Host.until(() -> collect.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE, 10);
    }

    @Test
    public void historyDropsGoneGoodsOpensAndDeletes() throws Exception {
        // History is kept locally through SaveGoodToDB, from the detail JSON the server returns
        // for goods 1 and 8.
        MainActivity home = me(Host.SEED_MOBILE);
        for (String id : new String[]{"1", "8"}) {
            String rows = api(URLAPI.getGoodDetails, "id", id).getString("rows");
            SaveGoodToDB.save(home, GoodSFactory.getGoodNemBeanImpl().initGoodNewBean(rows));
        }
        home.findViewById(R.id.ly_me_change_info).performClick();
        Activity history = Host.next(home);
        ListView list = history.findViewById(R.id.listView);
        // Only one of the two saved goods stays. Opening history is expected to drop goods 8 from
        // both the list and the local store, while goods 1 remains.
        Host.until(() -> goodsShown(list) == 1, 10);
        assertEquals(1, SaveGoodToDB.getAllGoods(history).size());
        View row = list.getChildAt(0);
        assertTrue(Host.texts(row).contains("纯棉短袖T恤"));
        row.findViewById(R.id.item_history_good).performClick();
        // started() with no class returns the next started intent, which carries the goods id as
        // good.
        assertEquals("1", started().getStringExtra("good"));
        row.findViewById(R.id.iv_delete).performClick();
        // Deleting a history row needs no confirmation, unlike a favourite, and must also empty
        // the local store.
        Host.until(() -> goodsShown(list) == 0, 10);
        assertTrue(SaveGoodToDB.getAllGoods(history).isEmpty());
    }

    @Test
    public void feedbackIsSentAndListedWithTheReply() throws Exception {
        MainActivity home = me(newUser("123456"));
        home.findViewById(R.id.ly_me_send_info).performClick();
        Activity feedback = Host.next(home);
        ListView list = feedback.findViewById(R.id.lv_si_info);
        Host.until(() -> list.getAdapter() != null, 10);
        feedback.findViewById(R.id.bt_si_send).performClick();
        // An empty message is refused with the toast 请输入消息.
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_si_getinfo, "搜索结果太少");
        feedback.findViewById(R.id.bt_si_send).performClick();
        Host.until(() -> Host.texts(list).contains("搜索结果太少"), 10);
        // The server answers each feedback with a numbered reply, so a new user's first one is
        // numbered 1. The input box must be empty after sending.
        assertTrue(Host.texts(list).contains("您的第1条反馈已受理"));
        assertEquals("", text(feedback, R.id.et_si_getinfo));
    }

    @Test
    public void settingsClearCacheUpdateTaobaoAboutAndInvite() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.im_me_set).performClick();
        Activity set = Host.next(home);
        // The value put beforehand shows that the clear reaches ACache. The confirmation toast
        // must not have appeared at 1700 ms of main-looper time, but must be there by 1800 ms.
        ACache.get(set).put("k", "v");
        click(set, "清除缓存");
        assertNull(ACache.get(set).getAsString("k"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNotEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());

        // The update dialog is opened twice, answered once with 更新 and once with 不再提醒. Each time
        // the wait is for a new dialog whose context wraps this settings activity, and the dialog
        // must close when its button is tapped.
        for (String button : new String[]{"更新", "不再提醒"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(set, "检查更新");
            Host.until(() -> ShadowDialog.getLatestDialog() != before && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == set, 10);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(Host.texts(dialog()).contains("优化搜索"));
            click(dialog(), button);
            assertFalse(update.isShowing());
        }
        // Only 更新 starts an activity: a VIEW intent for the /H5/apk page. No second start follows,
        // so 不再提醒 opened nothing.
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/H5/apk"));
        assertNull(started());

        // The Taobao login state can carry over between tests, so it is reset first through 取消授权
        // and 是.
        if (AlibcLogin.getInstance().isLogin()) {
            click(set, "取消授权");
            click(dialog(), "是");
        }
        assertEquals("淘宝账号未授权", text(set, R.id.tv_sso));
        // Tapping 去授权 is expected to flip the label to authorised at once. Cancelling then asks a
        // question: 否 keeps the authorisation, and 是 removes it and sets the second label back to
        // 去授权.
        click(set, "去授权");
        assertEquals("淘宝账号已授权", text(set, R.id.tv_sso));
        click(set, "取消授权");
        assertTrue(Host.texts(dialog()).contains("您是否取消淘宝账号授权？"));
        click(dialog(), "否");
        assertTrue(AlibcLogin.getInstance().isLogin());
        click(set, "取消授权");
        click(dialog(), "是");
        assertFalse(AlibcLogin.getInstance().isLogin());
        assertEquals("去授权", text(set, R.id.tv_sso2));

        click(set, "关于我们");
        started(JiaochengActivity.class);
    }

    @Test
    public void shareAndInviteOpenTheChooserWithTheirLinks() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        // The goods 4 screen counts as loaded once its end price reads 49.0. Share then opens a
        // chooser whose wrapped intent's text holds the share page for type 3, id 4 and num_iid
        // 52004.
        Activity goods = Host.start(GoodsDoubleQuanActivity.class, new Intent(app(), GoodsDoubleQuanActivity.class).putExtra("good", "4"));
        Host.until(() -> "49.0".equals(text(goods, R.id.tv_end_price)), 10);
        goods.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains(page("/Index/shareInfo?type=3&id=4&num_iid=52004")));
        home.findViewById(R.id.im_me_set).performClick();
        Activity set = Host.next(home);
        click(set, "邀请好友");
        String invite = shadowOf(set).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The invite text must start with the fixed slogan and hold the /Index/app page with its t
        // parameter.
        assertTrue(invite, invite.startsWith("返利联盟-网购达人必备，一个专注返利的联盟！\n我一直在用返利联盟APP") && invite.contains(page("/Index/app?t=")));
    }

    @Test
    public void logoutResetsTheUserAndReturnsToHome() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.im_me_set).performClick();
        Activity set = Host.next(home);
        // The home activity's controller main is paused and stopped, so logout happens with home
        // in the background as settings covers it. It is resumed afterwards.
        main.pause().stop();
        click(set, "退出登录");
        // Logout must finish settings and reset the user to uid 0 in three places: the app object,
        // the DBManager row and the ueid preference. It also sets the last page to 2.
        assertTrue(set.isFinishing());
        assertEquals("0", app().getUserMainInfor().getUid());
        assertEquals("0", new DBManager(set).query().getUid());
        assertEquals("0", set.getSharedPreferences("ue", 0).getString("ueid", null));
        assertEquals(2, app().getLastpage());
        main.restart().start().resume();
        // Back on home, the logged-out Me tab hides the rebate-order row and shows the goods list,
        // and tapping im_me now opens the login screen.
        Host.until(() -> !home.findViewById(R.id.tv_me_fanli_order).isShown(), 10);
        assertTrue(home.findViewById(R.id.recyclerview).isShown());
        home.findViewById(R.id.im_me).performClick();
        started(LoginActivity.class);
    }

    /** the login-expired dialog of the settings opens the login screen once 确认 is tapped */
    @Test
    public void expiredLoginDialogOpensLoginOnConfirm() throws Exception {
        Activity set = Host.start(SetViewActivity.class, null);
        // Message 9999 is sent straight to the settings screen's handler. The looper is idled once
        // for the dialog to show and again for 确认 to start LoginActivity; earlier starts are
        // cleared first so only that start is seen.
        shadowOf(app()).clearNextStartedActivities();
        ((android.os.Handler) held(set, "handler")).sendEmptyMessage(9999);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(), "确认");
        shadowOf(Looper.getMainLooper()).idle();
        started(LoginActivity.class);
    }
}
