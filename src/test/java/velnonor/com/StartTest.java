/*
 * Robolectric tests of start-up against the local BackendServer, with Host.server() called before
 * each test. The start screen loads the config and hands over to the home feed, and its image
 * opens a configured page. Volley helpers must share one request queue and still answer when a
 * reply is cut off. When the server is down, home shows an error page whose reload works once the
 * server is back. The last test stops the shared server and, in finally, restarts it on the same
 * port if it is still down, so later tests can reach it.
 */
package velnonor.com;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import backend.BackendServer;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.StartActivity;

/** The start screen, the home feed, and the error page when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    @Test
    public void startLoadsConfigThenHomeFeed() throws Exception {
        Activity start = Host.start(StartActivity.class, null);
        // The start screen finishes itself; configInfos must already be filled by then, and the
        // next activity is the home screen.
        Host.until(start::isFinishing, 10);
        assertNotNull(Host.app().configInfos);
        Activity home = Host.next(start);
        assertTrue(home instanceof MainActivity);
        Host.until(() -> Host.feed(home) > 0, 10);
    }

    @Test
    public void tapOnStartImageOpensItsPageUnder862() throws Exception {
        Activity start = Host.start(StartActivity.class, null);
        Host.until(() -> Host.app().configInfos != null, 10);
        // Tapping the start image once the config is in records 862 as the last page and opens
        // H5viewActivity on the /H5/activity page.
        start.findViewById(R.id.iv_start).performClick();
        assertEquals(862, Host.app().getLastpage());
        Activity page = Host.next(start);
        assertTrue(page instanceof H5viewActivity);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/H5/activity"));
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances. Starting another
     * RequestQueue would add dispatcher threads, so a steady count means the queue is shared.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** the Volley requests share the app's queue; a reply cut off mid-body still reaches the handler, as 777 */
    @Test
    public void requestsShareTheQueueAndACutReplyStillAnswers() throws Exception {
        long threads = volleyThreads();
        // Both helpers are called with no callbacks. Equal thread counts before and after show
        // that neither of them started a queue of its own.
        InforAPIUtils.apiVolleyRequest(URLAPI.updateUrl, null, null, null);
        InforAPIUtils.apiVolleyRequestNoAjax(URLAPI.updateUrl, null, null);
        assertEquals(threads, volleyThreads());

        // A raw socket on a free port acts as a server that promises 99 bytes of body, sends just
        // one, and closes.
        try (ServerSocket cut = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads and discards the request lines up to the blank line that ends the
                    // headers before answering.
                    while (!in.readLine().isEmpty()) {
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n{".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            int[] what = {0};
            // Even with a truncated body that is not valid JSON, the handler must be sent message
            // what 777.
            InforAPIUtils.apiRequestJsonBody("http://localhost:" + cut.getLocalPort() + "/Index/update?", null, null,
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            what[0] = msg.what;
                        }
                    }, null);
            Host.until(() -> what[0] == 777, 10);
        }
    }

    @Test
    public void noServerShowsErrorPageAndReloadBringsHome() throws Exception {
        // The port is kept so the server can come back at the same address the app already uses.
        int port = Host.server.port();
        BackendServer stopped = Host.server;
        stopped.stop();
        try {
            Activity start = Host.start(StartActivity.class, null);
            Host.until(start::isFinishing, 10);
            Activity home = Host.next(start);
            // With the server stopped, home must show the reload button. A tap after the restart
            // must fill the feed.
            Button reload = home.findViewById(R.id.btn_re_load);
            assertNotNull(reload);
            Host.server = BackendServer.start(port);
            reload.performClick();
            Host.until(() -> Host.feed(home) > 0, 10);
        } finally {
            // Restarts only when the test stopped before restarting the server itself, so two
            // servers are never started on one port.
            if (Host.server == stopped) {
                Host.server = BackendServer.start(port);
            }
        }
    }
}
