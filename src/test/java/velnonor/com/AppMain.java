/*
 * Runs AppRunner through JUnitCore and turns its result into the exit code: 0 when it passed and 1
 * otherwise.
 */
package velnonor.com;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric, its host here (see AppRunner), and exits with its outcome.
 */
public class AppMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppRunner.class));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
