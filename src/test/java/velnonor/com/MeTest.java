/*
 * Exercises the logged-in Me tab, the screens it links to, and the changes made from the user info
 * screen. Each test makes its own account with newUser, and the exact "0.00元", "成长值：0" and
 * "暂无返利订单" checks depend on that account being new. Changes are confirmed on screen and through
 * api calls to the server. The last test logs in again from an empty user, showing the changes
 * were kept server side.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.*;

/** The Me tab, its screens, and changing the name, mobile and password. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    @Test
    public void meTabShowsUserChatAndOpensItsScreens() throws Exception {
        String m = newUser("abc123");
        Host.login(m, "abc123");
        // The feedback sent here is what the Me tab is expected to report as one unread message.
        api(URLAPI.sendFeedbackMessage, "message", "好用");
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.im_me).performClick();
        Host.until(() -> main.findViewById(R.id.tv_me_unread) != null && text(main, R.id.tv_me_unread).equals("1条未读"), 10);
        assertEquals("0.00元", text(main, R.id.tv_money_sum));
        assertEquals(app().getUserMainInfor().getUsername(), text(main, R.id.tv_me_username));

        main.findViewById(R.id.ly_me_contact_kefu).performClick();
        // Chat opened from the Me tab carries the logged-in uid and data containing the mobile,
        // unlike the login screen's "0".
        assertEquals("个人中心-客服", Unicorn.lastSource.title);
        assertEquals(app().getUserMainInfor().getUid(), Unicorn.lastUser.userId);
        assertTrue(Unicorn.lastUser.data.contains(m));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Both the
        // head image and the username lead to SetUserInfoActivity.
        int[] rows = {R.id.ry_money, R.id.ry_getmoney, R.id.ly_me_money_info, R.id.ly_me_change_info, R.id.ly_me_send_info,
                R.id.im_me_set, R.id.im_me_user_head, R.id.tv_me_username};
        Class<?>[] screens = {MoneyActivity.class, GetJiFenbActivity.class, CollectActivity.class, HistoryActivity.class,
                SendInfoActivity.class, SetViewActivity.class, SetUserInfoActivity.class, SetUserInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            started(screens[i]);
        }

        main.findViewById(R.id.im_me_level).performClick();
        Activity grow = Host.next(main);
        assertEquals("成长值：0", text(grow, R.id.tv_gu_growup));

        main.findViewById(R.id.ly_me_unreadinfo).performClick();
        Activity unread = Host.next(main);
        ListView list = unread.findViewById(R.id.lv_ur_info);
        Host.until(() -> list.getAdapter() != null, 10);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the unread list must reset the count to "0" both in the app field and in the
        // server's user_info.
        assertEquals("0", app().unread_msg_count);
        assertEquals("0", api(URLAPI.userInfoUrl).getJSONObject("user_info").getString("unread_msg_count"));
    }

    @Test
    public void rebateOrdersListTheUsersTrackedOrders() throws Exception {
        MainActivity main = me(newUser("123456"));
        main.findViewById(R.id.ry_me_toply2).performClick();
        Activity orders = Host.next(main);
        assertTrue(orders instanceof H5SimpleActivity);
        assertEquals(0, orders.getIntent().getIntExtra("type", -1));
        assertEquals("返利订单", text(orders, R.id.tv_h5_head));
        URL page = new URL(url(orders, R.id.webview));
        // The page URL is fetched directly with openStream. It is fetched again after tradeURL
        // tracks order 778899, so the second read must show the order without reopening the
        // screen.
        assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("暂无返利订单"));
        api(URLAPI.tradeURL, "order_id", "778899", "url", page("/item?id=1&pay_order_id=778899"));
        assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("订单号 778899"));
    }

    @Test
    public void nameMobileAndPasswordChange() throws Exception {
        // name takes the mobile from index 6 on, so it differs per new user. For example,
        // 13800012345 gives "新名12345".
        String m = newUser("abc123"), m2 = newMobile(), name = "新名" + m.substring(6);
        Host.login(m, "abc123");
        ActivityController<SetUserInfoActivity> c = Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent().putExtra("growup", "2")).setup();
        // Name and mobile are opened by clicking the parent rows of tv_su_name and tv_su_mobile,
        // while the password opens from tv_su_pwd itself.
        SetUserInfoActivity info = c.get();

        ((android.view.View) info.findViewById(R.id.tv_su_name).getParent()).performClick();
        Activity change = Host.next(info);
        type(change, R.id.et_cn_getnewname, name);
        change.findViewById(R.id.tv_cn_save).performClick();
        Host.until(change::isFinishing, 10);
        assertEquals(693, app().getLastpage());
        // Saving records lastpage 693, and the new name shows on the info screen after this
        // restart cycle.
        c.pause().stop().restart().resume();
        Host.until(() -> name.equals(text(info, R.id.tv_su_name)), 10);

        ((android.view.View) info.findViewById(R.id.tv_su_mobile).getParent()).performClick();
        Activity bind = Host.next(info);
        type(bind, R.id.et_sm_mobile, m2);
        click(bind, "获取验证码");
        Host.until(() -> Host.server.code(m2, "modify_mobile") != null, 10);
        type(bind, R.id.et_sm_YZM, Host.server.code(m2, "modify_mobile"));
        click(bind, "绑定");
        Host.until(bind::isFinishing, 10);
        assertEquals(m2, app().getUserMainInfor().getMobile());

        info.findViewById(R.id.tv_su_pwd).performClick();
        Activity pwd = Host.next(info);
        // The password code is read under m2, so the mobile change must already be in effect for
        // this step to pass.
        pwd.findViewById(R.id.tv_cp_getYZM).performClick();
        Host.until(() -> Host.server.code(m2, "modify_pw") != null, 10);
        type(pwd, R.id.et_cp_getYZM, Host.server.code(m2, "modify_pw"));
        type(pwd, R.id.et_cp_getnewpwd, "xyz789");
        pwd.findViewById(R.id.bt_cp_change).performClick();
        Host.until(pwd::isFinishing, 10);

        // The user is replaced with an empty UserMainInfor before logging in with the new mobile
        // and password, so the name checked afterwards must come back from the server.
        app().setUserMainInfor(new UserMainInfor());
        Host.login(m2, "xyz789");
        assertEquals(name, app().getUserMainInfor().getUsername());
    }
}
