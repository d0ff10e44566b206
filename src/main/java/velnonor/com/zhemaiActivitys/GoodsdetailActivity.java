/*
 * Shows one goods item: it fetches the item's record by id from the server, fills the header
 * labels and the collect icon from it, then loads the item's click URL in a WebView, either
 * directly or through the Baichuan trade SDK. Control runs onCreate → getGoods → handler message 1
 * → initGood → initWebView and a login check → load. Every finished page posts message 0, which
 * hides a page element with JavaScript, hides the loading overlay and saves the item locally once.
 * The WebViewClient, load and onRestart share the fields url, ue, uid, header, order_flag and
 * num_iid, and initWebView must run before load because load uses mywebclient and header.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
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
import velnonor.com.utils.SaveGoodToDB;
import velnonor.com.utils.Share;
import velnonor.com.utils.TracePayUrlUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsdetailActivity extends Activity{

	public static final int ActivityTag = 20;
	private TextView iv_back, tv_fanli,tv_h5_head,tv_bili;
	private Bundle bundle;
	private AlibcBasePage aliTradePage;
	private AlibcTaokeParams alibcTaokeParams;
	/**
	 * Filled in initWebView and null before it; every plain loadUrl in load sends it.
	 */
	Map<String, String> header;
	private Context context;
	private MyApplication myApplication;
	private GoodNewBean goodsBean;
	/**
	 * uid "0" is treated as not logged in by initGood and onRestart; goods_id comes from the
	 * "good" extra and is the id sent by both the detail and the collect request.
	 */
	private String uid,goods_id;
	private Animation animationtoup,animationtodown;
	private RelativeLayout ly_background;
	private Animation animationtodown2;
	private ImageView iv_collect;

	@Override
	@SuppressWarnings("deprecation") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = MyApplication.getInstance();
		// When iscengqing() is true, the window gets a translucent status bar and uses the
		// gooddetail2 layout.
		if (myApplication.iscengqing()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setContentView(R.layout.gooddetail2);
		}else{
			setContentView(R.layout.gooddetail);
		}
		context = GoodsdetailActivity.this;
		// configInfos may be null, and order_flag then keeps its default "pay_order_id".
		configInfos = myApplication.configInfos;
		uid = myApplication.getUserMainInfor().getUid();
		ly_background = findViewById(R.id.ly_background);
		bundle = getIntent().getExtras();
		goods_id = bundle.getString("good");
		iv_back = findViewById(R.id.iv_back);
		tv_h5_head = findViewById(R.id.tv_h5_head);
		tv_bili = findViewById(R.id.tv_bili);
		iv_collect = findViewById(R.id.iv_collect);
		webView = findViewById(R.id.webview);
		tv_fanli = findViewById(R.id.tv_h5_fanli);
		if(configInfos!=null){
			order_flag = configInfos.getOrder_flag();
		}
		// The answer comes back on handler as message 1.
		getGoods(goods_id);
	}


	/**
	 * Message codes: 0 after each page finish, 1 for the detail response, 444 closes the screen,
	 * and 666 and 888 report is_allowed 1 or 0 to sumAllowedNums without a callback.
	 */
	private Handler handler = new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The first call defines a page function that hides the J_smartjump element and
				// removes the top padding of content. The second call runs it, so this must follow
				// the definition.
				webView.loadUrl("javascript:function myFunction(){javascript:" +
						"document.getElementById('J_smartjump').style.display='none';" +
						"document.getElementById('content').style.paddingTop='0px';" +
						"}");
				webView.loadUrl("javascript:myFunction()");
				ly_background.setVisibility(View.GONE);
				// insertDb runs on every message 0, but its saveGood flag lets only the first one
				// save.
				insertDb();
			}else if(msg.what == 444){
				finish();
			}else if(msg.what == 666){
				Map<String, String> params = new HashMap<String, String>();
				params.put("is_allowed", "1");
				InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, params, null, null);
				}else if(msg.what == 888){
				Map<String, String> params = new HashMap<String, String>();
				params.put("is_allowed", "0");
				InforAPIUtils.apiVolleyRequest(URLAPI.sumAllowedNums, params, null, null);

			}else if(msg.what == 1){
				GoodNewBeanInterFace goodNemBeanImpl = GoodSFactory.getGoodNemBeanImpl();
				JSONObject jsonObject = null;
				try {
					// The raw server text is stored in the message data under "response".
					jsonObject = new JSONObject( msg.getData().getString("response"));
					String error=jsonObject.getString("error");
					// error "0" builds goodsBean from "rows"; "10" shows a not-found toast and
					// closes. Any other value changes nothing, so the overlay stays visible.
					if(error.equals("0")){
						goodsBean = goodNemBeanImpl.initGoodNewBean(jsonObject.getString("rows"));
						// collect() toggles by the tag, so it starts from what the server says.
						if (goodsBean.collect.equals("1")) {
							iv_collect.setImageResource(R.drawable.collected);
							iv_collect.setTag("1");
						}
						initGood();
					}else if(error.equals("10")){
						Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyLogUtil.showLog("商品详情数据解析出粗"+e.toString());
				}
			}
		}
	};
	/**
	 * Counts finished page loads and is used only in the log.
	 */
	private int endurl = 0;
	private String goodType;
	/**
	 * Example: with shop_type "2" and goods_type "3", tv_fanli reads the Taobao label and tv_bili
	 * is hidden. goods_type "0" shows tv_bili and puts the shop name into tv_h5_head, and any type
	 * other than 0, 3, 4 or 7 loads the three animations.
	 */
	private void initGood() {
		if (goodsBean.shop_type.equals("1")) {
			tv_fanli.setText("天猫");
		}else {
			tv_fanli.setText("淘宝");
		}
		goodType = goodsBean.goods_type;
		//判断是否是普通返和超级返
		if (goodType.equals("0")) {
			MyLogUtil.showLog("淘宝商品页面------>普通返");
			tv_fanli.setText("宝贝详情");
			tv_bili.setVisibility(View.VISIBLE);
			if (goodsBean.shop_type.equals("1")) {
				tv_h5_head.setText("天猫－");
			}else {
				tv_h5_head.setText("淘宝－");
			}
			MyLogUtil.showLog("淘宝商品页面------>不是超级返3");
		}else if(goodType.equals("4") || goodType.equals("3") || goodType.equals("7")){
			if (goodsBean.shop_type.equals("1")) {
				tv_fanli.setText("天猫");
			}else {
				tv_fanli.setText("淘宝");
			}
			tv_bili.setVisibility(View.GONE);
		}
		else {
			//如果是超级返的，初始化动画
			animationtodown2 = AnimationUtils.loadAnimation(this, R.anim.up_to_down2);
			animationtodown2.setFillAfter(true);
			// Queues message 2 four seconds later.
			handler.sendEmptyMessageDelayed(2, 4000);
			animationtoup = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
			animationtoup.setFillAfter(true);

			animationtodown = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
			animationtodown.setFillAfter(false);

			if (goodsBean.shop_type.equals("1")) {
				tv_fanli.setText("天猫");
			}else {
				tv_fanli.setText("淘宝");
			}

		}
		MyLogUtil.showLog("淘宝商品页面------>不是超级返4");
		// A missing key yields the string "null", not a Java null, so the equals("null") branch
		// below is the one that catches it.
		ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
		MyLogUtil.showLog("ue的值" + ue);
		// This same URL is used by load, relodad and the Baichuan failure fallback.
		url = goodsBean.click_url2;
		initWebView();
		//当网络正常的时候去加载
		if (!isNetworkConnected(context)) {
			MyLogUtil.showLog("网络异常");
		}else{
			// If uid is "0", the login screen opens but this activity stays alive, so onRestart
			// can reload after the login. If ue is "null" or "0", this activity closes instead.
			if(ue == null || uid.equals("0")){//重新登录
				Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(context, LoginActivity.class));
			}else{
				if (ue.equals("null")) {
					Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, LoginActivity.class));
					finish();
				}else if (ue.equals("0")) {
					//重新登录
					Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, LoginActivity.class));
					finish();
				}else{
					load();
				}
			}
		}


	}
	private void getGoods(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		InforAPIUtils.apiRequest(URLAPI.getGoodDetails, params, null, handler, 1);
	}
	private boolean saveGood =false;
	//插入到数据库
	private void insertDb(){
		// The price is copied into taobao_price before the item is saved.
		if(!saveGood){
			saveGood =true;
			goodsBean.taobao_price = goodsBean.price;
			SaveGoodToDB.save(context, goodsBean);
		}
	}
	/**
	 * Each of the four checks falls back to a plain load with header: isSSO off, a GetOrderType
	 * other than "1", an "aitaobao" extra while ATB_ALL is not "1", or any "baichuan" extra. Only
	 * when all four pass is the Baichuan page used.
	 */
	private void load() {
		//普通的直接不用通道加载
		if(!myApplication.isSSO ){
			MyLogUtil.showLog("不使用百川isSSO");
			webView.loadUrl(url,header);
			return;
		}
		if(configInfos!=null && !configInfos.getGetOrderType().equals("1")){
			MyLogUtil.showLog("不使用百川GetOrderType()");
			webView.loadUrl(url,header);
			return;
		}
		if(bundle != null &&  bundle.getString("aitaobao") != null && configInfos!=null && !configInfos.getATB_ALL().equals("1") ){
			MyLogUtil.showLog("不使用百川");
			MyLogUtil.showLog("爱淘宝模式下");
			webView.loadUrl(url,header);
			return;
		}
		if(bundle != null &&  bundle.getString("baichuan") != null   ){
			MyLogUtil.showLog("不使用百川baichuan");
			webView.loadUrl(url,header);
			return;
		}
		MyLogUtil.showLog("使用百川");
		aliTradePage = new AlibcPage( url);
		Map<String, String> exParams = new HashMap<String, String>();
		exParams.put("isv_code", "appisvcode");

		// pid_new 格式: taokeAppkey@adzoneid@pid
		if(goodsBean .pid_new != null){
			// Example: "k@z@p" gives taokeAppkey k, adzoneid z and pid p. With fewer than three
			// parts, alibcTaokeParams keeps its earlier value, which is null on the first load.
			String[] split = goodsBean.pid_new.split("@");
			if( split.length > 2){
				alibcTaokeParams = new AlibcTaokeParams();
				alibcTaokeParams.adzoneid = split[1];
				alibcTaokeParams.pid = split[2];
				Map<String, String> exParams1 = new HashMap<String, String>();
				exParams1.put("taokeAppkey", split[0]);
				alibcTaokeParams.extraParams = exParams1;
			}
		}
		// Opens the page in H5 mode inside this same webView with mywebclient. On failure,
		// mywebclient is set again and the URL is loaded plainly.
		AlibcTrade.show(this, webView, mywebclient, webChromeClient, aliTradePage, new AlibcShowParams(OpenType.H5, false), alibcTaokeParams, exParams, new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult arg0) {
			}

			@Override
			public void onFailure(int code, String msg) {
				webView.setWebViewClient(mywebclient);
				webView.loadUrl(url, header);
			}
		});
	}
	/**
	 * Used by the back key as well as by a view click, so view may be null.
	 */
	public void back(View view) {
		MyLogUtil.showLog("点击了返回");
		// Only these two lastpage values reopen MainActivity; any other value just finishes.
		int lastpage = MyApplication.getInstance().getLastpage();
		if(lastpage == 862){
			finish();
			startActivity(new Intent(GoodsdetailActivity.this, MainActivity.class));
		}else if (lastpage ==833) {
			finish();
			startActivity(new Intent(GoodsdetailActivity.this, MainActivity.class));
		}else {
			finish();
		}
	}

	private WebChromeClient webChromeClient;
	private WebViewClient mywebclient;
	private void initWebView() {
		webChromeClient = new WebChromeClient();
		mywebclient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
				// A result of "0" means the URL carries no item id, so the last num_iid is kept.
				// Each navigated URL is then traced with the current ue, uid and goodType.
				String numiidBuyParamer = UrlUtil.getnumidBuyParamer(url);
				if (!numiidBuyParamer.equals("0")) {
					num_iid = numiidBuyParamer;
				}
				TracePayUrlUtil.trace(context, order_flag, url, ue, uid, num_iid, goodType);
				// Returning false lets the WebView load the URL itself.
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				endurl++;
				// The in-page back button appears only while the WebView has history.
				if (webView.canGoBack()) {
					MyLogUtil.showLog("可以退");
					iv_back.setVisibility(View.VISIBLE);
				}else{
					iv_back.setVisibility(View.GONE);
				}
				MyLogUtil.showLog("链接监控索引--->"+endurl+"url--->"+url);
				// Each page finish queues its own message 0, so the JavaScript and the overlay
				// hiding run again for every page.
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(mywebclient);
		webView.getSettings().setJavaScriptEnabled(true);
		// Cached copies are used even when they are stale, and the network is used only when
		// nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.requestFocus();
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		header = new HashMap<String, String>();
		// Sent with an empty value on plain loads; relodad loads without this header.
		header.put("X-Requested-With", "");    
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen through back() rather than stepping back in web
		// history; previous() does that.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	/**
	 * Steps back one page in web history if it can, and otherwise closes the screen.
	 */
	public void previous(View view) {
		if (webView == null) {
			initWebView();
		}
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			finish();
		}
		finish();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		//第一次登陆成功uid会为今后的作为依据如果不为!= 0那么就不会重新登陆，所以需要在wv活动结束重新获取uid
		if (uid.equals("0") ) {
			String uid2 = MyApplication.getInstance().getUserMainInfor().getUid();
			if(!uid2.equals(uid)){
				uid =uid2;
				//重新获取taobao的ue
				ue = context.getSharedPreferences("ue", Context.MODE_PRIVATE).getString("ueid", "null");
				//重新加载一次
				MyLogUtil.showLog("执行onRestart--重新加载");
				load();
			}
		}
	}

	/** 
	 * 判断网络连接是否已开 true 已打开 false 未打开 
	 *  
	 * */  
	private boolean isNetworkConnected(Context context) {  
		// Returns false for a null context or when there is no active network.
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
	private WebView webView;
	private String num_iid;
	private ConfigInfos configInfos;
	private String order_flag = "pay_order_id";
	private String ue;
	private String url;
	/**
	 * Shows the overlay again and reloads url without header; the next message 0 hides the
	 * overlay.
	 */
	public void relodad(View view){
		ly_background.setVisibility(View.VISIBLE);
		if (webView == null) {
			initWebView();
		}
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the trade SDK together with this screen.
		AlibcTradeSDK.destory();
	}
	public void share(View view){
		new Share(this).share(goodsBean);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Passes results to the share SDK so it can finish its flow; any exception it throws
			// is ignored.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}
	public void collect(View view){
		// Only the icon and its tag change here, and a toast is shown only when adding. The
		// request carries just the id, not the new state.
		if (iv_collect.getTag().toString().equals("1")) {
			iv_collect.setImageResource(R.drawable.no_collect);
			iv_collect.setTag("0");
		}else{
			Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
			iv_collect.setImageResource(R.drawable.collected);
			iv_collect.setTag("1");
		}
		Map<String, String> params= new HashMap<String ,String >();
		params.put("id", goods_id);
		InforAPIUtils.apiRequest(URLAPI.confirmCollect,params , null, null);
	}
}
