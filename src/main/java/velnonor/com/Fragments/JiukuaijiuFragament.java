/*
 * Shows a two-column grid of goods for one category, picked from a row of tab labels, and pages
 * through it from the network. getdata sends the category and page number; the reply comes back on
 * the handler as message 1 (first page), 3 (further page) or 404. Message 2 comes from a pull.
 * loadData parses the reply into contents, and initRecyleView builds the adapter once or refreshes
 * it. The fields page, nowID and loadmoreis are shared by the scroll listener, the tab clicks and
 * the handler, and together they decide which page is asked for and whether a reply is kept.
 */
package velnonor.com.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Myadapter.JiukuijiuAdapter;
import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.GifView;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiukuaijiuFragament extends Fragment {
    private View view;

    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout refreshLayout;//下拉刷新
    private ImageView iv_top;
    private GridLayoutManager manager;
    private RelativeLayout ly_background;
    private TextView lastTextView;
    private TextView nowTextView;

    private TextView tv_kind0,tv_kind1,tv_kind2,tv_kind3,tv_kind4,
            tv_kind5,tv_kind6,tv_kind7,tv_kind8,tv_kind9,tv_kind10;//顶部分类按钮
    private JiukuijiuAdapter adapter;
    private int colorRed;
    private int colorBlack;

    /**
     * Holds the parsed GoodsBean entries followed by one Boolean true marker. loadData keeps
     * exactly one marker at the end after each successful parse.
     */
    private ArrayList<Object> contents;//装网络数据
    private Context context;
    /**
     * Handed to the adapter only when it is created, so it must be set before the first successful
     * reply.
     */
    public ItemGoodTemai.ToshouTao toshouTao;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Every change to contents and the views happens there.
     */
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Hides the loading overlay and leaves the list as it was. A failed load-more
                // gives its page back, so the next downward scroll asks for it again.
                case 404:
                    ly_background.setVisibility(View.GONE);
                    if(loadmoreis&&page>1){page--;}
                    loadmoreis=false;
                    break;
                // A load-more reply that comes after a switch or a pull has set page back to 1
                // belongs to the list shown before, so it is dropped.
                case 3:
                    if(page==1){break;}
                //初始化加载
                case 1:
                    // initRecyleView runs only when the reply parsed with error "0". An error "10"
                    // reply is already handled inside loadData.
                    if(loadData(msg.getData().getString("response"))){
                        initRecyleView();
                    }
                    loadmoreis=false;
                    ly_background.setVisibility(View.GONE);
                    break;
                // A pull reloads page 1 of the shown category.
                case 2:
                    refreshLayout.setRefreshing(false);
                    // page is reset before the request, so getdata sends it as message 1 and
                    // loadData clears the old list.
                    page=1;
                    getdata(nowID);break;
            }
        }
    };

    private boolean loadmoreis = false;//防止多次加载
    private String nowID="0";//记录现在的分类
    private int page=1;//页码


    /**
     * The first call creates the adapter, sets the span rule and attaches the load-more listener.
     * loadMore is therefore attached once, and later calls only refresh the adapter.
     */
    private void initRecyleView() {
        if (adapter==null){
            adapter = new JiukuijiuAdapter(context, contents);
            adapter.toshouTao=toshouTao;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount;
                    // View types 1 and 2 take one of the two columns. Any other type spans the
                    // full row.
                    switch (adapter.getItemViewType(position)){
                        case 2:
                        case 1:
                            spanCount = 1;
                            break;
                        default:
                            spanCount = 2;
                            break;
                    }
                    return spanCount;
                }
            });
            recyclerView.setLayoutManager(manager);
            // The count includes the trailing Boolean marker. For example, 8 goods make 9 entries,
            // which is below 10, so the list is marked as ended at once.
            if(contents.size()<10){
                MyLogUtil.showLog("已经拉到底了哦");
                adapter.isend = true;
            }
            recyclerView.setAdapter(adapter);
            //加载更多
            loadMore();
        }else{
            // Only a first-page reload jumps back to the top; appended pages keep the scroll
            // position. A first page also sets the end mark anew by the same rule as above.
            if (page==1){
                recyclerView.scrollToPosition(0);
                adapter.isend = contents.size()<10;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Sets up the views and asks for page 1 of nowID straight away. The grid stays empty until
        // message 1 arrives.
        view = inflater.inflate(R.layout.fragament_jiukuaijiu, container, false);
        context = getActivity();
        contents = new ArrayList<Object>();
        initView();
        getdata(nowID);
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        iv_top = view.findViewById(R.id.iv_top);
        ly_background = view.findViewById(R.id.ly_background);

        tv_kind0 = view.findViewById(R.id.tv_kind0);
        // Both trackers start on the first tab, so the first click can clear its highlight.
        nowTextView=lastTextView=tv_kind0;
        tv_kind1 = view.findViewById(R.id.tv_kind1);
        tv_kind2 = view.findViewById(R.id.tv_kind2);
        tv_kind3 = view.findViewById(R.id.tv_kind3);
        tv_kind4 = view.findViewById(R.id.tv_kind4);
        tv_kind5 = view.findViewById(R.id.tv_kind5);
        tv_kind6 = view.findViewById(R.id.tv_kind6);
        tv_kind7 = view.findViewById(R.id.tv_kind7);
        tv_kind8 = view.findViewById(R.id.tv_kind8);
        tv_kind9 = view.findViewById(R.id.tv_kind9);
        tv_kind10 = view.findViewById(R.id.tv_kind10);

        // Bolds the first tab at the start to match the first request.
        tv_kind0.getPaint().setFakeBoldText(true);
        Mylistener myOnClickListener = new Mylistener();
        tv_kind0.setOnClickListener(myOnClickListener);
        tv_kind1.setOnClickListener(myOnClickListener);
        tv_kind2.setOnClickListener(myOnClickListener);
        tv_kind3.setOnClickListener(myOnClickListener);
        tv_kind4.setOnClickListener(myOnClickListener);
        tv_kind5.setOnClickListener(myOnClickListener);
        tv_kind6.setOnClickListener(myOnClickListener);
        tv_kind7.setOnClickListener(myOnClickListener);
        tv_kind8.setOnClickListener(myOnClickListener);
        tv_kind9.setOnClickListener(myOnClickListener);
        tv_kind10.setOnClickListener(myOnClickListener);

        manager = new GridLayoutManager(context,2);
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The header inflated here is the pull indicator shown by the refresh layout.
        View headerView = LinearLayout.inflate(context, R.layout.refresh_home, null);
        GifView gif = headerView.findViewById(R.id.gif);
        gif.setMovieResource(R.drawable.gif);
        colorRed=this.context.getResources().getColor(R.color.kind_red);
        colorBlack=this.context.getResources().getColor(R.color.kind_black);
        refreshLayout.setHeaderView(headerView);
        //置顶
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView!=null){
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                MyLogUtil.showLog("正在刷新onRefresh");
                handle.sendEmptyMessage(2);
            }
            @Override
            public void onPullDistance(int distance) {
            }
            @Override
            public void onPullEnable(boolean enable) {
            }
        });
    }

    //加载更多监听类
    private void loadMore() {
        // This sets the only scroll listener, replacing any earlier one.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                //是否显示回顶部按钮
                if (lastVisiblePosition >8) {
                    iv_top.setVisibility(View.VISIBLE);
                }else{
                    iv_top.setVisibility(View.GONE);
                }

                // Reacts only to downward scrolls, and only while no load-more is in flight.
                if (dy > 0 & !loadmoreis) {
                    // The next page is asked for when one of the last three items is visible. For
                    // example, with 21 items this happens once the last visible position reaches
                    // 18. page is raised before the request, so getdata tags the reply as message
                    // 3.
                    if (lastVisiblePosition > adapter.getItemCount() - 4 ) {
                        loadmoreis = true;
                        page++;
                        getdata(nowID);
                        MyLogUtil.showLog("加载更多1");
                    }
                }
            }
        });
    }

    //处理json字符串，存入contents中
    private boolean loadData(String json) {
        try {
            JSONObject js=new JSONObject(json);
            // "0" means rows follow. "10" marks the end of the list, but only once an adapter
            // exists.
            String error = js.getString("error");
            if(error.equals("0")){
                JSONArray jsonArray = js.getJSONArray("rows");
                if(jsonArray.length()<0){return false;}
                // A first page replaces the list, and any further page is appended.
                if(page==1){
                    contents.clear();
                }
                GoodsBeanO goodImpl = InitDataFactory.getGoodImpl();
                // The old end marker is taken off so new goods go before the one that is re-added
                // after the loop.
                if (!contents.isEmpty()&&contents.get(contents.size()-1) instanceof Boolean){
                    contents.remove(contents.size()-1);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    GoodsBean bean=goodImpl.initData(jsonArray.getString(i));
                    // A row that initData turns into null is skipped, so a page can add fewer
                    // goods than it has rows.
                    if(bean!=null){
                        contents.add(bean);
                    }
                }
                contents.add(Boolean.valueOf(true));
                // nowID changes only when a reply is accepted. It takes the tag of the tab tapped
                // last, so pulls and load-more use that category from then on.
                nowID=nowTextView.getTag().toString();
                return true;
            }else if(error.equals("10")&&adapter!=null){
                MyLogUtil.showLog("已经拉到底了哦");
                adapter.isend = true;
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //拉取网络数据
    public void getdata(String cate_id){
        // Both values are sent as strings. page is read at call time, so callers must set it
        // first.
        Map<String,String> params=new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("page", Integer.toString(page));

        // The response arrives at the handler with the body under "response": a first page as
        // message 1, a further page (load-more) as message 3.
        InforAPIUtils.apiVolleyRequest(URLAPI.getCheaperGoods,params,null,handle,page==1?1:3);
    }

    //切换分类
    private class Mylistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag of the tapped label is the category id sent to the server.
            String item_type_id=v.getTag().toString();
            lastTextView.setTextColor(colorBlack);
            TextView textView=(TextView)v;
            textView.setTextColor(colorRed);
            lastTextView.getPaint().setFakeBoldText(false);
            textView.getPaint().setFakeBoldText(true);
            v.setBackgroundResource(R.drawable.shape_focus);
            lastTextView.setBackgroundResource(R.drawable.shape_null);
            lastTextView=textView;
            nowTextView=textView;
            // The overlay stays up until the handler receives message 1, 3 or 404.
            ly_background.setVisibility(View.VISIBLE);
            // A switch always starts at page 1, and tapping the tab already shown reloads it.
            page=1;
            getdata(item_type_id);
        }
    }
}
