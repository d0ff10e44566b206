/*
 * Reuses H5viewActivity's WebView screen but takes the URL straight from the extras and fixes the
 * title. It also exposes a JavaScript bridge whose send calls pass the page's content to
 * NativeBridgeWebUtil.sercarh.
 */
package velnonor.com.zhemaiActivitys;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import velnonor.com.utils.NativeBridgeWebUtil;

/**
 * 爱淘宝搜索页（url），结果经 WebViewJavascriptBridge 打开商品
 */
public class AitaoBaoH5Activity extends H5viewActivity {

    @Override
    protected void setPage(Bundle bundle) {
        url = bundle.getString("url");
        title = "爱淘宝";
        // Registered in setPage, which onCreate calls before loadUrl, so the bridge object exists
        // when the page loads.
        webView.addJavascriptInterface(new WebViewJavaScriptBridge(), "WebViewJavascriptBridge");
    }

    public class WebViewJavaScriptBridge {
        /**
         * Page script calls this on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void send(String content) {
            NativeBridgeWebUtil.sercarh(AitaoBaoH5Activity.this, content);
        }
    }
}
