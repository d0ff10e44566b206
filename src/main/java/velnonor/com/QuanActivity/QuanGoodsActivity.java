/*
 * Shows a paged, category-filtered goods list with a row of eleven category tabs, pull-to-refresh
 * and scroll-triggered loading of further pages. Every network result goes through one Handler:
 * message 200 parses the response, 1 binds rows, 404 stops paging, and 0 starts a refresh. The
 * fields nowid, page and reload are shared between the tab clicks, the refresh listener and the
 * scroll listener, and decide which request is sent next and whether its rows replace or extend
 * the list. The adapter is built on the first successful bind and afterwards only notified.
 */
package velnonor.com.QuanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Myadapter.QuanAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.SuperSwipeRefreshLayout;
import velnonor.com.zhemaiActivitys.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanGoodsActivity extends Activity {
    /**
     * 控件
     */
    private TextView tv_kind0, tv_kind1, tv_kind2, tv_kind3, tv_kind4,
            tv_kind5, tv_kind6, tv_kind7, tv_kind8, tv_kind9, tv_kind10;
    private ListView listview;
    private ImageView iv_top;
    private HorizontalScrollView scrollView;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private SuperSwipeRefreshLayout refreshLayout;
    private RelativeLayout ry_count;
    private TextView tv_now_count;
    private TextView tv_allNums;
    /**
     * 其它
     */
    private Context context;
    private QuanAdapter adapter;
    private TextView[] tvkins;
    private int grayColor, redColor;
    /**
     * Backing list for the adapter; it is cleared and appended to in place, so the adapter always
     * sees the same instance.
     */
    private ArrayList<GoodsBean> goodsBeans;
    private GoodsBeanO goodsBeanO;
    /**
     * lastdistance, mydistance and state track the pull gesture so the refresh header can tell a
     * growing pull from a shrinking one; state 1 means the pull has started shrinking past the
     * threshold.
     */
    private int lastdistance = 0;
    private int lastkindindex = 0;
    private int mydistance = 0;
    /**
     * Category id sent as "id" with every request; it starts as "0", matching the request made in
     * onCreate.
     */
    private String nowid = "0";
    /**
     * Last requested page number; 0 means the server reported no more data, and scroll paging
     * stops until a refresh or a new category sets it back to 1.
     */
    private int page = 1;
    /**
     * When true, the next parsed rows replace the list instead of being appended.
     */
    private boolean reload = false;
    private int state = 0;
    private int scrollwith;
    private String allNums;
    /**
     * Whether the floating position counter may appear while scrolling; set only when the total
     * exceeds 20.
     */
    private boolean vivsable = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from pull-to-refresh, 200 from a finished request, 1 carries parsed
            // rows, and 404 marks the end of the data.
            switch (msg.what) {
                case 0:
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("id", nowid);
                    data.put("p", "1");
                    page = 1;
                    reload = true;
                    // Refresh always reloads page 1 of the current category and replaces the list
                    // when the answer arrives.
                    InforAPIUtils.apiVolleyRequest(URLAPI.quangoogdsUrl, data, null, handler, 200);
                    // The spinner is stopped as soon as the request is sent, not when the response
                    // comes back.
                    refreshLayout.setRefreshing(false);
                    break;
                case 200:
                    try {
                        JSONObject object = new JSONObject(msg.getData().getString("response"));
                        // An "error" value of "0" counts as success; the rows string and the total
                        // count are handed on to message 1.
                        if (object.getString("error").equals("0")) {
                            String rows = object.getString("rows");
                            allNums = object.getString("allNums");
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("rows", rows);
                            message.setData(bundle);
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // A new category or a refresh that fails still drops the old rows.
                            if (reload && initdate("[]")) {
                                initListView();
                            }
                            // Any non-zero error, including an empty next page, sets page to 0 and
                            // so blocks further loads from the scroll listener.
                            handler.sendEmptyMessage(404);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, so the list and page counter stay
                        // as they were.
                        MyLogUtil.showLog("数据出错" + e.toString());
                    }
                    break;
                case 1:
                    String rows = msg.getData().getString("rows");
                    // allNums is the total reported by the last successful response; for example
                    // "35" shows the counter, "12" hides it.
                    if (Integer.parseInt(allNums) > 20) {
                        tv_allNums.setText(allNums);
                        vivsable = true;
                    } else {
                        vivsable = false;
                    }
                    // The adapter is bound or refreshed only when every row parsed; on a parse
                    // failure the list may already be cleared or partly filled but is not redrawn.
                    if (initdate(rows)) {
                        MyLogUtil.showLog("开始执行绑定数据");
                        initListView();
                    }
                    break;
                case 404:
                    page = 0;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            setContentView(R.layout.layout_quan);
        } else {
            setContentView(R.layout.layout_quan);
        }
        context = this;
        initKindView();
        listview = findViewById(R.id.ls_quan);
        goodsBeans = new ArrayList<>();
        // Row parser supplied by the factory; initdate calls it once per array element.
        goodsBeanO = InitDataFactory.getGoodImpl();
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", "0");
        data.put("p", "1");
        // First load uses category "0", page 1, with reload false, so the rows are appended to the
        // still-empty list.
        InforAPIUtils.apiVolleyRequest(URLAPI.quangoogdsUrl, data, null, handler, 200);
    }

    /**
     * 初始化界面
     */
    private void initKindView() {
        iv_top = findViewById(R.id.iv_top);
        ry_count = findViewById(R.id.ry_count);
        tv_allNums = findViewById(R.id.tv_allNums);
        tv_now_count = findViewById(R.id.tv_now_count);
        scrollView = findViewById(R.id.scrollView);
        grayColor = getResources().getColor(R.color.kind_black);
        redColor = getResources().getColor(R.color.kind_red);
        // Index in this array is the tab index used by changeIvKind and TVKindListener, so slot n
        // must hold tv_kindn.
        tvkins = new TextView[11];
        TVKindListener tvKindListener = new TVKindListener();
        tv_kind0 = findViewById(R.id.tv_kind0);
        tv_kind0.setOnClickListener(tvKindListener);
        tvkins[0] = tv_kind0;
        // Header for the refresh layout with three states: lr_update_befer while pulling,
        // lr_update_ing past the threshold, lr_update_end when releasing or refreshing.
        View view = LinearLayout.inflate(context, R.layout.update_super, null);
        linearLayout2 = view.findViewById(R.id.lr_update_ing);
        linearLayout1 = view.findViewById(R.id.lr_update_befer);
        linearLayout3 = view.findViewById(R.id.lr_update_end);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setHeaderView(view);
        tv_kind1 = findViewById(R.id.tv_kind1);
        tv_kind1.setOnClickListener(tvKindListener);
        tvkins[1] = tv_kind1;
        tv_kind2 = findViewById(R.id.tv_kind2);
        tv_kind2.setOnClickListener(tvKindListener);
        tvkins[2] = tv_kind2;
        tv_kind3 = findViewById(R.id.tv_kind3);
        tv_kind3.setOnClickListener(tvKindListener);
        tvkins[3] = tv_kind3;
        tv_kind4 = findViewById(R.id.tv_kind4);
        tv_kind4.setOnClickListener(tvKindListener);
        tvkins[4] = tv_kind4;
        tv_kind5 = findViewById(R.id.tv_kind5);
        tv_kind5.setOnClickListener(tvKindListener);
        tvkins[5] = tv_kind5;
        tv_kind6 = findViewById(R.id.tv_kind6);
        tv_kind6.setOnClickListener(tvKindListener);
        tvkins[6] = tv_kind6;
        tv_kind7 = findViewById(R.id.tv_kind7);
        tv_kind7.setOnClickListener(tvKindListener);
        tvkins[7] = tv_kind7;
        tv_kind8 = findViewById(R.id.tv_kind8);
        tv_kind8.setOnClickListener(tvKindListener);
        tvkins[8] = tv_kind8;
        tv_kind9 = findViewById(R.id.tv_kind9);
        tv_kind9.setOnClickListener(tvKindListener);
        tvkins[9] = tv_kind9;
        tv_kind10 = findViewById(R.id.tv_kind10);
        tv_kind10.setOnClickListener(tvKindListener);
        tvkins[10] = tv_kind10;
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogUtil.showLog("点击了iv_top");
                iv_top.setVisibility(View.GONE);
                // Jumps the list back to position 1 and hides the button until onScroll shows it
                // again.
                listview.setSelection(1);
            }
        });
        refreshLayout
                .setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Posting message 0 runs the reload on the handler; the header switches to
                        // its end state at once.
                        handler.sendEmptyMessage(0);
                        linearLayout3.setVisibility(View.VISIBLE);
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPullDistance(int distance) {
                        // 300 is the pull distance at which the header switches state; at 0 the
                        // gesture state resets, so the next pull starts fresh.
                        if (distance < 300) {
                            if (distance == 0) {
                                lastdistance = 0;
                                mydistance = 0;
                                state = 0;
                            }
                            // Below the threshold the header still shows the end state if the pull
                            // had already begun to shrink.
                            if (state == 0) {
                                linearLayout1.setVisibility(View.VISIBLE);
                                linearLayout3.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.GONE);
                            } else {
                                linearLayout3.setVisibility(View.VISIBLE);
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.GONE);
                            }
                        } else {
                            mydistance = distance;
                            // A smaller distance than the last callback means the user is letting
                            // go; for example 360 then 340 shows the end state and sets state to
                            // 1.
                            if (mydistance < lastdistance) {
                                linearLayout3.setVisibility(View.VISIBLE);
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.GONE);
                                state = 1;
                            } else {
                                // Once state is 1, growing the pull again does not bring back the
                                // in-progress header until the distance returns to 0.
                                if (state != 1) {
                                    linearLayout2.setVisibility(View.VISIBLE);
                                    linearLayout1.setVisibility(View.GONE);
                                    linearLayout3.setVisibility(View.GONE);
                                }
                            }
                            lastdistance = mydistance;
                        }
                    }

                    @Override
                    public void onPullEnable(boolean enable) {

                    }
                });

    }

    /**
     * 解析数据
     */
    private boolean initdate(String rows) {
        try {
            // Clearing happens before parsing, so a refresh or new category drops old rows even if
            // the new array fails to parse.
            if (reload) {
                goodsBeans.clear();
            }
            JSONArray array = new JSONArray(rows);
            for (int i = 0; i < array.length(); i++) {
                // Each array element is passed as a JSON string to the row parser and appended in
                // server order.
                goodsBeans.add(goodsBeanO.initData(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("超级券商品解析出错");
            return false;
        }
        return true;
    }

    private void initListView() {
        // Runs its body once; after that the same adapter over goodsBeans is just told the data
        // changed.
        if (adapter == null && goodsBeans != null) {
            adapter = new QuanAdapter(context, goodsBeans);
            listview.setAdapter(adapter);
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    // The counter shows only while the list is moving, the total is above 20 and a
                    // row past index 4 is visible.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        MyLogUtil.showLog("不滚动状态");
                        ry_count.setVisibility(View.GONE);
                    } else {
                        if (vivsable) {
                            if (listview.getLastVisiblePosition() > 4) {
                                ry_count.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Reaching the last row while idle asks for the next page; reload is cleared
                    // so the rows are appended.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == (view
                            .getCount() - 1)) {
                        MyLogUtil.showLog("正在加载");
                        reload = false;
                        if (page != 0) {
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("id", nowid);
                            // For example with page 2 this requests p=3 and then records page 3,
                            // before any response confirms it.
                            data.put("p", Integer.toString(page + 1));
                            InforAPIUtils.apiVolleyRequest(URLAPI.quangoogdsUrl, data, null, handler, 200);
                            page = page + 1;
                        }
                    }


                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    //监听当前位置
                    tv_now_count.setText(Integer.toString(listview.getLastVisiblePosition() + 1));
                    // The back-to-top button appears once more than five rows have scrolled off
                    // the top.
                    if (firstVisibleItem > 5) {
                        iv_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getInfo(String id) {
        // Tapping the current category again sends nothing and leaves the list as it is.
        if (nowid.equals(id)) {
            reload = false;
            MyLogUtil.showLog("当前ID" + id);
            return;
        } else {
            MyLogUtil.showLog("不同ID" + id);
            nowid = id;
            // A new category restarts at page 1 and replaces the list when its first page arrives,
            // which also lifts a previous end-of-data stop.
            reload = true;
            page = 1;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", nowid);
        data.put("p", Integer.toString(page));
        InforAPIUtils.apiVolleyRequest(URLAPI.quangoogdsUrl, data, null, handler, 200);
    }

    public void back(View view) {
        finish();
    }

    private class TVKindListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tab index and category id differ for most tabs, for example tab 2 sends "3" and tab
            // 3 sends "12"; the ids are passed as given.
            switch (v.getId()) {
                case R.id.tv_kind0:
                    changeIvKind(0);
                    getInfo("0");
                    break;
                case R.id.tv_kind1:
                    changeIvKind(1);
                    getInfo("1");
                    break;
                case R.id.tv_kind2:
                    changeIvKind(2);
                    getInfo("3");
                    break;
                case R.id.tv_kind3:
                    changeIvKind(3);
                    getInfo("12");
                    break;
                case R.id.tv_kind4:
                    getInfo("2");
                    changeIvKind(4);
                    break;
                case R.id.tv_kind5:
                    changeIvKind(5);
                    getInfo("7");
                    break;
                case R.id.tv_kind6:
                    changeIvKind(6);
                    getInfo("9");
                    break;
                case R.id.tv_kind7:
                    changeIvKind(7);
                    getInfo("5");
                    break;
                case R.id.tv_kind8:
                    changeIvKind(8);
                    getInfo("4");
                    break;
                case R.id.tv_kind9:
                    changeIvKind(9);
                    getInfo("6");
                    break;
                case R.id.tv_kind10:
                    changeIvKind(10);
                    getInfo("10");
                    break;
            }
        }
    }


    /**
     * 切换选中的分类标签
     */
    private void changeIvKind(int index) {
        // Tab width is taken from the first tab, so the strip scroll assumes all tabs share it;
        // with a width of 200 px, tab 3 scrolls to x = 600.
        scrollwith = tvkins[0].getWidth();
        // Selecting the already selected tab changes nothing, including the list position.
        if (lastkindindex != index) {
            scrollView.scrollTo(scrollwith * index, 0);
            tvkins[index].setTextColor(redColor);
            // Only the previous and the new tab are restyled, so lastkindindex must always name
            // the one tab shown as selected.
            tvkins[lastkindindex].setTextColor(grayColor);
            tvkins[index]
                    .setBackgroundResource(R.drawable.shape_focus);
            tvkins[lastkindindex]
                    .setBackgroundResource(R.color.super_white);
            lastkindindex = index;
            // The list jumps to the top as soon as the tab changes, before the new category's data
            // is loaded.
            listview.setSelection(0);
        }
    }

    public void search(View view) {
        MyLogUtil.showLog("点击了搜索栏");
        // The search screen is started from this activity's context with no extras.
        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
