/*
 * Shows one brand's page: a header with brand details and coupons, then the brand's goods followed
 * by recommended brands in a single list. Network replies reach the main-thread handler under
 * message codes, and each reply is parsed and posted again under a new code (200→799, 403→400,
 * 300→599), so parsing and rendering are separate steps. The goods request and the recommendation
 * request run side by side, and the getdata counter holds back building the list until both have
 * reported. When the launching intent has no end_day, brand details are fetched first and written
 * into the shared bundle, which the header, the goods request and sharing later read. Later goods
 * pages are requested from the scroll listener and appended to the same contents list.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Myadapter.PinPaiShangXianAdapter;
import velnonor.com.Myadapter.QuanPinpaiAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.data.PinPaiBean;
import velnonor.com.dataInterface.PinPaiInf;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ShareUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.GifView;
import velnonor.com.widget.Quan_quan_layout;
import velnonor.com.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinPaiGoodActivity extends Activity {
    private ListView listView;
    private Context context;
    private GoodsBeanO goodsBeanO;
    private PinPaiInf pinPaiInf;
    /**
     * Goods pages accumulate here across requests; initgoodDate appends and never clears.
     */
    private ArrayList<GoodsBean> goodsBeans;
    private ArrayList<PinPaiBean> pinPaiBeans;
    /**
     * Rebuilt on every initListView call: all goods first, then all recommendations. The adapter
     * is built with this same list object, and later pages are shown by refilling it and calling
     * notifyDataSetChanged.
     */
    private ArrayList<Object> contents;
    /**
     * Only one of the two adapters is ever created, chosen by shangXian on the first build; while
     * both are null the list has not been built yet.
     */
    private QuanPinpaiAdapter adapter;
    private PinPaiShangXianAdapter shangxianAdapter;
    private View headView;
    private LinearLayout ly_quan;
    private TextView ivendday;
    private Quan_quan_layout quan_quan_layout;
    /**
     * Copy of the coupon strip that lives in the activity layout rather than in headView, so it
     * can float over the list once the header scrolls away.
     */
    private Quan_quan_layout quan_quan_layout_fudong;
    private TextView tv_pingpai_titl;
    private SuperSwipeRefreshLayout refreshLayout;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private ImageView iv_top;
    private RequestQueue mQueue;//volley队列
    private BitmapCache bitmapCache;
    private ImageLoader mImageLoader;
    public static final int ActivityTag = 123;
    private String id;// 找到该品牌的ID
    private String cate_id;
    /**
     * Screen width taken from the application object.
     */
    private int with;
    private MyApplication myApplication;
    private Bundle bundle;
    private RelativeLayout ly_top;
    private boolean end = false;
    /**
     * Goods and recommendations each add 1 when they finish, so the list is first built at 2. Each
     * later goods page adds 1 again, so the value stays above 1 from then on.
     */
    private int getdata = 0; //初始化一次数据是1，初始化两次是2
    private ImageView iv_zxf;
    private ImageView iv_headleft;
    private String activity_id;
    /**
     * Set from the return value of the floating coupon layout's initdata in inithead; onScroll
     * only fades or shows that layout when this is true.
     */
    private boolean haseQuan = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by onRefresh. Pulling to refresh reloads nothing and only closes the
                // spinner.
                case 1:
                    // 刷新完毕后将刷新框框关闭
                    refreshLayout.setRefreshing(false);

                    break;
                case 99://会有当商品或者推荐没有信息返回的情况出现；必须保证他出现的时候能够正确
                    // Posted when a source finishes without data: no cate_id in the extras, or a
                    // recommendation reply whose error is neither "0" nor "999".
                    getdata = getdata + 1;
                    // 初始化listview
                    if (getdata > 1) {
                        initListView();
                    }
                    break;
                case 200://获取品牌信息【先获取品牌信息，注意异常】
                    try {
                        // Only error "0" carries rows, and they are passed on as a raw string to
                        // 799. Other codes are only logged, so neither goods nor recommendations
                        // are requested on that path.
                        String response = msg.getData().getString("response");
                        JSONObject jsonObject = new JSONObject(response);// 解析头部数据
                        if (jsonObject.getString("error").equals("0")) {
                            Message message = new Message();
                            String rows = jsonObject.getString("rows");
                            Bundle bundle = new Bundle();
                            bundle.putString("pinpaiInfo", rows);
                            message.setData(bundle);
                            message.what = 799;
                            handler.sendMessage(message);

                        } else {
                            MyLogUtil.showLog("错超返品牌信息" + jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        MyLogUtil.showLog("解析异常" + e.toString());
                        e.printStackTrace();
                    }

                    break;
                case 300://推荐信息【有推荐内容时再解析】
                    JSONObject jsonObject;
                    try {
                        // Three outcomes: "999" counts as finished through 999, "0" passes the
                        // rows to 599, and any other code counts as finished with no data through
                        // 99. A parse failure posts nothing.
                        jsonObject = new JSONObject(msg.getData().getString(
                                "response"));
                        String error = jsonObject.getString("error");
                        if (error.equals("999")) {
                            handler.sendEmptyMessage(999); // 错误，返回空
                        } else if (error.equals("0")) {// 有正确返回值返回
                            Message message = new Message();
                            String likeinfo = jsonObject.getString("rows");
                            Bundle bundle = new Bundle();
                            bundle.putString("likeallcontet", likeinfo);
                            message.setData(bundle);
                            message.what = 599;
                            handler.sendMessage(message);

                        } else {
                            handler.sendEmptyMessage(99); // 无数据，当状态达到1和2，初始化数据
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogUtil.showLog("推荐信息解析错误" + e.toString());
                    }

                    break;
                case 599:
                    // initlikeDate runs first and raises getdata itself, so the getdata > 1 check
                    // sees the new count. If parsing fails, the count is not raised and no build
                    // happens from this message.
                    if (initlikeDate(msg.getData().getString("likeallcontet"))
                            && getdata > 1) {
                        initListView();
                    }
                    break;
                case 400:
                    // Same pattern for goods: on the first load this builds the list only if
                    // recommendations have already reported; on later pages it refreshes the
                    // adapter.
                    if (initgoodDate(msg.getData().getString("allcontet"))) {
                        if (getdata > 1) {
                            initListView();
                        } else {
                            MyLogUtil.showLog("getdata小于2");
                        }
                    } else {
                        MyLogUtil.showLog("解析数据异常");
                    }
                    break;
                case 403:// 上线商品
                    JSONObject jsongoods;
                    try {
                        jsongoods = new JSONObject(msg.getData().getString(
                                "response"));
                        // Used both for the first load and for each later page. A non-"0" error,
                        // such as an empty later page, goes to 999.
                        if (jsongoods.getString("error").equals("0")) {
                            Message message = new Message();
                            String rows = jsongoods.getString("rows");
                            Bundle bundle = new Bundle();
                            bundle.putString("allcontet", rows);
                            message.setData(bundle);
                            message.what = 400;
                            handler.sendMessage(message);

                        } else {
                            handler.sendEmptyMessage(999);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 799:
                    // initHeaddata must run before the map is built because it sets shangXian from
                    // is_new, and that picks type "0" or "1" here. It also sends the
                    // recommendation request, so after this step both sources are in flight.
                    initHeaddata(msg.getData().getString("pinpaiInfo"));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", id);
                    map.put("p", "1");
                    map.put("type", shangXian ? "0" : "1"); // 请求上线或即将上线商品
                    InforAPIUtils.apiVolleyRequest(URLAPI.temaiPingpaiInfoContenUrl,
                            map, null, handler, 403);
                    break;
                case 999:
                    MyLogUtil.showLog("无返回数据");
                    // Reached from both the goods (403) and recommendation (300) paths. Either way
                    // page becomes 0, and the scroll listener then never requests another page.
                    // Example: goods reply with an error, so getdata becomes 1; recommendations
                    // then succeed, getdata becomes 2, and the list is built with the header and
                    // recommendations only.
                    page = 0;
                    getdata = getdata + 1; // 没有商品数据也算作一次完成
                    if (getdata > 1) {
                        initListView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True when is_new is "2"; selects PinPaiShangXianAdapter and goods request type "0".
     */
    private boolean shangXian = false;//是否即将上线
    /**
     * Pull distances from the previous and current onPullDistance calls, used to tell whether a
     * pull past 300 is growing or shrinking.
     */
    private int mydistance = 0;
    private int lastdistance = 0;
    /**
     * Non-null only when the application's last page was 862 at creation; back() checks it.
     */
    private Integer last;//从哪个界面来的属性
    /**
     * nowpage counts goods pages shown in the built list, and page is the highest page requested.
     * A new request is allowed only when they are equal. Example: both start at 1; scrolling to
     * the end sets page to 2 and requests p=2; until that reply is rendered, 2+1-1 is 2, not 1, so
     * no second request is made; rendering raises nowpage to 2.
     */
    private int nowpage = 1;
    private int page = 1;

    /**
     * Becomes 1 once a pull past 300 starts shrinking, keeping the "end" header shown until the
     * distance returns to 0.
     */
    private int state = 0;
    LinearLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.layout_pingpai);
        myApplication = MyApplication.getInstance();
        if (myApplication.getLastpage() == 862) {
            last = myApplication.getLastpage();
        }
        context = this;
        with = myApplication.mobilewith;
        pinPaiInf = InitDataFactory.getPinPaiImpl();
        goodsBeanO = InitDataFactory.getGoodImpl();
        goodsBeans = new ArrayList<GoodsBean>();
        pinPaiBeans = new ArrayList<PinPaiBean>();
        contents = new ArrayList<Object>();
        // The intent extras double as the page's store of brand data: initHeaddata writes fetched
        // fields into it, and inithead and share read them back.
        bundle = this.getIntent().getExtras();
        id = bundle.getString("id");
        MyLogUtil.showLog("商品ID" + id);
        initView(); //初始化view
        // Inflated now but added to the list only on the first initListView call. Its child views
        // are looked up here so onCreate and initHeaddata can fill them before it is attached.
        headView = LinearLayout.inflate(context, R.layout.head_pingpai, null);
        quan_quan_layout_fudong = findViewById(R.id.quan_quan_layout_fudong);
        ly_quan = headView.findViewById(R.id.ly_quan);
        ivendday = headView.findViewById(R.id.tvendDay);
        quan_quan_layout = headView
                .findViewById(R.id.quan_quan_layout);
        iv_headleft = headView.findViewById(R.id.iv_headleft);
        tv_pingpai_titl = findViewById(R.id.tv_pingpai_titl);
        ly_top = findViewById(R.id.ly_top);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (with / 3);

        if (bundle.getString("end_day") == null) {// 没有品牌信息时先请求品牌信息
            MyLogUtil.showLog("is_new2");
            // Only the brand id is sent; the goods and recommendation requests wait until the
            // reply reaches 799.
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            InforAPIUtils.apiVolleyRequest(URLAPI.getPinpaiInfoByIdUrl, map, null,
                    handler, 200);
            // 只是请求品牌信息

        } else {
            // Brand details came with the intent, so the header is filled at once and both data
            // requests go out right away.
            activity_id = bundle.getString("activity_id");
            MyLogUtil.showLog("activity_id====" + activity_id);
            String end_day = bundle.getString("end_day");
            tv_pingpai_titl.setText(bundle.getString("shop_name"));
            if (!activity_id.equals("12")) { // 券品牌隐藏比例和返利布局
                LinearLayout ly_bili = headView
                        .findViewById(R.id.ly_bili);
                LinearLayout ly_fan = headView
                        .findViewById(R.id.ly_fan);
                iv_zxf = headView.findViewById(R.id.iv_zxf);
                iv_zxf.setVisibility(View.GONE);
                ly_bili.setVisibility(View.GONE);
                ly_fan.setVisibility(View.GONE);
            }

            String is_new = bundle.getString("is_new");
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("p", "1");
            MyLogUtil.showLog("is_new" + is_new);
            // "1" and the default case request type "1". "2" requests type "0" and marks
            // shangXian. Otherwise end_day is shown as days left: "1" gets its own wording, and
            // "3" gives "仅剩 3 天".
            if (is_new != null && is_new.equals("1")) {
                ivendday.setText("今日上新");
                map.put("type", "1");
                ivendday.setBackgroundColor(Color.rgb(54, 183, 38));
                iv_headleft.setImageResource(R.drawable.jiantoulv);
            } else if ("2".equals(is_new)) {
                shangXian = true;
                ivendday.setText("即将上线");
                map.put("type", "0"); // 请求即将上线商品
                ivendday.setBackgroundColor(Color.rgb(54, 183, 38));
                iv_headleft.setImageResource(R.drawable.jiantoulv);
            } else {
                map.put("type", "1");
                if (end_day.equals("1")) {
                    ivendday.setText("仅剩 1 天");
                } else {
                    ivendday.setText("仅剩 " + end_day + " 天");
                }
            }

            MyLogUtil.showLog("品牌ID" + id);
            // The reply comes back as message 403.
            InforAPIUtils.apiVolleyRequest(URLAPI.temaiPingpaiInfoContenUrl, map,
                    null, handler, 403);
            // 如果商品返回推荐信息ID存在，请求推荐信息
            if (bundle.getString("cate_id") != null) {
                MyLogUtil.showLog("推荐品牌ID" + bundle.getString("cate_id"));
                cate_id = bundle.getString("cate_id");
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("id", id);
                map2.put("cate_id", cate_id);
                InforAPIUtils.apiVolleyRequest(URLAPI.likeInfoContenUrl, map2, null,
                        handler, 300);
            } else {
                MyLogUtil.showLog("推荐信息ID 空");
                handler.sendEmptyMessage(99); // 没有推荐也算作一次完成
            }
        }

    }

    /**
     * Fills the header and the bundle from the brand JSON fetched by message 200. Any missing key
     * throws JSONException, which is caught: cate_id is set to null and the steps after that key
     * are skipped.
     */
    private void initHeaddata(String pinpaiInfo) {
        if (pinpaiInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(pinpaiInfo);
                String end_day = jsonObject.getString("end_day");
                String activity_id2 = jsonObject.getString("activity_id");
                if (!activity_id2.equals("12")) { // 券品牌隐藏比例和返利布局
                    MyLogUtil.showLog("券品牌");
                    LinearLayout ly_bili = headView
                            .findViewById(R.id.ly_bili);
                    LinearLayout ly_fan = headView
                            .findViewById(R.id.ly_fan);
                    iv_zxf = headView.findViewById(R.id.iv_zxf);
                    iv_zxf.setVisibility(View.GONE);
                    ly_bili.setVisibility(View.GONE);
                    ly_fan.setVisibility(View.GONE);
                }
                // These bundle keys are read later by inithead (youhui, zhekou, fanli, logo,
                // pcbrand, brandFlag) and by share.
                bundle.putString("end_day", end_day);
                bundle.putString("youhui", jsonObject.getString("youhui"));
                bundle.putString("activity_id", activity_id2);
                activity_id = activity_id2;
                cate_id = jsonObject.getString("cate_id");
                MyLogUtil.showLog("推荐ID+++" + cate_id);
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("id", id);
                map2.put("cate_id", cate_id);
                // Sent before the remaining fields are read, so the recommendation request goes
                // out even if a later key is missing.
                InforAPIUtils.apiVolleyRequest(URLAPI.likeInfoContenUrl, map2, null,
                        handler, 300);
                bundle.putString("cate_id", cate_id); // 保存推荐品牌的ID
                tv_pingpai_titl.setText(jsonObject.getString("shop_name"));
                bundle.putString("shop_name", jsonObject.getString("shop_name"));
                bundle.putString("zhekou", jsonObject.getString("zhekou"));
                bundle.putString("fanli", jsonObject.getString("fanli"));
                bundle.putString("logo", jsonObject.getString("logo"));
                bundle.putString("shop_name", jsonObject.getString("shop_name"));
                bundle.putString("sharePic", jsonObject.getString("sharePic"));
                bundle.putString("num_iid", jsonObject.getString("num_iid"));
                bundle.putString("shareText", jsonObject.getString("shareText"));
                bundle.putString("shareTitle", jsonObject.getString("shareTitle"));
                bundle.putString("pcbrand", jsonObject.getString("pcbrand"));
                bundle.putString("brandFlag", jsonObject.getString("brandFlag"));
                String is_new = jsonObject.getString("is_new");
                bundle.putString("is_new", is_new);
                // Must be set before returning to the 799 case, which reads shangXian to choose
                // the goods request type.
                if (is_new.equals("2")) {
                    shangXian = true;
                }
                MyLogUtil.showLog("is_new" + is_new);
                if (is_new != null && is_new.equals("1")) {
                    ivendday.setText("今日上新");
                    ivendday.setBackgroundColor(Color.rgb(54, 183, 38));
                    iv_headleft.setImageResource(R.drawable.jiantoulv);

                } else if (is_new.equals("2")) {
                    ivendday.setText("即将上线");
                    shangXian = true;
                    ivendday.setBackgroundColor(Color.rgb(54, 183, 38));
                    iv_headleft.setImageResource(R.drawable.jiantoulv);
                } else {
                    if (end_day.equals("1")) {
                        ivendday.setText("仅剩 1 天");
                    } else {
                        ivendday.setText("仅剩 " + end_day + " 天");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyLogUtil.showLog("品牌信息异常" + e.toString());
                cate_id = null;
            }
        }
    }

    private void initView() {
        // Builds the pull-to-refresh header. Its three child layouts (lr_update_befer,
        // lr_update_ing, lr_update_end) are switched by the pull listener set up in initListView.
        listView = findViewById(R.id.listView);

        refreshLayout = findViewById(R.id.refresh);
        View headerView = LinearLayout.inflate(context, R.layout.refresh_home,
                null);
        GifView gifview = headerView.findViewById(R.id.gif);
        gifview.setMovieResource(R.drawable.gif);
        linearLayout2 = headerView
                .findViewById(R.id.lr_update_ing);
        iv_top = findViewById(R.id.iv_top);
        linearLayout1 = headerView
                .findViewById(R.id.lr_update_befer);
        linearLayout3 = headerView
                .findViewById(R.id.lr_update_end);
        // 添加刷新布局
        refreshLayout.setHeaderView(headerView);

    }

    /**
     * Appends each parsed goods item and raises getdata on success; an empty array still counts as
     * finished. Returns false without raising getdata if the string is not a JSON array or an
     * element cannot be read.
     */
    private boolean initgoodDate(String allcontet) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(allcontet);
            for (int i = 0; i < jsonArray.length(); i++) {//初始化数据
                goodsBeans.add(goodsBeanO.initData(jsonArray.getString(i)));
            }
            getdata = getdata + 1;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("上线单品解析出粗");
            return false;
        }

    }

    /**
     * Same as initgoodDate, for recommended brands. Called once, from message 599.
     */
    private boolean initlikeDate(String likeallcontet) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(likeallcontet);
            for (int i = 0; i < jsonArray.length(); i++) {
                pinPaiBeans.add(pinPaiInf.initData(jsonArray.getString(i)));
            }
            getdata = getdata + 1;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("上线推荐解析出粗");
            return false;
        }
    }

    /**
     * First call builds the header, adapter and listeners. Each later call only refreshes the
     * existing adapter and counts one more rendered goods page.
     */
    private void initListView() {
        MyLogUtil.showLog("品牌initListView");

        // Clearing before refilling keeps recommendations after all goods, so goods sit at list
        // positions 1 to goodsBeans.size(), with the header at 0.
        contents.clear();
        // 将商品数据和推荐数据添加入相同界面，共同展示;
        for (int i = 0; i < goodsBeans.size(); i++) {
            contents.add(goodsBeans.get(i));
        }
        if (!pinPaiBeans.isEmpty()) {
            for (int j = 0; j < pinPaiBeans.size(); j++) {
                contents.add(pinPaiBeans.get(j));
            }

        }

        if (adapter == null && shangxianAdapter == null) {
            inithead(headView);
            // The header is added before setAdapter because older Android versions reject
            // addHeaderView after an adapter is set.
            listView.addHeaderView(headView);
            if (shangXian) {
                shangxianAdapter = new PinPaiShangXianAdapter(context, activity_id,
                        contents);
                listView.setAdapter(shangxianAdapter);
            } else {
                adapter = new QuanPinpaiAdapter(context, activity_id, contents);
                listView.setAdapter(adapter);
            }
            // 点击回到顶部
            iv_top.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listView.setSelection(0);
                    iv_top.setVisibility(View.GONE);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // 判断是否滑到底部
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With the header at position 0, this index is the last goods row. The check
                    // runs only when the scroll state changes, not on every scroll frame.
                    if (view.getLastVisiblePosition() == goodsBeans.size()) {
                        if (page + 1 - nowpage == 1) {
                            // 没有更多数据时只提示一次
                            if (page == 0) {
                                if (!end)
                                    Toast.makeText(context, "亲，已经拉到底了哦",
                                            Toast.LENGTH_SHORT).show();
                                end = true;
                                return;
                            }
                            // page is raised before the request is sent, which blocks further
                            // requests until initListView raises nowpage to match. The page
                            // request carries only id and p.
                            page = page + 1;
                            // 请求更多
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", id);
                            map.put("p", Integer.toString(page));
                            InforAPIUtils.apiVolleyRequest(
                                    URLAPI.temaiPingpaiInfoContenUrl, map, null,
                                    handler, 403);
                        }

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The top bar fades in as the header scrolls out: first visible items 1, 2 and
                    // 3 give alpha 0.3, 0.6 and 0.9, and 4 or more gives 1.
                    if (firstVisibleItem > 0) {
                        if (firstVisibleItem < 4) {
                            ly_top.setVisibility(View.VISIBLE);
                            float a = (float) (firstVisibleItem * 0.3);
                            ly_top.setAlpha(a);
                            if (haseQuan) {
                                quan_quan_layout_fudong.setAlpha(a);
                            }

                        } else {
                            if (haseQuan) {
                                quan_quan_layout_fudong.setAlpha((float) 1);
                            }
                            ly_top.setAlpha((float) 1);
                        }

                        if (haseQuan) {
                            quan_quan_layout_fudong.setVisibility(View.VISIBLE);
                        }
                    } else if (firstVisibleItem == 0) {
                        // Back at the top, the header is visible again, so the floating bar is
                        // hidden and the floating coupon strip is removed from layout.
                        ly_top.setVisibility(View.INVISIBLE);
                        quan_quan_layout_fudong.setVisibility(View.GONE);
                    }

                }
            });

            // 不需要刷新
            refreshLayout
                    .setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // 关闭刷新状态
                            handler.sendEmptyMessage(1);
                            linearLayout3.setVisibility(View.VISIBLE);
                            linearLayout1.setVisibility(View.GONE);
                            linearLayout2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPullDistance(int distance) {
                            // 根据距离
                            if (distance < 300) {
                                if (distance == 0) {
                                    lastdistance = 0;
                                    mydistance = 0;
                                    state = 0;
                                }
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
                                if (mydistance < lastdistance) {
                                    linearLayout3.setVisibility(View.VISIBLE);
                                    linearLayout1.setVisibility(View.GONE);
                                    linearLayout2.setVisibility(View.GONE);
                                    state = 1;
                                } else {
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

        } else {
            // Marks the page just appended as rendered, which lets the scroll listener request the
            // next page.
            nowpage++;
            if (shangXian) {
                shangxianAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged(); //只需要刷新一个的值
            }

        }

    }

    /**
     * Called once, on the first list build, after the bundle holds the brand fields from the
     * extras or from initHeaddata.
     */
    private void inithead(View headView) {
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        ImageView pingpaiImg = headView.findViewById(R.id.pingpaiImg);
        ImageView logo = headView.findViewById(R.id.logo);
        TextView tv_name = headView.findViewById(R.id.tv_name);
        TextView zhekou_min = headView.findViewById(R.id.zhekou_min);
        TextView tv_max_bili = headView
                .findViewById(R.id.tv_max_bili);

        tv_name.setText(bundle.getString("brandFlag"));
        // Both coupon strips get the same data, but only the floating strip's result is kept, to
        // gate its visibility in onScroll.
        haseQuan = quan_quan_layout_fudong.initdata(activity_id,
                bundle.getString("youhui"));
        quan_quan_layout.initdata(activity_id, bundle.getString("youhui"));
        zhekou_min.setText(bundle.getString("zhekou"));
        tv_max_bili.setText(bundle.getString("fanli"));
        // Volley loads the logo at up to 200×200 and the banner at up to 550×300. Resource id 0
        // for the default and error images means no placeholder is set.
        mImageLoader.get(bundle.getString("logo"),
                ImageLoader.getImageListener(logo, 0, 0), 200, 200);
        mImageLoader
                .get(bundle.getString("pcbrand"),
                        ImageLoader.getImageListener(pingpaiImg, 0, 0), 550, 300);

    }

    public void back(View view) {
        // Opened from page 862: go to MainActivity and reset the application's last page to 0 so
        // later instances take the plain finish path.
        if (last != null && last == 862) {
            this.finish();
            Intent intent = new Intent(this, MainActivity.class);
            myApplication.setLastpage(0);
            startActivity(intent);
            finish();
        } else {
            this.finish();
        }

    }

    public void share(View view) {
        // Activity "12" shares with ShareUtil type "2" and every other activity with type "4". The
        // bundle carries the shareTitle, shareText and sharePic fields.
        if ("12".equals(activity_id)) {
            ShareUtil shareUtil = new ShareUtil(PinPaiGoodActivity.this, "2");
            shareUtil.share(bundle);

        } else {
            ShareUtil shareUtil = new ShareUtil(PinPaiGoodActivity.this, "4");
            shareUtil.share(bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so it can finish share or login flows
        // started from share().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through back() so it follows the same return route as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
