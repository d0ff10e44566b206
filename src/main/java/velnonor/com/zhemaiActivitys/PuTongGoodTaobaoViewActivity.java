/*
 * Shows a product page in a WebView with a bottom bar for price, store type and a slide-up panel.
 * onCreate fills the labels from the launching Intent's extras, checks the stored login values and
 * then loads the page URL, but only when a network is up. The WebViewClient reports each
 * navigation through TracePayUrlUtil together with the login values and the last product id. The
 * Handler runs delayed tasks: what 2, sent from onCreate, hides the tips bar, and what 0, sent
 * after each page finishes, injects script and hides the loading background.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ShareUtil;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.UrlUtil;

public class PuTongGoodTaobaoViewActivity extends Activity {
    private WebView webView;
    private Bundle bundle;
    private String url;
    private TextView tv_shop_type;
    private TextView tv_taobao_price;
    private LinearLayout bottom_tips;
    private RelativeLayout ly_background;
    private  LinearLayout  ly_menu;

    private TextView tv_fanli;

    private TextView tv_fanli_money_bottm;
    private ScrollView chaofanl_scroll;
    private Animation animationtoup;
    private Animation animationtodown;
    private LinearLayout lybottom;
    private Context context;
    /**
     * Login value read in onCreate; the tracking call and the login checks both depend on it.
     */
    private String ue;
    private String uid;
    /**
     * Taken from the application config in onCreate and passed unchanged to every tracking call.
     */
    private String order_flag;
    private Animation animationtodown2;

    private  View mybackgroungd;

    private ImageView iv_tips;
    private MyApplication myApplication;
    /**
     * Last product id found in a navigated URL; it starts at "0" and keeps its previous value when
     * a new URL yields "0".
     */
    private String num_iid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication=MyApplication.getInstance();
        setContentView(R.layout.no_fanli_goods_taobao);
        context=this;
        uid = myApplication.getUserMainInfor().getUid();
        ly_background= findViewById(R.id.ly_background);
        // The code below needs these extras: "shop_type", "taobao_price" and "url", plus the share
        // keys used by share().
        bundle=getIntent().getExtras();
        tv_shop_type= findViewById(R.id.tv_shop_type);
        tv_taobao_price= findViewById(R.id.tv_taobao_price);
        tv_fanli_money_bottm= findViewById(R.id.tv_fanli_money_bottom);
        bottom_tips= findViewById(R.id.bottom_tips);
        webView= findViewById(R.id.webview);
        mybackgroungd= findViewById(R.id.mybackgroungd);
        tv_fanli= findViewById(R.id.tv_h5_fanli);

        order_flag=myApplication.configInfos.getOrder_flag();
        // Only the value "1" picks the first store label; anything else, including other numbers,
        // gets the second. A missing "shop_type" makes equals throw.
        if(bundle.getString("shop_type").equals("1")){
            tv_shop_type.setText("天猫");
        } else {
            tv_shop_type.setText("淘宝");
        }
        tv_taobao_price.setText("￥"+bundle.getString("taobao_price"));
        lybottom= findViewById(R.id.bottom);
        animationtodown2= AnimationUtils.loadAnimation(this, R.anim.up_to_down2);
        animationtodown2.setFillAfter(true);

        bottom_tips.setVisibility(View.VISIBLE);
        // Three seconds after creation the Handler takes its else branch and slides the tips bar
        // away.
        handler.sendEmptyMessageDelayed(2, 3000);
        iv_tips= findViewById(R.id.iv_tips);
        animationtoup= AnimationUtils.loadAnimation(this, R.anim.down_to_up);
        animationtoup.setFillAfter(true);
        animationtodown= AnimationUtils.loadAnimation(this, R.anim.up_to_down);
        animationtodown.setFillAfter(false);

        chaofanl_scroll= findViewById(R.id.chaofanl_scroll);
        lybottom.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // The click toggles on the view's tag, so the view must already carry a "down" or
                // "up" tag before the first click. "down" opens the panel and dimmed backdrop, and
                // any other tag closes them.
                if(v.getTag().equals("down")){
                    chaofanl_scroll.startAnimation(animationtoup);
                    chaofanl_scroll.setVisibility(View.VISIBLE);
                    mybackgroungd.setVisibility(View.VISIBLE);
                    iv_tips.setImageResource(R.drawable.down);
                    v.setTag("up");
                } else {
                    mybackgroungd.setVisibility(View.GONE);
                    chaofanl_scroll.setVisibility(View.GONE);
                    chaofanl_scroll.startAnimation(animationtodown);
                    iv_tips.setImageResource(R.drawable.up);
                    v.setTag("down");
                }
            }
        });
        if(bundle.getString("shop_type").equals("1")){
            tv_fanli.setText("天猫");
        } else {
            tv_fanli.setText("淘宝");
        }

        // A missing key returns the literal string "null", not Java null, so the later
        // equals("null") check is what catches a user who never logged in.
        ue=context.getSharedPreferences("ue", Context.MODE_PRIVATE)
                .getString("ueid", "null");
        // This branch opens the login screen but, unlike the two below, does not call finish(), so
        // this activity stays on the back stack.
        if(ue==null||uid.equals("0")){
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        } else if (ue.equals("null")){
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        } else if (ue.equals("0")){
            Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        initWebView();



        // url is stored before the network check so that relodad can load it later even when
        // nothing loads now.
        url=bundle.getString("url");
        // When offline, nothing is loaded until reload is tapped.
        if (!isNetworkConnected(context)){
            return;
        }

        webView.loadUrl(url);
    }

    public void back(View view){
        MyLogUtil.showLog("点击了返回");
        finish();
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A result of "0" means the URL held no product id, and num_iid then keeps its
                // earlier value.
                String numidBuy = UrlUtil.getnumidBuyParamer(url);
                if(!numidBuy.equals("0")){
                    num_iid = numidBuy;
                }
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "0");
                // The default WebViewClient returns false here, so the WebView loads the link
                // itself after it has been traced.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogUtil.showLog("加载完毕");

                // Each finished page, including redirects, queues message 0, so the script
                // injection can run more than once per visit.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        // Cached content is used whenever present, even if stale, and the network is only used
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓冲的模式
        webView.requestFocus();// 触摸焦点
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


    }


    public void  previous(View view){
        if (webView==null){
            initWebView();
        }
        // Steps back through the WebView's history first and only closes the activity once there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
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
     * 网络是否通畅.
     */
    private boolean isNetworkConnected(Context context){
        // A null context or no active network both give false; otherwise the answer is the active
        // network's isAvailable().
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null){
                MyLogUtil.showLog("网络通");
                return info.isAvailable();
            }
        }
        return false;
    }

    public void relodad(View view){
        // Shows the loading background again; it is hidden by the Handler's message 0 about three
        // seconds after the page finishes.
        ly_background.setVisibility(View.VISIBLE);

        if (webView==null){
            initWebView();
        }
        // Reloads the URL saved in onCreate, which also gives the first load when the activity
        // started offline.
        webView.loadUrl(url);
    }
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message other than 0 is treated as the tips-bar timeout, not just message 2.
            if(msg.what==0){
                    // The first load defines a page function that hides the banner element and
                    // pads the content element down by 41px. The second load calls that function,
                    // so the order of the two loads matters.
                    String js = "javascript:function myFunction(){javascript:document.getElementById('detail-base-smart-banner').style.display='none';document.getElementById('content').style.paddingTop='41px';}";
                    webView.loadUrl(js);
                    String call = "javascript:myFunction()";
                    webView.loadUrl(call);

                ly_background.setVisibility(View.GONE);

            } else {
                // The slide-down animation has fillAfter set, and GONE is applied right after it
                // starts.
                bottom_tips.startAnimation(animationtodown2);
                bottom_tips.setVisibility(View.GONE);
                mybackgroungd.setVisibility(View.GONE);
            }



        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void  share(View view){

        // The "3" is passed as is to ShareUtil, and the bundle supplies the share data, of which
        // the three keys logged here are examples.
        ShareUtil shareUtil=new ShareUtil(this, "3");
        MyLogUtil.showLog("sharePic"+bundle.getString("sharePic"));
        MyLogUtil.showLog("shareTitle"+bundle.getString("shareTitle"));
        MyLogUtil.showLog("shareText"+bundle.getString("shareText"));
        shareUtil.share(bundle);
    }
    public  void  more_menu(View view){
        MyLogUtil.showLog("点了更多按钮");
        // The first tap looks up the menu, shows it and marks it "1". Later taps flip between
        // INVISIBLE with tag "0" and VISIBLE with tag "1".
        if (ly_menu == null) {
            ly_menu = findViewById(R.id.ly_menu);
            ly_menu.setVisibility(View.VISIBLE);
            ly_menu.setTag("1");
        } else {
            if (ly_menu.getTag().equals("1")) {
                ly_menu.setVisibility(View.INVISIBLE);
                ly_menu.setTag("0");
            } else {
                ly_menu.setVisibility(View.VISIBLE);
                ly_menu.setTag("1");
            }
        }
    }
}
