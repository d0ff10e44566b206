package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.ConFigManager;
import velnonor.com.zhemaiActivitys.*;

/** The money screens of the Me tab: assets, jifenbao and cash withdrawal, Alipay binding, records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    static ActivityController<MainActivity> main;

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /** registers a new user (password 123456) with a mobile of its own through the server */
    static String newUser() throws Exception {
        String m = String.valueOf(13700000000L + System.currentTimeMillis() % 100000000);
        new URL(ConFigManager.getServerUrl() + "/User/SendRegisterMess?mobile=" + m).openStream().close();
        new URL(ConFigManager.getServerUrl() + "/User/RegisterNew?password=123456&mobile=" + m
                + "&valicode=" + Host.server.code(m, "register")).openStream().close();
        return m;
    }

    /** logs in, opens the app from its start screen, goes to the Me tab and waits for the user info */
    static MainActivity me(String mobile) {
        Host.login(mobile, "123456");
        Activity start = Host.start(StartActivity.class, null);
        Host.until(start::isFinishing, 10);
        main = Robolectric.buildActivity(MainActivity.class, started(start)).setup();
        main.get().findViewById(R.id.im_me).performClick();
        Host.until(() -> main.get().findViewById(R.id.tv_me_fanli_order) != null
                && text(main.get(), R.id.tv_me_fanli_order).length() > 0, 10);
        return main.get();
    }

    /** taps the visible view showing text, or the clickable view holding it */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        for (View f : found) {
            v = ((TextView) f).getText().toString().equals(text) ? f : v;
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void toast(String text) {
        Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /** clears the field and types text into it */
    static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.setText("");
        field.append(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static double money() {
        return Double.parseDouble(MyApplication.getInstance().getUserMainInfor().getMoney_sum());
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void assetsShowTheMeValuesAndOpenTheirPages() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.ry_money).performClick();
        Activity assets = Host.next(home);
        View root = assets.getWindow().getDecorView();
        assertEquals(MyApplication.getInstance().getUserMainInfor().getMoney_sum(), text(assets, R.id.tv_money));
        assertEquals("0元", text(assets, R.id.tv_hongbao));
        assertEquals("100个", text(assets, R.id.tv_jifen));
        tap(root, "明细");
        assertEquals(MoneyInfoActivity.class.getName(), started(assets).getComponent().getClassName());
        tap(root, "账户余额");
        assertEquals(GetMoneyActivity.class.getName(), started(assets).getComponent().getClassName());
        tap(root, "我的红包");
        assertEquals(5, started(assets).getIntExtra("type", 0));
        tap(root, "我的积分");
        assertEquals(4, started(assets).getIntExtra("type", 0));
    }

    @Test
    public void jifenbaoWithdrawalChecksAmountAndCodeThenLowersTheBalance() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        double before = money();
        home.findViewById(R.id.ry_getmoney).performClick();
        Activity draw = Host.next(home);
        type(draw, R.id.et_gj_getmoney, String.valueOf((int) before + 1));
        draw.findViewById(R.id.tv_gj_getYZM).performClick();
        assertEquals("可提金额超限", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.et_gj_getmoney, "600");
        assertEquals("单次最大可提5万集分宝", ShadowToast.getTextOfLatestToast());
        assertEquals("500", text(draw, R.id.et_gj_getmoney));
        assertEquals("50000", text(draw, R.id.tv_gj_jifenb));
        type(draw, R.id.et_gj_getmoney, "1");
        draw.findViewById(R.id.tv_gj_getYZM).performClick();
        toast("验证码已发送");
        String code = Host.server.code(Host.SEED_MOBILE, "draw");
        type(draw, R.id.et_gj_getmobile, code.equals("000000") ? "111111" : "000000");
        draw.findViewById(R.id.bt_gj_getmoney).performClick();
        toast("验证码错误");
        assertEquals(before, money(), 0.001);
        type(draw, R.id.et_gj_getmobile, code);
        draw.findViewById(R.id.bt_gj_getmoney).performClick();
        Host.until(() -> money() < before, 10);
        assertEquals(before - 1, money(), 0.001);
        assertEquals(before - 1, Double.parseDouble(new DBManager(draw).query().getMoney_sum()), 0.001);
        assertTrue(draw.isFinishing());
    }

    @Test
    public void cashWithdrawalRefreshesMeAndShowsInTheRecords() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        double before = money();
        home.findViewById(R.id.ry_money).performClick();
        Activity assets = Host.next(home);
        tap(assets.getWindow().getDecorView(), "账户余额");
        Activity draw = Host.next(assets);
        type(draw, R.id.et_gm_getmoney, "1");
        draw.findViewById(R.id.tv_gm_getYZM).performClick();
        toast("验证码已发送");
        type(draw, R.id.et_gm_getYZM, Host.server.code(Host.SEED_MOBILE, "draw"));
        draw.findViewById(R.id.bt_gm_getmoney).performClick();
        Host.until(draw::isFinishing, 10);
        assertEquals(before - 1, money(), 0.001);
        assertEquals(693, MyApplication.getInstance().getLastpage());
        String shown = String.format(Locale.ROOT, "%.2f元", before - 1);
        assertNotEquals(shown, text(home, R.id.tv_money_sum));
        main.pause().stop().restart().start().resume();
        Host.until(() -> shown.equals(text(home, R.id.tv_money_sum)), 10);

        tap(assets.getWindow().getDecorView(), "明细");
        Activity records = Host.next(assets);
        ListView income = records.findViewById(R.id.lv_money_left), draws = records.findViewById(R.id.lv_money_right);
        Host.until(() -> income.getChildCount() > 0, 10);
        assertTrue(Host.texts(income.getChildAt(0)).contains("提现到支付宝"));
        tap(records.getWindow().getDecorView(), "提现记录");
        Host.until(() -> draws.getChildCount() > 0, 10);
        assertTrue(Host.texts(draws.getChildAt(0)).contains("100集分宝"));
        draws.performItemClick(draws.getChildAt(0), 0, 0);
        assertTrue(Host.texts(dialog()).contains("16天"));
        shadowOf(draws).getOnScrollListener().onScrollStateChanged(draws, 0);
        Host.until(() -> Host.texts(draws).contains("加载完毕"), 10);
    }

    @Test
    public void withoutAlipayWithdrawalAsksToBindItAndTheCodeBindsIt() throws Exception {
        MainActivity home = me(newUser());
        home.findViewById(R.id.ry_getmoney).performClick();
        Activity draw = Host.next(home);
        assertTrue(Host.texts(dialog()).contains("请先绑定支付宝"));
        tap(dialog(), "去绑定");
        Activity bind = Host.next(draw);
        assertTrue(bind instanceof BandAlipyActivity);
        type(bind, R.id.et_bp_alipay, "abc");
        bind.findViewById(R.id.tv_bp_getYZM).performClick();
        assertEquals("新支付宝账号错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bp_alipay, "pay@example.com");
        bind.findViewById(R.id.tv_bp_getYZM).performClick();
        toast("验证码已发送");
        String mobile = MyApplication.getInstance().getUserMainInfor().getMobile(), code = Host.server.code(mobile, "modify_alipay");
        type(bind, R.id.et_pay_YZM, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bt_bp_save).performClick();
        toast("验证码错误");
        type(bind, R.id.et_pay_YZM, code);
        bind.findViewById(R.id.bt_bp_save).performClick();
        Host.until(bind::isFinishing, 10);
        assertEquals("pay@example.com", MyApplication.getInstance().getUserMainInfor().getAlipay());
        assertEquals("pay@example.com", new DBManager(bind).query().getAlipay());
    }
}
