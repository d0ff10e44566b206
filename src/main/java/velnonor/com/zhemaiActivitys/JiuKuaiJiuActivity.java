/*
 * Shows a grid of goods for one category at a time and pages through them from a single endpoint.
 * A category button click, a pull-to-refresh or scrolling to the bottom each posts cate_id and p
 * to URLAPI.jiuKuaiJiuUrl with reply code 200. The handler checks the reply's error field and
 * re-posts the rows as code 599, which parses them into goodsBeans, refreshes the grid and moves
 * the button highlight. nowid is the category on screen and postID the one last requested; they
 * differ after a category click until that category's rows parse, and paging waits until they
 * match.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Myadapter.ZhemmmAdapter;
import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.GifView;
import velnonor.com.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:九块九
 *
 *  定义各个ID
 *
 *  改变具有焦点的按钮
 *
 *
 *  变化到达指定按钮，对下部显示区域进行刷新
 *
 *  获取指定区域数据的监听器
 *
 *  解析指定区域的数据
 *
 *  处理返回数据的列表适配器
 *
 *  为指定listivew设置适配器
 *
 *  设置各个button改变后的事件
 *
 *
 */
public class JiuKuaiJiuActivity extends Activity  {

    /**
     * The eleven category buttons; KindListener reads each one's view tag as the category id it
     * requests.
     */
    private TextView button0,button1,button2,button3,button4,
            button5, button6,  button7,  button8,  button9,  button10;
    /**
     * Indexed by position in the horizontal strip, which changeIvKind uses to compute a scroll
     * offset.
     */
    private TextView[]buttons;

    private GridView gridView;

    /**
     * 里面装着当前状态需要显示的商品信息
     */
    private  ArrayList<GoodsBean> goodsBeans;

    private  Context context;

    private HorizontalScrollView scrollView;

    private GoodsBeanO goodsBeanO;

    private ZhemmmAdapter adapter;

    private ImageView iv_top;

    private SuperSwipeRefreshLayout ly_refresh;

    /**
     * nowButton is set on click but takes the focus style only in case 599, once that category's
     * rows parse; latButton then takes its value.
     */
    private TextView latButton,nowButton;// 记录上一次点击的按钮

    private RelativeLayout ry_count,ly_background;

    private TextView tv_allNums,tv_nowCount;

    private  int scrollwith;

    private LinearLayout linearLayout1,linearLayout2,linearLayout3;

    /**
     * Set by message 99 when its id matches nowid; while true, reaching the bottom requests no
     * more pages. Category clicks and refresh clear it.
     */
    private boolean end = false;


