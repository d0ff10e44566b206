/*
 * Shows keyword search results in a WebView, with a search box to run new searches. onCreate reads
 * the login state and the keyword from the intent extras, wires the search box so that every
 * submission goes through load, configures the WebView in initWebView, and then runs the first
 * load. load picks one of three URLs from the "type" extra, sends them with the shared header map
 * and registers the page bridge. The WebViewClient reports each navigation to TracePayUrlUtil, and
 * both page completion and a one-second timer post message 1 so that the handler hides the loading
 * background. onRestart reloads once if the user logged in while away.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.APIUtil;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.NativeBridgeWebUtil;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchResultWebViewActivity extends Activity {

    private WebView webView;
    private ImageView back;
    private Bundle bundle;
    private Context context;
    private String searchstr;
    private EditText etsearch;
    private TextView tvsearch;
    private RelativeLayout ly_background;
    private Map<String, String> header;
    private ImageView iv_delete_icon;//删除按钮
    private MyApplication myApplication;
    /**
     * Created while the activity is constructed, so its messages run on the main thread. Message 1
     * hides the ly_background overlay, and both onPageFinished and load send it. Message 0 calls
     * the page's setValuesJson and then posts message 2 from a worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                webView.loadUrl("javascript:setValuesJson('你好你好')");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }).start();
            } else if (msg.what == 1) {
                ly_background.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When iscengqing() is true, the status bar is made translucent before the alternate
        // layout is set.
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.search_webview_layout2);
        } else {
            setContentView(R.layout.search_webview_layout);
        }
        context = SearchResultWebViewActivity.this;
        // A uid of "0" counts as logged out, and onRestart compares later uids against this login
        // flag.
        uid = MyApplication.getInstance().getUserMainInfor().getUid();
        if (uid.equals("0")) {
            login = false;
        } else {
            login = true;
        }
        myApplication = MyApplication.getInstance();
        // The intent must carry extras, because bundle is dereferenced here and again in every
        // load; a missing "key" falls back to a fixed default keyword.
        bundle = getIntent().getExtras();
        if (bundle.getString("key") != null) {
            searchstr = bundle.getString("key");
        } else {
            searchstr = "衣服";
        }
        MyLogUtil.showLog("关键字的值" + searchstr);
        webView = findViewById(R.id.webview);
        back = findViewById(R.id.back);
        iv_delete_icon = findViewById(R.id.iv_delete_icon);
        order_flag = MyApplication.getInstance().configInfos.getOrder_flag();
        // order_flag and ue are only passed on to TracePayUrlUtil.trace; ue becomes the literal
        // text "null" when nothing is stored under "ueid".
        ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
        MyLogUtil.showLog("ue的值" + ue);
        tvsearch = findViewById(R.id.tv_websearch);
        etsearch = findViewById(R.id.et_web_search22);
        ly_background = findViewById(R.id.ly_background);
        etsearch.setText(searchstr);
        iv_delete_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                etsearch.setText("");
                iv_delete_icon.setVisibility(View.GONE);
            }
        });
        etsearch.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box shows the clear icon only if it already holds text.
                if (hasFocus && !etsearch.getText().toString().equals("")) {
                    iv_delete_icon.setVisibility(View.VISIBLE);
                }
            }
        });
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change that leaves no new characters at position 0 hides the icon. For
                // example, deleting all of "abc" gives start 0, count 0, and the icon is hidden;
                // deleting only the last character gives start 2, so it stays visible.
                if (count == 0 && start == 0) {
                    iv_delete_icon.setVisibility(View.GONE);
                } else {
                    iv_delete_icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etsearch.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, which is why it is checked before reading
                // the key code; returning true consumes the search or Enter press.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchstr = etsearch.getText().toString();
                    load(searchstr);
                    return true;
                }
                return false;
            }
        });

        tvsearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchstr = etsearch.getText().toString();
                load(searchstr);
            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // initWebView must run before the first load so the client and settings apply to it, and
        // header must exist before load writes into it.
        initWebView();
        header = new HashMap<String, String>();
        load(searchstr);
    }

    /**
     * 加载的webview页面
     *
     * @param str
     */
    private void load(String str) {
        MyLogUtil.showLog("挂关键字" + str);
        if (str == null) {
            searchstr = str;
        }
        // For "fanli", a page is loaded only when the configured search type is "2"; otherwise
        // nothing loads but the delayed hide in load still fires.
        if (bundle.getString("type") != null && bundle.getString("type").equals("fanli")) {
            MyLogUtil.showLog("返利搜索");
            if (myApplication.configInfos.getSearchType().equals("2")) {
                header.put("X-Requested-With", "");
                webView.loadUrl(myApplication.configInfos.getSearch_url() + "&unid=" + myApplication.getUserMainInfor().getUid(), header);
                webView.addJavascriptInterface(new WebViewJavaScriptBridge(), "WebViewJavascriptBridge");
            }
        } else if (bundle.getString("type") != null && bundle.getString("type").equals("FanliTaoao")) {
            // This type ignores the keyword and clears the box before loading the configured URL
            // with the user's uid.
            etsearch.setText("");
            header.put("X-Requested-With", "");
            webView.loadUrl(myApplication.configInfos.getFanliTaobaoURL() + "&unid=" + myApplication.getUserMainInfor().getUid(), header);
            webView.addJavascriptInterface(new WebViewJavaScriptBridge(), "WebViewJavascriptBridge");
        } else {
            header.put("X-Requested-With", "");
            // header is one shared map, so Authorization and Cookie stay set for any later load
            // once this branch has run.
            header.put("Authorization", "zhemai_token:" + myApplication.getAccess_token());
            header.put("Cookie", myApplication.getCookie());
            // The query uses the searchstr field, not the parameter; the callers assign searchstr
            // right before calling, so the two match.
            webView.loadUrl(APIUtil.siginGetURL(ConFigManager.getServerUrl() + "/Taobao/Query" + "?k=" + searchstr + "&uid=" + uid + "&sTaobao=1"), header);
            // Every load registers a fresh bridge under the same name, which lets page scripts
            // call WebViewJavascriptBridge.send.
            webView.addJavascriptInterface(new WebViewJavaScriptBridge(), "WebViewJavascriptBridge");
        }
        // Hides the overlay after 1000 ms even if onPageFinished never arrives.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        MyLogUtil.showLog("配置webview");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogUtil.showLog("URL=====>" + url);
                // UrlUtil returns "0" when the URL has no item id, so num_iid keeps the last real
                // id across later navigations before being traced.
                String numid = UrlUtil.getnumidBuyParamer(url);
                if (!numid.equals("0")) {
                    num_iid = numid;
                }
                TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, "0");
                // The default result lets the WebView load the URL itself; this override only
                // observes it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sends message 1 so the handler hides the loading background once the page is
                // done.
                super.onPageFinished(view, url);
                MyLogUtil.showLog("加载完毕");
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {

                super.onReceivedSslError(view, handler, error);
                // Cancelling refuses the page whenever its certificate check fails.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only logs the failure; the overlay is still removed by the delayed message from
                // load.
                MyLogUtil.showLog("无网络");
            }

        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Serves cached content when present, even if it is stale, and falls back to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.requestFocus();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and leaves the screen only when there is no page
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page script calls to send are handed to NativeBridgeWebUtil.sercarh with this activity's
     * context; as with any JavascriptInterface method, they arrive off the main thread.
     */
    public class WebViewJavaScriptBridge {
        @JavascriptInterface
        public void send(String content) {
            NativeBridgeWebUtil.sercarh(context, content);
        }


    }

    private boolean login = false;
    /**
     * Holds the last nonzero item id seen in a navigated URL and starts as "0".
     */
    private String num_iid = "0";
    private int type = 1;
    private String uid;
    private String order_flag;
    private String ue;

    @Override
    protected void onRestart() {
        super.onRestart();
        MyApplication application = MyApplication.getInstance();
        uid = application.getUserMainInfor().getUid();
        // If the user logged in while the screen was stopped, the search is reloaded once so the
        // query carries the new uid; setting login prevents repeated reloads and records 965 as
        // the last page.
        if (!uid.equals("0") && !login) {
            load(searchstr);
            login = true;
            MyApplication.getInstance().setLastpage(965);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
