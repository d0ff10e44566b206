/*
 * Builds a goods list screen for one category id, loading pages from the server and drawing a grid
 * header of category tiles above the goods. showView inflates the layout on its first call and
 * asks InforAPIUtils for page 1, with the answer coming back to the handler as code 7. Each answer
 * is parsed into the shared goodsinfos list, which the adapter holds, and into headcontentInfos.
 * On the first good answer the handler creates the adapter and adds the header, then waits for the
 * grid to get a width; code 17 then fills the grid and installs the click and scroll listeners.
 * Scrolling to the end asks for the next page with code 7 until updatenum drops to zero.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import velnonor.com.Myadapter.GGgoodAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.SearchResultWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GGcontentView {

    private Context context;
    private String id;
    private View contentView;
    private ListView listView;
    private RelativeLayout relativeLayout;
    /**
     * Goods rows for every page loaded so far; new pages are appended, and this same list object
     * is handed to the adapter, so notifyDataSetChanged shows new rows without rebuilding the
     * adapter.
     */
    private ArrayList<Map<String,String>> goodsinfos;
    private GGgoodAdapter gGgoodAdapter;
    /**
     * Set true when any code 7 answer arrives, even one that then fails to parse.
     */
    public boolean load = false;
    private View footview;
    private RequestQueue mQueue; // 请求队列
    private BitmapCache bitmapCache; // 缓存
    private ImageLoader mImageLoader;
    private ACache aCache;
    private GridLayout gridLayout;
    private View headView;
    /**
     * Category tiles for the header, replaced by a new list on each successful parse; only the
     * list present when code 17 runs is drawn.
     */
    private ArrayList<Map<String,String>> headcontentInfos;
    private int with;
    /**
     * Number of goods in the last parsed page, or 0 after a parse failure; it starts at 1 so the
     * first scroll to the end may ask for page 2, and 0 stops further requests.
     */
    private int updatenum = 1;
    private final  String ggURL = ConFigManager.getServerUrl() + "/Guang/getGuangg?";
    /**
     * Last page requested; the scroll listener raises it before each request, 1 then 2 then 3, and
     * it is not lowered again if a request fails.
     */
    private int page = 1;
    private ImageView iv_top;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; every list and view change happens inside handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 7 is the code passed with every page request made in this class, page 1
            // included.
            if (msg.what == 7){
                String response = msg.getData().getString("response");
                load = true;
              // On false nothing below runs: no adapter is created after a failed first answer,
              // and an existing adapter is not notified.
              if(makeInfoByJson(response)){
                if (gGgoodAdapter == null){
                    // The adapter receives the goodsinfos reference itself, which later pages keep
                    // appending to.
                    gGgoodAdapter = new GGgoodAdapter(context,goodsinfos);

                    // Hides the ly_background view once the first page has parsed.
                    relativeLayout.setVisibility(View.GONE);
                    iv_top = contentView.findViewById(R.id.iv_top);
                    iv_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both calls are made: setSelection moves the list to its first row,
                            // and scrollTo resets the view's own scroll offset.
                            listView.setSelection(0);
                            listView.scrollTo(0,0);
                        }
                    });
                }else {
                    gGgoodAdapter.notifyDataSetChanged(); //刷新列表
                }

                // The header is built only once; answers for later pages skip this block.
                if (headView == null){//加载头部
                    headView = LinearLayout.inflate(context,R.layout.gg_lv_head,null);
                    gridLayout = headView.findViewById(R.id.gridLayout);

                    // The header is added before setAdapter, which ListView requires on older
                    // platform levels for a header to appear.
                    listView.addHeaderView(headView);
                    listView.setAdapter(gGgoodAdapter);

               // This waits until the grid has been laid out with a nonzero width, without a thread
               // that would spin for ever on a grid that is never shown. It then posts code 17,
               // which sizes and fills the header cells. Cells built before layout would have zero
               // width.
               gridLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                   @Override
                   public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                       if (right > left) {
                           v.removeOnLayoutChangeListener(this);
                           handler.sendEmptyMessage(17); //发送消息，通知已经有了宽度。
                       }
                   }
               });
                }
              }
            }else if(msg.what == 9 ){
                String response = msg.getData().getString("response");
                makeInfoByJson(response);
                if (gGgoodAdapter == null){
                    gGgoodAdapter = new GGgoodAdapter(context,goodsinfos);
                    relativeLayout.setVisibility(View.GONE);
                    headView = LinearLayout.inflate(context,R.layout.gg_lv_head,null);
                    gridLayout = headView.findViewById(R.id.gridLayout);
                    listView.addHeaderView(headView);


                    gridLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (right > left) {
                                v.removeOnLayoutChangeListener(this);
                                handler.sendEmptyMessage(17); //发送消息，通知已经有了宽度。
                            }
                        }
                    });

                    if (listView != null){
                        gGgoodAdapter.notifyDataSetInvalidated();
                    }
                    iv_top = contentView.findViewById(R.id.iv_top);
                    iv_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.setSelection(0);
                            listView.scrollTo(0,0);
                        }
                    });

                }else {
                    gGgoodAdapter.notifyDataSetChanged(); //刷新列表
                }

            }else {
                // Any other code, such as the 17 sent by the layout listeners, lands here. The
                // grid width is split into three columns: a 720 px grid gives 240 px tiles 285 px
                // tall, with images 210 px tall.
                final int itemwith = gridLayout.getWidth()/3;
                MyLogUtil.showLog("绘制头部");
                RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(itemwith,itemwith + 45);
                final RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(itemwith,itemwith - 30);
                // One tile per category; with an empty keywords array the grid stays empty, but
                // the listeners below are still installed.
                for (int i = 0; i < headcontentInfos.size(); i++) { //添加内容
                    View view = RelativeLayout.inflate(context,R.layout.item_gg_head,null);
                    view.setLayoutParams(layoutParams);
                    final ImageView imageView = view.findViewById(R.id.iv_gg_headimg);
                    imageView.setLayoutParams(imglp);
                    TextView textView = view.findViewById(R.id.tv_gg_headname);

                    // Each tile fetches its image straight through the queue; a max width and
                    // height of 0 tell Volley not to scale the decoded bitmap, and RGB_565 takes
                    // two bytes per pixel. On error the image view is left as it was.
                    mQueue.add(new ImageRequest(headcontentInfos.get(i).get("img_url"),
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    MyLogUtil.showLog("执行点2");
                                    imageView.setImageBitmap(bitmap);
                                }
                            }, 0, 0, Bitmap.Config.RGB_565,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) { //图片加载失败
                                }
                            }));
                    textView.setText(headcontentInfos.get(i).get("cate_name"));
                    // Copied to a final local so the click listener can read the index.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //点击跳转
                            Intent intent = new Intent(context, SearchResultWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",2);
                            bundle.putBoolean("kind",true);
                            // The "key" extra carries the category name, with type 2 and kind
                            // true.
                            bundle.putString("key",headcontentInfos.get(finalI).get("cate_name"));
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    gridLayout.addView(view);
                }
                // The header is taken out and added back after its tiles are in place, so the list
                // adds it afresh with its new content.
                listView.removeHeaderView(headView);
               listView.addHeaderView(headView);
                // page is still 1 when the first code 17 arrives, because the scroll listener that
                // raises it is installed only inside this block.
                if (page == 1) { // 只在第一页添加监听
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MyLogUtil.showLog("点击项目"+position);
                            // Position 0 is the single header view, so goods are indexed from
                            // position - 1; the end footer, past the last goods, opens nothing.
                            if (position > 0 && position <= goodsinfos.size()) { // 0 是头部
                                Map<String, String> newInfo = goodsinfos.get(position - 1);
                                String encrptid = newInfo.get("encryptid");
                                final MyApplication myApplication = MyApplication.getInstance();
                                // A uid of "0" counts as not logged in and opens the login screen
                                // instead of the dialog.
                                if (myApplication.getUserMainInfor().getUid().equals("0")) {
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                } else {
                                    final String url = newInfo.get("click_url2");
                                    String title = newInfo.get("title");

                                    Bundle dataBundle = new Bundle();
                                    // The encrypted id is appended straight after the uid with no
                                    // separator: uid 123 and encryptid abc give url +
                                    // "&unid=123abc".
                                    dataBundle.putString("url", url + "&unid=" + myApplication.getUserMainInfor().
                                            getUid() + encrptid);
                                    dataBundle.putString("title", title);
                                    dataBundle.putString("good", newInfo.get("goods_id"));
                                    dataBundle.putString("goods_type", "0");
                                    dataBundle.putString("taobao_price", newInfo.get("taobao_price"));
                                    dataBundle.putString("fanli_money", newInfo.get("fanli_money"));
                                    dataBundle.putString("shop_type", newInfo.get("shop_type"));


                                    dataBundle.putString("sharePic", newInfo.get("sharePic"));
                                    dataBundle.putString("shareTitle", newInfo.get("shareTitle"));
                                    dataBundle.putString("shareText", newInfo.get("shareText"));

                                    TotaobaoDialog.showDialog(context, dataBundle);
                                    //跳转到淘宝dialog;
                                }
                            }
                        }
                    });
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && //空闲状态
                                    view.getLastVisiblePosition() == view.getCount() - 1) { //滚动到最后一个
                                if (updatenum != 0) {
                                    // page is raised before the request, and the answer arrives as
                                    // code 7 and appends to goodsinfos.
                                    page += 1;
                                    MyLogUtil.showLog("加载第几页"+page);
                                   Map<String,String> params = new HashMap<String, String>();
                                    params.put("p",Integer.toString(page));
                                    params.put("id",id);

                                    InforAPIUtils.apiVolleyRequest(ggURL,params,null,
                                            handler, 7);
                                } else {
                                    Toast.makeText(context, "加载完毕", Toast.LENGTH_SHORT).show();
                                    // The footer is added once; after that, later scrolls to the
                                    // end only show the toast.
                                    if (footview == null) {
                                        footview = LinearLayout.inflate(context, R.layout.foot_view,null);
                                        listView.addFooterView(footview);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // The top button shows once the first visible position is 4 or more,
                            // header included, and hides at 3 or less.
                            if (firstVisibleItem > 3) {
                                iv_top.setVisibility(View.VISIBLE);
                            }else{
                                iv_top.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }
        }
    };

    /**
     * Stores the id and width and takes the app-wide request queue from MyApplication; nothing is
     * inflated or requested until showView is called.
     */
    public GGcontentView(Context context,int with , String id){
        this.id = id;
        this.context = context;
        mQueue = MyApplication.getInstance().getRequestQueue();
        this.with = with;
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue,bitmapCache);
        aCache = ACache.get(context);
    }

    private  void initView(){
        contentView = RelativeLayout.inflate(context,R.layout.gg_content_layout,null);
        listView = contentView.findViewById(R.id.listView);
        relativeLayout = contentView.findViewById(R.id.ly_background);
    }

    /**
     * A fresh goodsinfos list is created before the page 1 request, so the handler has a list to
     * append to when the answer arrives.
     */
    private void addView(){
        initView();
        goodsinfos = new ArrayList<>();
        getInfo(id,Integer.toString(1));
    }

    /**
     * 显示数据
     */
    public View showView(){
        // contentView serves as the built flag: the first call inflates and starts loading page 1,
        // and later calls return the same view.
        if (contentView == null ){
            addView();
        }
        return contentView;
    }


    /**
     * Nothing is returned here; the answer comes back through handler as code 7.
     */
    private void getInfo(String id,String page){
        Map<String,String> params = new HashMap<String, String>();
        params.put("id",id);
        params.put("p",page);

        InforAPIUtils.apiVolleyRequest(ggURL,params,null,
                handler, 7);
    }

    /**
     * 解析服务器端传过来的数据
     */
    private boolean makeInfoByJson(String josnString){
        try{
           JSONObject jsonObject = new JSONObject(josnString);
            // A missing error key throws JSONException, which the catch below turns into false.
            String error = jsonObject.getString("error");
            // Any value but "0" rejects the whole answer before goods or header data are touched.
            if (!error.equals("0")){//数据有错误
                return false;
            }
            // getJSONArray throws rather than returning null when the key is missing, so that case
            // also ends in the catch.
            JSONArray jsonArray = jsonObject.getJSONArray("baokuan");
            if (jsonArray == null){
                updatenum = 0;
                return false;
            }else {
                // Goods are appended before keywords are read, so a later failure returns false
                // with this page's goods already in goodsinfos.
                getgoodsInfoByJson(jsonArray); //得到商品信息
            }

            if (error.equals("0")) {
                // A new list replaces the previous header data on every successful answer; tiles
                // already drawn are not changed.
                headcontentInfos = new ArrayList<Map<String, String>>();
                JSONArray keywords = jsonObject.getJSONArray("keywords");
                int leng = keywords.length();
                MyLogUtil.showLog("个数"+leng+"");
                for (int i = 0; i < leng; i++) { //存放在list集合中
                    Map<String,String> keywordInfo = new HashMap<>();
                    JSONObject keywordObject = keywords.getJSONObject(i);
                    // id, cate_name and img_url must each be present; one missing key fails the
                    // whole parse.
                    String id = keywordObject.getString("id");
                    MyLogUtil.showLog("id的值"+id);
                    String cate_name = keywordObject.getString("cate_name");
                    MyLogUtil.showLog("cate_name"+cate_name);
                    String img_url = keywordObject.getString("img_url");
                    MyLogUtil.showLog("img_url"+img_url);
                    keywordInfo.put("id",id);
                    keywordInfo.put("cate_name",cate_name);
                    keywordInfo.put("img_url",img_url);
                    headcontentInfos.add(keywordInfo); //添加这个信息
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("解析数据出错");
            return false;
        }
    }

    /**
     * Appends one map per goods item to goodsinfos and sets updatenum to the size of the page: 20
     * goods give 20, and an empty array gives 0, which stops further paging.
     */
    private void getgoodsInfoByJson(JSONArray goods){
        int leng ;
        try {
            leng = goods.length();
            updatenum = leng;
            MyLogUtil.showLog("leng的值"+leng);
            for (int i = 0; i < leng; i++) {
                Map<String, String> goodsinfo = new HashMap<String, String>();
                JSONObject itemObject = goods.getJSONObject(i);
                String title = itemObject.getString("title");
                MyLogUtil.showLog("title的值"+title);
                goodsinfo.put("title", title);
                String tb_price = itemObject.getString("taobao_price");
                goodsinfo.put("taobao_price", tb_price);
                String price = itemObject.getString("price");
                goodsinfo.put("price", price);
                String yong = itemObject.getString("fanli_money");
                goodsinfo.put("fanli_money", yong);
                String click_url2 = itemObject.getString("click_url2");
                goodsinfo.put("click_url2", click_url2);

                String encryptid = itemObject.getString("encryptid");
                goodsinfo.put("encryptid", encryptid);

                String shop_type = itemObject.getString("shop_type");
                goodsinfo.put("shop_type", shop_type);

                String pict_url = itemObject.getString("pict_url");
                MyLogUtil.showLog(pict_url);
                goodsinfo.put("pict_url", pict_url);
                String volume = itemObject.getString("volume");
                goodsinfo.put("volume", volume);
                String num_iid = itemObject.getString("num_iid");
                goodsinfo.put("num_iid", num_iid);
                // Every key read here must exist in each item, because getString throws on a
                // missing key.
                goodsinfo.put("goods_id", itemObject.getString("goods_id"));

                //分享信息
                goodsinfo.put("sharePic", itemObject.getString("pict_url"));
                goodsinfo.put("shareTitle", itemObject.getString("shareTitle"));
                goodsinfo.put("shareText", itemObject.getString("shareText"));
                goodsinfos.add(goodsinfo);
            }
        }catch (Exception e){
            // A missing key or a bad item stops parsing; items read before it stay in goodsinfos,
            // and paging stops.
            updatenum = 0;
        }
    }


}