    /**
     * All request replies and internal steps arrive here by code: 200 reply, 599 parsed rows, 777
     * hide background, 99 end marker, 1 refresh.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 200:
                {
                    try {
                        // A body that is not a JSON object, or lacks error, falls into the
                        // JSONException branch and nothing on screen changes.
                        JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));
                        String error = jsonObject.getString("error");
                        // error "0" carries rows as a JSON array string plus allNums; "999" only
                        // shows a toast; any other value is ignored.
                        if(error.equals("0"))
                        {
                            String allNums = jsonObject.getString("allNums");
                            String rows = jsonObject.getString("rows");
                            Message message = new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("contentrows", rows);
                            bundle.putString("allNums",allNums);
                            message.setData(bundle);
                            message.what = 599;
                            handler.sendMessage(message);
                        }else if(error.equals("999"))
                        {
                            Toast.makeText(context,"亲，已经拉到底了哦",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } break;
                case 599:
                {
                    String contentRows =  msg.getData().getString("contentrows");
                    String allNums = msg.getData().getString("allNums");
                    tv_allNums.setText(allNums);
                    // Rows replace or extend the list depending on reload; if parsing fails, the
                    // grid and button state stay as they were.
                    if(contentRows!=null) {
                        if (initDate(contentRows)) {
                            ininListView();
                            // A postID different from nowid means these are the first rows of a
                            // newly clicked category, so nowid is committed and the focus style
                            // moves from latButton to nowButton. Refresh and paging replies have
                            // equal ids and skip this.
                            if(!nowid.equals(postID)) {
                                nowid = postID;
                                latButton.setBackgroundResource(R.drawable.shape_padding);
                                nowButton.setBackgroundResource(R.drawable.shape_focus);
                                nowButton.setTextColor(Color.RED);
                                latButton.setTextColor(getResources().getColor(R.color.kind_black));
                                latButton = nowButton;
                            }
                        }
                    }
                }break;
                case 777:
                {
                    // Posted 700 ms after a next-page request is sent.
                    ly_background.setVisibility(View.GONE);
                }break;
                case 99:{
                    // A message carrying the current category id marks that category exhausted; an
                    // id for any other category is ignored.
                    String lastid = msg.getData().getString("id");
                    if(lastid!=null) {
                        MyLogUtil.showLog("lastid" + lastid);
                        MyLogUtil.showLog("nowid" + nowid);
                        if (lastid.equals(nowid)) {
                            end = true;
                        }
                    }
                }break;
                case 1:{
                    Map<String,String> data = new HashMap<>();
                    data.put("cate_id",nowid);
                    data.put("p","1");
                    page = 1;
                    postID = nowid;
                    // A pull-to-refresh restarts at page 1 of the current category and replaces
                    // the list instead of appending; its later pages may load again.
                    reload=true;
                    end=false;
                    InforAPIUtils.apiVolleyRequest(URLAPI.jiuKuaiJiuUrl,data,null,handler,200);
                    // The spinner is stopped right after the request is queued, not when its reply
                    // arrives.
                    ly_refresh.setRefreshing(false);
                }break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jiukuaijiu);
        // context, goodsBeans, the views and goodsBeanO are all set before the first request,
        // because its reply reaches initDate and ininListView, which use them. The first load asks
        // for category "0", page 1.
        context = this;
        goodsBeans = new ArrayList<>();
        initView();
        goodsBeanO = GoodSFactory.getGoodsImpl();
        Map<String,String> data = new HashMap<>();
        data.put("cate_id",nowid);
        data.put("p","1");
        postID = nowid;
        InforAPIUtils.apiVolleyRequest(URLAPI.jiuKuaiJiuUrl,data,null,handler,200);
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        // The refresh header holds a GIF and three layouts that onPullDistance switches between
        // while the user pulls.
        View headerView = LinearLayout.inflate(context,R.layout.refresh_home,null);
        GifView gifView = headerView.findViewById(R.id.gif);
        gifView.setMovieResource(R.drawable.gif);
        ly_background = findViewById(R.id.ly_background);

        ry_count =findViewById(R.id.ry_count);

        tv_allNums = findViewById(R.id.tv_allNums);

        tv_nowCount =findViewById(R.id.tv_now_count);

        scrollView = findViewById(R.id.scrollView) ;

        KindListener kindListener = new KindListener();


        iv_top = findViewById(R.id.iv_top);

        ly_refresh = findViewById(R.id.ly_refresh);

        ly_refresh.setHeaderView(headerView);

        buttons = new TextView[11];

        button0 = findViewById(R.id.btn_kind_0);
        buttons[0] = button0;
        button0.setOnClickListener(kindListener);
        // Both start at button0, so the first category switch moves the highlight away from it.
        nowButton = button0;
        latButton = button0;

        button1 = findViewById(R.id.btn_kind_1);
        buttons[1] = button1;

        button1.setOnClickListener(kindListener);

        button2 = findViewById(R.id.btn_kind_2);
        buttons[2] = button2;

        button2.setOnClickListener(kindListener);

        button3 = findViewById(R.id.btn_kind_3);
        buttons[3] = button3;

        button3.setOnClickListener(kindListener);

        button4 = findViewById(R.id.btn_kind_4);
        buttons[4] = button4;
        button4.setOnClickListener(kindListener);

        button5 = findViewById(R.id.btn_kind_5);
        buttons[5] = button5;
        button5.setOnClickListener(kindListener);

        button6 = findViewById(R.id.btn_kind_6);
        buttons[6] = button6;
        button6.setOnClickListener(kindListener);

        button7 = findViewById(R.id.btn_kind_7);
        buttons[7] = button7;
        button7.setOnClickListener(kindListener);

        button8 = findViewById(R.id.btn_kind_8);
        buttons[8] = button8;
        button8.setOnClickListener(kindListener);

        button9 = findViewById(R.id.btn_kind_9);
        buttons[9] = button9;
        button9.setOnClickListener(kindListener);

        button10 = findViewById(R.id.btn_kind_10);
        buttons[10] = button10;
        button10.setOnClickListener(kindListener);

        gridView = findViewById(R.id.zhemmgridview);

        linearLayout2 = headerView.findViewById(R.id.lr_update_ing);
        linearLayout1 = headerView.findViewById(R.id.lr_update_befer);
        linearLayout3 = headerView.findViewById(R.id.lr_update_end);

        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gridView!=null){
                    // Jumps the grid back to its first item.
                    gridView.setSelection(0);
                }
            }
        });

        ly_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload itself runs in handler code 1, which requests page 1 of nowid.
                handler.sendEmptyMessage(1);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
            }

            @Override
            public void onPullDistance(int distance) {
                // Trace: pulling to 350 shows lr_update_ing with state 0; easing back to 320 (less
                // than 350) shows lr_update_end and sets state 1; dropping below 300 keeps
                // lr_update_end since state is 1; only a distance of 0 resets state, so the next
                // pull starts with lr_update_befer.
                if(distance<300){
                    if(distance==0){
                        lastdistance=0;
                        mydistance= 0;
                        state = 0;
                    }
                        if(state==0){
                            linearLayout1.setVisibility(View.VISIBLE);
                            linearLayout3.setVisibility(View.GONE);
                            linearLayout2.setVisibility(View.GONE);
                        }else{
                            linearLayout3.setVisibility(View.VISIBLE);
                            linearLayout1.setVisibility(View.GONE);
                            linearLayout2.setVisibility(View.GONE);
                        }
                }else {
                    mydistance = distance;
                    if (mydistance < lastdistance) {
                        linearLayout3.setVisibility(View.VISIBLE);
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.GONE);
                        state = 1;
                    } else if (state != 1) {
                        linearLayout2.setVisibility(View.VISIBLE);
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout3.setVisibility(View.GONE);
                    }
                    lastdistance = mydistance;
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
                MyLogUtil.showLog("onPullEnable");
            }
        });
    }

    /**
     * Previous pull distance, compared in onPullDistance to detect the user easing back.
     */
    private int lastdistance=0;
    /**
     * Strip index last scrolled to by changeIvKind.
     */
    private int lastkindindex = 0;

