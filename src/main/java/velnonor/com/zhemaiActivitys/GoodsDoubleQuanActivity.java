/*
 * Shows one product's detail page with prices and a shopping web page, for a goods id passed in
 * the launching Intent under "good". onCreate asks InforAPIUtils for the details, and the reply
 * comes back to the shared handler as message 1. That branch builds goodsBean and calls loadGood,
 * which fills the price views, configures the WebView and, if the stored login state allows, calls
 * loadWebview to pick the URL form. The fields goodsBean, url, uid and ue are shared across these
 * steps, so loadGood must run only after goodsBean is set. onRestart can trigger the page load
 * later, after a login.
 */
package velnonor.com.zhemaiActivitys;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ConfigInfos;
import velnonor.com.data.GoodNewBean;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.Share;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.URLAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDoubleQuanActivity extends Activity{

	private WebView			webView;
	private RelativeLayout	ly_bg;
	private ImageView		iv_share;
	private Context			context;
	private ImageView		iv_logo;
	private String			order_flag;

	private String			goods_id;
	private String			num_iid;
	private GoodNewBean	goodsBean;
	private MyApplication	myApplication;
	private ConfigInfos		configInfos;
	private RelativeLayout	ly_jiucuo;

	private TextView		tv_price,tv_quan_price,tv_end_price,iv_back;
	private Map<String, String>	header;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_double_quan_goodsteail);
		context = this;
		myApplication = MyApplication.getInstance();
		// uid is read only once here; onRestart re-reads it only while it is still "0".
		uid = myApplication.getUserMainInfor().getUid();
		bundle = getIntent().getExtras();
		goods_id = bundle.getString("good");
		webView = findViewById(R.id.webview);
		iv_share = findViewById(R.id.iv_share);
		iv_logo = findViewById(R.id.iv_logo);
		iv_back = findViewById(R.id.iv_back);
		ly_bg = findViewById(R.id.ly_bg);
		ly_jiucuo = findViewById(R.id.ly_jiucuo);
		tv_price = findViewById(R.id.tv_price);
		tv_quan_price = findViewById(R.id.tv_quan_price);
		tv_end_price = findViewById(R.id.tv_end_price);
		header = new HashMap<String, String>();
		// Extra request headers, sent only by the loadWebview branch that calls loadUrl with
		// headers.
		header.put("X-Requested-With", "");
		
		
		configInfos = myApplication.configInfos;
		// With no configInfos, order_flag stays null and is passed unchanged to TracePayUrlUtil on
		// every navigation.
		if (configInfos != null) {
			order_flag = configInfos.getOrder_flag();
		}
		// The detail request is asynchronous, so nothing on screen is filled until the handler
		// receives message 1.
		getGoods(goods_id);

	}
	private void getGoods(String goods_id){
		Map<String, String> map=new HashMap<String, String>();
		map.put("id",goods_id);
		// Message code 1 routes the reply to the handler branch that parses it.
		InforAPIUtils.apiRequest(URLAPI.getGoodDetails, map, null, handler, 1);
	}

	private WebViewClient mywebclient;
	private WebChromeClient webChromeClient;

	private static final String	INJECTION_TOKEN	= "**injection**";
	// 商品地址
	private String				url;
	private void loadGood() {
		// A shop_type of "1" selects one logo drawable; any other value selects the other.
		if(goodsBean.shop_type.equals("1")){
			iv_logo.setImageResource(R.drawable.double_quan_tiaomao_logo);
		}else{
			iv_logo.setImageResource(R.drawable.double_quan_taobo_logo);
		}
		tv_price.setText(goodsBean.taobao_price);
		tv_quan_price.setText(goodsBean.super_money);
		// The final price is the difference MathUtils.MathSub computes from the two price strings.
		tv_end_price.setText(MathUtils.MathSub(goodsBean.taobao_price, goodsBean.super_money));
		//1.5秒后去掉背景
		handler.sendEmptyMessageDelayed(202, 1500);

		// The two parameters are appended with '&', so they join as extra query parameters only if
		// click_url2 already carries a query string.
		url = goodsBean.click_url2+"&nowake=1"+"&channel=-1";
		if(url.contains("s.click")){
			sclick=true;
		}else{
			sclick=false;
		}
		// initWebView must run before loadWebview so the clients and settings apply to the first
		// load.
		initWebView();
		// When "ueid" was never stored the default is the string "null", so ue is never null here
		// and the "null" check below catches it.
		ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
		MyLogUtil.showLog(ue);
		// The page loads only when uid is not "0" and ue is neither "null" nor "0". In the outer
		// else the activity is not finished, so onRestart can load the page once a uid exists.
		if (ue != null && !uid.equals("0")) {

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
			context.startActivity(new Intent(context,LoginActivity.class));

		}

	}

	private boolean			sclick	= true;

	/**
	 * Picks the URL form. Without SSO it appends unid=uid. With SSO an "aitaobao" extra loads the
	 * bare url unless ATB_ALL is "1", and a "baichuan" extra appends unid. Otherwise it loads with
	 * the header map.
	 */
	private void loadWebview() {
		if (!myApplication.isSSO) {
			MyLogUtil.showLog("不使用百川");
			webView.loadUrl(url + "&unid="
					+ myApplication.getUserMainInfor().getUid());
		} else {
			if (configInfos != null
					&& bundle.getString("aitaobao") != null
					&& !configInfos.getATB_ALL().equals("1")) {
				MyLogUtil.showLog("不使用百川");
				MyLogUtil.showLog("爱淘宝模式下");
				webView.loadUrl(url);
			} else if (bundle.getString("baichuan") != null) {
				MyLogUtil.showLog("不使用百川");
				webView.loadUrl(url
						+ "&unid="
						+ myApplication.getUserMainInfor().getUid());

			
			} else {
				MyLogUtil.showLog("使用百川");
				// When isNetworkConnected returns false, nothing is loaded on this path.
				if (isNetworkConnected(context)) {
					webView.loadUrl(url, header);
					MyLogUtil.showLog("加载的URl------>"+url);
				}
			}
		}

	}
	/**
	 * ue starts as "0" but loadGood always overwrites it from SharedPreferences before it is used.
	 */
	private String uid,ue = "0";

	public void back(View view) {
		MyLogUtil.showLog("点击了返回");
		int lastpage = MyApplication.getInstance().getLastpage();
		// For these two lastpage values the main screen is started before finishing; any other
		// value just finishes.
		if (lastpage == 862) {
			startActivity(new Intent(GoodsDoubleQuanActivity.this, MainActivity.class));
			finish();
		} else if (lastpage == 833) {
			startActivity(new Intent(GoodsDoubleQuanActivity.this, MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	private int resultindex = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Routing the back key to back(null) and returning true consumes the event, so the default
		// back handling does not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * endurl counts finished page loads and is only logged.
	 */
	private int endurl = 0;
	
	/**
	 * 初始化 网页
	 */
	private void initWebView() {

		mywebclient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLogUtil.showLog("链接----->" + url);
				TracePayUrlUtil.trace(context, order_flag, url, ue, uid, goodsBean.num_iid, goodsBean.goods_type);
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				endurl = endurl + 1;
				MyLogUtil.showLog("链接监控索引--->" + endurl + "url--->" + url);

				// The back control appears only while the WebView has history to return to, the
				// same history previous() walks.
				if (webView.canGoBack()) {
					MyLogUtil.showLog("可以退");
					iv_back.setVisibility(View.VISIBLE);
				} else {
					iv_back.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			
			}
			
		};
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(mywebclient);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Cached resources are used even when stale, and the network is used only on a cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.requestFocus();
	
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		
	   webView.getSettings().setDatabaseEnabled(true );
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering on API 11 and above, where layer types exist.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

	}

	/**
	 * Steps back in the WebView's history, or closes the screen when there is none.
	 */
	public void previous(View view) {
		if (webView == null) {
			initWebView();
		}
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
		// Reloads only if uid was "0" and the application now reports a different uid, for example
		// after returning from the login screen opened by loadGood. ue is refreshed first because
		// loadWebview and TracePayUrlUtil use the current values.
		if (uid.equals("0")) {
			String relaodId = MyApplication.getInstance().getUserMainInfor().getUid();
			MyLogUtil.showLog("relaodId----->" + relaodId);
			if (!relaodId.equals(uid)) {
				uid = relaodId;
				ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
				loadWebview();
			}
		}
	}


	/**
	 * 网路是否连接
	 * 
	 * @param context
	 * @return true 连接，false 未连接
	 */
	private boolean isNetworkConnected(Context context) {
		// Returns false for a null context or no active network; otherwise it returns
		// NetworkInfo.isAvailable().
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				MyLogUtil.showLog("网络通");
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	private int update=0;
	/**
	 * Dispatches by message code. 0 injects script hiding a banner and padding the content, 666
	 * and 888 post is_allowed 1 or 0, 444 finishes, 202 hides the background 1.5 s after loadGood,
	 * and 1 parses the goods details. The handler is created while the activity is constructed, so
	 * it runs on the main thread.
	 */
	private Handler	handler	= new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				webView.loadUrl("javascript:function myFunction(){javascript:document.getElementById('detail-base-smart-banner').style.display='none';"
						+ "document.getElementById('content').style.paddingTop='41px';}");
				webView.loadUrl("javascript:myFunction()");

			} else if (msg.what == 666) {
				// 累加
				Map<String,String> map=new HashMap<String, String>();
				map.put("is_allowed", "1");
				
				InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, map, null, null);
				

			} else if (msg.what == 888) {
				// 累计
				Map<String,String> map=new HashMap<String, String>();
				map.put("is_allowed", "0");
				
				InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, map, null, null);

			} else if (msg.what == 444) {
				finish();
				
			} else if (msg.what == 202) {
				ly_bg.setVisibility(View.GONE);
			}else if(msg.what==1){
				//商品详情
				GoodNewBeanInterFace goodNemBeanImpl = GoodSFactory.getGoodNemBeanImpl();
				JSONObject jsonObject;
				try {
					// The reply text is in the message data under "response". Error "0" builds
					// goodsBean from "rows" and calls loadGood, and "10" reports a missing product
					// and finishes. Any other code does nothing, and a JSONException is only
					// logged.
					jsonObject = new JSONObject(msg.getData().getString("response"));
					String error = jsonObject.getString("error");
					if(error.equals("0")){
						goodsBean = goodNemBeanImpl.initGoodNewBean(jsonObject.getString("rows"));
						loadGood();
					}else if(error.equals("10")){
						Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyLogUtil.showLog("商品详情数据解析出粗"+e.toString());
				}
				
			}

		};
	};

	
	public void share(View view){
		Share share = new Share(this);
		// Share receives the whole goodsBean loaded by handler message 1.
		share.share(goodsBean);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
				// Forwards activity results to UMShareAPI so share flows can complete; any
				// exception it throws is ignored.
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void jiucuo(View view){
		// Opens the error-report panel; cancle, jiucuo_bg and sendJiucuo all hide it again.
		ly_jiucuo.setVisibility(View.VISIBLE);
	}
	/**
	 * 取消
	 * 
	 * @param view
	 */
	public void cancle(View view) {
		ly_jiucuo.setVisibility(View.GONE);
	}
	/**
	 * 
	 * @param view
	 *            取消失效
	 */
	public void jiucuo_bg(View view) {
		ly_jiucuo.setVisibility(View.GONE);
	}
	/**
	 * 
	 * @param view
	 *            提交反馈
	 */
	public void sendJiucuo(View view) {
		ly_jiucuo.setVisibility(View.GONE);
		Map<String, String> map=new HashMap<String, String>();
		map.put("goods_id", goodsBean.goods_id);
		map.put("uid", uid);
		// The clicked view's tag supplies the report type, so each report option in the layout
		// must carry a tag.
		map.put("type", view.getTag().toString());
		// The fields go in the third argument here, while the handler's calls pass their map
		// second.
		InforAPIUtils.apiVolleyRequest(URLAPI.UpdateInvaliGoods, null,map,null);
		// Success is shown right away without waiting for the request's result.
		Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
	}
	public void noclick(View view){
		// Absorbs clicks on views that should not react; it only logs.
		MyLogUtil.showLog("无效点击");
	}

}
