/*
 * Drives the app's home screen under Robolectric against the local backend. Each test opens the
 * app through Host.home(), then taps, drags or types as a user would. It then runs the main looper
 * until the screen or the started-activity queue shows the expected result. Several tests edit the
 * JSON the backend serves, reached by reflection through Host.held, and put it back in a finally
 * block. The server is shared by every test in the run, so a leftover edit would change what later
 * tests see. Tests that read one started screen clear the queue first, because Host.started takes
 * intents off it one at a time.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import velnonor.com.Fragments.HomeFragment;
import velnonor.com.Fragments.JiukuaijiuFragament;
import velnonor.com.Fragments.MeFragment;
import velnonor.com.Fragments.ScFanliFragment;
import velnonor.com.Factory.GoodSFactory;
import velnonor.com.data.ConfigInfos;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.widget.*;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;
import velnonor.com.zhemaiActivitys.SearchActivity;
import velnonor.com.zhemaiActivitys.SearchNewActivity;

/** The tab host and the home page: popup, tabs, back, categories, refresh, banner, goods cards, search, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test; Host.server() starts the backend only the first time, so every test
     * in the run shares one server and its data.
     */
    @Before
    public void server() throws Exception {
        Host.server();
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's fake clock by whole seconds and runs every task due in
        // that time; no real time passes, so work on the app's own threads does not progress here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** runs the main looper for ms of real time, while the app's own threads work: an image request */
    private static void realTime(long ms) {
        // The condition is wall-clock time, so Host.until keeps idling the looper in 100 ms steps
        // with real sleeps between them until ms have passed; the 60 s limit only bounds the wait.
        long end = System.currentTimeMillis() + ms;
        Host.until(() -> System.currentTimeMillis() > end, 60);
    }

    private static void touch(View view, int action, float y) {
        // Down and event time both come from SystemClock.uptimeMillis, the clock Android events
        // use; x is fixed at 20 and y is local to the view, because the event goes straight to the
        // view and not through the window.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        // The event came from the shared pool through obtain, so it goes back to it once
        // dispatched.
        event.recycle();
    }

    /** a finger put down on view and moved down by dy, through the window as the user's touch comes */
    private static void drag(View view, int dy) {
        int[] at = new int[2];
        // The view's window position turns its local point into window coordinates, because the
        // events go to the root view, which routes them to children by position.
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Example: a view at window y 300 with height 200 gets the finger down at 400; with dy 400
        // it moves to 500, then 800, and lifts there.
        float x = at[0] + 20, y = at[1] + view.getHeight() / 2;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy / 4, y + dy, y + dy};
        for (int i = 0; i < 4; i++) {
            // Events are stamped 20 ms apart from one down time, so they read as one continuous
            // gesture; a negative dy moves the finger up, scrolling the list toward later items.
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], x, ys[i], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** the home screen, its promotion overlay closed as a user does before touching the feed (it comes 3 s in and takes touches) */
    private static MainActivity homeWithoutPop() {
        MainActivity main = home();
        // Waits until the overlay is visible before closing it, since it is shown only after a
        // delay and would otherwise appear later over the feed.
        Host.until(() -> main.findViewById(R.id.ly_test).getVisibility() == View.VISIBLE, 10);
        main.findViewById(R.id.iv_delete).performClick();
        return main;
    }

    /** shows a banner page and taps it; going through another page first takes it from the auto-play timer */
    private static void tapBanner(ViewPager pager, int page) {
        // With page 0 the pager first shows page 1, then returns to 0; the touch then lands at x
        // 20, y 10 inside the pager, on the page now current.
        pager.setCurrentItem(page + 1);
        pager.setCurrentItem(page);
        touch(pager, MotionEvent.ACTION_DOWN, 10);
        touch(pager, MotionEvent.ACTION_UP, 10);
    }

    /** the tab's screen now shown */
    private static Fragment shown(Activity main) {
        // Only the current tab's fragment is visible, so the first visible one is that tab; null
        // means none is shown yet, which the waits treat as not yet switched.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void popupShowsAfterItsDelayAndOnceClosedComesBackOnlyForANewOne() throws Exception {
        MainActivity main = home();
        View pop = main.findViewById(R.id.ly_test);
        // The overlay appears only after a delay, so the test waits for it rather than checking
        // right after start.
        Host.until(() -> pop.getVisibility() == View.VISIBLE, 10);
        main.findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        // Closing stores "1" under the key pop in the pop preferences; the next start then finds
        // the overlay marked as seen.
        assertEquals("1", main.getSharedPreferences("pop", Context.MODE_PRIVATE).getString("pop", null));

        MainActivity again = Host.start(MainActivity.class, null);
        // Five seconds of looper time exceed the delay the overlay needed above, so GONE here
        // means it was not scheduled at all.
        idle(5);
        assertEquals(View.GONE, again.findViewById(R.id.ly_test).getVisibility());

        // A new update_status in the popup config makes the overlay count as a new one, so the
        // stored mark no longer hides it.
        app().configInfos.getPopUpForm().setUpdate_status("2");
        MainActivity third = Host.start(MainActivity.class, null);
        View pop3 = third.findViewById(R.id.ly_test);
        assertEquals(View.GONE, pop3.getVisibility());
        Host.until(() -> pop3.getVisibility() == View.VISIBLE, 10);
        // Empties the started queue, so the started() call below reads the intent that the tap on
        // the overlay image starts.
        shadowOf(app()).clearNextStartedActivities();
        third.findViewById(R.id.iv_pop).performClick();
        Intent page = started(H5viewActivity.class);
        assertEquals("tuijian", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("url").endsWith("/H5/activity"));
        assertEquals(View.GONE, pop3.getVisibility());
    }

    @Test
    public void bottomTabsSwitchScreensMeNeedsLoginAndBackTwiceExits() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.iv_chaojifan).performClick();
        Host.until(() -> shown(main) instanceof JiukuaijiuFragament, 5);
        main.findViewById(R.id.iv_zhemmm).performClick();
        Host.until(() -> shown(main) instanceof ScFanliFragment, 5);
        EditText key = main.findViewById(R.id.et_search);
        key.setText("连衣裙");
        // onEditorAction with the search action runs the field's editor listener as the keyboard's
        // search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("连衣裙", started(SearchNewActivity.class).getStringExtra("key"));
        shadowOf(app()).clearNextStartedActivities();
        // Enter is sent as a down event then an up event; exactly one SearchNewActivity must
        // start, and the assertNull after it checks that no second search was started.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        started(SearchNewActivity.class);
        assertNull("one search for one Enter", started());

        main.findViewById(R.id.im_me).performClick();
        started(LoginActivity.class);
        // The Me tab without a login opens the login screen and records 564 as the app's last
        // page.
        assertEquals(564, app().getLastpage());
        Host.login();
        // After Host.login the same tap shows MeFragment instead of the login screen.
        main.findViewById(R.id.im_me).performClick();
        Host.until(() -> shown(main) instanceof MeFragment, 5);
        main.findViewById(R.id.im_home).performClick();
        Host.until(() -> shown(main) instanceof HomeFragment, 5);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and keeps the activity running.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press ends in System.exit. A SecurityManager whose checkExit throws turns
        // that call into an exception the test can catch, and its empty checkPermission lets every
        // other check pass. The previous manager is restored in finally, so the JVM running the
        // other tests is unaffected.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            // The activity was already told to finish before the exit call was reached.
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void categoryTabLoadsItsOwnFeed() throws Exception {
        MainActivity main = home();
        View tabs = main.findViewById(R.id.ly_ho_kind_scroll);
        // Tapping the category tab by its text loads that category's feed into the home pager; the
        // wait detects it by a title only that feed holds.
        click(tabs, "美食");
        Host.until(() -> Host.texts(main.findViewById(R.id.home_viewpager)).contains("手工牛轧糖"), 10);
    }

    /** the list that shows the text: the 超级返 tab's or a home category tab's */
    private static View listWith(View root, String text) {
        // Matches either list id; find returns the first visible match depth first, or null while
        // the text isn't shown yet, which is what the waits poll for.
        return find(root, v -> (v.getId() == R.id.recyclerView || v.getId() == R.id.Myrecyclerview) && texts(v).contains(text));
    }

    /** a pull on the 超级返 tab and on a home category tab fetches page 1 of the shown list again */
    @Test
    public void pullReloadsTheSuperRebateTabAndACategoryTab() throws Exception {
        MainActivity main = homeWithoutPop();
        click(main.findViewById(R.id.ly_ho_kind_scroll), "美食");
        // The category list must show the goods first, then the 超级返 tab must show the same goods,
        // before either is pulled.
        Host.until(() -> listWith(main.findViewById(R.id.home_viewpager), "每日坚果礼盒 1kg") != null, 10);
        main.findViewById(R.id.iv_chaojifan).performClick();
        Host.until(() -> listWith(shown(main).getView(), "每日坚果礼盒 1kg") != null, 10);
        // The fourth goods entry the backend holds is edited in place, so the next fetch of page 1
        // returns a new title; finally puts the old title back for later tests.
        JSONObject nuts = (JSONObject) ((List<?>) held(Host.server, "goods")).get(3);
        try {
            nuts.put("title", "每日坚果礼盒 新装");
            // A 400 px downward drag on the list is the pull; seeing the new title proves that
            // page 1 was fetched again.
            drag(listWith(shown(main).getView(), "每日坚果礼盒 1kg"), 400);
            Host.until(() -> listWith(shown(main).getView(), "每日坚果礼盒 新装") != null, 10);
            main.findViewById(R.id.im_home).performClick();
            Host.until(() -> shown(main) instanceof HomeFragment, 5);
            // After switching back, a second of looper time and computeScroll let the pager finish
            // its pending scroll, so the drag's window coordinates land on the category list.
            idle(1);
            main.findViewById(R.id.home_viewpager).computeScroll();
            drag(listWith(main.findViewById(R.id.home_viewpager), "每日坚果礼盒 1kg"), 400);
            Host.until(() -> listWith(main.findViewById(R.id.home_viewpager), "每日坚果礼盒 新装") != null, 10);
        } finally {
            nuts.put("title", "每日坚果礼盒 1kg");
        }
    }

    /** and the banner shows its new pages, and a fling loads page 2 again */
    @Test
    public void pullToRefreshFetchesConfigAndRedrawsTheFeed() throws Exception {
        MainActivity main = homeWithoutPop();
        // Kept to detect by identity that the refresh replaced the config object.
        ConfigInfos before = app().configInfos;
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The banner's first page view; later it must have left the pager, showing that the
        // refresh rebuilt the banner pages.
        View bannerPage = ((HomeFragment) shown(main)).homeConteView.slideShowView.findViewById(R.id.viewPager);
        bannerPage = ((ViewPager) bannerPage).getChildAt(0);
        // Drags upward until the feed leaves its first count of 8, at most 20 times; stopScroll
        // cancels any fling so each try starts from rest.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 8; i++) {
            drag(list, -100);
            list.stopScroll();
            idle(1);
        }
        // The next page brings the count from 8 to 14.
        Host.until(() -> list.getAdapter().getItemCount() == 14, 10);
        // Back at the top, the drag on the list's parent acts as a pull rather than a scroll of
        // the list.
        list.scrollToPosition(0);
        idle(1);
        drag((View) list.getParent(), 400);
        // The refresh both replaces the config and resets the feed to the 8 entries of page 1.
        Host.until(() -> app().configInfos != before && list.getAdapter().getItemCount() == 8, 10);
        assertNull(bannerPage.getParent());
        // Scrolling 5000 px reaches the end of the list, and the count must reach 14 again, so
        // page 2 loads again after a refresh.
        list.scrollBy(0, 5000);
        Host.until(() -> list.getAdapter().getItemCount() == 14, 10);
    }

    /** a first config without banners: the refresh that brings them builds the banner, and one that drops them empties it */
    @Test
    public void bannerMissingAtStartComesWithTheRefresh() throws Exception {
        // The banner pages come from the config's power array; emptying it before the app starts
        // gives a first config with no banner.
        JSONObject config = ((JSONObject) held(Host.server, "data")).getJSONObject("config");
        Object power = config.get("power");
        config.put("power", new JSONArray());
        try {
            MainActivity main = homeWithoutPop();
            SlideShowView banner = ((HomeFragment) shown(main)).homeConteView.slideShowView;
            // With no pages at start, the banner holds no pager at all.
            assertNull(banner.findViewById(R.id.viewPager));
            // The array is put back before the pull, so the refresh brings the pages and the
            // banner gets its pager.
            config.put("power", power);
            drag((View) main.findViewById(R.id.recyclerview).getParent(), 400);
            Host.until(() -> banner.findViewById(R.id.viewPager) != null, 10);
            ViewPager pager = banner.findViewById(R.id.viewPager);
            // A later refresh with an empty array keeps the pager but leaves its adapter and its
            // children empty.
            config.put("power", new JSONArray());
            drag((View) main.findViewById(R.id.recyclerview).getParent(), 400);
            Host.until(() -> pager.getAdapter().getCount() == 0 && pager.getChildCount() == 0, 10);
        } finally {
            // Restores the array for later tests even if a wait timed out.
            config.put("power", power);
        }
    }

    /** a category tab sorted by sales gets its next page in that order too */
    @Test
    public void sortedCategoryTabLoadsTheNextPageInItsOrder() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.ly_ho_kind_scroll), "数码");
        Host.until(() -> listWith(main.findViewById(R.id.home_viewpager), "蓝牙耳机 主动降噪") != null, 10);
        RecyclerView list = (RecyclerView) listWith(main.findViewById(R.id.home_viewpager), "蓝牙耳机 主动降噪");
        // Walks up from the list to the first ancestor holding the loading view ly_background: the
        // category page that also holds the sort controls.
        View page = list;
        while (page.findViewById(R.id.ly_background) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.tv_xiaoliang).performClick();
        View loading = page.findViewById(R.id.ly_background);
        // The sort reloads the page behind the loading view; GONE means the sorted first page has
        // arrived.
        Host.until(() -> loading.getVisibility() == View.GONE, 10);
        // Each check scrolls another 2000 px, so the list keeps reaching its end and asking for
        // more until the entry expected on the next page of that sort shows.
        Host.until(() -> {
            list.scrollBy(0, 2000);
            return texts(list).contains("机械键盘 青轴");
        }, 10);
    }

    /** cards bound again to other goods keep nothing of the goods before */
    @Test
    public void cardsBoundAgainShowOnlyTheirGoods() throws Exception {
        // home() only sets up the app and its image loader; the cards below are built directly
        // with the application context.
        home();
        List<?> goods = (List<?>) held(Host.server, "goods");
        GoodsBeanO parse = GoodSFactory.getGoodsImpl();
        // One goods gets vol_sort 9, the other shop_type 0 and no small images. Binding the first,
        // then the second, into each card checks that the second bind clears what the first one
        // set.
        GoodsBean tagged = parse.initDataAndOthers(new JSONObject(goods.get(0).toString()).put("vol_sort", "9").toString());
        GoodsBean plain = parse.initDataAndOthers(new JSONObject(goods.get(1).toString()).put("shop_type", "0").put("small_images", new JSONArray()).toString());
        ItemGoodTuanQuan tuan = new ItemGoodTuanQuan(app());
        ItemGoodSuper sup = new ItemGoodSuper(app());
        SuperGoodLinear linear = new SuperGoodLinear(app());
        SearchHeadView head = new SearchHeadView(app());
        for (GoodsBean bean : new GoodsBean[]{tagged, plain}) {
            tuan.loadData(bean);
            sup.loadData(bean);
            linear.loadData(bean);
            head.loadDate(bean);
        }
        for (View card : new View[]{tuan, sup, linear}) {
            // After the plain goods, iv_tag_zhengfang is GONE on every card, and tv_type is GONE
            // on the tuan card.
            assertEquals(View.GONE, card.findViewById(R.id.iv_tag_zhengfang).getVisibility());
        }
        assertEquals(View.GONE, tuan.findViewById(R.id.tv_type).getVisibility());
        // Binding null must not throw.
        tuan.loadData(null);
        // The search header's picture row must hold no views after the goods with empty
        // small_images.
        assertEquals(0, ((ViewGroup) head.findViewById(R.id.ly_pic)).getChildCount());

        JSONObject gonglue = ((JSONObject) held(Host.server, "data")).getJSONObject("gonglue");
        GongLueLear strategy = new GongLueLear(app());
        // The strategy block gets a copy of gonglue whose rows are the first two goods, and shows
        // their titles in its two slots.
        strategy.initData(new JSONObject(gonglue.toString()).put("rows", new JSONArray().put(goods.get(0)).put(goods.get(1))).toString());
        assertEquals("纯棉短袖T恤 女 宽松百搭", ((TextView) strategy.findViewById(R.id.tv_good1_title)).getText().toString());
        assertEquals("雪纺连衣裙 夏季新款", ((TextView) strategy.findViewById(R.id.tv_good2_title)).getText().toString());

        ItemDuJiaQuanLinear card = new ItemDuJiaQuanLinear(app());
        ImageView image = card.findViewById(R.id.iv_good);
        card.loadData(tagged);
        // Waits until the tagged goods' picture is cached at 400×400, so binding it again shows it
        // at once.
        Host.until(() -> app().mImageLoader.isCached(tagged.getPict_url(), 400, 400), 10);
        // The card is bound to late, whose image is requested on the app's threads, then to tagged
        // again. Two seconds of real time let late's request finish, and the drawable must still
        // be tagged's. A late reply must not replace the picture of a card bound since.
        GoodsBean late = parse.initData(goods.get(2).toString());
        card.loadData(late);
        card.loadData(tagged);
        Drawable shown = image.getDrawable();
        realTime(2000);
        assertSame(shown, image.getDrawable());
    }

    @Test
    public void bannerTapOpensItsTargetOrLogin() throws Exception {
        MainActivity main = home();
        ViewPager pager = ((HomeFragment) shown(main)).homeConteView.slideShowView.findViewById(R.id.viewPager);
        // Page 0 opens the brand goods screen with the id and activity id of its banner entry.
        tapBanner(pager, 0);
        Intent brand = started(PinPaiGoodActivity.class);
        assertEquals("1", brand.getStringExtra("id"));
        assertEquals("12", brand.getStringExtra("activity_id"));
        // Page 2 needs a login while logged out, and also records 564 as the last page.
        tapBanner(pager, 2);
        started(LoginActivity.class);
        assertEquals(564, app().getLastpage());
    }

    /** 6: a goods card asks for login, then opens its coupon page, or the Taobao item natively */
    @Test
    public void goodsCardOpensLoginThenCouponPageOrTaobao() throws Exception {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        tapCard(list, "百搭帆布鞋");
        started(LoginActivity.class);
        // A goods card tapped while logged out records 756 instead.
        assertEquals(756, app().getLastpage());
        Host.login();
        tapCard(list, "百搭帆布鞋");
        // Logged in, the canvas shoes card opens its coupon page with good "3", and the T-shirt
        // card opens Taobao for goods 1.
        assertEquals("3", started(QuanContentActivity.class).getStringExtra("good"));
        tapCard(list, "纯棉短袖T恤");
        taobao("1");
    }

    @Test
    public void searchBarOpensSearchAndMessagesNeedLogin() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.ly_home_search).performClick();
        assertEquals("home", started(SearchActivity.class).getStringExtra("home"));
        main.findViewById(R.id.im_home_sign).performClick();
        started(LoginActivity.class);
        new HomeFragment().updateMessage(); // the unread dot may be updated before a home page has its view
    }

    @Test
    public void updateDialogOffersNewVersionAndCanBeSilenced() throws Exception {
        MainActivity main = home();
        // The update dialog comes after the check answers, so the test waits for it.
        Host.until(() -> ShadowDialog.getLatestDialog() != null, 10);
        View dialog = dialog();
        assertNotNull(find(dialog, "1.修复已知问题\n2.优化搜索"));
        // 更新 opens the apk link through ACTION_VIEW and dismisses the dialog.
        click(dialog, "更新");
        Intent apk = started();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertTrue(apk.getDataString().endsWith("/H5/apk"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // ShadowDialog.reset forgets the earlier dialog, so the wait below sees only the new
        // start's dialog.
        ShadowDialog.reset();
        Host.start(MainActivity.class, null);
        Host.until(() -> ShadowDialog.getLatestDialog() != null, 10);
        click(dialog(), "不再提醒");
        // 不再提醒 stores true under isupdate in the isupdate preferences.
        assertTrue(main.getSharedPreferences("isupdate", Context.MODE_PRIVATE).getBoolean("isupdate", false));

        ShadowDialog.reset();
        MainActivity last = Host.start(MainActivity.class, null);
        // Waits for the feed and the overlay, which come after the check has had time to answer;
        // no dialog must have come by then.
        Host.until(() -> feed(last) > 0 && last.findViewById(R.id.ly_test).getVisibility() == View.VISIBLE, 10);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** 2.2.11 is older than the app's 2.3.0: no update is offered */
    @Test
    public void olderServerVersionOffersNoUpdate() throws Exception {
        JSONObject update = ((JSONObject) held(Host.server, "data")).getJSONObject("update");
        // The backend answers 2.4.0 otherwise, which finally restores; the change is made before
        // start so the first check sees the older version.
        update.put("version", "2.2.11");
        try {
            home();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            update.put("version", "2.4.0");
        }
    }

    @Test
    public void superFanTabListsByCategoryAndOpensTaobao() throws Exception {
        MainActivity main = home();
        Host.login();
        main.findViewById(R.id.iv_chaojifan).performClick();
        Host.until(() -> main.findViewById(R.id.recyclerView) != null, 5);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The 超级返 list shows 4 goods under its first category; tv_kind1 narrows it to 2 and
        // tv_kind5 to 1.
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10);
        main.findViewById(R.id.tv_kind1).performClick();
        Host.until(() -> list.getAdapter().getItemCount() == 2, 10);
        // Empties the queue so taobao reads the intent the card tap starts.
        shadowOf(app()).clearNextStartedActivities();
        tapCard(list, "雪纺连衣裙");
        taobao("2");
        main.findViewById(R.id.tv_kind5).performClick();
        Host.until(() -> list.getAdapter().getItemCount() == 1, 10);
    }

    /** a 超级返 load-more that fails asks for the same page again on the next scroll */
    @Test
    public void superFanLoadMoreAfterAFailureAsksAgain() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.iv_chaojifan).performClick();
        Host.until(() -> main.findViewById(R.id.recyclerView) != null, 5);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10);
        // The server is stopped so the scroll's load-more request fails. A second of real sleep
        // lets the failure come back on the app's threads, and a second of looper time delivers
        // it. A new server is started on the same port and stored in Host.server, so later tests
        // use it.
        int port = Host.server.port();
        Host.server.stop();
        try {
            list.scrollBy(0, 100);
            Thread.sleep(1000);
            idle(1);
        } finally {
            Host.server = BackendServer.start(port);
        }
        // Four copies of the second goods, with ids 90 to 93, give the new server a next page to
        // answer with.
        List<JSONObject> goods = (List<JSONObject>) held(Host.server, "goods");
        for (int i = 0; i < 4; i++) {
            goods.add(new JSONObject(goods.get(1).toString()).put("id", "9" + i));
        }
        try {
            // Scrolling back and down again makes the list reach its end anew, which must ask for
            // the failed page again; the count grows from 4 to 5.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100);
            Host.until(() -> list.getAdapter().getItemCount() == 5, 10);
        } finally {
            // Removes the four added entries from the end, leaving the server's goods as they
            // were.
            goods.subList(goods.size() - 4, goods.size()).clear();
        }
    }
}
