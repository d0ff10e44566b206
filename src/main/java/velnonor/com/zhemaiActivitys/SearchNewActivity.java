/*
 * Shows search results for a keyword passed in the launching intent. It first queries with sType 1
 * and, when that returns fewer than ten rows or code 10 or 11, queries again with sType 0 and
 * appends those rows to the same list. Requests go out through InforAPIUtils with this activity's
 * handler, and the message code tells which query answered: 200 for sType 1, 300 for sType 0.
 * Parsed items collect in the contents list handed to the grid adapter, and the scroll listener
 * pages further by raising page and calling getDate again. The adapter also gets two inner
 * callbacks that open a product page through the Alibaba trade SDK.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Myadapter.SearchNewAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.GifView;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.ItemSearchPuTongFan;
import velnonor.com.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewActivity extends Activity {


    private RecyclerView recyclerview;
    private LinearLayout ly_no_data;
    private RelativeLayout ry_content;
    /**
     * Mixed list: parsed goods objects followed by a single Boolean true at the end, which
     * initDate strips before each append and adds back afterwards.
     */
    private ArrayList<Object> contents;
    private RelativeLayout ly_background;
    private SearchNewAdapter searchNewAdapter;
    private ArrayList<GoodsBean> headGoodsBeans;//特买
    private ArrayList<GoodsBean> putongGoods;//普通
    private Context context;
    /**
     * Read from the intent in onCreate and replaced by the edit box text on each new search;
     * getDate and loadPutongGood trim it before sending.
     */
    private String searchKey = null;
    private String uid;
    /**
     * When true, the next initDate call empties contents before adding rows. search sets it so a
     * new keyword replaces old results; paging and message 300 reset it so pages append.
     */
    private boolean celar = false;
    private boolean clear = false;
    /**
     * Chooses the paging rule in the scroll listener: true means load when the last item shows,
     * false uses the headNum thresholds.
     */
    private boolean defultMore = true;
    private ImageView iv_top;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private EditText et_search;
    private ImageView iv_delete_icon;
    private ImageView iv_search;
    private GridLayoutManager manager;

    private MyApplication myApplication;

    private static final int REFRESH_XIA = 400;
    private static final int SYSTEM_ERROR = 404;
    /**
     * Runs on the thread that created the activity, so view updates in each case are made on the
     * UI thread. Codes 200 and 300 carry the raw server reply as the "response" string in the
     * message data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    MyLogUtil.showLog("执行点1");
                    try {
                        JSONObject object = new JSONObject(msg.getData().getString("response"));
                        String error = object.getString("error");
                        ly_background.setVisibility(View.GONE);
                        if (error.equals("0")) {
                            // Appends the rows and gets back how many the array held; page 1 then
                            // scrolls to the top so a new search starts at its first item.
                            int rows = initDate(object.getString("rows"));
                            if (page == 1) {
                                recyclerview.scrollToPosition(0);
                            }
                            // Fewer than ten rows means this result type is running out, so the
                            // ordinary query follows. For example, 6 rows go to loadPutongGood,
                            // while 10 rows are drawn and paging of sType 1 goes on. In the first
                            // case the list is drawn when the 300 reply arrives.
                            if (rows < 10) {
                                loadPutongGood();
                            } else {
                                initRecycleView();
                            }
                            ry_content.setVisibility(View.VISIBLE);
                            ly_no_data.setVisibility(View.GONE);
                        } else if (error.equals("10")) {
                            // An empty page still drops the old key's results when celar is set.
                            initDate("[]");
                            loadPutongGood();
                        } else if (error.equals("11")) {
                            initDate("[]");
                            loadPutongGood();
                        } else {
                            // Any other code keeps loadmoreis true, so scrolling starts no further
                            // page until a new search clears it.
                            loadmoreis = true;
                        }
                    } catch (JSONException e) {
                        MyLogUtil.showLog("热词数据出错" + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case 300:
                    try {
                        // Cleared before parsing so ordinary rows are appended after the sType 1
                        // rows of the same search rather than wiping them.
                        celar = false;
                        JSONObject object = new JSONObject(msg.getData().getString("response"));
                        String error = object.getString("error");
                        if (error.equals("0")) {
                            initDate(object.getString("rows"));
                            // Builds or refreshes the grid only when there is something to show;
                            // contents holding only the Boolean marker still counts as not empty.
                            if (!contents.isEmpty()) {
                                initRecycleView();
                            }

                        } else if (error.equals("10")) {
                            // Code 10 here marks the end of the ordinary results. The adapter is
                            // only told when it already exists, because the first screen may not
                            // have been built yet. The loading overlay goes either way.
                            ly_background.setVisibility(View.GONE);
                            if (searchNewAdapter != null) {
                                searchNewAdapter.isend = true;
                                searchNewAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The pull-to-refresh handler sends this at once, so refreshing only toggles the
                // header state and stops the spinner; no data is reloaded.
                case REFRESH_XIA:
                    state = true;
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                // Clearing loadmoreis lets the next scroll to the bottom retry the request.
                case SYSTEM_ERROR:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    loadmoreis = false;//加载更多失败
                    ly_background.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Threshold used by the non-default paging rule in loadMore.
     */
    private int headNum = 0;
    /**
     * Guard against overlapping page requests: set true when a page is requested, cleared after
     * the grid is drawn or on a network error.
     */
    private boolean loadmoreis = false;
    /**
     * Page number sent as "p"; search and loadPutongGood reset it to 1, and the scroll listener
     * increments it.
     */
    private int page = 1;
    private boolean secondeGet = false;
    /**
     * Set true after a refresh finishes; onPullDistance then shows the finished header for two
     * calls before resetting it and statenum.
     */
    private boolean state = false;//刷新监听器
    private int statenum = 0;//状态
    /**
     * "1" makes getDate ask for message 200, anything else for 300; loadPutongGood switches it to
     * "0" and search switches it back.
     */
    private String stype = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_new);
        myApplication = MyApplication.getInstance();
        context = this;
        uid = myApplication.getUserMainInfor().getUid();
        headGoodsBeans = new ArrayList<GoodsBean>();//特买
        putongGoods = new ArrayList<GoodsBean>();//普通
        contents = new ArrayList<Object>();
        // The key must be read before initView, whose setText uses searchKey; the intent must
        // carry extras or this line fails.
        searchKey = getIntent().getExtras().getString("key");
        initView();
        et_search.setText(searchKey);
        if (searchKey != null) {
            getDate();
        }
    }

    /*
        * 获取好货数据
        */
    private void getDate() {
        // Sends the current key, page and stype. After loadPutongGood switched stype to "0", later
        // pages go out through here without the "order" parameter that loadPutongGood adds.
        Map<String, String> param = new HashMap<>();
        param.put("k", searchKey.trim());
        param.put("p", Integer.toString(page));
        param.put("uid", uid);
        param.put("i", "1");
        param.put("sType", stype);
        InforAPIUtils.apiRequest(URLAPI.QueryByKeyUrl, param, null, handler, stype.equals("1") ? 200 : 300);
    }

    /**
     * Draws the contents list. The first call builds the adapter, a two-column grid and the scroll
     * listener; later calls only notify the adapter of changes.
     */
    private void initRecycleView() {
        ly_background.setVisibility(View.GONE);
        if (searchNewAdapter == null) {
            searchNewAdapter = new SearchNewAdapter(context, contents);
            searchNewAdapter.mytoShouTao = new Toshou();
            searchNewAdapter.toshouTao = new Toshoutao();
            // Fewer than 7 entries, marker included, marks the list as complete from the start.
            // For example, 5 goods plus the marker give 6.
            if (contents.size() < 7) {
                searchNewAdapter.isend = true;
            }
            MyLogUtil.showLog("adapter为空");
            MyLogUtil.showLog("折买商品");
            // Replaces the one-column manager set in initView; the scroll listener reads this
            // field, so it must be assigned before loadMore runs.
            manager = new GridLayoutManager(context, 2);
            recyclerview.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Guards against a layout pass before the adapter field is assigned; a single
                    // column is returned then.
                    if (searchNewAdapter == null) {
                        MyLogUtil.showLog("adapter还为空为空");
                        return 1;
                    }
                    // item types 2 and 3 take one column, everything else the full row
                    int span = 2;
                    switch (searchNewAdapter.getItemViewType(position)) {
                        case 2:
                        case 3:
                            span = 1;
                            break;
                        default:
                            break;
                    }
                    return span;
                }
            });
            recyclerview.setAdapter(searchNewAdapter);
            // The listener is attached only once, when the adapter is first built.
            loadMore();
        } else {
            searchNewAdapter.notifyDataSetChanged();
        }
        // Re-enables paging now that the new page is on screen.
        loadmoreis = false;
    }


    /*
       * 滑动监听
       */
    private void loadMore() {
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position of the last visible item, used both for the back-to-top button and to
                // decide when the end of the list is reached.
                int visibleItems = manager.findLastVisibleItemPosition();
                int first = manager.findFirstVisibleItemPosition();
                // The back-to-top button shows once the last visible position passes 4.
                if (visibleItems > (4)) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
                // Only scrolling toward the end, with no request in flight and an adapter in
                // place, may start a new page.
                if (dy > 0 && (!(loadmoreis)) && searchNewAdapter != null) {//向下活动  加载数据
                        if (defultMore) {
                            // With the default rule, the next page loads when the very last
                            // adapter item, the one after all goods, becomes visible.
                            if (visibleItems == (searchNewAdapter.getItemCount() - 1)) {
                                loadmoreis = true;
                                celar = false;
                                page = page + 1;
                                getDate();//获取搜索好货数据
                            }
                        } else {
                            if (headNum >= 5) {
                                MyLogUtil.showLog("headNum---------->" + headNum);
                                MyLogUtil.showLog("visibleItems---------->" + visibleItems);
                                // Loads a few items before the end. For example, headNum 8
                                // triggers once position 5 or beyond is visible.
                                if (visibleItems > (headNum - 4)) {
                                    loadmoreis = true;
                                    celar = false;
                                    page = page + 1;
                                    getDate();//获取搜索好货数据
                                }

                            } else {
                                if (visibleItems == (headNum)) {
                                    loadmoreis = true;
                                    celar = false;
                                    page = page + 1;
                                    getDate();//获取搜索好货数据
                                }
                            }
                        }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int visibleItems = 0;
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    visibleItems = manager.findLastVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

    }


    /*
       * 解析data数据
       */
    private int initDate(String data) {
        // Returns the number of entries in the JSON array, or 0 when the string is not a JSON
        // array, in which case contents is left untouched.
        try {
            JSONArray array = new JSONArray(data);

            GoodsBeanO factory = GoodSFactory.getGoodsImpl();
            // Clearing happens only after the array parsed, so a bad reply never empties the list.
            if (celar) {
                contents.clear();
            }
            // Drops the previous trailing marker so only one Boolean sits at the end after this
            // append.
            if (!contents.isEmpty()) {
                Object o = contents.get(contents.size() - 1);
                if (o instanceof Boolean) {
                    contents.remove(contents.size() - 1);
                }
            }
            int length = array.length();
            for (int i = 0; i < array.length(); i++) {
                try {
                    contents.add(factory.initDataAndOthers(array.getString(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogUtil.showLog("数据异常" + e.toString());
                    // A bad entry stops parsing: items already added stay, no marker is appended,
                    // and the full array length is still returned.
                    return length;
                }
            }
            MyLogUtil.showLog("到底部了" + page + "-----" + array.length());
            // Appended even for an empty array, so initDate("[]") leaves exactly one marker when
            // contents was cleared.
            contents.add(true);
            return length;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("数据异常" + e.toString());
        }
        return 0;
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);

        ry_content = findViewById(R.id.ry_content);
        ly_background = findViewById(R.id.ly_background);
        iv_search = findViewById(R.id.iv_search);
        iv_delete_icon = findViewById(R.id.iv_delete_icon);
        iv_search = findViewById(R.id.iv_search);
        et_search = findViewById(R.id.et_search);
        et_search.setText(searchKey);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        View headerView = LinearLayout.inflate(context, R.layout.refresh_home, null);
        GifView gifView = headerView.findViewById(R.id.gif);
        gifView.setMovieResource(R.drawable.gif);
        // Placeholder one-column layout until initRecycleView installs the two-column grid.
        manager = new GridLayoutManager(context, 1);
        ly_no_data = findViewById(R.id.ly_no_data);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(manager);
        iv_top = findViewById(R.id.iv_top);

        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_top.setVisibility(View.GONE);
                recyclerview.scrollToPosition(0);
            }
        });
        linearLayout2 = headerView.findViewById(R.id.lr_update_ing);

        linearLayout1 = headerView.findViewById(R.id.lr_update_befer);
        linearLayout3 = headerView.findViewById(R.id.lr_update_end);
        swipeRefreshLayout.setHeaderView(headerView);
        // The header shows one of three layouts: before release, release to refresh (pull of 200
        // or more), and finished.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                MyLogUtil.showLog("正在刷新onRefresh");
                state = false;
                handler.sendEmptyMessage(REFRESH_XIA);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);

            }

            @Override
            public void onPullDistance(int distance) {
                // A pull of at least 200 switches the header to the release-to-refresh layout.
                if (distance >= 200) {
                    MyLogUtil.showLog("松开刷新");
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.GONE);
                } else {
                    if (state) {
                        MyLogUtil.showLog("正在刷新");
                        statenum = statenum + 1;
                        linearLayout3.setVisibility(View.VISIBLE);
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.GONE);
                        // After two short pull callbacks in the finished state, the header returns
                        // to its initial layout on the next pull.
                        if (statenum == 2) {
                            state = false;
                            statenum = 0;
                        }

                    } else {
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.GONE);
                        MyLogUtil.showLog("下拉刷新");


                    }
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // Hides the soft keyboard about one second after setup, from the Timer's own thread, so
        // the prefilled key doesn't bring the keyboard up.
        java.util.Timer time = new java.util.Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        }, 998);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (!et_search.getText().toString().equals("")) {
                        iv_delete_icon.setVisibility(View.VISIBLE);
                    }
                }
                MyLogUtil.showLog("hasFocus" + hasFocus);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                MyLogUtil.showLog("start==" + start + "count==" + count + "before==" + before);
                // A change at position 0 that inserts nothing hides the delete icon. Clearing
                // "shoe" gives start 0, count 0, and so does removing only its first character;
                // any other change shows it.
                if (start == 0 && count == 0) {
                    iv_delete_icon.setVisibility(View.GONE);
                } else {
                    iv_delete_icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter key runs a fresh search;
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    MyLogUtil.showLog("传递搜索参数");
                    search(null);

                    return true;
                }
                return false;
            }
        });

    }

    public void back(View view) {
        finish();
    }


    /**
     * Starts a new search from the edit box text. Resetting page, paging flags and stype makes the
     * first reply arrive as message 200 and replace the old list.
     */
    public void search(View view) {//重新搜索
        InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        searchKey = et_search.getText().toString();
        page = 1;
        defultMore = true;
        loadmoreis = false;
        // Makes the first initDate of this search clear the previous keyword's results.
        celar = true;
        stype = "1";
        ly_background.setVisibility(View.VISIBLE);
        getDate();
    }

    /**
     * Clearing the text fires the TextWatcher, which hides the delete icon.
     */
    public void delete(View view) {
        if (et_search != null) {
            et_search.setText("");
        }

    }

    /**
     * Switches to the ordinary result type, always starting from page 1, and shows the loading
     * overlay until the 300 reply is handled.
     */
    private void loadPutongGood() {
        ly_background.setVisibility(View.VISIBLE);
       stype="0";
        page=1;
        Map<String, String> param = new HashMap<>();
        param.put("k", searchKey.trim());
        param.put("order", "1");
        param.put("p", Integer.toString(page));
        param.put("uid", uid);
        param.put("i", "1");
        param.put("sType", "0");


        et_search.setHint("");
        // The reply arrives as message 300, whose handler appends to whatever the sType 1 query
        // left in contents.
        InforAPIUtils.apiRequest(URLAPI.QueryByKeyUrl, param, null, handler, 300);


    }

    /**
     * Opens a product through the trade SDK with affiliate parameters taken from pid_new, falling
     * back to pid.
     */
    private class Toshoutao implements ItemGoodTemai.ToshouTao {
        @Override
        public void toShoutao(GoodsBean goodsBean) {
            AlibcDetailPage alibcDetailPage = new AlibcDetailPage(goodsBean.getNum_iid());
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");
            AlibcTaokeParams alibcTaokeParams = null;
            if (goodsBean.getPid_new() != null && !goodsBean.getPid_new().equals("")) {
                MyLogUtil.showLog("有pidnew");
                // With three or more "@"-separated parts, part 0 is the app key, part 1 the adzone
                // id and part 2 the pid; for example, "a@b@c" gives app key a, adzone b, pid c.
                // "a@b" has two parts, so the whole string becomes the pid.
                String[] pidNew = goodsBean.getPid_new().split("@");
                alibcTaokeParams = new AlibcTaokeParams();
                if (pidNew.length > 2) {
                    alibcTaokeParams.adzoneid = pidNew[1];
                    alibcTaokeParams.pid = pidNew[2];
                    Map<String, String> taokeAppkey = new HashMap<>();
                    taokeAppkey.put("taokeAppkey", pidNew[0]);
                    alibcTaokeParams.extraParams = taokeAppkey;
                } else {
                    alibcTaokeParams.pid = goodsBean.getPid_new();
                }
            } else {
                if (goodsBean.getPid() != null && !goodsBean.getPid().equals("")) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.pid = goodsBean.getPid();
                } else {
                    // Without pid_new or pid no page is opened.
                    return;
                }

            }

            // Opens natively; a failure shows a toast with the SDK's code and message.
            AlibcTrade.show(SearchNewActivity.this, alibcDetailPage, new AlibcShowParams(OpenType.Native, false),
                    alibcTaokeParams, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Toast.makeText(context, "失败" + i + "----" + s, Toast.LENGTH_SHORT).show();
                        }
                    });
        }





    }

    /**
     * Opens a product with affiliate parameters, but only from a pid_new of three or more
     * "@"-separated parts; anything else, including a null pid_new or a missing pid_new with a pid
     * set, opens nothing.
     */
    private  class Toshou implements ItemSearchPuTongFan.ToShouTao {
        @Override
        public void toShouTao(GoodsBean goodsBean) {
            AlibcDetailPage alibcDetailPage = new AlibcDetailPage(goodsBean.getNum_iid());
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");
            if (goodsBean.getPid_new() != null) {
                String[] pidNew = goodsBean.getPid_new().split("@");
                // An empty pid_new splits into one part, so it also opens nothing.
                if (pidNew.length > 2) {
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.adzoneid = pidNew[1];
                    alibcTaokeParams.pid = pidNew[2];
                    Map<String, String> taokeAppkey = new HashMap<>();
                    taokeAppkey.put("taokeAppkey", pidNew[0]);
                    alibcTaokeParams.extraParams = taokeAppkey;
                    AlibcTrade.show(SearchNewActivity.this, alibcDetailPage, new AlibcShowParams(OpenType.Native, false),
                            alibcTaokeParams, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {

                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    Toast.makeText(context, i + s, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

        }
    }
}
