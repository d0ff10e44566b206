/*
 * Builds and drives a home feed: a two-column RecyclerView of mixed goods, list and guide entries
 * under an inflated header with a slide show and ad strip, inside a pull-to-refresh layout.
 * Callers must call showView() before showContetn(), because the reply to the first page request
 * uses the recyclerview and manager that showView() creates. Network replies arrive on the shared
 * handler by message code. Code 699 parses a page into goodsBeans and creates or refreshes the
 * adapter, and 212 applies new config and then reloads page 1. Code 2 starts a pull refresh, 777
 * hides the background and 404 re-enables paging, while the flags updateing and loadmoreis,
 * together with nowpage, coordinate refresh and load-more across these paths.
 */
package velnonor.com.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.Factory.GongLueFactory;
import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Myadapter.TestAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GongLueO;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.data.QingDanFactory;
import velnonor.com.data.QingDanInitDateO;
import velnonor.com.dataInterface.ConfigInfosInf;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.GuangjieActivity;
import velnonor.com.zhemaiActivitys.JiuKuaiJiuActivity;
import velnonor.com.zhemaiActivitys.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeConteView {
    private Context context;
    private View view;
    private String id;
    /**
     * Null until the first accepted page; that reply creates it, and later replies only notify it
     * of changes.
     */
    private TestAdapter adapter;
    private RelativeLayout ly_background,ry_count;
    private TextView tv_nowCount,tv_allNums;
    private MyApplication myApplication;
    private LinearLayout lr_update_befer,lr_update_ing,lr_update_end,ly_chaojifan,ly_fanli;
    private RelativeLayout ly_guangjie,ly_pinpaitemai,ly_qiandao;
    private int with;//屏幕宽度
    private boolean isInitEd = false;
    public ItemGoodTemai.ToshouTao  toshouTao ;//跳手淘 需要传递进去
    public ItemGoodQuan.ToshouTao  quanToshouTao;//跳手淘 需要传递进去
    public MainActivity mainActivity;
    private View headView;
    private ImageView iv_top;
    /**
     * Holds row objects of mixed types from the three parsers, and after each fully parsed page
     * ends with a Boolean true marker that the next appended page removes.
     */
    private ArrayList<Object> goodsBeans;
    /**
     * Category sent with page-1 requests from getInfo and the refresh reload; load-more pages send
     * the constructor's id instead.
     */
    private String kindID="0";
    private GoodsBeanO goodsBeanO;
    private GongLueO gongLueO;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pull distances seen by onPullDistance; updated only once the pull reaches 280, and reset
     * when it returns to 0.
     */
    private int lastdistance=0;
    /**
     * True while a page request or refresh is running; the scroll listener sends no page request
     * while it is set.
     */
    private boolean loadmoreis=false;
    private int mydistance=0;
    public RecyclerView recyclerview;
    private GridLayoutManager manager;
    private ADHomeLinear adHomeLinear;
    private QingDanInitDateO qingDanInitDateO;
    public SlideShowView slideShowView;
    /**
     * Last page asked for by load-more; it is pre-incremented before each request and reset to 1
     * when a refresh reloads, so the first scroll load asks for p=2.
     */
    private int nowpage=1;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object; that should be the UI thread, since each branch touches views.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what== 699){
                // getgoodcontent returns true only for a page with at least one row that parsed in
                // full; otherwise nothing in this branch runs.
                if(getgoodcontent(msg.getData())){
                    if(adapter==null) {
                        adapter = new TestAdapter(context,headView, goodsBeans);
                        adapter.quanToshouTao = quanToshouTao;
                        adapter.toshouTao = toshouTao;
                        // View types 0, 5, 6 and -1 fill both columns of the 2-span grid; type 3
                        // and any other type take one column, so two such items sit side by side.
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 5) {
                                    return 2;
                                } else if (adapter.getItemViewType(position) == 3) {
                                    return 1;
                                } else if (adapter.getItemViewType(position) == 6 || adapter.getItemViewType(position) == -1) {
                                    return 2;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        recyclerview.setLayoutManager(manager);
                        recyclerview.setAdapter(adapter);
                        // The scroll listener is installed only here, after the adapter exists,
                        // because it reads adapter.getItemCount().
                        adHomeLinear.initViewData();
                        loadMore();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    // Only reset after an accepted page; on an empty or failed page loadmoreis
                    // stays true, so scrolling requests no more pages until a 404 message or a
                    // later accepted page clears it.
                    updateing=false;
                    loadmoreis=false;
                }
            }
            else if(msg.what==777){
                // Sent 700 ms after a load-more request starts.
                ly_background.setVisibility(View.GONE);
            }
            else if(msg.what==2){
                //处理刷新广告
                swipeRefreshLayout.setRefreshing(false);
                // Set before updateData so that scrolling during the refresh can't start a
                // load-more request for a list that is about to be cleared.
                loadmoreis=true;
                updateData();
            }
            else if(msg.what==212){
                try {
                    // Config reply: when error is "0", the rows string becomes the app-wide
                    // configInfos, the slide show and ad strip redraw from it, and only then is
                    // page 1 requested; because updateData set updateing, that page replaces the
                    // list instead of being appended. Any other reply leaves loadmoreis set.
                    JSONObject jsonObject=new JSONObject(msg.getData().getString("response"));
                    if(jsonObject.getString("error").equals("0")){
                        String conteSts=jsonObject.getString("rows");
                        ConfigInfosInf configInfosInf = InitDataFactory.getConfigImpl();
                        myApplication.configInfos=configInfosInf.initData(conteSts);
                        slideShowView.update();
                        adHomeLinear.initViewData();
                        //处理内容更新
                        Map<String, String> parms = new HashMap<>();
                        parms.put("id", kindID);
                        parms.put("p", "1");
                        // load-more goes on from page 1 again
                        nowpage=1;
                        parms.put("type", "1");
                        InforAPIUtils.apiVolleyRequest(URLAPI.HomeContentUrl, parms, null, handler, 699);
                    }
                    }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            else if(msg.what==404){
               // Lets the scroll listener ask for a page again.
               loadmoreis=false;
            }
        };
    };
    /**
     * Only stores the arguments, inflates the root layout and gets the three row parsers; no views
     * are bound and nothing is requested until showView() and showContetn().
     */
    public HomeConteView(Context context,MainActivity mainActivity,String id) {
        this.context=context;
        this.id=id;
        this.mainActivity=mainActivity;
        myApplication = MyApplication.getInstance();
        view= RelativeLayout.inflate(context, R.layout.test_view,null);
        qingDanInitDateO= QingDanFactory.getQingDanO();
        gongLueO= GongLueFactory.getGongLueIpml();
        goodsBeanO= GoodSFactory.getGoodsImpl();
        goodsBeans=new ArrayList<>();

    }


    /**
     * Binds the root views, builds the refresh header with its three state layouts, then inflates
     * the list header and calls initHeadData, which sends the first page request.
     */
    private void initView() {
        iv_top=view.findViewById(R.id.iv_top);
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_top.setVisibility(View.GONE);
                recyclerview.scrollToPosition(0);
            }
        });
        ly_background=view.findViewById(R.id.ly_background);
        ry_count=view.findViewById(R.id.ry_count);
        tv_nowCount=view.findViewById(R.id.tv_now_count);
        tv_allNums=view.findViewById(R.id.tv_allNums);
        with = myApplication.mobilewith;
        View refreshHead= LinearLayout.inflate(context,R.layout.refresh_home,null);
        lr_update_ing =refreshHead.findViewById(R.id.lr_update_ing);
        lr_update_befer =refreshHead.findViewById(R.id.lr_update_befer);
        lr_update_end =refreshHead.findViewById(R.id.lr_update_end);
        GifView gifView=refreshHead.findViewById(R.id.gif);
        gifView.setMovieResource(R.drawable.gif);
        swipeRefreshLayout=view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setHeaderView(refreshHead);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                MyLogUtil.showLog("正在刷新onRefresh");//刷新广告-->重新获取
                // Message 2 runs the refresh on the handler; the header switches to its finished
                // layout straight away.
                handler.sendEmptyMessage(2);
                lr_update_end.setVisibility(View.VISIBLE);
                lr_update_befer.setVisibility(View.GONE);
                lr_update_ing.setVisibility(View.GONE);
            }
            // State 1 means the pull went past 280 and then shrank; it keeps the finished layout
            // shown until the pull returns to 0.
            private int state=0;
            @Override
            public void onPullDistance(int distance) {
                // Below 280 the header shows the pull layout, or the finished layout after a
                // shrink; from 280 up it shows the release layout while the pull grows. Example:
                // 300 then 320 shows release, then 310 switches to finished and sets state 1,
                // which holds at 200 until distance reaches 0.
                if(distance<280) {
                    if (distance == 0) {
                        lastdistance = 0;
                        mydistance = 0;
                        state = 0;
                    }
                    if (state == 0) {
                        MyLogUtil.showLog("下拉刷新" + distance);
                        lr_update_befer.setVisibility(View.VISIBLE);
                        lr_update_end.setVisibility(View.GONE);
                        lr_update_ing.setVisibility(View.GONE);

                    } else {
                        lr_update_end.setVisibility(View.VISIBLE);
                        lr_update_befer.setVisibility(View.GONE);
                        lr_update_ing.setVisibility(View.GONE);
                    }
                }
                else {
                    mydistance=distance;
                    if(mydistance<lastdistance){
                        lr_update_end.setVisibility(View.VISIBLE);
                        lr_update_befer.setVisibility(View.GONE);
                        lr_update_ing.setVisibility(View.GONE);
                        state=1;
                    }else {
                        if(state!=1) {
                            MyLogUtil.showLog("松开刷新" + distance);
                            lr_update_ing.setVisibility(View.VISIBLE);
                            lr_update_befer.setVisibility(View.GONE);
                            lr_update_end.setVisibility(View.GONE);
                        }
                    }
                    // lastdistance only records values of 280 or more, so each such value is
                    // compared with the previous one of that size, or with 0 after a reset.
                    lastdistance=mydistance;
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
                MyLogUtil.showLog("onPullEnable");
            }
        });
        //初始化headView
        headView= LinearLayout.inflate(context,R.layout.home_page1_head,null);
        initHeadData();
    }

    /**
     * Installs the scroll listener that drives the position counter, the back-to-top button and
     * paging.
     */
    private void loadMore() {
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               // The counter ry_count hides when scrolling stops, and appears during a scroll only
               // once the last visible position is past 4.
               if(newState==RecyclerView.SCROLL_STATE_IDLE){
                   ry_count.setVisibility(View.GONE);
               }else {
                   if(manager.findLastVisibleItemPosition()>4) {
                       ry_count.setVisibility(View.VISIBLE);
                   }
               }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the last visible position next to the total from tv_allNums.
                tv_nowCount.setText(Integer.toString(manager.findLastVisibleItemPosition()));
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                //向下滚顶部置顶按钮显示
                if(lastVisibleItem>4){
                    iv_top.setVisibility(View.VISIBLE);
                }else {
                    iv_top.setVisibility(View.GONE);
                }
                boolean isSlidingUpward = dy > 0;  //下滑加载
                // 判断是否滑到底部，并且是向下滑动
                if (isSlidingUpward&!loadmoreis) {
                    // This fires once the sixth item from the end, or any later one, is the last
                    // visible one, so a fling past it counts. For example, 26 items trigger from 20.
                    if(lastVisibleItem>=adapter.getItemCount()-6){
                        // Set before the request so that further scroll events during it don't
                        // send the same page again; the 699 reply clears it.
                        loadmoreis=true;
                        handler.sendEmptyMessageDelayed(777, 700);//700 ms后隐藏背景
                        Map<String, String> parms = new HashMap<>();
                        parms.put("id", id);
                        // Pre-incremented, so nowpage already counts this request when its reply
                        // arrives.
                        parms.put("p", Integer.toString(++nowpage));
                        parms.put("type", "1");
                        InforAPIUtils.apiVolleyRequest(URLAPI.HomeContentUrl, parms, null, handler, 699);
                        swipeRefreshLayout.resetTargetLayout();
                        MyLogUtil.showLog("加载更多1");
                    }
                }
            }
        });
    }


    /**
     * Must run before the first page reply, since it sets recyclerview and manager, which the 699
     * branch and the scroll listener use.
     */
    public View showView(){
        recyclerview=view.findViewById(R.id.recyclerview);
        manager = new GridLayoutManager(recyclerview.getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);//默认是vertical
        recyclerview.setLayoutManager(manager);
        return view;
    }
    /**
     * Only the first call builds the views and sends the first request; later calls do nothing.
     */
    public void showContetn(){
        if(!isInitEd) {
            initView();
            isInitEd=true;
        }
    }





    //请求首页第一页内容
    private void getInfo() {
        Map<String, String> parms = new HashMap<>();
        parms.put("id", kindID);
        parms.put("p", "1");
        parms.put("type", "1");
        InforAPIUtils.apiVolleyRequest(URLAPI.HomeContentUrl, parms, null, handler, 699);

    }


    /**
     * 获取商品内容解析
     */
    private int updatenum=0;
    private boolean updateing=false;
    /**
     * Reads the "response" string from the bundle; returns false on a JSON error, an error field
     * other than "0" or an empty rows array, and true after appending every row.
     */
    private boolean getgoodcontent(Bundle  response){
        try {
            JSONObject jsonObject=new JSONObject(response.getString("response"));
            if(jsonObject.getString("error").equals("0")){
                JSONArray rows=jsonObject.getJSONArray("rows");
                int  allInt=Integer.parseInt(jsonObject.getString("allNums"));
                MyLogUtil.showLog("allInt数据"+allInt);
                tv_allNums.setText(Integer.toString(allInt));
                updatenum=rows.length();
                // An empty page marks the adapter ended and returns false, leaving the list unchanged.
                if(updatenum==0){
                    if(adapter!=null){
                        adapter.isend=true;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
                // A refresh reply replaces the list; otherwise the page is appended.
                if(updateing)
                    goodsBeans.clear();
                // Removes the previous page's trailing marker so that only one marker ends the
                // list. Example: 20 items plus a marker, followed by a page of 10 rows, gives 30
                // items plus one marker.
                if(!goodsBeans.isEmpty()){
                    goodsBeans.remove(goodsBeans.size()-1);
                }
                for (int i=0;i<rows.length();i++){
                    try {
                        JSONObject item=rows.getJSONObject(i);
                       // show_type "5" rows become list objects, "6" rows guide objects, and all
                       // others goods beans; each parser receives the row's JSON text.
                       if( item.getString("show_type").equals("5")){
                           goodsBeans.add(qingDanInitDateO.initData(item.toString()));
                       }else if(item.getString("show_type").equals("6")){
                           goodsBeans.add(gongLueO.getGongLueImpl(item.toString()));
                       }else {
                           goodsBeans.add(goodsBeanO.initData(item.toString()));
                       }
                    }catch (JSONException e){
                        MyLogUtil.showLog("商品信息解析出粗"+e.toString()+"index--->"+i);
                        return false;
                    }
                }
                // Boolean marker placed after the rows; the next appended page removes it again.
                goodsBeans.add(true);
            }
            else {
                return false;
            }
        }catch (JSONException e){
            MyLogUtil.showLog("商品信息解析出粗"+e.toString()+"index--->0");
            return false;
        }
        return true;
    }
    public void updateRedIv(){

    }

    public void initHeadData(){
        adHomeLinear=headView.findViewById(R.id.aDHomeLinear);
        ly_guangjie=headView.findViewById(R.id.ly_guangjie);
        ly_guangjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GuangjieActivity.class));
            }
        });
        ly_chaojifan=headView.findViewById(R.id.ly_chaojifan);
        ly_chaojifan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, JiuKuaiJiuActivity.class));
            }
        });
        slideShowView=headView.findViewById(R.id.slideShowView);
        // The slide show's height is 40% of the screen width, truncated: a width of 1080 px gives
        // 432 px.
        slideShowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (with * 0.4)));
        // Sends the first page request; its reply goes down the handler's path that creates the
        // adapter.
        getInfo();
    }
    /**
     * Marks the next page reply as a replacement and requests config first; the 212 reply then
     * reloads page 1.
     */
    private void updateData(){ //下拉更新的数据
        MyLogUtil.showLog("去刷新");
        Map<String, String> parms = new HashMap<>();
        updateing=true;
        parms.put("type", "1");
        parms.put("vb", "1");
        parms.put("va", "2.3.0");
        InforAPIUtils.apiVolleyRequest(URLAPI.ConfigApiUrL, parms, null, handler, 212);
    }


}
