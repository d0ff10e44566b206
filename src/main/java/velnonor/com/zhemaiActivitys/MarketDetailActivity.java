/*
 * Shows the detail page for one market whose id and title arrive as intent extras. onCreate sends
 * the id to the detail API, and the reply comes back to handler. getMarketInfoJson copies the
 * reply's fields into the activity's string fields, and setView then fills the views from them and
 * loads the logo through this activity's Volley queue. The left and right tabs switch between two
 * WebViews, and atleft records which one is showing. toMarket needs a logged-in user and shows a
 * rebate notice until it is dismissed for good, then opens H5SimpleActivity with the extras bundle
 * it received.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parsed fields stay null until the detail reply is parsed, so setView and toMarket read whatever
 * has arrived by then.
 */
public class MarketDetailActivity extends Activity{

	private Context context;

	private RequestQueue mQueue;
	private WebView webView, webViewr;
	private ImageView iv_logo;
	// 市场详情
	private final int INFO_TYPE_MARKET_DETAIL = 0x28d;
	private TextView tv_title, tv_fanli;
	private String desc, fan, fan_max, content, click_url, title, title_short,
			content_care,img;
	private Bundle bundle;
	private TextView tv_left,tv_right;
	private View view_left,view_right;
	private boolean atleft = true;
	private int pageId = 1203;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the application flag is on, the status bar is made translucent and the alternate
		// layout is used; initView looks up the same ids whichever layout is set.
		if (MyApplication.getInstance().iscengqing()) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setContentView(R.layout.market_detail_view2);
		} else {
			setContentView(R.layout.market_detail_view);
		}
		
		
		context = this;
		mQueue = Volley.newRequestQueue(this);
		// Views are looked up before the request is sent, so they exist when the reply reaches
		// setView.
		initView();
		// The extras bundle is kept as a field because toMarket adds click_url, type and title to
		// this same bundle, so the original extras travel on with it.
		bundle = getIntent().getExtras();
		String id = bundle.getString("id");
		// The title shown comes from the extras, not from the reply.
		title = bundle.getString("title");

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);

		// The reply is delivered to handler, which reads the "response" string from the message
		// data.
		InforAPIUtils.apiVolleyRequest(URLAPI.marketDetail, params, null,
				handler, INFO_TYPE_MARKET_DETAIL);
	}

	private void setView() {
		// Width and height of 0 ask Volley not to scale the logo; on error the listener does
		// nothing, so the layout's own image stays.
		ImageRequest imageRequest = new ImageRequest(img,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						iv_logo.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mQueue.add(imageRequest);

		tv_title.setText(title);
		tv_fanli.setText("返 " + fan);
		tv_right.setText(title_short+"注意事项");
		
		// Both HTML bodies are loaded with an about:blank base, so relative links in them have no
		// server to resolve against.
		webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
		webViewr.loadDataWithBaseURL("about:blank", content_care, "text/html", "utf-8", null);

	}
	private void initView() {
		tv_title = findViewById(R.id.title);
		tv_fanli = findViewById(R.id.tv_fanli_bi);
		iv_logo = findViewById(R.id.iv_market_logo);
		webView = findViewById(R.id.webview);
		webViewr = findViewById(R.id.webviewr);
		
		tv_left = findViewById(R.id.tv_left);
		tv_right = findViewById(R.id.tv_right);
		view_left = findViewById(R.id.view_left);
		view_right = findViewById(R.id.view_right);
	}

	public void toMarket(View view) {
		// A uid of "0" is treated as not logged in and sends the user to the login screen instead.
		if (MyApplication.getInstance().getUserMainInfor().getUid()
				.equals("0")) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			SharedPreferences prf = context.getSharedPreferences("tomarket",
					MODE_PRIVATE);
			// 是否已经提示过了
			boolean isprf = prf.getBoolean("tomarket", false);
			// The flag is only set by the "不再提示" button below; until then every tap shows the
			// dialog first.
			if (isprf) {
				Intent intent = new Intent(this, H5SimpleActivity.class);
				// click_url is still null if this runs before the detail reply has been parsed.
				bundle.putString("click_url", click_url);
				bundle.putInt("type", 2);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("返利规则提示");
				builder.setMessage("为确保返利正常，请下单后先不要付款，等1-20分钟左右跟踪到返利订单后再进行支付");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										MarketDetailActivity.this,
										H5SimpleActivity.class);
								bundle.putString("click_url", click_url);
								bundle.putInt("type", 2);
								bundle.putString("title", title);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("不再提示",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// commit writes the flag synchronously before the next screen
								// opens; the positive button proceeds without storing anything, so
								// the notice shows again next time.
								SharedPreferences prf = context
										.getSharedPreferences("tomarket",
												MODE_PRIVATE);
								SharedPreferences.Editor edit = prf.edit();
								edit.putBoolean("tomarket", true);
								edit.commit();

								dialog.dismiss();
								Intent intent = new Intent(
										MarketDetailActivity.this,
										H5SimpleActivity.class);
								bundle.putString("click_url", click_url);
								bundle.putInt("type", 2);
								bundle.putString("title", title);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
				builder.create().show();
			}
		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs on the main looper and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Only a parse that succeeds leads to setView; any other reply leaves the page
			// unfilled.
			if (getMarketInfoJson(bundle.getString("response"))) {
				setView();
			}
		}
	};

	/**
	 * Returns true only when error is "0" and every listed key exists in rows; a missing key, bad
	 * JSON or a null string throws, which is logged and gives false. Fields are assigned in order,
	 * so a failure partway leaves the earlier ones updated.
	 */
	private boolean getMarketInfoJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String error = json.getString("error");
			if (error.equals("0")) {
				JSONObject rows = json.getJSONObject("rows");
				fan = rows.getString("fan");
				desc = rows.getString("desc");
				fan_max = rows.getString("fan_max");
				content = rows.getString("content");
				click_url = rows.getString("click_url");
				title_short = rows.getString("title_short");
				content_care = rows.getString("content_care");
				img = rows.getString("img");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			MyLogUtil.showLog("数据错误" + e.toString());
			return false;
		}
	}
	
	public void left(View view){
		// The guard makes a repeated tap on the tab that is already showing do nothing.
		if(!atleft){
			webView.setVisibility(View.VISIBLE);
			webViewr.setVisibility(View.GONE);
			
			tv_left.setTextColor(Color.RED);
			tv_right.setTextColor(Color.BLACK);
			
			view_left.setBackgroundColor(Color.RED);
			view_right.setBackgroundColor(Color.WHITE);
			atleft = true;
		}
	}

	public void right(View view){
		if(atleft){
			webViewr.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			
			tv_right.setTextColor(Color.RED);
			tv_left.setTextColor(Color.BLACK);
			
			view_right.setBackgroundColor(Color.RED);
			view_left.setBackgroundColor(Color.WHITE);
			
			
			atleft = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts the logo request; the detail request is sent through
		// InforAPIUtils without this queue.
		mQueue.stop();
	}
	
	public  void sc(View view){
		Intent intent= new Intent(MarketDetailActivity.this,H5SimpleActivity.class);
		// A fresh bundle is used here, so only type 1 is passed and none of this page's extras.
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
}
