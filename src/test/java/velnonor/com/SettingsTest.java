package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.MoneyTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.InforAPIUtils;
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

    /** sends a request as the app does, for the logged-in user, and returns the reply */
    static JSONObject ask(String url, String id) throws Exception {
        String[] reply = {null};
        InforAPIUtils.apiRequest(url, Collections.singletonMap("id", id), null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData().getString("response");
            }
        }, 1);
        Host.until(() -> reply[0] != null, 10);
        return new JSONObject(reply[0]);
    }

    static int goodsShown(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(R.id.item_history_good) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        MainActivity home = me(newUser());
        home.findViewById(R.id.ly_me_money_info).performClick();
        Activity none = Host.next(home);
        Host.until(() -> none.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE, 10);
        ask(URLAPI.confirmCollect, "1");
        ask(URLAPI.confirmCollect, "3");
        home.findViewById(R.id.ly_me_money_info).performClick();
        Activity collect = Host.next(home);
        ListView list = collect.findViewById(R.id.listView);
        Host.until(() -> goodsShown(list) == 2, 10);
        assertTrue(Host.texts(list).contains("亲，已经拉到底了哦"));
        View first = list.getChildAt(1);
        assertTrue(Host.texts(first).contains("纯棉短袖T恤"));
        first.findViewById(R.id.item_history_good).performClick();
        Intent open = started(collect);
        assertEquals(GoodsdetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("good"));
        first.findViewById(R.id.iv_delete).performClick();
        tap(dialog(), "是");
        Host.until(() -> goodsShown(list) == 1, 10);
        Host.until(() -> {
            try {
                return ask(URLAPI.getCollectList, "").getJSONArray("rows").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10);
    }

    @Test
    public void historyDropsGoneGoodsOpensAndDeletes() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        for (String id : new String[]{"1", "8"}) {
            String rows = ask(URLAPI.getGoodDetails, id).getString("rows");
            SaveGoodToDB.save(home, GoodSFactory.getGoodNemBeanImpl().initGoodNewBean(rows));
        }
        home.findViewById(R.id.ly_me_change_info).performClick();
        Activity history = Host.next(home);
        ListView list = history.findViewById(R.id.listView);
        Host.until(() -> goodsShown(list) == 1, 10);
        assertEquals(1, SaveGoodToDB.getAllGoods(history).size());
        View row = list.getChildAt(0);
        assertTrue(Host.texts(row).contains("纯棉短袖T恤"));
        row.findViewById(R.id.item_history_good).performClick();
        assertEquals("1", started(history).getStringExtra("good"));
        row.findViewById(R.id.iv_delete).performClick();
        Host.until(() -> goodsShown(list) == 0, 10);
        assertTrue(SaveGoodToDB.getAllGoods(history).isEmpty());
    }

    @Test
    public void feedbackIsSentAndListedWithTheReply() throws Exception {
        MainActivity home = me(newUser());
        home.findViewById(R.id.ly_me_send_info).performClick();
        Activity feedback = Host.next(home);
        ListView list = feedback.findViewById(R.id.lv_si_info);
        Host.until(() -> list.getAdapter() != null, 10);
        feedback.findViewById(R.id.bt_si_send).performClick();
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_si_getinfo, "搜索结果太少");
        feedback.findViewById(R.id.bt_si_send).performClick();
        Host.until(() -> Host.texts(list).contains("搜索结果太少"), 10);
        assertTrue(Host.texts(list).contains("您的第1条反馈已受理"));
        assertEquals("", text(feedback, R.id.et_si_getinfo));
    }

    @Test
    public void settingsClearCacheUpdateTaobaoAboutAndInvite() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.im_me_set).performClick();
        Activity set = Host.next(home);
        View root = set.getWindow().getDecorView();
        ACache.get(set).put("k", "v");
        tap(root, "清除缓存");
        assertNull(ACache.get(set).getAsString("k"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNotEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());

        for (String button : new String[]{"更新", "不再提醒"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            tap(root, "检查更新");
            Host.until(() -> ShadowDialog.getLatestDialog() != before && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == set, 10);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(Host.texts(dialog()).contains("优化搜索"));
            tap(dialog(), button);
            assertFalse(update.isShowing());
        }
        Intent download = started(set);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/H5/apk"));
        assertNull(started(set));

        if (AlibcLogin.getInstance().isLogin()) {
            tap(root, "取消授权");
            tap(dialog(), "是");
        }
        assertEquals("淘宝账号未授权", text(set, R.id.tv_sso));
        tap(root, "去授权");
        assertEquals("淘宝账号已授权", text(set, R.id.tv_sso));
        tap(root, "取消授权");
        assertTrue(Host.texts(dialog()).contains("您是否取消淘宝账号授权？"));
        tap(dialog(), "否");
        assertTrue(AlibcLogin.getInstance().isLogin());
        tap(root, "取消授权");
        tap(dialog(), "是");
        assertFalse(AlibcLogin.getInstance().isLogin());
        assertEquals("去授权", text(set, R.id.tv_sso2));

        tap(root, "关于我们");
        assertEquals(JiaochengActivity.class.getName(), started(set).getComponent().getClassName());
        tap(root, "邀请好友");
        assertNull(started(set));
    }

    @Test
    public void logoutResetsTheUserAndReturnsToHome() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.im_me_set).performClick();
        Activity set = Host.next(home);
        main.pause().stop();
        tap(set.getWindow().getDecorView(), "退出登录");
        assertTrue(set.isFinishing());
        MyApplication app = MyApplication.getInstance();
        assertEquals("0", app.getUserMainInfor().getUid());
        assertEquals("0", new DBManager(set).query().getUid());
        assertEquals("0", set.getSharedPreferences("ue", 0).getString("ueid", null));
        assertEquals(2, app.getLastpage());
        main.restart().start().resume();
        Host.until(() -> !home.findViewById(R.id.tv_me_fanli_order).isShown(), 10);
        assertTrue(home.findViewById(R.id.recyclerview).isShown());
        home.findViewById(R.id.im_me).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
