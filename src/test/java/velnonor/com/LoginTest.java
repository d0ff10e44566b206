package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.SSOBandMobileActivity;

/** Each way to log in or sign up from the login screen, and its chat link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    static MyApplication app() {
        return MyApplication.getInstance();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** a mobile no other test uses */
    static String newMobile() {
        return "15" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** registers a user straight on the server; returns its access_token */
    static String register(String mobile, String pwd) throws Exception {
        api(URLAPI.sendRegisterMessURL, null, "mobile", mobile);
        return api(ConFigManager.getServerUrl() + "/User/RegisterNew?", null, "mobile", mobile, "password", pwd,
                "valicode", Host.server.code(mobile, "register")).getString("access_token");
    }

    static JSONObject api(String url, String token, String... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "zhemai_token:" + token);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** taps the visible view showing this text */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void submit(LoginActivity login, String user, String pwdOrCode) {
        type(login, R.id.et_lg_mobile_account, user);
        type(login, R.id.et_lg_mima_YZM, pwdOrCode);
        login.findViewById(R.id.bt_lg_login).performClick();
    }

    @Test
    public void passwordLoginFromMeTabThenMeOpens() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.im_me).performClick();
        assertEquals(564, app().getLastpage());
        LoginActivity login = (LoginActivity) Host.next(main);

        submit(login, Host.SEED_MOBILE, "wrong1");
        Host.until(() -> "用户名或密码错误".equals(toast()), 10);
        assertEquals("0", new DBManager(login).query().getUid());
        assertFalse(login.isFinishing());

        submit(login, Host.SEED_MOBILE, "123456");
        Host.until(login::isFinishing, 10);
        assertEquals(1, app().getLastpage());
        assertEquals(Host.SEED_MOBILE, new DBManager(login).query().getMobile());
        assertTrue(app().getCookie().startsWith("PHPSESSID="));
        assertEquals(app().getCookie(), login.getSharedPreferences("cookie", 0).getString("sessionID", ""));
        assertNotEquals("0", app().getAccess_token());

        c.pause().stop().restart().resume();
        Host.until(() -> main.findViewById(R.id.tv_me_username) != null, 10);
        assertEquals(app().getUserMainInfor().getUsername(), ((TextView) main.findViewById(R.id.tv_me_username)).getText().toString());

        // from a goods or search screen (756) the login screen only closes
        app().setLastpage(756);
        LoginActivity again = Host.start(LoginActivity.class, null);
        submit(again, Host.SEED_MOBILE, "123456");
        Host.until(again::isFinishing, 10);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(756, app().getLastpage());
    }

    @Test
    public void smsQuickLoginRefusesWrongCode() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        tap(login, "短信快捷登录");
        type(login, R.id.et_lg_mobile_account, Host.SEED_MOBILE);
        tap(login, "获取验证码");
        Host.until(() -> "验证码已发送".equals(toast()), 10);
        String code = Host.server.code(Host.SEED_MOBILE, "login");

        submit(login, Host.SEED_MOBILE, code + "1");
        Host.until(() -> "验证码错误".equals(toast()), 10);
        assertEquals("0", app().getUserMainInfor().getUid());

        submit(login, Host.SEED_MOBILE, code);
        Host.until(login::isFinishing, 10);
        assertEquals(Host.SEED_MOBILE, app().getUserMainInfor().getMobile());
    }

    @Test
    public void unknownMobileRegistersFromLoginScreen() {
        String m = newMobile();
        LoginActivity login = Host.start(LoginActivity.class, null);
        tap(login, "短信快捷登录");
        type(login, R.id.et_lg_mobile_account, m);
        tap(login, "获取验证码");
        Host.until(() -> ShadowDialog.getLatestDialog() != null, 10);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "自动注册");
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
        String[] ids = {"umeng.qq.uid", "umeng.weixin.uid", "umeng.sina.uid", "taobao.openid"};
        String[] buttons = {"QQ", "微信", "微博", "淘宝"};
        for (String id : ids) {
            System.setProperty(id, id + m);
        }
        try {
            Activity bind = null;
            for (int i = 0; i < 4; i++) {
                LoginActivity login = Host.start(LoginActivity.class, null);
                tap(login, buttons[i]);
                Host.until(login::isFinishing, 10);
                bind = Host.next(login);
                assertTrue(bind instanceof SSOBandMobileActivity);
                assertEquals("" + (i + 1), bind.getIntent().getStringExtra("loginType"));
            }
            type(bind, R.id.et_mobile, m);
            bind.findViewById(R.id.bt_next).performClick();
            Host.until(bind::isFinishing, 10);
            Activity code = Host.next(bind);
            Host.until(() -> Host.server.code(m, "bind") != null, 10);
            type(code, R.id.et_mobile, Host.server.code(m, "bind"));
            code.findViewById(R.id.bt_next).performClick();
            Host.until(code::isFinishing, 10);
            assertEquals(m, new DBManager(code).query().getMobile());
            assertEquals(1, app().getLastpage());

            LoginActivity login = Host.start(LoginActivity.class, null);
            tap(login, "淘宝");
            Host.until(login::isFinishing, 10);
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals(m, app().getUserMainInfor().getMobile());
        } finally {
            for (String id : ids) {
                System.clearProperty(id);
            }
        }
    }

    @Test
    public void registerThroughScreens() throws Exception {
        String m = newMobile();
        LoginActivity login = Host.start(LoginActivity.class, null);
        tap(login, "注册");
        Activity mobile = Host.next(login);
        type(mobile, R.id.et_rm_mobile, m);
        tap(mobile, "下一步");
        Host.until(mobile::isFinishing, 10);
        Activity code = Host.next(mobile);
        type(code, R.id.et_re_getYZM, Host.server.code(m, "register"));
        code.findViewById(R.id.btn_next).performClick();
        Host.until(code::isFinishing, 10);
        Activity pwd = Host.next(code);
        type(pwd, R.id.et_rp_pwd, "abc123");
        tap(pwd, "完成注册");
        Host.until(pwd::isFinishing, 10);
        assertEquals(m, app().getUserMainInfor().getMobile());
        assertEquals(1, app().getLastpage());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        String m = newMobile();
        register(m, "abc123");
        LoginActivity login = Host.start(LoginActivity.class, null);
        tap(login, "忘记密码");
        Activity find = Host.next(login);
        type(find, R.id.et_find_pwd_getmobile, m);
        tap(find, "获取验证码");
        Host.until(() -> "验证码已发送".equals(toast()), 10);
        type(find, R.id.et_getYZM, Host.server.code(m, "forgot"));
        type(find, R.id.et_getpwd, "xyz789");
        tap(find, "完成");
        Host.until(find::isFinishing, 10);
        assertEquals(m, new DBManager(find).query().getMobile());
    }

    @Test
    public void contactFromLoginScreenIsAnonymous() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        tap(login, "联系客服");
        assertEquals("客服", Unicorn.lastTitle);
        assertEquals("客服2.3.0登陆", Unicorn.lastSource.title);
        assertEquals("0", Unicorn.lastUser.userId);
        assertTrue(Unicorn.lastUser.data.contains("未登陆用户"));
    }
}
