package velnonor.com;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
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
        start.findViewById(R.id.iv_start).performClick();
        assertEquals(862, Host.app().getLastpage());
        Activity page = Host.next(start);
        assertTrue(page instanceof H5viewActivity);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/H5/activity"));
    }

    @Test
    public void noServerShowsErrorPageAndReloadBringsHome() throws Exception {
        int port = Host.server.port();
        BackendServer stopped = Host.server;
        stopped.stop();
        try {
            Activity start = Host.start(StartActivity.class, null);
            Host.until(start::isFinishing, 10);
            Activity home = Host.next(start);
            Button reload = home.findViewById(R.id.btn_re_load);
            assertNotNull(reload);
            Host.server = BackendServer.start(port);
            reload.performClick();
            Host.until(() -> Host.feed(home) > 0, 10);
        } finally {
            if (Host.server == stopped) {
                Host.server = BackendServer.start(port);
            }
        }
    }
}
