/*
 * Shows the Taobao mobile cart page in a WebView after checking that a login identifier is stored.
 * Each link the page navigates to is passed to UrlUtil to pick out an item id. The result is
 * reported with the order flag, ue and uid through TracePayUrlUtil.trace. When a page finishes
 * loading, the handler hides the progress bar; relodad shows it again and reloads. previous and
 * back are view click handlers that step back through web history or close the screen.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.UrlUtil;

public class BuyCarH5Activity extends Activity {
    /**
     * The last item id found in a navigated URL. It stays "0" until one is found and keeps the
     * earlier id when a later URL yields "0".
     */
    private String num_iid = "0";
    private WebView webView;
    private String url;
    private Context context;
    private String uid;
    private ProgressBar progressBar;
    private String order_flag;
    private String ue;
    private UserMainInfor userMainInfor;
    private WebViewClient mywebclient;
    private boolean settitle = true;
    private MyApplication myApplication;
    private String id;
    private Bundle bundle;
    private int lastpageid;
    private TextView tvhead;
    private ImageView tv_back;
    /**
     * Any message hides the progress bar, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getInstance();
        if (myApplication.iscengqing()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
            setContentView(R.layout.h5view2);
        } else {
            setContentView(R.layout.h5view);
        }
        context = this;
        // order_flag and uid are read before getuserinfo and initWebView, because the login check
        // and every trace call use them.
        order_flag = myApplication.configInfos.getOrder_flag();
        uid = myApplication.getUserMainInfor().getUid();
        webView = findViewById(R.id.webview);
        tvhead = findViewById(R.id.tv_h5_head);
        tv_back = findViewById(R.id.tv_back);
        progressBar = findViewById(R.id.progressBar);

        tvhead.setText("淘宝购物车");

        url = "https://h5.m.taobao.com/mlapp/cart.html";
        getuserinfo();
        initWebView();

        if (myApplication.configInfos.getGetOrderType().equals("1")) {
            MyLogUtil.showLog("使用百川");
            webView.loadUrl(url);

        } else {
            MyLogUtil.showLog("不使用百川");
            webView.loadUrl(url);

        }

    }


    private void getuserinfo() {

        // A missing ueid comes back as the string "null". That value, "0", or a uid of "0" each
        // counts as logged out: show a toast, open LoginActivity and finish.
        ue = context.getSharedPreferences("ue", context.MODE_PRIVATE).getString("ueid", "null");
        MyLogUtil.showLog(ue);
        if (ue == null || uid.equals("0")) {
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else if (ue.equals("null")) {
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else if (ue.equals("0")) {
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }


    /**
     * 配置webview
     */
    private void initWebView() {
        MyLogUtil.showLog("配置webview");
        mywebclient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在这里获取链接跳转的链接
                //获取url的参数
                String newurl = UrlUtil.getnumidBuyParamer(url);
                if (!newurl.equals("0")) {
                    num_iid = newurl;
                }
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "0");

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.showLog("链接监控--->" + url);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                MyLogUtil.showLog("cookie的值" + cookieStr);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        };

        //配置webview
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在这里获取链接跳转的链接

                //获取url的参数
                String newurl = UrlUtil.getnumidBuyParamer(url);
                // UrlUtil returns "0" when the URL has no item id, and num_iid then keeps its
                // earlier value.
                if (!newurl.equals("0")) {
                    num_iid = newurl;
                }


                // Every intercepted navigation is traced with the last known item id and "0" as
                // the last argument.
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "0");

                // Returns the default result, so the WebView loads the URL itself instead of the
                // load being cancelled.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //在这里监听页面完成加载的事件
                super.onPageFinished(view, url);
                handler.sendEmptyMessageAtTime(0, 1000);
            }
        });
        // JavaScript, DOM storage and database storage are enabled for page scripts.
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network.
        webView.getSettings().setJavaScriptEnabled(true);//设置能够解析Javascript
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }


    /**
     * Goes back in the WebView history first. Only at the first page does it leave: it finishes,
     * unless lastpageid is 862, in which case it resets the application's last page to 0 and opens
     * MainActivity.
     */
    public void previous(View v) {
        //最近点击的哪个button的id
        if (webView.canGoBack()) webView.goBack();
        else {
            if (lastpageid != 862) {

                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                MyApplication.getInstance().setLastpage(0);
                startActivity(intent);
            }
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Appends the user's uid as unid and reloads, only for type tuijian when the application's
        // last page is 1. Needs webView and bundle to be non-null.
        if (webView != null && bundle != null) {
            if (bundle.getString("type").equals("tuijian")) {
                if (MyApplication.getInstance().getLastpage() == 1)
                    webView.loadUrl(url + "&unid=" + MyApplication.getInstance().getUserMainInfor().getUid());
            }
        }
    }

    public void back(View v) {
        MyLogUtil.showLog("点击了返回");
        finish();
    }

    //刷新
    public void relodad(View v) {
        // The handler hides the bar again after onPageFinished posts a message.
        if (progressBar != null && webView != null) {
            progressBar.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

}
