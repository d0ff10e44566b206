/*
 * Shows a screen of category tabs with a content area beside or below them. The tab list comes
 * first from the JSON saved in ACache under "ggkind", if there is one, and then from the server's
 * category endpoint. Both replies reach the handler, with what 7 for the cached copy and 6 for the
 * network reply. Each reply builds one TextView tab per row, marks the first tab as selected and
 * shows its GGcontentView. Views are kept in contentViews by category id, and lastKindTv tracks
 * the selected tab, so tapping a tab swaps the content area and restyles both tabs.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.GGcontentView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuangjieActivity extends Activity {
	private Context context;
	private ACache aCache;
	private RelativeLayout ly_gg_search;;
	/**
	 * Category request URL, built once from the server base when the activity object is
	 * constructed.
	 */
	private final String guangjieURl = ConFigManager.getServerUrl()+"/Guang/getCates?";
	LinearLayout.LayoutParams lp;
	private LinearLayout scrollView_ll;
	private LinearLayout contentView;
	/**
	 * Width of the content area, read once in initView and passed to every GGcontentView.
	 */
	private int with;
	private GGcontentView gGcontentView;
	/**
	 * Tab currently shown as selected; a click restyles it gray before marking the new one.
	 */
	private TextView lastKindTv;
	/**
	 * One GGcontentView per category id, so revisiting a tab can reuse its view instead of
	 * building another.
	 */
	private Map<String, GGcontentView> contentViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if(MyApplication.getInstance().iscengqing()){
			setContentView(R.layout.guangjie2);
		} else {
			setContentView(R.layout.guangjie);
		}
		context = this;
		aCache = ACache.get(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each tab gets a 50-pixel margin above and below it.
		lp.setMargins(0, 50, 0, 50);
		initView();
		// This map must exist before getInfo runs, since the handler stores views in it.
		contentViews = new HashMap<String, GGcontentView>();
		getInfo();
	}

	public void initView() {
		ly_gg_search = findViewById(R.id.tv_gg_search);
		ly_gg_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLogUtil.showLog("点击了搜索栏");
				Intent intent = new Intent(context, SearchActivity.class);
				context.startActivity(intent);
			}
		});
		scrollView_ll = findViewById(R.id.sc_kind_ll);
		contentView = findViewById(R.id.contetn_layou);
		with = contentView.getWidth();
	}

	/**
	 * 获取种类
	 */
	public void getInfo() {
		// A cached copy lets tabs appear before the network reply arrives; sendMessage only queues
		// it on this thread's looper, so it is handled after onCreate returns.
		if (aCache.getAsString("ggkind") != null) {
			String guangKind = aCache.getAsString("ggkind");
			Message message = new Message();
			message.what = 7;
			Bundle bundle = new Bundle();
			bundle.putString("response", guangKind);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		// The server reply comes back to the same handler with what 6.
		InforAPIUtils.apiRequest(guangjieURl, null, null, handler, 6);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Both cases expect the JSON text under the "response" key of the message data.
				String response = msg.getData().getString("response");
				switch (msg.what) {
				case 6:
					JSONObject data = new JSONObject(response);
					String error = data.getString("error");
					// Any other error value leaves the current tabs, including those built from
					// the cache, untouched.
					if (error.equals("0")) {
						JSONArray rows = data.getJSONArray("rows");
						// The strip and the content are cleared so the server list replaces any tabs
						// and the content view built from the cached copy.
						scrollView_ll.removeAllViews();
						contentView.removeAllViews();
						for (int i = 0; i < rows.length(); i++) {
							JSONObject value = rows.getJSONObject(i);
							final String id = value.getString("id");
							String cateName = value.getString("cate_name");
							final TextView kindTv = new TextView(context);
							kindTv.setTextSize(12);
							// Example: rows [{id 3}, {id 5}] make tab 3 red with kind_line and
							// show its content, while tab 5 stays gray; tapping tab 5 builds its
							// view and stores it under "5".
							if (i == 0) {
								kindTv.setTextColor(Color.RED);
								kindTv.setBackgroundResource(R.drawable.kind_line);
								lastKindTv = kindTv;
								gGcontentView = new GGcontentView(context, with, id);
								contentViews.put(id, gGcontentView);
								contentView.addView(gGcontentView.showView());
							} else {
								kindTv.setBackgroundResource(R.drawable.kinded);
								kindTv.setTextColor(Color.rgb(102, 102, 102));
							}
							kindTv.setText(cateName);
							kindTv.setGravity(Gravity.CENTER);
							kindTv.setLayoutParams(lp);
							kindTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// The stored view is reused only when it exists and its load
									// flag is true; otherwise a new GGcontentView replaces the map
									// entry, so a view made during the cached pass is rebuilt if
									// it has not loaded.
									if (!(contentViews.get(id) == null || !contentViews.get(id).load)) {
										contentView.removeAllViews();
										contentView.addView(contentViews.get(id).showView());
									} else {
										gGcontentView = new GGcontentView(context, with, id);
										contentViews.put(id, gGcontentView);
										contentView.removeAllViews();
										contentView.addView(gGcontentView.showView());
									}
									lastKindTv.setBackgroundResource(R.drawable.kinded);
									lastKindTv.setTextColor(Color.rgb(102, 102, 102));
									kindTv.setTextColor(Color.RED);
									kindTv.setBackgroundResource(R.drawable.kind_line);
									lastKindTv = kindTv;
								}
							});
							scrollView_ll.addView(kindTv);
						}
					}
					break;
				case 7:
					JSONObject data2 = new JSONObject(response);
					String error2 = data2.getString("error");
					if (error2.equals("0")) {
						JSONArray rows2 = data2.getJSONArray("rows");
						// Unlike case 6, the strip is not cleared first, because getInfo sends
						// what 7 only once, from onCreate, onto the freshly inflated layout.
						for (int i = 0; i < rows2.length(); i++) {
							JSONObject value = rows2.getJSONObject(i);
							final String id = value.getString("id");
							String cateName = value.getString("cate_name");
							final TextView kindTv = new TextView(context);
							kindTv.setTextSize(12);
							if (i == 0) {
								kindTv.setTextColor(Color.RED);
								kindTv.setBackgroundResource(R.drawable.kind_line);
								lastKindTv = kindTv;
								gGcontentView = new GGcontentView(context, with, id);
								contentViews.put(id, gGcontentView);
								contentView.addView(gGcontentView.showView());
							} else {
								kindTv.setBackgroundResource(R.drawable.kinded);
							}
							kindTv.setText(cateName);
							kindTv.setTextColor(Color.rgb(102, 102, 102));
							kindTv.setGravity(Gravity.CENTER);
							kindTv.setLayoutParams(lp);
							kindTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Here any stored view is reused, whatever its load flag.
									if (contentViews.get(id) != null) {
										contentView.removeAllViews();
										contentView.addView(contentViews.get(id).showView());
									} else {
										gGcontentView = new GGcontentView(context, with, id);
										contentViews.put(id, gGcontentView);
										contentView.removeAllViews();
										contentView.addView(gGcontentView.showView());
									}
									lastKindTv.setBackgroundResource(R.drawable.kinded);
									lastKindTv.setTextColor(Color.rgb(102, 102, 102));
									kindTv.setTextColor(Color.RED);
									kindTv.setBackgroundResource(R.drawable.kind_line);
									lastKindTv = kindTv;
								}
							});
							scrollView_ll.addView(kindTv);
							MyLogUtil.showLog("名字" + cateName);
						}
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Finishes the activity; its public signature taking a View fits an XML onClick handler.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
