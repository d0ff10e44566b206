/*
 * Shows a goods coupon page in a WebView, then jumps to the goods in the Taobao client. onCreate
 * reads the goods id from the "good" extra, sets up the WebView and requests the detail. The
 * detail reply loads the coupon URL into the WebView through AlibcTrade, and on failure loads it
 * directly. Each finished page schedules an invalid-coupon check after two seconds, reported
 * through MyJSBridge, and an attempt to open the native detail page after three seconds. goShouTao
 * lets that jump happen once; back() clears it and onRestart sets it again.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.R;
import velnonor.com.data.GoodNewBean;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanNewActivity extends Activity {
    private WebView webView;
    private Context context;
    private String goods_id;
    private GoodNewBean goodsBean;
    private AlibcTaokeParams alibcTaokeParams;
    /**
     * Kept so loadGood can pass the same client to AlibcTrade and reinstall it in the failure
     * callback.
     */
    private WebViewClient mywebclient;
    private boolean goShouTao = true;
    //淘宝券链接
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quan_new);
        context = this;
        // The launching intent must carry extras; QuanContentActivity puts the goods_id here.
        goods_id = this.getIntent().getExtras().getString("good");
        initView();
        initWebView();
        // Sent after initWebView because the reply loads its page into the configured WebView.
        getGoods(goods_id);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        webView = findViewById(R.id.webview);
    }

    /**
     * Uses the same once-only path as the timed jump, so a tap does nothing after the jump has
     * happened.
     */
    public void goBuy(View view) {
        toTaobao();
    }

    /**
     * 获取商品数据
     */
    private void getGoods(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The reply reaches handler tagged 1, the detail case.
        InforAPIUtils.apiRequest(URLAPI.getGoodDetails, params, null, handler, 1);
    }

    public void back(View view) {
        // Clearing the flag first stops a still-queued message 2 from opening Taobao after finish.
        goShouTao = false;
        finish();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        mywebclient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The software layer set in initWebView applies only until the first page
                // finishes.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Both messages are queued for every finished page, so redirects can queue
                // several. shixiao and goShouTao let each act only once.
                handler.sendEmptyMessageDelayed(0, 2000);
                handler.sendEmptyMessageDelayed(2, 3000);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every URL it navigates to.
                return false;
            }
        };
        webView.setWebViewClient(mywebclient);
        webView.loadUrl("");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before any page loads, so every page's script can reach the bridge.
        webView.addJavascriptInterface(new MyJSBridge(), "MyJSBridge");
        // Cached resources are used whenever present, even if expired, and the network is used
        // only on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Created on the main thread. Code 0 injects the coupon check, 2 tries the jump and 1 parses
     * the detail reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The script calls MyJSBridge.getIfno('xiaoshi') when the page has any element
                    // of class coupons-container-no or nolottery-tips; otherwise it does nothing.
                    webView.loadUrl("javascript:  var str3= document.getElementsByClassName(\"coupons-container-no\") ;var str2=document.getElementsByClassName('nolottery-tips');     if(str3.length>0||str2.length>0){MyJSBridge.getIfno('xiaoshi'); }");
                    break;
                case 2:
                    toTaobao();
                    break;
                case 1:
                    GoodNewBeanInterFace good = GoodSFactory.getGoodNemBeanImpl();
                    String json = msg.getData().getString("response");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.getString("error");
                        if (error.equals("0")) {
                            // Unlike QuanContentActivity, which uses initGoodNewMoreBean, this
                            // parses the rows with initGoodNewBean.
                            goodsBean = good.initGoodNewBean(jsonObject.getString("rows"));
                            loadGood();
                        } else if (error.equals("10")) {
                            Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogUtil.showLog("商品详情数据解析出粗" + e.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 在webview中打开券链接，失败时直接加载该链接
     */
    private void loadGood() {
        // With an empty or null super_url nothing is loaded and alibcTaokeParams is left
        // unchanged.
        if (goodsBean.super_url != null && !goodsBean.super_url.equals("")) {
            // For example, "...?id=5" becomes "...?id=5&nowake=1&channel=-1". The full string is
            // kept in url for the fallback load.
            url = goodsBean.super_url+"&nowake=1&channel=-1";
            AlibcPage alibcBasePage = new AlibcPage(url);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("isv_code", "appisvcode");
            // An empty pid_new splits to a single part and fails the length check below, so no
            // params are built. There is no pid fallback here.
            if (goodsBean.pid_new != null) {
                String[] pidStr = goodsBean.pid_new.split("@");
                if (pidStr.length > 2) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.adzoneid = pidStr[1];
                    alibcTaokeParams.pid = pidStr[2];
                    Map<String, String> taoKEParamsbymap = new HashMap<>();
                    taoKEParamsbymap.put("taokeAppkey", pidStr[0]);
                    alibcTaokeParams.extraParams = taoKEParamsbymap;
                }
            }
            // Opens the page in this WebView with OpenType.H5. The failure callback reinstalls
            // mywebclient and loads url directly.
            AlibcTrade.show(this, webView, mywebclient, new WebChromeClient(), alibcBasePage, new AlibcShowParams(OpenType.H5, false), alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int i, String s) {
                    webView.setWebViewClient(mywebclient);
                    webView.loadUrl(url);
                }
            });
        }
    }

    private void toTaobao() {
        // goShouTao limits the jump to once until the activity is restarted or back() clears it.
        // Before the detail reply there is no goods to open; the next finished page tries again.
        if (goShouTao && goodsBean != null) {
            // Cleared before the SDK call so a later queued message 2 or a goBuy tap cannot open
            // the page again.
            goShouTao = false;
            AlibcDetailPage alibcBasePage = new AlibcDetailPage(goodsBean.num_iid);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("isv_code", "appisvcode");
            if (goodsBean.pid_new != null) {
                // Same '@' split as loadGood: appkey, adzone id and pid at indexes 0, 1 and 2.
                String[] pidStr = goodsBean.pid_new.split("@");
                if (pidStr.length > 2) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.adzoneid = pidStr[1];
                    alibcTaokeParams.pid = pidStr[2];
                    Map<String, String> taoKEParamsbymap = new HashMap<>();
                    taoKEParamsbymap.put("taokeAppkey", pidStr[0]);
                    alibcTaokeParams.extraParams = taoKEParamsbymap;
                }
            }
            AlibcTrade.show(this, alibcBasePage, new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    // The success toast shows the SDK's result object as text.
                    Toast.makeText(context, "成功" + alibcTradeResult.toString(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(context, "失败" + i + "----" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Set on the first bridge call, so the toast and the report go out once per activity instance
     * even though the check may run after every finished page.
     */
    private boolean shixiao = false;

    public class MyJSBridge {
        @JavascriptInterface
        public void getIfno(String s) {
            if (!shixiao) {
                shixiao = true;
                Toast.makeText(context, "该券已失效", Toast.LENGTH_SHORT).show();
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsBean.goods_id);
                params.put("text", s);
                // Reports the goods id and the string the page passed, with no handler for the
                // reply.
                InforAPIUtils.apiVolleyRequest(URLAPI.UpdateInvaliGoods, null, params, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key leaves as the back button does, so no pending jump opens Taobao.
        back(null);
    }

    @Override
    protected void onRestart() {
        // Set before super.onRestart so that returning to this screen allows one more automatic
        // jump.
        goShouTao = true;
        super.onRestart();
    }
}
