/*
 * Builds and drives one paged, sortable product grid for a category id. The constructor inflates
 * the layout, showView wires the RecyclerView, and the first showContetn call binds the controls
 * and requests page 1. Every request, from getdata for page 1 or from the scroll listener for
 * later pages, is sent with 699 as its reply code, and the handler then has getgoodcontent turn
 * the JSON rows into the shared contents list. The adapter is created on the first successful
 * reply and is only notified after that. Sort tabs and pull-to-refresh reset nowpage to 1 before
 * refetching, and showView must run before the first reply because the handler uses recyclerView.
 */
package velnonor.com.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Myadapter.OtherHomeAdapter;
import velnonor.com.R;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他类型页面
 */
public class OtherHomeConteView {
    private String id;
    private GoodsBeanO goodsBeanO;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * object, and handleMessage touches views. Message codes: 2 ends a pull refresh, 777 hides the
     * loading cover, 699 carries a product reply, 404 releases the load-more guard.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {

                swipeRefreshLayout.setRefreshing(false);

                // Tells onPullDistance to show the finished header for the next two small pull
                // distances.
                state = true;
                MyLogUtil.showLog("收到刷新信息");
            } else if (msg.what == 777) {
                ly_background.setVisibility(View.GONE);
            } else if (msg.what == 699) {

                // A false result (error code, JSON failure or an empty page) skips both the
                // adapter set-up and the loadmoreis reset, so after an empty load-more page
                // loadmoreis stays true and no further page is requested.
                if (getgoodcontent(msg.getData())) {
                    if (adapter == null) {
                        // Replaces the manager made in showView; the span lookup reads adapter,
                        // which is assigned before setAdapter triggers any layout.
                        manager = new GridLayoutManager(context, 2);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // With 2 columns, items of view type 2 or -1 fill the whole row
                                // (span 2); every other item takes one column.
                                return (adapter.getItemViewType(position) == 2 || adapter.getItemViewType(position) == -1) ? 2 : 1;
                            }
                        });
                        recyclerView.setLayoutManager(manager);
                        adapter = new OtherHomeAdapter(context, contents);
                        // These three values reach the adapter only here, so quanToshouTao and
                        // toshouTao must be set before the first successful reply.
                        adapter.openBottomPosition = pinPaiNums - 1;
                        adapter.quanToshouTao = quanToshouTao;
                        adapter.toshouTao = toshouTao;
                        recyclerView.setAdapter(adapter);
                        // The scroll listener is installed only once an adapter exists, since
                        // onScrolled calls adapter.getItemCount().
                        loadMore();
                    } else {
                        loadmoreis = false;
                        // A sort change or refresh refills from page 1, so the list jumps back to
                        // the top.
                        if (nowpage == 1) {
                            recyclerView.scrollToPosition(0);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }

                ly_background.setVisibility(View.GONE);
            } else if (msg.what == 404) {
                loadmoreis = false;
                ly_background.setVisibility(View.GONE);
            }
        }
    };
    private boolean isInitEd = false;
    private RelativeLayout ly_background;
    private boolean loadmoreis = false;
    public ItemGoodQuan.ToshouTao quanToshouTao;
    public ItemGoodTemai.ToshouTao toshouTao;
    private RecyclerView recyclerView;
    private Context context;
    private View view;
    private GridLayoutManager manager;
    private TextView tv_allNums;
    private ImageView iv_top;
    private RelativeLayout ry_count;
    private TextView tv_nowCount;
    private TextView tv_xiaoliang;
    private TextView tv_zhekou;
    private TextView tv_jiage;
    private TextView tv_shangxin;
    private ImageView iv_jiage;
    private TextView lastTextView;
    private int colorRed;
    private int colorBlack;
    /**
     * Sort order sent as the order parameter; it matches the tag of the highlighted tab, starting
     * at 1 with tv_shangxin.
     */
    private String nowOrder = "1";
    /**
     * At 1 the next reply replaces contents; the scroll listener pre-increments it before each
     * further request.
     */
    private int nowpage = 1;//当前页数
    private int pinPaiNums;//品牌数量
    private OtherHomeAdapter adapter;
    /**
     * Shared with the adapter; holds the parsed goods followed by one trailing Boolean true
     * marker.
     */
    private ArrayList<Object> contents;
    private LinearLayout lr_update_befer;
    private LinearLayout lr_update_ing;
    private LinearLayout lr_update_end;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by message 2 and read by onPullDistance; statenum counts the small-distance callbacks
     * shown while it is set and clears it at 2.
     */
    private boolean state = false;
    private int statenum = 0;
    private int updatenum = 0;

    /**
     * Only inflates and allocates; no view is bound and no request is sent until showContetn.
     */
    public OtherHomeConteView(Context context, String id) {
        this.context = context;
        this.id = id;
        this.view = RelativeLayout.inflate(context, R.layout.home_other_page, null);
        this.contents = new ArrayList<>();
        goodsBeanO = InitDataFactory.getGoodImpl();
    }

    /**
     * Runs once through showContetn: binds the refresh header and sort tabs, then requests page 1
     * in the default order 1.
     */
    private void initView() {
        colorRed = context.getResources().getColor(R.color.pirce);
        colorBlack = context.getResources().getColor(R.color.colorb0b0b0);

        iv_top = view.findViewById(R.id.iv_top);
        ly_background = view.findViewById(R.id.ly_background);
        ry_count = view.findViewById(R.id.ry_count);
        tv_allNums = view.findViewById(R.id.tv_allNums);
        tv_nowCount = view.findViewById(R.id.tv_now_count);
        tv_xiaoliang = view.findViewById(R.id.tv_xiaoliang);
        tv_jiage = view.findViewById(R.id.tv_jiage);
        tv_shangxin = view.findViewById(R.id.tv_shangxin);
        tv_zhekou = view.findViewById(R.id.tv_zhekou);
        iv_jiage = view.findViewById(R.id.iv_jiage);
        // Starts on the tab for order 1, matching nowOrder.
        lastTextView = tv_shangxin;

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        View refreshHead = LinearLayout.inflate(context, R.layout.refresh_home, null);
        GifView gifView =
                refreshHead.findViewById(R.id.gif);
        gifView.setMovieResource(R.drawable.gif);
        lr_update_ing = refreshHead.findViewById(R.id.lr_update_ing);
        lr_update_befer = refreshHead.findViewById(R.id.lr_update_befer);
        lr_update_end = refreshHead.findViewById(R.id.lr_update_end);
        swipeRefreshLayout.setHeaderView(refreshHead);
        Mylistener mylistener = new Mylistener();
        tv_xiaoliang.setOnClickListener(mylistener);
        tv_shangxin.setOnClickListener(mylistener);
        tv_zhekou.setOnClickListener(mylistener);
        tv_jiage.setOnClickListener(mylistener);
        // The header shows exactly one of three layouts: lr_update_befer,
        // lr_update_ing or lr_update_end.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                MyLogUtil.showLog("正在刷新onRefresh");
                // Message 2 ends the spinner at once and sets state; page 1 of the shown order is
                // fetched again.
                state = false;
                handler.sendEmptyMessage(2);
                nowpage = 1;
                getdata(nowOrder);
                lr_update_end.setVisibility(View.VISIBLE);
                lr_update_befer.setVisibility(View.GONE);
                lr_update_ing.setVisibility(View.GONE);
            }

            @Override
            public void onPullDistance(int distance) {
                // At 200 or more the in-progress layout shows; below it, the finished layout shows
                // while state is set, otherwise the pull prompt.
                if (distance >= 200) {
                    MyLogUtil.showLog("松开刷新");
                    lr_update_ing.setVisibility(View.VISIBLE);
                    lr_update_befer.setVisibility(View.GONE);
                    lr_update_end.setVisibility(View.GONE);
                } else {
                    // After a refresh the finished layout stays for two callbacks: statenum goes
                    // to 1, then 2, which clears state and resets the count.
                    if (state) {
                        MyLogUtil.showLog("正在刷新");
                        statenum++;
                        lr_update_end.setVisibility(View.VISIBLE);
                        lr_update_befer.setVisibility(View.GONE);
                        lr_update_ing.setVisibility(View.GONE);
                        if (statenum == 2) {
                            state = false;
                            statenum = 0;
                        }
                    } else {
                        lr_update_befer.setVisibility(View.VISIBLE);
                        lr_update_end.setVisibility(View.GONE);
                        lr_update_ing.setVisibility(View.GONE);
                        MyLogUtil.showLog("下拉刷新");

                    }
                }

            }

            @Override
            public void onPullEnable(boolean enable) {
            }

        });
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_top.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
        // nowpage is still 1 here, so the reply fills contents from scratch.
        getdata("1");
    }

    /**
     * Called once, when the adapter is created; setOnScrollListener replaces any earlier listener
     * rather than adding one.
     */
    private void loadMore() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The position counter hides when scrolling
                // stops and shows while scrolling once past position 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ry_count.setVisibility(View.GONE);
                } else if (manager.findLastVisibleItemPosition() > 4) {
                    ry_count.setVisibility(View.VISIBLE);

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = manager.findLastVisibleItemPosition();
                // Shows a 1-based count: last visible position 9 displays 10.
                tv_nowCount.setText(Integer.toString(lastItem + 1));
                if (lastItem > 4) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
                // Fires only when scrolling down, no request is pending, and the last visible
                // position is itemCount - 6 or later, e.g. position 20 of 26 items. All three
                // operands of & are evaluated.
                if (dy > 0 & !loadmoreis & lastItem >= adapter.getItemCount() - 6) {
                    // Set before the request so further scroll events don't send a second one;
                    // cleared when a reply with rows or message 404 arrives.
                    loadmoreis = true;
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    // Pre-increment: from nowpage 1 the request asks for p=2 and nowpage stays 2,
                    // so the reply is appended rather than treated as page 1.
                    map.put("p", Integer.toString(++nowpage));
                    // Hides the loading cover 700 ms later, whether or not the reply has come.
                    handler.sendEmptyMessageDelayed(777, 700);
                    map.put("type", "1");
                    // later pages keep the sort order of the shown tab
                    map.put("order", nowOrder);
                    InforAPIUtils.apiVolleyRequest(URLAPI.HomeContentUrl, map, null, handler, 699);
                    MyLogUtil.showLog("加载更多1");
                }
            }
        });
    }

    /**
     * Must run before the first reply, because the handler and the top button read recyclerView;
     * returns the inflated root for the caller to attach.
     */
    public View showView() {
        recyclerView = view.findViewById(R.id.Myrecyclerview);
        manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        return view;
    }

    /**
     * Returns true only on the first call, which runs initView; later calls do nothing and return
     * false.
     */
    public boolean showContetn() {
        if (isInitEd) {
            return false;
        } else {
            isInitEd = true;
            initView();
            return true;
        }


    }

    /**
     * Returns true only when rows were added, which tells the handler to create or refresh the
     * adapter.
     */
    private boolean getgoodcontent(Bundle bundle) {
        try {
            JSONObject object = new JSONObject(bundle.getString("response"));
            String error = object.getString("error");
            ly_background.setVisibility(View.GONE);
            // Any other error value returns false without touching contents.
            if (error.equals("0")) {
                JSONArray array = object.getJSONArray("rows");
                // The total shown is allNums plus pinPaiNums, e.g. 120 + 3 gives 123.
                tv_allNums.setText(Integer.toString(Integer.parseInt(object.getString("allNums")) + pinPaiNums));
                ly_background.setVisibility(View.GONE);
                if (nowpage == 1) {
                    contents.clear();

                }
                updatenum = array.length();
                // Drops the previous trailing marker so new rows go before it; a fresh one is
                // appended after them.
                if (!contents.isEmpty()) {
                    contents.remove(contents.size() - 1);
                }
                if (updatenum == 0) {
                    if (adapter != null) {
                        // Marks the end: the adapter gets isend, the marker comes back, and this
                        // method notifies the adapter itself because the handler won't for a false
                        // result.
                        if (array.length() == 0) {
                            adapter.isend = true;
                            contents.add(true);
                            adapter.notifyDataSetChanged();

                        }

                    }
                    return false;
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        String goodsinfor = array.getString(i);

                        contents.add(goodsBeanO.initData(goodsinfor));
                    }
                    contents.add(true);
                    return true;
                }

            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("商品信息解析出粗" + e.toString());
            return false;
        }

    }

    /**
     * Handles the four sort tabs; each view's tag holds its order code.
     */
    private class Mylistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The price tab toggles between 2 and 3: clicked with tag 2 it sets nowOrder to 2 and
            // its tag to 3, so the next click reads 3, switches to order 3 and flips the tag back
            // to 2.
            String tag = v.getTag().toString();
            // Clicking the tab already in use does nothing; the price tab never matches because
            // its tag was flipped on the last click.
            if (!tag.equals(nowOrder)) {
                if (tag.equals("1")) {
                    tv_shangxin.setTextColor(colorRed);
                    iv_jiage.setImageResource(R.drawable.jiantou_moren);
                } else if (tag.equals("4")) {
                    tv_xiaoliang.setTextColor(colorRed);
                    iv_jiage.setImageResource(R.drawable.jiantou_moren);
                } else if (tag.equals("5")) {
                    tv_zhekou.setTextColor(colorRed);
                    iv_jiage.setImageResource(R.drawable.jiantou_moren);
                } else if (tag.equals("2")) {
                    tv_jiage.setTextColor(colorRed);
                    tv_jiage.setTag("3");
                    iv_jiage.setImageResource(R.drawable.jiantou_buttom);
                } else if (tag.equals("3")) {
                    tv_jiage.setTextColor(colorRed);
                    tv_jiage.setTag("2");
                    iv_jiage.setImageResource(R.drawable.jiantou_up);
                }

                // Two price clicks in a row hit the same view, which must stay red.
                if (lastTextView != v) {
                    lastTextView.setTextColor(colorBlack);
                }
                lastTextView = (TextView) v;
                nowOrder = tag;
                nowpage = 1;
                ly_background.setVisibility(View.VISIBLE);
                getdata(tag);
            }
        }
    }

    /**
     * Always asks for page 1, so callers reset nowpage to 1 first for the reply to be handled as a
     * fresh list.
     */
    private void getdata(String tag) {
        Map<String, String> map = new HashMap<>();
        MyLogUtil.showLog("首页商品ID" + id);
        map.put("id", id);
        map.put("p", "1");
        map.put("type", "1");
        map.put("order", tag);
        InforAPIUtils.apiVolleyRequest(URLAPI.HomeContentUrl, map, null, handler, 699);
    }

}
