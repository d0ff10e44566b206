/*
 * Shows a product detail page in a WebView after checking the stored login values. A missing or
 * zero session opens LoginActivity; otherwise, when a network is available, the WebView is set up,
 * two coupon URLs are derived from the extras, and the product "url" is loaded. Every finished
 * page schedules handler message 0, which hides page elements by script and removes the loading
 * overlay. onActivityResult uses resultindex to route a result either to the share SDK or to the
 * request-code-59995 handling, and qiangquan passes the same extras to QiangQuanActivity.
 */
package velnonor.com.QuanActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ShareUtil;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.zhemaiActivitys.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情H5页面
 */
public class QuanGoodNofanActivity extends Activity {
    private boolean bfirst = false;
    private Context context;
    private Map<String, Bundle> goodmap;
    private TextView tv_h5_head;
    private WebView webView;
    private String url;
    private String ue, uid;
    private TextView tv_fanli;
    private String moneyTextStr;
    private RelativeLayout ly_background;
    private String h5_quan_url;
    private String order_flag;
    private MyApplication myApplication;  private Bundle bundle;
    private SharedPreferences sharedPreferences;
    private Animation animationtodown, animationtoup;
    /**
     * Never reassigned in this class, so every trace call passes "0".
     */
    private String num_iid = "0";
    /**
     * Read from the "quan_delete" preferences and defaults to true when nothing is stored.
     */
    private boolean quan_deleteis = true;  //优惠券小红点是否显示
    /**
     * share sets this to 1 so the next onActivityResult goes to the share SDK, which then resets
     * it to 0.
     */
    private int resultindex = 0; //判断是否是分享后回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getInstance();
        // Both branches use the same layout; the translucent status bar flag is the only
        // difference.
        if (myApplication.iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.gooddetailquan_no);
        } else {
            setContentView(R.layout.gooddetailquan_no);
        }
        context = this;


        uid = myApplication.getUserMainInfor().getUid();

        ly_background = findViewById(R.id.ly_background);
        bundle = getIntent().getExtras();
        sharedPreferences = context.getSharedPreferences("quan_delete", Context.MODE_PRIVATE);
        quan_deleteis = sharedPreferences.getBoolean("quan_delete", true);
        tv_h5_head = findViewById(R.id.tv_h5_head);
        webView = findViewById(R.id.webview);
        moneyTextStr = bundle.getString("money_str");
        H5_clickUrl = bundle.getString("H5_clickUrl");
        MyLogUtil.showLog("H5_clickUrl------>" + bundle.getString("H5_clickUrl"));

        tv_fanli = findViewById(R.id.tv_h5_fanli);
        order_flag = myApplication.configInfos.getOrder_flag();
        // The "shop_type" extra must be present: exactly "1" selects the first store label, and
        // any other value selects the second.
        if (bundle.getString("shop_type").equals("1")) {
            tv_fanli.setText("天猫");
        } else {
            tv_fanli.setText("淘宝");
        }
        ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE)
                .getString("ueid", "null");
        MyLogUtil.showLog(ue);
        // This branch opens the login screen and leaves this activity running, while the "null"
        // and "0" branches below also finish it.
        if (ue == null || uid.equals("0")) {
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // "null" is the default string given above when no "ueid" is stored.
            if (ue.equals("null")) {
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                context.startActivity(new Intent(context, LoginActivity.class));
                finish();
            } else if (ue.equals("0")) {
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                context.startActivity(new Intent(context, LoginActivity.class));
                finish();
            } else {
            // With no network, the WebView is neither configured nor loaded until relodad.
            if(isNetworkConnected(context)){
                initWebView();
            url = bundle.getString("url");
            MyLogUtil.showLog("商品链接====>" + url);
            MyLogUtil.showLog("h5券连接====>" + H5_clickUrl);
            MyLogUtil.showLog("淘宝券连接====>" + bundle.getString("super_url"));
            // quanurl uses "super_url" when it is present and is neither "" nor "null"; otherwise
            // it uses H5_clickUrl. h5_quan_url always comes from H5_clickUrl. A value without
            // "http" gets ConFigManager.getServerUrl() in front, so "/q?id=5" becomes the server
            // URL followed by "/q?id=5". The check matches "http" anywhere in the string.
            // H5_clickUrl must be non-null on all these paths.
            if (bundle.getString("super_url") != null) {
                if (bundle.getString("super_url").equals("") || bundle.getString("super_url").equals("null")) {
                    if (H5_clickUrl.contains("http")) {
                        MyLogUtil.showLog("包含http");
                        quanurl = H5_clickUrl;
                        h5_quan_url=H5_clickUrl;
                    } else {
                        MyLogUtil.showLog("不包含http");
                        quanurl = ConFigManager.getServerUrl() + H5_clickUrl;
                        h5_quan_url = ConFigManager.getServerUrl() + H5_clickUrl;
                    }
                } else {
                    MyLogUtil.showLog("淘宝优惠券不为空");
                    quanurl = bundle.getString("super_url");
                    if (H5_clickUrl.contains("http")) {
                        h5_quan_url=H5_clickUrl;
                    }else{
                        h5_quan_url=ConFigManager.getServerUrl()+H5_clickUrl;
                    }
                }
            } else {
                if (H5_clickUrl.contains("http")) {
                    MyLogUtil.showLog("包含http");
                    quanurl = H5_clickUrl;
                    h5_quan_url = H5_clickUrl;
                } else {
                    MyLogUtil.showLog("不包含http");
                    quanurl = ConFigManager.getServerUrl() + H5_clickUrl;
                    h5_quan_url = ConFigManager.getServerUrl() + H5_clickUrl;
                }
            }

            // mywebclient, set in initWebView, traces navigation and schedules message 0, which
            // hides the overlay, on both paths.
            if (myApplication.isSSO) {

                webView.setWebViewClient(mywebclient);
                webView.loadUrl(url);
            } else {

                webView.loadUrl(url+"&unid="+myApplication.getUserMainInfor().getUid());
            }

        }}}


    }

    //返回
    public void back(View view) {
        MyLogUtil.showLog("点击了返回");
        finish();
    }
    private String H5_clickUrl;
    private WebViewClient mywebclient;
    private WebViewClient mywebclient2;

    private void initWebView() {
        mywebclient = new WebViewClient() {
            // Each navigation that the WebView hands to the app is reported to TracePayUrlUtil
            // with source "5" before default handling; a loadUrl call made by the app does not
            // pass through here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "5");
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.showLog("链接监控--->" + url);

                // The 3-second delay gives the page time to render before the script in message 0
                // edits it and the overlay is removed.
                handler.sendEmptyMessageDelayed(0,3000);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLogUtil.showLog("链接监控onPageStarted--->" + url);

            }


        };
        mywebclient2 = new WebViewClient();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(mywebclient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);//关键点
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void previous(View view) {
        if (webView == null) {
            initWebView();
        }
        // Walks back through the page history, and closes the activity only when there is nothing
        // left to go back to.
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
    }



    /**
     * Returns true only for an active network that reports itself available; a null context or no
     * active network gives false.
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
  public void  relodad(View v){
      // The overlay stays visible until message 0 is handled after the reloaded page finishes.
      ly_background.setVisibility(View.VISIBLE);
      // Opened without network, the WebView was neither configured nor given its url.
      if (mywebclient == null) {
          initWebView();
          url = bundle.getString("url");
      }
      // Reload uses the bare url, without the "&unid=" suffix added in onCreate when isSSO is
      // false.
      webView.loadUrl(url);
  }

    private String quanurl;
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    public void share(View view) {
        ShareUtil shareUtil = new ShareUtil(this, "5");
        MyLogUtil.showLog("分享");
        // Set before sharing so the activity result from the share flow goes to UMShareAPI rather
        // than to the request-code-59995 handling.
        resultindex = 1;
        shareUtil.share(bundle);
    }

    private Handler handler = new Handler(){
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Defines a function that hides the element 'detail-base-smart-banner' and sets a
                // 41px top padding on 'content'; it must be defined before the next loadUrl calls
                // it.
                webView.loadUrl("javascript:function myFunction(){javascript:document.getElementById('detail-base-smart-banner').style.display='none';document.getElementById('content').style.paddingTop='41px';}");
                webView.loadUrl("javascript:myFunction()");
                ly_background.setVisibility(View.GONE);
            } else if (msg.what == 666) {
                Map<String , String> sumAllowedNums = new HashMap<>();
                sumAllowedNums.put("is_allowed","1");
                InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums,sumAllowedNums,null,null);
            } else if (msg.what == 888) {
                Map<String , String> sumAllowedNums = new HashMap<>();
                sumAllowedNums.put("is_allowed","0");
                InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums,sumAllowedNums,null,null);
            } else if (msg.what == 444) {
                finish();
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While a share is pending, every result goes to the share SDK alone, even one with
        // request code 59995.
        if (resultindex != 0) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            resultindex=0;
        }else {

            //授权路登陆回调
            if (requestCode == 59995 && resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, "取消授权登陆", Toast.LENGTH_SHORT).show();
                // A cancelled result reports "0" and clears isSSO for the whole application; a
                // successful one below reports "1".
                handler.sendEmptyMessage(888);
                myApplication.isSSO = false;
                webView.setWebViewClient(mywebclient);
            }
            if (requestCode == 59995 && resultCode == Activity.RESULT_OK) {
                handler.sendEmptyMessage(666);
            }

        }
    }
    public void qiangquan(View v){
        Intent intent = new Intent(context, QiangQuanActivity.class);

        // The target activity reads "super_url" from these same extras to choose its page.
        intent.putExtras(bundle);
        finish();
        context.startActivity(intent);
    }

}
