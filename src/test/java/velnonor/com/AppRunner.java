/*
 * Follows the launch path under Robolectric: waits for StartActivity to finish, takes the screen
 * it started, then waits for Host.feed to report items. Timing out on the feed only prints a note,
 * so the home screen's texts are printed either way. A timeout on the launch screen is not caught
 * and fails the run.
 */
package velnonor.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnonor.com.zhemaiActivitys.StartActivity;

/**
 * The host's part of a start (run by AppMain, not by Surefire): opens the launcher screen against
 * the server at server.url (default http://127.0.0.1:8080), follows it to the home screen, waits
 * until the home feed has come or app.seconds (default 20) have passed, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("app.seconds", 20);
        Activity start = Host.start(StartActivity.class, null);
        Host.until(start::isFinishing, seconds);
        Activity home = Host.next(start);
        try {
            Host.until(() -> Host.feed(home) > 0, seconds);
        } catch (AssertionError timedOut) {
            System.out.println("[app] no home feed within " + seconds + " s");
        }
        System.out.println("[app] " + home.getClass().getSimpleName() + "\n"
                + Host.texts(home));
    }
}
