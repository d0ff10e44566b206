/*
 * Shows one product by id: it requests the product's details, turns the JSON reply into a
 * GoodNewBean, then fills two WebViews, the main page in webView and a collapsible second panel in
 * webview_quan. Control runs from onCreate through getGoods to the handler's what 1 branch, then
 * to loadGood, which wires the panel toggles, calls initWebView, checks the stored login state and
 * finally calls loadWebview. loadWebview either loads both URLs directly or hands them to
 * AlibcTrade.show. initWebView must run before loadWebview, because the AlibcTrade.show calls pass
 * mywebclient and webChromeClient, which are null until it has run.
 */
package velnonor.com.QuanActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.umeng.socialize.UMShareAPI;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ConfigInfos;
import velnonor.com.data.GoodNewBean;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.Share;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UrlUtil;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by the handler, the click listeners and the WebView clients,
 * and all of them run on the main thread.
 */
public class QuanGooddetailsActivity extends Activity {
    /**
     * webView holds the main product page (url); webview_quan holds the panel page (quanurl),
     * which the bottom bar and view_gone expand and collapse.
     */
    private WebView webView,webview_quan;
    private WebViewClient mywebclient;
    private WebChromeClient webChromeClient;
    private Context context;
    private Bundle bundle;
    /**
     * url and quanurl are taken from goodsBean in loadGood. num_iid is updated by mywebclient from
     * navigated URLs. order_flag stays null when configInfos is null.
     */
    private String url, num_iid, goods_id, order_flag,quanurl;
    /**
     * Sent with the loads in the AlibcTrade path and in its failure fallbacks; its only entry sets
     * X-Requested-With to an empty value.
     */
    private Map<String, String> header;
    private LinearLayout ly_txt_type1;
    private LinearLayout ly_delete, lybottom;
    private ConfigInfos configInfos;
    private ImageView iv_share,iv_quan_icon,iv_quan_down_up;
    private RelativeLayout ly_background;
    private TextView tv_h5_head, iv_back, tv_fanli, tv_max_super, tv_now_price, tv_quan2;
    /**
     * An empty money_str switches the collapsed panel to the price row (tv_max_super,
     * tv_now_price); otherwise tv_quan2 shows this text.
     */
    private String moneyTextStr;private View view_gone;
    /**
     * Created with no looper argument while the activity is being built, so it handles messages on
     * the main thread and may touch views; it dispatches on msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted three seconds after each page finish in webView. The first load defines a
            // script function that hides J_smartjump and removes the content's top padding, and
            // the second load calls it. The loading cover ly_background is then hidden.
            if (msg.what == 0) {
                webView.loadUrl("javascript:"
                        + "function myFunction(){"
                        + "javascript:document.getElementById('J_smartjump').style.display='none';"
                        + "document.getElementById('content').style.paddingTop='0px';" + "}");
                webView.loadUrl("javascript:myFunction()");
                ly_background.setVisibility(View.GONE);
            } else if (msg.what == 88) {
            } else if (msg.what == 666) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("is_allowed", "1");
                InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, params, null, null);
            } else if (msg.what == 888) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("is_allowed", "0");
                InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, params, null, null);
            } else if (msg.what == 444) {
                finish();
            } else if (msg.what == 1) {
                GoodNewBeanInterFace goodNemBeanImpl = GoodSFactory.getGoodNemBeanImpl();
                try {
                    JSONObject response = new JSONObject(msg.getData().getString("response"));
                    String errorCode = response.getString("error");
                    // Error "0" builds goodsBean from "rows" and starts loadGood; "10" shows a
                    // toast and closes the screen. Any other code leaves the screen unfilled.
                    if (errorCode.equals("0")) {
                        goodsBean = goodNemBeanImpl.initGoodNewBean(response.getString("rows"));
                        loadGood();
                    } else if (errorCode.equals("10")) {
                        Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so goodsBean stays null and no page is
                    // loaded.
                    e.printStackTrace();
                    MyLogUtil.showLog("商品详情数据解析出粗" + e.toString());
                }
            }
        }
    };
    /**
     * Set only when pid_new has at least three "@" parts; otherwise it stays null and null is
     * passed to AlibcTrade.show.
     */
    private AlibcTaokeParams alibcTaokeParams;
    private int resultindex = 0;private WebViewClient quanwebclient;
    /**
     * Counts page finishes in webView; it is only logged.
     */
    private int endurl = 0;
    private static final String INJECTION_TOKEN = "**injection**";
    /**
     * ue is read from the "ue" preferences under "ueid", defaulting to the text "null"; uid comes
     * from the user info held by MyApplication.
     */
    private String ue = "0", uid;
    private MyApplication myApplication;
    /**
     * 0 means the toggle listeners have not loaded quanurl yet; any later value only stops the
     * expand paths from loading it again.
     */
    private int update=0;
    private GoodNewBean goodsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getInstance();
        // Picks one of two layouts; both must contain every id looked up below, or the later calls
        // on these fields fail.
        if (myApplication.iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.gooddetailquan2);
        } else {
            setContentView(R.layout.gooddetailquan);
        }
        context = this;
        uid = myApplication.getUserMainInfor().getUid();
        ly_background = findViewById(R.id.ly_background);

        tv_h5_head = findViewById(R.id.tv_h5_head);
        ly_txt_type1 = findViewById(R.id.ly_txt_type1);
        webView = findViewById(R.id.webview);
        webview_quan= findViewById(R.id.webview_quan);
        iv_quan_icon= findViewById(R.id.iv_quan_icon);
        iv_share = findViewById(R.id.iv_share);
        tv_now_price = findViewById(R.id.tv_now_price);
        tv_max_super = findViewById(R.id.tv_max_super);
        view_gone= findViewById(R.id.view_gone);
        iv_back = findViewById(R.id.iv_back);
        // Bound to the same ly_tips view that delete() hides.
        ly_delete = findViewById(R.id.ly_tips);
        lybottom = findViewById(R.id.bottom);

        tv_quan2= findViewById(R.id.tv_quan2);
        iv_quan_down_up= findViewById(R.id.iv_quan_down_up);

        tv_fanli = findViewById(R.id.tv_h5_fanli);
        configInfos = myApplication.configInfos;
        header = new HashMap<String, String>();
        header.put("X-Requested-With", "");
        // The launching intent must carry extras with a "good" id; getExtras returns null when
        // there are none, and the getString call below would then throw.
        bundle = getIntent().getExtras();
        if (configInfos != null) {
            order_flag = configInfos.getOrder_flag();
        }
        goods_id = bundle.getString("good");
        // The reply arrives later on the handler, so every view must be bound before this call.
        getGoods(goods_id);
    }


    /**
     * Runs only after goodsBean is set, and starts with the panel expanded, the price row hidden
     * and tv_quan2 showing its fixed text.
     */
    private void loadGood() {
        moneyTextStr=goodsBean.money_str;
        webview_quan.setVisibility(View.VISIBLE);
        iv_quan_icon.setVisibility(View.GONE);
        tv_quan2.setText("继续购物");
        iv_quan_down_up.setVisibility(View.GONE);
        ly_delete.setVisibility(View.GONE);
        ly_txt_type1.setVisibility(View.GONE);
        // shop_type "1" selects one label and every other value selects the other.
        if (goodsBean.shop_type.equals("1")) {
            tv_fanli.setText("天猫");
        } else {
            tv_fanli.setText("淘宝");
        }
        url = goodsBean.click_url2;
        quanurl=goodsBean.super_url;
        // Tapping view_gone collapses the panel and shows the coupon summary in its place.
        view_gone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview_quan.setVisibility(View.GONE);
                view_gone.setVisibility(View.GONE);
                iv_quan_icon.setVisibility(View.VISIBLE);
                iv_quan_down_up.setVisibility(View.VISIBLE);
                // quanurl is loaded here only on the first collapse; after that the panel keeps
                // its page.
                if (update==0){
                    webview_quan.loadUrl(quanurl);
                    update ++;
                }
                ly_txt_type1.setVisibility(View.VISIBLE);
                // Both branches override the visibility set just above, so ly_txt_type1 finally
                // shows only when moneyTextStr is empty.
                if (moneyTextStr.equals("")) {
                    ly_txt_type1.setVisibility(View.VISIBLE);
                    tv_quan2.setVisibility(View.GONE);
                    iv_quan_icon.setVisibility(View.GONE);
                    MyLogUtil.showLog("原价---->" + goodsBean.super_money);
                    tv_max_super.setText(goodsBean.super_money);
                    tv_now_price.setText(goodsBean.taobao_price);
                } else {
                    ly_txt_type1.setVisibility(View.GONE);
                    tv_quan2.setVisibility(View.VISIBLE);
                    tv_quan2.setText(moneyTextStr);
                    iv_quan_icon.setVisibility(View.VISIBLE);
                }
            }
        });

        // The bottom bar toggles the panel: a visible panel collapses just as the view_gone tap
        // does, and a hidden one expands.
        lybottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview_quan.getVisibility() == View.VISIBLE) {
                    webview_quan.setVisibility(View.GONE);
                    view_gone.setVisibility(View.GONE);
                    iv_quan_icon.setVisibility(View.VISIBLE);
                    iv_quan_down_up.setVisibility(View.VISIBLE);

                    // Unlike the view_gone path, every collapse from here reloads quanurl and
                    // raises update, so a later expand never loads it again.
                    webview_quan.loadUrl(quanurl);
                    update ++;
                    ly_txt_type1.setVisibility(View.VISIBLE);
                    if (moneyTextStr.equals("")) {
                        ly_txt_type1.setVisibility(View.VISIBLE);
                        tv_quan2.setVisibility(View.GONE);
                        iv_quan_icon.setVisibility(View.GONE);
                        tv_max_super.setText(goodsBean.super_money);
                        tv_now_price.setText(goodsBean.taobao_price);
                    } else {
                        ly_txt_type1.setVisibility(View.GONE);
                        tv_quan2.setVisibility(View.VISIBLE);
                        tv_quan2.setText(moneyTextStr);
                        iv_quan_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_quan2.setText("继续购物");
                    iv_quan_icon.setVisibility(View.GONE);
                    tv_quan2.setVisibility(View.VISIBLE);
                    ly_txt_type1.setVisibility(View.GONE);
                    iv_quan_down_up.setVisibility(View.GONE);
                    // On expand, quanurl is loaded only if neither listener has loaded it yet.
                    if (update==0){
                        webview_quan.loadUrl(quanurl);
                        update ++;
                    }
                    webview_quan.setVisibility(View.VISIBLE);
                    view_gone.setVisibility(View.VISIBLE);
                    ly_delete.setVisibility(View.GONE);
                }
            }
        });

        // Must come before loadWebview so that mywebclient and webChromeClient exist when they are
        // handed to AlibcTrade.show.
        initWebView();
        ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
        MyLogUtil.showLog(ue);
        // A uid of "0" sends the user to login but keeps this screen open, so onRestart can pick
        // up the new uid. A ue of "null" or "0" sends the user to login and closes the screen.
        if (ue != null&&!uid.equals("0")) {
            if (ue.equals("null")) {
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                context.startActivity(new Intent(context, LoginActivity.class));
                finish();
            } else if (ue.equals("0")) {
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                context.startActivity(new Intent(context, LoginActivity.class));
                finish();
            } else {
                loadWebview();
            }
        } else {
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * The branches are tested in order and the first match wins. For example, with isSSO true and
     * getGetOrderType "2", the second branch loads url without the unid suffix. Branches one and
     * four append "&unid=" plus the uid, which assumes url already has a query string.
     */
    private void loadWebview() {
        if (!myApplication.isSSO) {
            /** 不使用百川 **/
            MyLogUtil.showLog("不使用百川");
            webview_quan.loadUrl(quanurl);
            webView.loadUrl(url + "&unid=" + myApplication.getUserMainInfor().getUid());
        } else if (configInfos != null && !configInfos.getGetOrderType().equals("1")) {
            /** 不使用百川 **/
            MyLogUtil.showLog("不使用百川");
            webview_quan.loadUrl(quanurl);
            webView.loadUrl(url);
        } else if (configInfos != null && bundle.getString("aitaobao") != null && !configInfos.getATB_ALL().equals("1")) {
            /** 不使用百川 **/
            MyLogUtil.showLog("不使用百川");
            MyLogUtil.showLog("爱淘宝模式下");
            webview_quan.loadUrl(quanurl);
            webView.loadUrl(url);
        } else if (bundle.getString("baichuan") != null) {
            /** 不使用百川 **/
            MyLogUtil.showLog("不使用百川");
            webview_quan.loadUrl(quanurl);
            webView.loadUrl(url + "&unid=" + myApplication.getUserMainInfor().getUid());
        } else {
            /**另外 使用百川**/
            MyLogUtil.showLog("使用百川");
            // Only this branch uses AlibcTrade: the panel page goes through an AlibcPage with H5
            // open type.
            AlibcPage page = new AlibcPage(quanurl);
            Map<String, String> exParams = new HashMap<>();
            exParams.put("isv_code", "appisvcode");
            AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
            if (goodsBean.pid_new != null) {
                // The expected format is appkey@adzoneid@pid. For example, "a@b@c" gives
                // taokeAppkey "a", adzoneid "b" and pid "c"; extra parts are ignored.
                String[] pids = goodsBean.pid_new.split("@");
                if (pids.length > 2) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.adzoneid = pids[1];
                    alibcTaokeParams.pid = pids[2];
                    Map<String, String> codeParams = new HashMap<>();
                    codeParams.put("taokeAppkey", pids[0]);
                    alibcTaokeParams.extraParams = codeParams;
                }
            }
            // Success is ignored; on failure the panel falls back to a plain load of quanurl with
            // the header.
            AlibcTrade.show(this, webview_quan, mywebclient, webChromeClient, page, showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                }

                @Override
                public void onFailure(int i, String s) {
                    webview_quan.loadUrl(quanurl, header);
                }
            });

            /** 是否 使用详情打开方式**/
            if (configInfos != null && configInfos.prdOpenType.equals("1")) {
                // With prdOpenType "1", the main view opens the Alibc detail page for
                // goodsBean.num_iid instead of a page for url.
                AlibcTradeSDK.setSyncForTaoke(true);
                AlibcTrade.show(this, webView, mywebclient, webChromeClient, new AlibcDetailPage(goodsBean.num_iid), showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The failure path sets mywebclient again before the direct load, so
                        // page-finish handling and URL tracing stay active.
                        webView.setWebViewClient(mywebclient);
                        webView.loadUrl(url, header);
                    }
                });
            } else {
                // Otherwise url itself is opened through a plain AlibcPage, with the same
                // fallback.
                AlibcTrade.show(this, webView, mywebclient, webChromeClient, new AlibcPage(url), showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        webView.setWebViewClient(mywebclient);
                        webView.loadUrl(url, header);
                    }
                });
            }
            /** 加载第二个界面 **/
            if (isNetworkConnected(context)) {
                // When a network is available, url is loaded into webView again after the show
                // calls. The script makes J-btn in the panel call MyJSBridge.getIfno when clicked.
                webView.loadUrl(url, header);
                MyLogUtil.showLog("加载的URl------>" + url);
                webview_quan.loadUrl("javascript:  document.getElementById(\"J-btn\").onclick=function(){    MyJSBridge.getIfno()}   ");
            }
        }
    }

    /**
     * Asynchronous: the reply reaches the handler as what 1 and is parsed there.
     */
    private void getGoods(String goodsID) {
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsID);
        InforAPIUtils.apiRequest(URLAPI.getGoodDetails, params, null, handler, 1);
    }

    /**
     * Also called from onKeyDown with a null view. getLastpage values 862 and 833 reopen
     * MainActivity before finishing; a null or any other value just finishes.
     */
    public void back(View v) {
        MyLogUtil.showLog("点击了返回");
        Integer position = MyApplication.getInstance().getLastpage();
        if (position != null && position == 862) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (position != null && position == 833) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so only back() runs. Back does not step through
        // webView history; previous() does that.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webView gets mywebclient here, so the direct loads of loadWebview report their page finish.
     * It is also handed to AlibcTrade.show and set again in the Alibc failure callbacks.
     * webview_quan always gets quanwebclient.
     */
    private void initWebView() {
        // The panel's client only posts 88 after each page finish.
        quanwebclient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.showLog("注入JS");
                handler.sendEmptyMessage(88);
            }
        };
        webChromeClient = new WebChromeClient();
        mywebclient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A result of "0" is skipped, so num_iid keeps the last real id. For example, a
                // product link followed by a non-product link leaves the product's id in place.
                String id = UrlUtil.getnumidBuyParamer(url);
                if (!id.equals("0")) {
                    num_iid = id;
                }
                // Every intercepted URL is passed to the tracer with the current order flag, login
                // values, last id and the tag "5"; the super call lets the WebView handle the load
                // as usual.
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "5");
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                endurl++;
                // After each page finish, iv_back shows only while webView has history to go back
                // to.
                if (webView.canGoBack()) {
                    MyLogUtil.showLog("可以退");
                    iv_back.setVisibility(View.VISIBLE);
                } else {
                    iv_back.setVisibility(View.GONE);
                }
                MyLogUtil.showLog("链接监控索引--->" + endurl + "url--->" + url);
                // Every page finish, redirects included, schedules its own what 0 run, so the
                // hiding script may run several times.
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }
        };
        webview_quan.setWebChromeClient(new WebChromeClient());
        webview_quan.setWebViewClient(quanwebclient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(mywebclient);
        // JavaScript is enabled so the scripts injected by the handler and loadWebview can run;
        // the cache mode prefers cached pages even when they are stale.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The panel gets the same settings as the main view.
        webview_quan.getSettings().setJavaScriptEnabled(true);
        webview_quan.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview_quan.requestFocus();
        webview_quan.getSettings().setLoadWithOverviewMode(true);
        webview_quan.getSettings().setUseWideViewPort(true);
        webview_quan.getSettings().setAllowFileAccess(true);
        webview_quan.getSettings().setDomStorageEnabled(true);
        webview_quan.getSettings().setDatabaseEnabled(true);
        webview_quan.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void previous(View view) {
        if (webView == null)
            initWebView();
        // Steps back one page in webView; with no history left it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        MyLogUtil.showLog("执行onRestart");
        // Acts only if the user had no uid at entry. Once login gives a different uid, ue is read
        // again and the pages load without repeating the ue check in loadGood.
        if (uid.equals("0")) {
            String relaodId = MyApplication.getInstance().getUserMainInfor().getUid();
            MyLogUtil.showLog("relaodId----->" + relaodId);
            if (!relaodId.equals(uid)) {
                uid = relaodId;
                ue = this.context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid","null");
                loadWebview();
            }
        }
    }

    /**
     * False when context is null or there is no active network; otherwise the active network's
     * availability is returned.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                MyLogUtil.showLog("网络通");
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public void relodad(View view) {
        // The cover shown here is hidden again by the handler's what 0 step three seconds after
        // the reloaded page finishes.
        ly_background.setVisibility(View.VISIBLE);
        if (webView == null)
            initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Alibc trade SDK when the screen is destroyed.
        AlibcTradeSDK.destory();
    }

    public void share(View view) {
        // Uses goodsBean, which is set only after the details reply has been parsed.
        new Share(this).share(goodsBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes results to UMShareAPI so share flows can complete; any exception is ignored.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            return;
        }

    }

    private LinearLayout ly_tips;

    public void delete(View view) {
        // Looked up on each call; it is the same view that ly_delete refers to.
        ly_tips = findViewById(R.id.ly_tips);
        ly_tips.setVisibility(View.GONE);
    }


}
