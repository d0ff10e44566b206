/*
 * Hosts a single WebView screen. onCreate picks the layout and configures the WebView. It then
 * lets setPage, which subclasses override, set url and title from the extras, and loads the url.
 * Each link the page navigates to is checked for an item id and passed to TracePayUrlUtil.trace
 * with the order flag, the stored ue id and the user id, then loads as usual. Back walks the
 * WebView history first and closes the screen only when no history is left.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.UrlUtil;

/**
 * 网页：type 定出页面和标题（url、goods_link 优先），页面里的支付链接经 TracePayUrlUtil 跟单
 */
public class H5viewActivity extends Activity {
    /**
     * TYPES and TITLES are parallel arrays: the index of type in TYPES picks the title.
     */
    private static final String[] TYPES = {"taobao", "rebate", "tips", "help", "jifenbinfo", "tuan", "qingdangonelue"};
    private static final String[] TITLES = {"我的淘宝", "返利说明", "购物小贴士", "帮助中心", "集分宝说明", "团购", "清单攻略"};
    /**
     * The last item id found in a visited URL. It stays "0" until one is found and keeps its value
     * across later URLs that carry none.
     */
    private String num_iid = "0";
    protected WebView webView;
    protected String url;
    protected String title;
    private String type;
    /**
     * The application's last-page marker, read once at creation; previous checks it when the
     * history runs out.
     */
    private int lastpageid;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication myApplication = MyApplication.getInstance();
        if (myApplication.iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
            setContentView(R.layout.h5view2);
        } else {
            setContentView(R.layout.h5view);
        }
        lastpageid = myApplication.getLastpage();
        // Read once here and captured by the WebViewClient, so later config changes do not reach
        // this page.
        final String order_flag = myApplication.configInfos.getOrder_flag();
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A result of "0" means the URL carried no id, and num_iid is left unchanged.
                String newurl = UrlUtil.getnumidBuyParamer(url);
                if (!newurl.equals("0")) {
                    num_iid = newurl;
                }
                // Reads "ueid" from the private "ue" preferences on every navigation, defaulting
                // to "0".
                String ue = getSharedPreferences("ue", MODE_PRIVATE).getString("ueid", "0");
                TracePayUrlUtil.trace(H5viewActivity.this, order_flag, url, ue, MyApplication.getInstance().getUserMainInfor().getUid(), num_iid, "0");
                // The base WebViewClient returns false, so the WebView still loads the URL itself
                // after tracing.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden only here; relodad shows it again before reloading.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode together with a wide viewport zooms the page out so its layout width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Has to run after webView is assigned, because subclasses such as AitaoBaoH5Activity add
        // JavaScript interfaces to it inside setPage.
        setPage(getIntent().getExtras());
        ((TextView) findViewById(R.id.tv_h5_head)).setText(title);
        MyLogUtil.showLog("H5--->" + url);
        webView.loadUrl(url);
    }

    /**
     * 定出 url 和 title：url，其次 goods_link，否则服务器上该 type 的页面
     */
    protected void setPage(Bundle bundle) {
        type = bundle.getString("type");
        // indexOf returns -1 for an unknown or null type, which gives an empty title.
        int i = Arrays.asList(TYPES).indexOf(type);
        // E.g. type "help" with neither url nor goods_link gives serverUrl + "/H5/help", with the
        // title taken from TITLES[3].
        url = bundle.getString("url", bundle.getString("goods_link", ConFigManager.getServerUrl() + "/H5/" + type));
        title = bundle.getString("title", i < 0 ? "" : TITLES[i]);
    }

    public void previous(View v) {
        if (webView.canGoBack()) webView.goBack();
        else {
            //来自启动广告的页面，返回首页
            if (lastpageid == 862) {
                MyApplication.getInstance().setLastpage(0);
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same history-first logic as the on-screen button.
        previous(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刚登录，带上用户 id 重新加载
        if ("tuijian".equals(type) && MyApplication.getInstance().getLastpage() == 1)
            webView.loadUrl(url + "&unid=" + MyApplication.getInstance().getUserMainInfor().getUid());
    }

    public void back(View v) {
        finish();
    }

    //刷新
    public void relodad(View v) {
        progressBar.setVisibility(View.VISIBLE);
        webView.reload();
    }
}
