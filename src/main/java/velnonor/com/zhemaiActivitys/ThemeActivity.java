/*
 * Shows a two-column grid of goods for one theme, requesting pages from URLAPI.themeContent with
 * the theme_id and goodsId passed in the starting Intent. Each reply returns to the handler as
 * message 100: initDate parses it into goodsBeans, and initRecyleView builds the adapter the first
 * time and refreshes it on later replies. goodsBeans holds mixed objects: parsed goods, an Integer
 * 1 placed before fallback rows, and a trailing Boolean true. Scrolling to the last item loads the
 * next page and pull-to-refresh reloads page 1, with moreControl keeping the two from overlapping.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Myadapter.GoodContentAdapter;
import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity {

    private Context context;
    private RecyclerView recyclerview;
    /**
     * initDate changes this list in place, and initRecyleView then calls notifyDataSetChanged on
     * the adapter built from it.
     */
    private ArrayList<Object> goodsBeans;
    private GoodContentAdapter adapter;
    /**
     * Starts at 1; page++ and refresh change it before getDate sends the request.
     */
    private int page = 1;
    private ImageView iv_top;
    private GridLayoutManager manager;
    /**
     * The "0" defaults are replaced in onCreate; getStringExtra returns null when the Intent lacks
     * the extra.
     */
    private String goodsId = "0";
    private String theme_id = "0";
    /**
     * Cleared before a next-page request or a refresh and set again by initRecyleView or 404, so
     * at most one load is in flight.
     */
    private boolean moreControl = true;// 标志，表示onLoadMore方法是否执行完毕
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // initRecyleView runs only when initDate returns true, which happens only for
                    // an error code of "0" that parses without an exception.
                    if (initDate(msg.getData().getString("response"))) {
                        initRecyleView();
                    }
                    break;
                case 2:
                    // Pull-to-refresh sends this message as it asks for page 1 again: it ends the
                    // spinner; paging waits for the reply.
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 404:
                    // Only re-enables paging; the list and page are left as they are.
                    moreControl=true;
                    break;
                default:
                    break;
            }
        }
    };
    private GoodsBeanO goodsBeanO;
    private GoodsBean goodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_theme);
        context = ThemeActivity.this;
        goodsBeans = new ArrayList<>();
        goodsBeanO = GoodSFactory.getGoodsImpl();
        theme_id = getIntent().getStringExtra("theme_id");
        goodsId = getIntent().getStringExtra("goodsId");
        initView();
        getDate();
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        iv_top = findViewById(R.id.iv_top);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // This view is handed to the refresh layout as the header shown while pulling down.
        View headerView = LinearLayout.inflate(context, R.layout.refresh_home, null);
        swipeRefreshLayout.setHeaderView(headerView);
        // Two columns; the SpanSizeLookup set later makes some item types span both.
        manager = new GridLayoutManager(context, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {//刷新监听事件
            @Override
            public void onRefresh() {
                MyLogUtil.showLog("正在刷新onRefresh");
                // Cleared first so a scroll cannot start a second request while the refresh is
                // loading.
                moreControl = false;
                page = 1;
                getDate();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        //返回顶部
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_top.setVisibility(View.GONE);
                recyclerview.scrollToPosition(0);

            }
        });
    }

    private void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("theme_id", theme_id);
        // The page number is sent as a decimal string, for example "2" after one load-more.
        map.put("p", Integer.toString(page));
        InforAPIUtils.apiVolleyRequest(URLAPI.themeContent, map, null, handler, 100);
    }

    private boolean initDate(String content) {
        try {
            MyLogUtil.showLog("执行店0");
            JSONObject jsonObject = new JSONObject(content);
            String error = jsonObject.getString("error");
            // On page 1 the list is emptied before the error code is read, so a refresh replaces
            // the items instead of appending.
            if (page == 1) {
                goodsBeans.clear();
            }
            if (error.equals("0")) {
                MyLogUtil.showLog("执行店1");
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if (jsonArray.length() > 0) {
                    // The trailing Boolean is removed before appending so only one remains at the
                    // end; for example [10 goods, true] plus 10 rows becomes [20 goods, true].
                    if (!(goodsBeans.isEmpty()) && goodsBeans.get(goodsBeans.size() - 1) instanceof Boolean) {
                        goodsBeans.remove(goodsBeans.size() - 1);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        goodsBeans.add(goodsBeanO.initData(jsonArray.getString(i)));
                    }
                    goodsBeans.add(true);
                    MyLogUtil.showLog("执行店2");
                } else {
                    // With an empty "rows", the "rows2" array is read instead; unlike the "rows"
                    // loop, null results from initData are skipped here.
                    JSONArray jsonArray2 = jsonObject.getJSONArray("rows2");
                    if (!(goodsBeans.isEmpty()) && goodsBeans.get(goodsBeans.size() - 1) instanceof Boolean) {
                        goodsBeans.remove(goodsBeans.size() - 1);
                    }
                    // An Integer 1 is inserted ahead of the "rows2" goods, marking where they
                    // start in the list.
                    goodsBeans.add(1);
                    for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                        goodsBean = goodsBeanO.initData(jsonArray2.getString(i2));
                        if (goodsBean != null) {
                            goodsBeans.add(goodsBean);
                        }


                    }
                    goodsBeans.add(true);
                    MyLogUtil.showLog("执行店2");
                }
                return true;
            } else {
                // Error "10" on a later page flags the adapter as ended; on page 1 nothing
                // changes. Since false is returned, moreControl stays cleared until a refresh's
                // reply or a 404.
                if (!(error.equals("10") && page == 1)) {
                    if (error.equals("10")) {
                        if (adapter != null) {
                            adapter.isend = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return false;
            }
        } catch (JSONException e) {
            MyLogUtil.showLog("商品数据出错" + e.toString());

            e.printStackTrace();
        }
        return false;

    }


    private void initRecyleView() {
        if (adapter == null) {
            MyLogUtil.showLog("执行店5");
            adapter = new GoodContentAdapter(context, goodsBeans);
            // The size includes the trailing true and any Integer marker, so 8 goods plus true
            // gives 9 and the adapter is flagged as ended at once.
            if (goodsBeans.size() < 10) {
                adapter.isend = true;
            }
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Types 0 and -2 span both columns and every other type takes one; the types
                    // themselves come from the adapter.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        case 2:
                            return 1;
                        case 3:
                            return 1;
                        case 4:
                            return 1;
                        case -1:
                            return 1;
                        case -2:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            recyclerview.setLayoutManager(manager);
            recyclerview.setAdapter(adapter);
            MyLogUtil.showLog("执行店6");
            recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Past position 4 the back-to-top button is shown; scrolling back to 4 or
                    // above hides it.
                    int itemCount = manager.findLastVisibleItemPosition();
                    MyLogUtil.showLog("最后一个项目" + itemCount);
                    if (itemCount > 4) {
                        iv_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    if (dy > 0) {
                        // Loads only on a downward scroll that reveals the final position, the
                        // trailing true, and only when no other load is running.
                        if (itemCount == adapter.getItemCount() - 1) {
                            if (moreControl) {
                                moreControl = false;
                                page++;
                                getDate();
                                MyLogUtil.showLog("加载更多1");
                            }

                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:// 不滚动状态
                            MyLogUtil.showLog("不滚动状态");
                            break;
                        default:
                            manager.findLastVisibleItemPosition();
                    }

                }

            });
        } else {
            // A later reply reuses the adapter; on page 1 the grid also jumps back to the top.
            adapter.notifyDataSetChanged();
            if (page == 1) {
                recyclerview.scrollToPosition(0);
            }
        }
        // Reached after every successful parse, whether first load, next page or refresh, so
        // paging is enabled again.
        moreControl = true;
    }

    public void back(View view) {
        // Public and taking a View so a layout's android:onClick can call it.
        finish();
    }
}