    private int mydistance = 0;

    //记录当前分类id
    private String nowid = "0";

    /**
     * Category id of the latest request; compared with nowid in case 599 and before paging.
     */
    private String postID;

    /**
     * Highest page requested for nowid; raised when the next-page request is sent, reset to 1 on
     * category switch or refresh.
     */
    private  int page=1;

    /**
     * True when the next parsed rows replace goodsBeans (first page), false when they are appended
     * (paging).
     */
    private boolean reload = true;

    /**
     *
     * @param json
     * @return 是否解析成功
     */
    private boolean initDate(String json)
    {
        try {
            JSONArray jsonArray = new JSONArray(json);
            if(reload) {
                // Removing the list's own elements from itself empties it.
                goodsBeans.removeAll(goodsBeans);
            }
            for(int i=0;i<jsonArray.length();++i)
            {
                GoodsBean goodsBean = goodsBeanO.initData(jsonArray.getString(i));
                goodsBeans.add(goodsBean);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("折买买信息解析出错"+e.toString());
            return  false;
        }
    }


    private int state = 0;//0代表当前下拉状态 1 代表上拉状态

    /**
     * 通过获取adapter来初始化listview
     */
    private void ininListView()
    {
        // The first successful load creates the adapter over goodsBeans and installs scroll
        // handling; later loads go to the else branch and only notify the adapter.
        if(adapter==null&&goodsBeans!=null)
        {
            MyLogUtil.showLog("goodsBeans的长度"+goodsBeans.size());
            adapter = new ZhemmmAdapter(context,goodsBeans);
            gridView.setAdapter(adapter);
            ly_background.setVisibility(View.GONE);
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // The count badge shows only while scrolling with a position past 10 visible.
                    if(scrollState==SCROLL_STATE_IDLE){
                        ry_count.setVisibility(View.GONE);
                    }else{
                        // Example: with positions 0 to 11 on screen, the last visible is 11, so
                        // the badge shows.
                        if(gridView.getLastVisiblePosition()>10) {
                            ry_count.setVisibility(View.VISIBLE);
                        }
                    }
                    // The next page is requested once scrolling stops with the last item visible,
                    // unless end is set or a new category's first page is still on its way.
                    if(scrollState==SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount()-1))
                    {
                        if(!end && postID.equals(nowid)) {
                            MyLogUtil.showLog("正在加载");
                            // Code 777 hides ly_background 700 ms later.
                            handler.sendEmptyMessageDelayed(777, 700);
                            reload = false;
                            Map<String, String> data = new HashMap<>();
                            data.put("cate_id", nowid);
                            // Example: with page 1 on screen, p=2 is sent and page becomes 2 as
                            // soon as the request is queued, before any reply.
                            data.put("p", Integer.toString(page + 1));
                            postID = nowid;
                            InforAPIUtils.apiVolleyRequest(URLAPI.jiuKuaiJiuUrl, data, null, handler, 200);
                            page = page+1;
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // One-based position of the last visible item: last position 15 shows 16,
                    // beside the total in tv_allNums.
                    tv_nowCount.setText(Integer.toString(gridView.getLastVisiblePosition()+1));
                    // iv_top appears once the first visible index reaches 8 and is hidden again
                    // only when a reload returns the grid to the top.
                    if(firstVisibleItem>7){
                        iv_top.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else {
            // A replacing load resets scroll and the top button and invalidates the adapter; an
            // appending load only signals changed data, keeping the scroll position.
            if (reload) {
                MyLogUtil.showLog("到顶部");
                gridView.scrollTo(0,0);
                iv_top.setVisibility(View.GONE);
                adapter.notifyDataSetInvalidated();
            } else {
                adapter.notifyDataSetChanged();
            }
            ly_background.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求数据的监听器
     */
    private  class  KindListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            // The tag holds the category id. Clicking the category already shown does nothing;
            // nowid is changed only in case 599, after the rows parse.
            String id = (String) v.getTag();
            MyLogUtil.showLog("点击id--->"+id);
            if(!nowid.equals(id)) {
                page = 1;
                nowButton = (TextView) v;
                reload = true;
                end=false;
                Map<String, String> data = new HashMap<>();
                data.put("cate_id", id);
                data.put("p", "1");
                postID = id;
                InforAPIUtils.apiVolleyRequest(URLAPI.jiuKuaiJiuUrl, data, null, handler, 200);
            }
        }
    }

    /**
     * Scrolls the category strip so that index now sits at the left edge, using button0's width
     * for every step: width 200 and now 3 scroll to x=600. The same index as last time does
     * nothing; a new one also returns the grid to its first item.
     */
    private void changeIvKind(int now){
        scrollwith = buttons[0].getWidth();
        if(lastkindindex!= now){
            scrollView.scrollTo(scrollwith*now,0);
            lastkindindex  = now;
            gridView.setSelection(0);
        }

    }

    /**
     * Takes a View so it matches the signature of a layout onClick handler.
     */
    public void back(View v){
        finish();
    }
    public void tosearch(View v){
        MyLogUtil.showLog("点击了搜索栏");
        // Opens SearchActivity on top of this screen without finishing it.
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }
}
