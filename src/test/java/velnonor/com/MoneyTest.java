/*
 * Tests the money screens reached from the Me tab: assets, jifenbao withdrawal, cash withdrawal
 * with its records and paging, and binding an Alipay account. money() reads the balance from the
 * in-memory user. After a withdrawal the balance is compared with the value taken before, within
 * 0.001, and with the DBManager row. Codes come from Host.server keyed by mobile and purpose.
 * Validation messages are read from the latest toast, so each such check directly follows the
 * action that should raise it.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import velnonor.com.dadabase.DBManager;
import velnonor.com.zhemaiActivitys.*;

/** The money screens of the Me tab: assets, jifenbao and cash withdrawal, Alipay binding, records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /**
     * Parses the money_sum string, so a non-numeric balance throws NumberFormatException and fails
     * the test.
     */
    private static double money() {
        return Double.parseDouble(app().getUserMainInfor().getMoney_sum());
    }

    @Test
    public void assetsShowTheMeValuesAndOpenTheirPages() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.ry_money).performClick();
        Activity assets = Host.next(home);
        // The assets page repeats the balance string unchanged, with "0元" and "100个" for the seed
        // user. Its last two rows are told apart only by the type extra, 5 and 4.
        assertEquals(app().getUserMainInfor().getMoney_sum(), text(assets, R.id.tv_money));
        assertEquals("0元", text(assets, R.id.tv_hongbao));
        assertEquals("100个", text(assets, R.id.tv_jifen));
        click(assets, "明细");
        started(MoneyInfoActivity.class);
        click(assets, "账户余额");
        started(GetMoneyActivity.class);
        click(assets, "我的红包");
        assertEquals(5, started().getIntExtra("type", 0));
        click(assets, "我的积分");
        assertEquals(4, started().getIntExtra("type", 0));
    }

    @Test
    public void jifenbaoWithdrawalChecksAmountAndCodeThenLowersTheBalance() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        double before = money();
        home.findViewById(R.id.ry_getmoney).performClick();
        Activity draw = Host.next(home);
        // (int) before + 1 is always above the balance, e.g. 12.50 gives 13, so the code request
        // must be refused with the limit toast.
        type(draw, R.id.et_gj_getmoney, String.valueOf((int) before + 1));
        draw.findViewById(R.id.tv_gj_getYZM).performClick();
        assertEquals("可提金额超限", ShadowToast.getTextOfLatestToast());
        // 600 is capped as it is typed: the field drops to 500 and the count shows 50000. That is
        // 100 jifenbao per unit and 50000 at most per withdrawal.
        type(draw, R.id.et_gj_getmoney, "600");
        assertEquals("单次最大可提5万集分宝", ShadowToast.getTextOfLatestToast());
        assertEquals("500", text(draw, R.id.et_gj_getmoney));
        assertEquals("50000", text(draw, R.id.tv_gj_jifenb));
        type(draw, R.id.et_gj_getmoney, "1");
        draw.findViewById(R.id.tv_gj_getYZM).performClick();
        toast("验证码已发送");
        String code = Host.server.code(Host.SEED_MOBILE, "draw");
        // The wrong code can never equal the real one: "111111" if the server sent "000000",
        // otherwise "000000".
        type(draw, R.id.et_gj_getmobile, code.equals("000000") ? "111111" : "000000");
        // A lone "." counts as zero, so the count shows "0" and submitting is refused before the
        // code is checked.
        type(draw, R.id.et_gj_getmoney, ".");
        assertEquals("0", text(draw, R.id.tv_gj_jifenb));
        draw.findViewById(R.id.bt_gj_getmoney).performClick();
        assertEquals("集分宝不能为0", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.et_gj_getmoney, "1");
        draw.findViewById(R.id.bt_gj_getmoney).performClick();
        toast("验证码错误");
        // A refused code must leave the balance untouched.
        assertEquals(before, money(), 0.001);
        type(draw, R.id.et_gj_getmobile, code);
        draw.findViewById(R.id.bt_gj_getmoney).performClick();
        // The lower balance arrives asynchronously. It must fall by exactly 1 in memory and in the
        // database, and the screen finishes.
        Host.until(() -> money() < before, 10);
        assertEquals(before - 1, money(), 0.001);
        assertEquals(before - 1, Double.parseDouble(new DBManager(draw).query().getMoney_sum()), 0.001);
        assertTrue(draw.isFinishing());
    }

    @Test
    public void jifenbaoSwitchFillsTheWholeBalanceAndClearsIt() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        home.findViewById(R.id.ry_getmoney).performClick();
        Activity draw = Host.next(home);
        // Switching on fills the whole balance and shows it times 100, rounded, after "=", so
        // 12.34 gives "=1234". Switching off clears the field and shows "=0".
        draw.findViewById(R.id.myswitch).performClick();
        assertEquals(app().getUserMainInfor().getMoney_sum(), text(draw, R.id.et_gj_getmoney));
        assertEquals("=" + Math.round(money() * 100), text(draw, R.id.tv_gj_jifenb));
        draw.findViewById(R.id.myswitch).performClick();
        assertEquals("", text(draw, R.id.et_gj_getmoney));
        assertEquals("=0", text(draw, R.id.tv_gj_jifenb));
    }

    @Test
    public void cashWithdrawalRefreshesMeAndShowsInTheRecords() throws Exception {
        MainActivity home = me(Host.SEED_MOBILE);
        double before = money();
        home.findViewById(R.id.ry_money).performClick();
        Activity assets = Host.next(home);
        click(assets, "账户余额");
        Activity draw = Host.next(assets);
        type(draw, R.id.et_gm_getmoney, ".");
        draw.findViewById(R.id.tv_gm_getYZM).performClick();
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.et_gm_getmoney, "1");
        draw.findViewById(R.id.tv_gm_getYZM).performClick();
        toast("验证码已发送");
        type(draw, R.id.et_gm_getYZM, Host.server.code(Host.SEED_MOBILE, "draw"));
        type(draw, R.id.et_gm_getmoney, ".");
        draw.findViewById(R.id.bt_gm_getmoney).performClick();
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.et_gm_getmoney, "1");
        draw.findViewById(R.id.bt_gm_getmoney).performClick();
        Host.until(draw::isFinishing, 10);
        assertEquals(before - 1, money(), 0.001);
        assertEquals(693, app().getLastpage());
        // Locale.ROOT keeps a dot as the decimal separator, so a before of 12.50 gives "11.50元"
        // whatever the default locale.
        String shown = String.format(Locale.ROOT, "%.2f元", before - 1);
        // The Me tab must not show the new balance yet; the restart cycle below is what makes it
        // appear.
        assertNotEquals(shown, text(home, R.id.tv_money_sum));
        main.pause().stop().restart().start().resume();
        Host.until(() -> shown.equals(text(home, R.id.tv_money_sum)), 10);

        click(assets, "明细");
        Activity records = Host.next(assets);
        ListView income = records.findViewById(R.id.lv_money_left), draws = records.findViewById(R.id.lv_money_right);
        Host.until(() -> income.getChildCount() > 0, 10);
        assertTrue(Host.texts(income.getChildAt(0)).contains("提现到支付宝"));
        click(records, "提现记录");
        Host.until(() -> draws.getChildCount() > 0, 10);
        // The 1 withdrawn appears in the draw records as 100 jifenbao, and tapping that record
        // opens a dialog mentioning "16天".
        assertTrue(Host.texts(draws.getChildAt(0)).contains("100集分宝"));
        draws.performItemClick(draws.getChildAt(0), 0, 0);
        assertTrue(Host.texts(dialog()).contains("16天"));
        // two drags to the end before the next page has come: one footer
        AbsListView.OnScrollListener atEnd = shadowOf(draws).getOnScrollListener();
        atEnd.onScrollStateChanged(draws, 0);
        // Measuring and laying out at the list's current size keeps its bounds but refreshes its
        // children before the second event.
        draws.measure(View.MeasureSpec.makeMeasureSpec(draws.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(draws.getHeight(), View.MeasureSpec.EXACTLY));
        draws.layout(draws.getLeft(), draws.getTop(), draws.getRight(), draws.getBottom());
        atEnd.onScrollStateChanged(draws, 0);
        assertEquals(1, draws.getFooterViewsCount());
        Host.until(() -> Host.texts(draws).contains("加载完毕"), 10);
    }

    @Test
    public void recordsOfAUserWithoutAnyStopTheSpinner() throws Exception {
        Host.login(newUser("123456"), "123456");
        Activity records = Host.start(MoneyInfoActivity.class, null);
        // With no records at all, the spinner must still end hidden.
        Host.until(() -> records.findViewById(R.id.progressBar).getVisibility() == View.GONE, 10);
    }

    @Test
    public void withoutAlipayWithdrawalAsksToBindItAndTheCodeBindsIt() throws Exception {
        MainActivity home = me(newUser("123456"));
        home.findViewById(R.id.ry_getmoney).performClick();
        Activity draw = Host.next(home);
        // A user without Alipay is stopped at once by a dialog offering to bind one.
        assertTrue(Host.texts(dialog()).contains("请先绑定支付宝"));
        click(dialog(), "去绑定");
        Activity bind = Host.next(draw);
        assertTrue(bind instanceof BandAlipyActivity);
        type(bind, R.id.et_bp_alipay, "abc");
        bind.findViewById(R.id.tv_bp_getYZM).performClick();
        assertEquals("新支付宝账号错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bp_alipay, "pay@example.com");
        bind.findViewById(R.id.tv_bp_getYZM).performClick();
        toast("验证码已发送");
        // The code is read under the user's own mobile with purpose "modify_alipay", and the wrong
        // code is built the same way as in the jifenbao test.
        String mobile = app().getUserMainInfor().getMobile(), code = Host.server.code(mobile, "modify_alipay");
        type(bind, R.id.et_pay_YZM, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bt_bp_save).performClick();
        toast("验证码错误");
        type(bind, R.id.et_pay_YZM, code);
        bind.findViewById(R.id.bt_bp_save).performClick();
        Host.until(bind::isFinishing, 10);
        // The bound account must be stored in both the in-memory user and the database row.
        assertEquals("pay@example.com", app().getUserMainInfor().getAlipay());
        assertEquals("pay@example.com", new DBManager(bind).query().getAlipay());
    }
}
