/*
 * Robolectric flows of the search screens against the local server started in @Before. The home
 * search box asks for a login before it shows results. The coupon list's own search leads to the
 * Taobao search page. The tests also cover the results list of special then ordinary goods, a new
 * key replacing old results, the coupon list filtered by category with paging, and empty results.
 * Screens are started, tapped and observed through Host's helpers, and the expected counts follow
 * from the server's data and its pages of six rows.
 */
package velnonor.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velnonor.com.Host.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velnonor.com.QuanActivity.QuanGoodsActivity;
import velnonor.com.zhemaiActivitys.AitaoBaoH5Activity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.SearchNewActivity;

/** Searching (home search, the coupon list's search, results) and the coupon list by category. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() throws Exception {
        Host.server();
    }

    /**
     * The results screen takes its search key from the key extra.
     */
    private static SearchNewActivity results(String key) {
        return Host.start(SearchNewActivity.class, new Intent().putExtra("key", key));
    }

    /**
     * Gives -1 while the coupon ListView has no adapter yet, so a wait for a count can't pass
     * before the first load. 0 means the list is loaded but empty.
     */
    private static int count(Activity screen) {
        ListView list = screen.findViewById(R.id.ls_quan);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void homeSearchNeedsLoginThenShowsResultsAndCouponSearchGoesToTaobaoByConfig() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.ly_home_search).performClick();
        Activity search = Host.next(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("连衣裙");
        // On this screen bt_back runs the search. Without a login it opens LoginActivity and
        // records 756 as the last page; after Host.login the same tap starts SearchNewActivity
        // with the typed key.
        search.findViewById(R.id.bt_back).performClick();
        started(LoginActivity.class);
        assertEquals(756, app().getLastpage());
        Host.login();
        search.findViewById(R.id.bt_back).performClick();
        assertEquals("连衣裙", started(SearchNewActivity.class).getStringExtra("key"));

        // searchType "2": searching from elsewhere goes to the Taobao search page after a tip
        Activity quan = Host.start(QuanGoodsActivity.class, null);
        // the title bar's search button: the first icon that does something
        find(quan.getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
        Activity other = Host.next(quan);
        EditText key = other.findViewById(R.id.et_search);
        key.setText("连衣裙");
        // The keyboard's search action starts the search. A tip dialog must be confirmed with 好的
        // before AitaoBaoH5Activity opens.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(dialog(), "好的");
        String url = started(AitaoBaoH5Activity.class).getStringExtra("url");
        // The URL carries the key unencoded as q and the logged-in uid as unid. The server's
        // /Taobao/Query reads these as its keyword and user when uid is absent.
        assertTrue(url, url.contains("/Taobao/Query?sTaobao=1&q=连衣裙&unid=" + app().getUserMainInfor().getUid()));
    }

    @Test
    public void resultsListSpecialThenOrdinaryGoodsAndOpenTaobao() throws Exception {
        // The results screen runs two queries, sType 1 and sType 0. Nine items can only be reached
        // once both have arrived, since either one alone gives fewer.
        Host.login();
        SearchNewActivity found = results("示例");
        RecyclerView list = found.findViewById(R.id.recyclerview);
        // six special-sale goods (sType 1), then the two ordinary ones (sType 0), then the footer
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9, 10);
        // ly_background has to be hidden once the results are in.
        assertEquals(View.GONE, found.findViewById(R.id.ly_background).getVisibility());
        // Earlier starts are cleared, so the check after the tap sees only the activity the card
        // opened, with goods id 6.
        shadowOf(app()).clearNextStartedActivities();
        tapCard(list, "挂耳咖啡");
        taobao("6");
    }

    /** a second key in the results screen's box shows only its own results, none when it has none */
    @Test
    public void newKeyReplacesTheOldResults() throws Exception {
        // The first key's goods must be on screen before the second key is typed, or the
        // replacement could not be told apart from the first load.
        SearchNewActivity found = results("耳机");
        RecyclerView list = found.findViewById(R.id.recyclerview);
        Host.until(() -> Host.texts(list).contains("蓝牙耳机 主动降噪"), 10);
        type(found, R.id.et_search, "没有这种东西");
        ((EditText) found.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A key with no matches leaves only the footer, so one item proves the old goods were
        // removed rather than kept.
        Host.until(() -> list.getAdapter().getItemCount() == 1, 10);
    }

    @Test
    public void couponListByCategoryWithPaging() throws Exception {
        Activity quan = Host.start(QuanGoodsActivity.class, null);
        // Six is one full server page of coupon goods (goods_type 5 or 6) across all categories.
        Host.until(() -> count(quan) == 6, 10);
        quan.findViewById(R.id.tv_kind1).performClick();
        // tv_kind1 narrows the list to one category. The wait is on the exact new size because the
        // count passes through other values first.
        Host.until(() -> count(quan) == 1, 10);
        assertTrue(Host.texts(quan.findViewById(R.id.ls_quan)).contains("百搭帆布鞋"));
        // at the end of the list the next page is asked for: there is none, so nothing is added twice
        ListView list = quan.findViewById(R.id.ls_quan);
        // Calling the scroll listener with SCROLL_STATE_IDLE plays the part of reaching the end of
        // the list. The server answers page 2 with no rows and error 10.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The screen's page field, read through Host.held, is expected back at 0 after the empty
        // page, and the single row must not be added again.
        Host.until(() -> (int) held(quan, "page") == 0, 10);
        assertEquals(1, count(quan));
    }

    @Test
    public void emptySearchAndEmptyCategoryShowNoGoods() throws Exception {
        // With an unknown key the special query gets error 11 and the ordinary one an empty first
        // page (error 0). Only the footer remains, showing the end-of-list text.
        SearchNewActivity none = results("没有这种东西");
        Host.until(() -> none.findViewById(R.id.ly_background).getVisibility() == View.GONE, 10);
        RecyclerView list = none.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).contains("亲，已经拉到底了哦"));

        Activity quan = Host.start(QuanGoodsActivity.class, null);
        Host.until(() -> count(quan) == 6, 10);
        // tv_kind4 has one good and tv_kind3 none. Moving from a filled category to an empty one
        // must clear the rows, not keep them.
        quan.findViewById(R.id.tv_kind4).performClick();
        Host.until(() -> count(quan) == 1, 10);
        quan.findViewById(R.id.tv_kind3).performClick();
        Host.until(() -> count(quan) == 0, 10);
    }
}
