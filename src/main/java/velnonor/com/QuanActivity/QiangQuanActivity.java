/*
 * Shows a coupon web page in a WebView, loading the "super_url" extra from the launching intent. A
 * loading overlay stays visible until a page finishes, and then a delayed handler message hides
 * it; the reload action shows it again. The first WebView client answers any request whose URL
 * carries the injection token with a script from the app's assets. A result for request code 59995
 * makes the handler report an "is_allowed" flag to the server, and a cancelled result also
 * installs a second client that logs cookies.
 */
package velnonor.com.QuanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * h5优惠券界面
 */
public class QiangQuanActivity extends Activity {
    private Context context;
    private WebView webView;
    private Bundle bundle;
    private String url;
    private String ue;
    private String uid;
    private String order_flag;
    private MyApplication myApplication;
    private WebViewClient mywebclient2;
    private RelativeLayout ly_background;
    private static final String INJECTION_TOKEN = "**injection**";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain quanwebview and ly_background, since both views are looked up
        // below whichever layout is chosen.
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.view_qiangquan2);
        } else {
            setContentView(R.layout.view_qiangquan);
        }
        context = this;
        bundle = getIntent().getExtras();
        bundle.putString("checked","checked");
        url=bundle.getString("super_url");
        MyLogUtil.showLog("优惠券地址"+url);
        webView = findViewById(R.id.quanwebview);
        ly_background= findViewById(R.id.ly_background);
         myApplication = MyApplication.getInstance();
        order_flag=myApplication.configInfos.getOrder_flag();
        uid = myApplication.getUserMainInfor().getUid();
        // When no "ueid" is stored, ue holds the literal string "null", not a null reference.
        ue=context.getSharedPreferences("ue", Context.MODE_PRIVATE)
                .getString("ueid", "null");
        // initWebView runs before the first loadUrl so the intercepting client and the settings
        // already apply to that load.
        initWebView();

        if(myApplication.isSSO){
            webView.loadUrl(url);
        }else{
            webView.loadUrl(url);
        }



    }

    //返回
    public void back(View view) {
        MyLogUtil.showLog("点击了返回");
        finish();
    }
    public void relodad(View view){
        // The overlay shown here is hidden again by message 0 once onPageFinished fires for the
        // reloaded page.
        ly_background.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
    private void initWebView() {
       webView.setWebViewClient(new WebViewClient(){
           @Override
           public boolean shouldOverrideUrlLoading(WebView webView, String s) {

               return super.shouldOverrideUrlLoading(webView, s);
           }

           @Override
           public void onPageFinished(WebView webView, String s) {
               super.onPageFinished(webView, s);
               MyLogUtil.showLog("加载完毕");
                // Each finished page, redirects included, schedules another hide; repeats do no
                // harm because message 0 only sets the overlay to GONE.
                handler.sendEmptyMessageDelayed(0,2000);
           }

           @Override
           public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // The framework default returns null, which lets the WebView load the request from the
            // network; it is the fallback for URLs without the token, paths that fail the check,
            // and assets that cannot be opened.
            WebResourceResponse response= super.shouldInterceptRequest(view, url);

               // 带注入标记的请求改为返回assets中对应的脚本
               if (url != null && url.contains(INJECTION_TOKEN)) {
                   // Takes everything from just after the first token to the end of the URL, so
                   // any query string after the token stays part of the asset name.
                   String assetName = url.substring(url.indexOf(INJECTION_TOKEN)
                           + INJECTION_TOKEN.length(), url.length());
                   // Only relative paths with no ".." segment are opened from assets; any other
                   // path falls through to the default response.
                   if (isAssetPathInside(assetName)) {
                       try {
                           return new WebResourceResponse("application/javascript",
                                   "UTF8", context.getAssets().open(assetName));
                       } catch (IOException e) {
                           // A missing asset throws IOException from open, and the request then
                           // gets the default response.
                           e.printStackTrace();
                       }
                   }
               }

            return response;
           }
       });
        // Installed only after a cancelled result for request code 59995; it logs each finished
        // URL with its cookies and hides the overlay 3 seconds later.
        mywebclient2 = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.showLog("链接监控--->" + url);

                MyLogUtil.showLog("cookie的值"+ CookieManager.getInstance().getCookie(url));
                handler.sendEmptyMessageDelayed(0,3000);
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even when stale, and the network is used only
        // on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);//关键点
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Returns false for an empty name, an absolute path, or any "/" segment equal to "..":
     * "js/a.js" passes, while "/a", "../x" and "a/../b" fail.
     */
    private static boolean isAssetPathInside(String name) {
        if (name.isEmpty() || name.startsWith("/")) {
            return false;
        }
        for (String segment : name.split("/")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    //返回
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity at once instead of stepping back through the WebView's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MyLogUtil.showLog("点击了返回");
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may change views; 666 and 888 send "is_allowed" as "1" or "0" with no callbacks, so the
     * server reply is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
               case 0:
                   ly_background.setVisibility(View.GONE);
                   break;
                case 666:
                    Map<String , String> sumAllowedNums = new HashMap<>();
                    sumAllowedNums.put("is_allowed","1");
                    InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums,sumAllowedNums,null,null);
                    break;
                case 888:
                    Map<String , String> sumAllowedNums1 = new HashMap<>();
                    sumAllowedNums1.put("is_allowed","0");
                    InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums,sumAllowedNums1,null,null);
                    break;
            }
        }
    };
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //授权路登陆回调
        if(requestCode== 59995 &&resultCode==Activity.RESULT_CANCELED){
            Toast.makeText(context, "取消授权登陆", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(888);
            myApplication.isSSO=false;
            // Once the client is replaced, later loads in this WebView are no longer served from
            // assets.
            webView.setWebViewClient(mywebclient2);

        }
        if(requestCode== 59995 &&resultCode==Activity.RESULT_OK){
            handler.sendEmptyMessage(666);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
