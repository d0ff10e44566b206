/*
 * Drives the login screen end to end under Robolectric, covering password login, SMS code login,
 * auto-registration, social sign-in with mobile binding, registration across screens, password
 * reset and the chat link. Host.server() is called before each test. Each test opens screens
 * through Host, fills fields with type, presses buttons by their label with click or submit, and
 * follows each launched screen with Host.next. Results are checked in three places: the app's
 * in-memory user, the DBManager row, and lastpage, which records where the screen sent the user.
 * Verification codes are read back from Host.server by mobile and purpose.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.SSOBandMobileActivity;
import velnonor.com.zhemaiActivitys.SetViewActivity;

/** Each way to log in or sign up from the login screen, and its chat link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before every test. Tests that need an account no other test has touched still make one
     * with newMobile or newUser instead of relying on earlier tests.
     */
    @Before
    public void server() throws Exception {
        Host.server();
    }

    @Test
    public void passwordLoginFromMeTabThenMeOpens() throws Exception {
        // setup() takes the main screen through create, start and resume. The controller c is kept
        // so this same instance can be paused and restarted later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.im_me).performClick();
        // Tapping the Me tab while logged out opens login and records 564 as lastpage. The later
        // check that lastpage becomes 1 shows that a successful login replaces it.
        assertEquals(564, app().getLastpage());
        LoginActivity login = (LoginActivity) Host.next(main);

        // A wrong password must leave the stored uid at "0" and keep the screen open, so a failed
        // login writes nothing.
        submit(login, Host.SEED_MOBILE, "wrong1");
        toast("用户名或密码错误");
        assertEquals("0", new DBManager(login).query().getUid());
        assertFalse(login.isFinishing());

        submit(login, Host.SEED_MOBILE, "123456");
        // The screen finishes only on success. The checks below then expect lastpage 1, the mobile
        // in the database, a PHPSESSID cookie copied into the "cookie" preferences under
        // "sessionID", and an access token other than "0".
        Host.until(login::isFinishing, 10);
        assertEquals(1, app().getLastpage());
        assertEquals(Host.SEED_MOBILE, new DBManager(login).query().getMobile());
        assertTrue(app().getCookie().startsWith("PHPSESSID="));
        assertEquals(app().getCookie(), login.getSharedPreferences("cookie", 0).getString("sessionID", ""));
        assertNotEquals("0", app().getAccess_token());

        // The test relies on this pause, stop, restart and resume cycle of the kept main screen to
        // make the Me tab show the logged-in user.
        c.pause().stop().restart().resume();
        Host.until(() -> main.findViewById(R.id.tv_me_username) != null, 10);
        assertEquals(app().getUserMainInfor().getUsername(), text(main, R.id.tv_me_username));

        // from a goods or search screen (756) the login screen only closes
        app().setLastpage(756);
        LoginActivity again = Host.start(LoginActivity.class, null);
        submit(again, Host.SEED_MOBILE, "123456");
        Host.until(again::isFinishing, 10);
        // A null from started() means no next screen was launched. With lastpage 756 the login
        // only closes, and lastpage stays 756.
        assertNull(started());
        assertEquals(756, app().getLastpage());
    }

    @Test
    public void smsQuickLoginRefusesWrongCode() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        click(login, "短信快捷登录");
        type(login, R.id.et_lg_mobile_account, Host.SEED_MOBILE);
        click(login, "获取验证码");
        toast("验证码已发送");
        // The code is read back from Host.server under the purpose "login".
        String code = Host.server.code(Host.SEED_MOBILE, "login");

        // A valid code with an unregistered mobile is refused. Appending "1" to the code then
        // gives a string one digit longer, which can never equal the issued code.
        submit(login, "13800000009", code);
        toast("该手机号未注册");
        submit(login, Host.SEED_MOBILE, code + "1");
        toast("验证码错误");
        // Neither refusal may sign anyone in, so uid stays "0".
        assertEquals("0", app().getUserMainInfor().getUid());

        submit(login, Host.SEED_MOBILE, code);
        Host.until(login::isFinishing, 10);
        assertEquals(Host.SEED_MOBILE, app().getUserMainInfor().getMobile());
    }

    @Test
    public void unknownMobileRegistersFromLoginScreen() {
        String m = newMobile();
        LoginActivity login = Host.start(LoginActivity.class, null);
        click(login, "短信快捷登录");
        type(login, R.id.et_lg_mobile_account, m);
        click(login, "获取验证码");
        // For an unknown mobile, the code request opens a dialog instead of sending a code.
        // Choosing "自动注册" issues a code under "register" and reveals the password field
        // et_getmima, which the wait and the isShown check confirm.
        Host.until(() -> ShadowDialog.getLatestDialog() != null, 10);
        click(dialog(), "自动注册");
        Host.until(() -> Host.server.code(m, "register") != null, 10);
        assertTrue(login.findViewById(R.id.et_getmima).isShown());
        type(login, R.id.et_getmima, "abc123");
        submit(login, m, Host.server.code(m, "register"));
        Host.until(login::isFinishing, 10);
        assertEquals(m, app().getUserMainInfor().getMobile());
    }

    @Test
    public void socialLoginBindsMobileThenSignsStraightIn() throws Exception {
        String m = newMobile();
        // ids and buttons are parallel arrays. Button i is expected to pass loginType i+1, so QQ
        // gives "1" and 淘宝 gives "4".
        String[] ids = {"umeng.qq.uid", "umeng.weixin.uid", "umeng.sina.uid", "taobao.openid"};
        String[] buttons = {"QQ", "微信", "微博", "淘宝"};
        // Each property is set to its own name plus the fresh mobile, so every run uses identities
        // not bound before. The finally block clears them so later tests see no leftover identity.
        for (String id : ids) {
            System.setProperty(id, id + m);
        }
        try {
            Activity bind = null;
            // Every social button must finish login and hand over to the binding screen. Only the
            // last one, 淘宝, is carried through binding below.
            for (int i = 0; i < 4; i++) {
                LoginActivity login = Host.start(LoginActivity.class, null);
                click(login, buttons[i]);
                Host.until(login::isFinishing, 10);
                bind = Host.next(login);
                assertTrue(bind instanceof SSOBandMobileActivity);
                assertEquals("" + (i + 1), bind.getIntent().getStringExtra("loginType"));
            }
            type(bind, R.id.et_mobile, m);
            bind.findViewById(R.id.bt_next).performClick();
            Host.until(bind::isFinishing, 10);
            Activity code = Host.next(bind);
            toast("验证码已发送");
            Host.until(() -> Host.server.code(m, "bind") != null, 10);
            type(code, R.id.et_mobile, Host.server.code(m, "bind"));
            code.findViewById(R.id.bt_next).performClick();
            Host.until(code::isFinishing, 10);
            // Binding with the code sent under "bind" logs the user in as that mobile and leads to
            // lastpage 1.
            assertEquals(m, new DBManager(code).query().getMobile());
            assertEquals(1, app().getLastpage());

            // A second 淘宝 sign-in with the same property is now recognised: login finishes and no
            // binding screen is started.
            LoginActivity login = Host.start(LoginActivity.class, null);
            click(login, "淘宝");
            Host.until(login::isFinishing, 10);
            assertNull(started());
            assertEquals(m, app().getUserMainInfor().getMobile());
        } finally {
            for (String id : ids) {
                System.clearProperty(id);
            }
        }
    }

    @Test
    public void socialSignInAfterLogoutGivesThatAccount() throws Exception {
        String m = newUser("abc123"), qq = "qq" + m;
        api(URLAPI.SSOsendYZM, "mobile", m);
        // The QQ identity is bound to the account directly through the API, with loginType "1" as
        // the QQ button sends. Only the sign-in after logout goes through the screens.
        api(URLAPI.SSOband, "mobile", m, "valicode", Host.server.code(m, "bind"), "loginType", "1", "openid", qq);
        Host.login();
        // After this logout, the account found below can only come from the QQ identity.
        click(Host.start(SetViewActivity.class, new Intent().putExtra("growup", "2")), "退出登录");
        System.setProperty("umeng.qq.uid", qq);
        try {
            LoginActivity login = Host.start(LoginActivity.class, null);
            click(login, "QQ");
            Host.until(login::isFinishing, 10);
            assertEquals(m, app().getUserMainInfor().getMobile());
        } finally {
            System.clearProperty("umeng.qq.uid");
        }
    }

    @Test
    public void registerThroughScreens() throws Exception {
        // Registration runs over three screens: mobile, then code, then password. Each screen must
        // finish before the next is followed, and the code comes from Host.server under
        // "register".
        String m = newMobile();
        LoginActivity login = Host.start(LoginActivity.class, null);
        click(login, "注册");
        Activity mobile = Host.next(login);
        type(mobile, R.id.et_rm_mobile, m);
        click(mobile, "下一步");
        Host.until(mobile::isFinishing, 10);
        Activity code = Host.next(mobile);
        type(code, R.id.et_re_getYZM, Host.server.code(m, "register"));
        code.findViewById(R.id.btn_next).performClick();
        Host.until(code::isFinishing, 10);
        Activity pwd = Host.next(code);
        type(pwd, R.id.et_rp_pwd, "abc123");
        click(pwd, "完成注册");
        Host.until(pwd::isFinishing, 10);
        assertEquals(m, app().getUserMainInfor().getMobile());
        assertEquals(1, app().getLastpage());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        String m = newUser("abc123");
        LoginActivity login = Host.start(LoginActivity.class, null);
        click(login, "忘记密码");
        Activity find = Host.next(login);
        click(find, "邮箱找回");
        // The field's input type is read into an EditorInfo through onCreateInputConnection.
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so email mode must give plain
        // text whatever variation flags are set.
        EditorInfo email = new EditorInfo();
        find.findViewById(R.id.et_find_pwd_getmobile).onCreateInputConnection(email);
        assertEquals(InputType.TYPE_CLASS_TEXT, email.inputType & InputType.TYPE_MASK_CLASS);
        click(find, "手机找回");
        type(find, R.id.et_find_pwd_getmobile, m);
        click(find, "获取验证码");
        toast("验证码已发送");
        type(find, R.id.et_getYZM, Host.server.code(m, "forgot"));
        type(find, R.id.et_getpwd, "xyz789");
        click(find, "完成");
        Host.until(find::isFinishing, 10);
        // The reset ends with the user logged in, which the database row holding this mobile
        // shows.
        assertEquals(m, new DBManager(find).query().getMobile());
    }

    @Test
    public void contactFromLoginScreenIsAnonymous() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        click(login, "联系客服");
        // Unicorn's last* fields hold what the chat was opened with. From the login screen the
        // user id is "0" and the data names an unlogged user.
        assertEquals("客服", Unicorn.lastTitle);
        assertEquals("客服2.3.0登陆", Unicorn.lastSource.title);
        assertEquals("0", Unicorn.lastUser.userId);
        assertTrue(Unicorn.lastUser.data.contains("未登陆用户"));
    }
}
