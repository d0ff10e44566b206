/*
 * Helpers every Robolectric test of the app shares: they start the backend once, start activities
 * through Robolectric's controller, and wait on conditions while driving the paused main looper.
 * They also read and tap views by their shown text. Every wait goes through until, which steps the
 * looper's fake clock and sleeps real time between steps so the app's network threads can answer.
 * Screens the app asks for are read from the application's started-activity queue by started, and
 * next also starts them. login, home and me build on these to bring the app into a known state.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import backend.BackendServer;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.StartActivity;

/**
 * The device side of the tests and of AppRunner: starts screens as Android would, follows the
 * screens they start, and lets the main looper run while the app's requests come back; and the
 * helpers the tests share: finding and tapping texts, typing, the server's API.
 */
public final class Host {
    /** the backend replacement, started once per test run on the port the build reserved */
    public static BackendServer server;

    /** starts the backend replacement once, when the tests run (server.port is set by the pom) */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            // Integer.getInteger reads the system property and gives 0 when it is absent; that
            // value is passed to BackendServer.start as the port.
            server = BackendServer.start(Integer.getInteger("server.port", 0));
        }
        return server;
    }

    /** fills in the login screen's account and password (or SMS code) and taps 登录 */
    public static void submit(LoginActivity login, String user, String pwdOrCode) {
        // type clears each field first, so nothing left from an earlier attempt is kept before the
        // new text.
        type(login, R.id.et_lg_mobile_account, user);
        type(login, R.id.et_lg_mima_YZM, pwdOrCode);
        login.findViewById(R.id.bt_lg_login).performClick();
    }

    /** logs in on the login screen with a password, as the user does; the seed user by default */
    public static void login(String user, String password) {
        submit(start(LoginActivity.class, null), user, password);
        // The login answers on another thread, so the test waits until the app's uid is no longer
        // "0".
        until(() -> !"0".equals(app().getUserMainInfor().getUid()), 10);
    }

    public static void login() {
        login(SEED_MOBILE, "123456");
    }

    /** the user that stubs/backend/data.json seeds: balance 100, Alipay bound */
    public static final String SEED_MOBILE = "13800000000";

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, postCreate, resume and visible, so the
        // returned screen is laid out and showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** starts the screen that {@code from} asked for last */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no screen");
        }
        // The intent's component class is loaded and checked to be an Activity, then started with
        // the same intent so its extras reach the new screen.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(screen, intent);
    }

    private static boolean check(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (Exception e) {
            // Exceptions from a condition become an AssertionError, so until needs no throws
            // clause and the test fails with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** runs the main looper, with the clock, until done or the timeout */
    public static void until(Callable<Boolean> done, int seconds) {
        // The timeout is wall-clock. The condition is checked before each step, so one already
        // true returns at once without idling.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!check(done)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each step advances the looper's fake clock 100 ms and runs posts due by then, then
            // sleeps 20 ms so background threads progress. With seconds 10 there are at most about
            // 500 steps, up to roughly 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is flagged again, not thrown, and the loop keeps polling.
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
        // Views that aren't VISIBLE are skipped together with their children, so hidden texts
        // never appear or match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a child's line sits indented below its parent's.
                texts(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    public static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** the home screen's controller, set by home() */
    public static ActivityController<MainActivity> main;

    /** the app as the user opens it: the start screen, then the home screen with its feed, once the
     *  update check has answered, so that its dialog comes before any that the test opens */
    public static MainActivity home() {
        boolean[] updateAsked = {false};
        // Records whether any finished request's URL held /Index/update; the flag lives in an
        // array so the lambda can set it.
        app().getRequestQueue().addRequestFinishedListener(r -> updateAsked[0] |= r.getUrl().contains("/Index/update"));
        Activity start = start(StartActivity.class, null);
        // StartActivity finishes once it has moved on; the MainActivity intent it asked for is
        // then read from the queue and used to build the home screen.
        until(start::isFinishing, 10);
        main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        until(() -> feed(main.get()) > 0 && updateAsked[0], 10);
        // A last idle runs whatever the answers posted, such as the update dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** logs in (password 123456), opens the app, goes to the Me tab and waits for the user info */
    public static MainActivity me(String mobile) {
        login(mobile, "123456");
        MainActivity home = home();
        home.findViewById(R.id.im_me).performClick();
        // The Me tab fills tv_me_fanli_order once the user info arrives; the null check comes
        // first because the tab's view may not exist yet.
        until(() -> home.findViewById(R.id.tv_me_fanli_order) != null && text(home, R.id.tv_me_fanli_order).length() > 0, 10);
        return home;
    }

    public static int feed(Activity home) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Gives 0 while the list or its adapter isn't there yet, so callers can poll it right
        // after start.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** the first visible view, depth first, that matches */
    public static View find(View v, Predicate<View> match) {
        // A hidden view ends the search of its whole subtree. A view is tested before its
        // children, so a matching parent wins over a matching child.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the visible view showing text, or null */
    public static View find(View root, String text) {
        // Only an exact match of the whole shown text counts; a text that merely contains it
        // doesn't.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** taps the text as the user does: whatever holds it and takes the click */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs parents until one has a click listener; at the root, where the parent is no
        // longer a View, the root's performClick runs.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** taps the list entry that shows title: the first view in it that takes clicks */
    public static void tapCard(RecyclerView list, String title) {
        // Each position is scrolled into view and waited for, since a RecyclerView binds only the
        // positions it lays out. p is copied to at because the lambda needs an effectively final
        // value.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            int at = p;
            list.scrollToPosition(at);
            until(() -> list.findViewHolderForAdapterPosition(at) != null, 5);
            View item = list.findViewHolderForAdapterPosition(at).itemView;
            if (texts(item).contains(title)) {
                // The first view taking clicks in the matching item, depth first, gets the tap.
                find(item, View::hasOnClickListeners).performClick();
                return;
            }
        }
        fail(title + " not listed");
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** waits for this toast */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /** clears the field and types text into it */
    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText("");
        field.append(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the screen the app asked for last, or null */
    public static Intent started() {
        // getNextStartedActivity takes the intent off the queue, so each call returns a different
        // one, and null once it is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static Intent started(Class<?> screen) {
        Intent intent = started();
        assertNotNull(intent);
        // Compares class names, so any intent for another screen fails the test.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** the Taobao item page the Baichuan stand-in opens for a goods id */
    public static void taobao(String goodsId) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string must end in id=5200 followed by the goods id; goods "1" gives an ending
        // of id=52001.
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("id=5200" + goodsId));
    }

    public static String url(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    public static String page(String path) {
        // Builds a URL on the loopback address at the shared server's port.
        return "http://127.0.0.1:" + server.port() + path;
    }

    /** a field of what the backend holds: its users, goods, reports, a user's orders or favourites */
    public static Object held(Object o, String field) throws Exception {
        // getDeclaredField looks only in the object's own class, not in its superclasses. The
        // field's value is returned itself, not a copy, so the tests' edits reach the server's
        // state.
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /** a mobile no other test uses */
    public static String newMobile() {
        // "15" and nine zero-padded random digits give an 11-digit number; nextInt 42 gives
        // 15000000042.
        return "15" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** registers a user with a new mobile straight on the server; returns the mobile */
    public static String newUser(String pwd) throws Exception {
        String m = newMobile();
        // Asks for a register code first, then reads it back with server.code and registers; an
        // access_token in the reply marks success.
        api(URLAPI.sendRegisterMessURL, "mobile", m);
        assertTrue(api(ConFigManager.getServerUrl() + "/User/RegisterNew?", "mobile", m, "password", pwd,
                "valicode", server.code(m, "register")).has("access_token"));
        return m;
    }

    /** posts to the server as the app does for the user logged in now; returns the reply */
    public static JSONObject api(String url, String... kv) throws Exception {
        JSONObject body = new JSONObject();
        // kv holds keys and values in turn: "mobile", m becomes {"mobile": m}.
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST carrying the JSON body; the Authorization header
        // sends the current user's token after the zhemai_token: prefix.
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "zhemai_token:" + app().getAccess_token());
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The whole reply is decoded as UTF-8 and parsed as one JSON object.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
