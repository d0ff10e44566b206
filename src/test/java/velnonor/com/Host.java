package velnonor.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import velnonor.com.application.MyApplication;
import velnonor.com.zhemaiActivitys.LoginActivity;

/**
 * The device side of the tests and of AppRunner: starts screens as Android would, follows the
 * screens they start, and lets the main looper run while the app's requests come back.
 */
public final class Host {
    /** the backend replacement, started once per test run on the port the build reserved */
    public static BackendServer server;

    /** starts the backend replacement once, when the tests run (server.port is set by the pom) */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(Integer.getInteger("server.port", 0));
        }
        return server;
    }

    /** logs in on the login screen with a password, as the user does; the seed user by default */
    public static void login(String user, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_lg_mobile_account)).setText(user);
        ((EditText) login.findViewById(R.id.et_lg_mima_YZM)).setText(password);
        login.findViewById(R.id.bt_lg_login).performClick();
        until(() -> !"0".equals(MyApplication.getInstance().getUserMainInfor().getUid()), 10);
    }

    public static void login() {
        login(SEED_MOBILE, "123456");
    }

    /** the user that stubs/backend/data.json seeds: balance 100, Alipay bound */
    public static final String SEED_MOBILE = "13800000000";

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** starts the screen that {@code from} asked for last */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(screen, intent);
    }

    /** runs the main looper, with the clock, until done or the timeout */
    public static void until(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** the texts of a screen's visible views, one a line, indented by depth */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, "", out);
        return out.toString();
    }

    private static void texts(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
