/*
 * Shows two paged lists, the income journal on the left and withdrawal records on the right, and
 * switches between them with left and right. onCreate asks for page 1 of both, and handler tells
 * the replies apart by message type: 1 is income, 2 is withdrawals and 404 is a network failure.
 * Each reply appends its rows to moneyInfos or tixianInfos, builds that list's adapter on the
 * first page with rows through initialize, and refreshes it after that. Scrolling to the end of a
 * list asks for its next page until the page counter is set to -1, which stops paging.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.Myadapter.TiXianInfoAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyInfoActivity extends Activity {
	// 上下文
	private Context context;
	/**
	 * The page counters hold the last page requested; -1 means the list is complete or the server
	 * reported an error, and no further page is asked for.
	 */
	private ProgressBar progressBar;
	// 收入明细相关的控件
	private ListView lsleft, lsright;
	private View lineLeft, lineRight;
	// 收入明细得到的J'SON数据
	private String info;
	// 记录item的个数
	private int infoNum = 0;
	// 翻页page
	private int moneypage = 1, tixianpage = 1;
	// 提现信息集合
	private ArrayList<Map<String, String>> tixianInfos;
	// 积分宝集合
	private ArrayList<Map<String, String>> moneyInfos;
	private SimpleAdapter moneyadapter;
	// 提示变为最后一页了
	private TextView tv_loadEnd_left, tv_loadEnd_right;

	private TiXianInfoAdapter tixianAdapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply, with records or without, ends the spinner.
			progressBar.setVisibility(View.GONE);
			if (msg.what == 1) { // 获取集分宝明细
				info = msg.getData().getString("response");
				try {
					// info is read before error is checked, so a reply without it throws and ends
					// in the catch below.
					JSONObject json = new JSONObject(info);
					String error = json.getString("error");
					String info1 = json.getString("info");
					if (error.equals("0")) {
						JSONArray rows = json.getJSONArray("rows");
						// An empty page marks the end: paging stops and the finished footer is
						// added to the left list.
						if (rows.length() == 0) {
							moneypage = -1;
							if (lsleft != null) {
								lsleft.addFooterView(tv_loadEnd_left);
								tv_loadEnd_left.setText("加载完毕");
							}
							return;
						}
						// Each row must carry all five keys; a missing one throws, leaving the
						// rows before it in moneyInfos without a refresh.
						for (int i = 0; i < rows.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							String money = rows.getJSONObject(i).getString(
									"money");
							String jifenbao = rows.getJSONObject(i).getString(
									"jifenbao");
							String time = rows.getJSONObject(i).getString(
									"addtime");
							String jifen = rows.getJSONObject(i).getString(
									"jifen");
							String event = rows.getJSONObject(i).getString(
									"event");
							map.put("money", money);
							map.put("jifenbao", jifenbao);
							map.put("addtime", time);
							map.put("jifen", jifen);
							map.put("event", event);
							moneyInfos.add(map);
						}
						// The first page with rows creates the adapter over moneyInfos; later
						// pages are already in that list, so a refresh is enough.
						if (moneyadapter == null) {
							initialize(false);
						} else {
							moneyadapter.notifyDataSetChanged();
						}
					} else {
						MyLogUtil.showLog("error不为0" + info1);
						moneypage = -1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// moneypage is left as it was, so the next scroll to the end requests the
					// following page.
					tv_loadEnd_left.setText("加载完毕");
				}
			} else if (msg.what == 2) {// 获取提现明细
				String s = msg.getData().getString("response");
				try {
					JSONObject json = new JSONObject(s);
					String info1 = json.getString("info");
					String error = json.getString("error");
					if (error.equals("0")) {
						JSONArray rows = json.getJSONArray("rows");
						// Unlike the left list, no footer is added here; the footer from the first
						// further page request shows this text.
						if (rows.length() == 0) {
							tv_loadEnd_right.setText("加载完毕");
							tixianpage = -1;
							return;
						}
						for (int i = 0; i < rows.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							String money = rows.getJSONObject(i).getString(
									"money");
							String addtime = rows.getJSONObject(i).getString(
									"addtime");
							String status = rows.getJSONObject(i).getString(
									"status");
							String type = rows.getJSONObject(i)
									.getString("type");
							// Type "1" records are shown in 集分宝 and others in 元, for example money
							// "10" with type "1" becomes "10集分宝".
							map.put("money",
									type.equals("1") ? money + "集分宝" : money + "元");
							map.put("addtime", addtime);
							map.put("status", status);
							map.put("type", type);
							tixianInfos.add(map);
						}
						if (tixianAdapter == null) {
							initialize(true);
						} else {
							tixianAdapter.notifyDataSetChanged();
						}
					} else {
						MyLogUtil.showLog("error不为0" + info1);
						tixianpage = -1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_loadEnd_right.setText("加载完毕");
				}
			} else if (msg.what == 404) {
				Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.getInstance().iscengqing()) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setContentView(R.layout.money_info2);
		} else {
			setContentView(R.layout.money_info);
		}
		context = this;
		// context must already be set here because inintView builds the footer TextViews with it.
		inintView();
		// The lists exist before any request is sent, because handler appends to them.
		moneyInfos = new ArrayList<Map<String, String>>();
		tixianInfos = new ArrayList<Map<String, String>>();

		// One map with page "1" serves both requests; the replies may arrive in either order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", "1");
		InforAPIUtils.apiRequest(URLAPI.getIncomeJournalBookURL, params, null,
				handler, 1);
		InforAPIUtils.apiRequest(URLAPI.getTixianRecord, params, null, handler,
				2);

	}

	private void inintView() {
		progressBar = findViewById(R.id.progressBar);

		lineLeft = findViewById(R.id.view_line_l);
		lineRight = findViewById(R.id.view_line_r);
		lsleft = findViewById(R.id.lv_money_left);
		lsright = findViewById(R.id.lv_money_right);

		// The footers are made in code rather than in the layout; the left one has no text until
		// paging ends.
		tv_loadEnd_left = new TextView(context);
		tv_loadEnd_left.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_loadEnd_right = new TextView(context);
		tv_loadEnd_right.setText("上拉加载更多");
		tv_loadEnd_right.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void left(View view) {
		// The inactive underline is made INVISIBLE so it keeps its space, while the inactive list
		// is GONE.
		lineRight.setVisibility(View.INVISIBLE);
		lsright.setVisibility(View.GONE);
		lineLeft.setVisibility(View.VISIBLE);
		lsleft.setVisibility(View.VISIBLE);

	}

	public void right(View view) {
		lineLeft.setVisibility(View.INVISIBLE);
		lsleft.setVisibility(View.GONE);
		lineRight.setVisibility(View.VISIBLE);
		lsright.setVisibility(View.VISIBLE);

	}

	// isRight 为 true 时初始化右侧提现列表，否则初始化左侧收入列表
	private void initialize(boolean isRight) {
		MyLogUtil.showLog("添加适配器");
		if (isRight) {
			tixianAdapter = new TiXianInfoAdapter(context, tixianInfos);
			lsright.setAdapter(tixianAdapter);
			lsright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// A footer row sits at position size(), so this check skips it; only records
					// with status "0" open the dialog, which gives 16 days for type "1" and 30
					// days otherwise.
					if (position < tixianInfos.size()) {
						String status = tixianInfos.get(position).get("status");
						if (status.equals("0")) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									context);
							customBuilder.setTitle("温馨提示");
							if (tixianInfos.get(position).get("type").equals("1")) {
								customBuilder
										.setMessage("该笔提现将在维权期16天内到账，请耐心等待!");
							} else {
								customBuilder
										.setMessage("该笔提现将在维权期30天内到账，请耐心等待!");
							}

							customBuilder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							customBuilder.create().show();
						}

					}
				}
			});

			lsright.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// getCount() includes any footer views.
					if (scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到最后一行//停止滚动
						if (tixianpage != -1) {// 网络请求下一页的
							// The footer is added with the first further page requested.
							if (lsright.getFooterViewsCount() == 0) {
								lsright.addFooterView(tv_loadEnd_right);
							}
							// The counter is raised before the request, so page 1 leads to a
							// request for "2"; each stop at the end asks for another page even if
							// the last reply has not arrived.
							tixianpage = tixianpage + 1;
							Map<String, String> params = new HashMap<String, String>();
							params.put("p", Integer.toString(tixianpage));
							InforAPIUtils.apiRequest(URLAPI.getTixianRecord,
									params, null, handler, 2);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});

		} else {
			moneyadapter = new SimpleAdapter(context, moneyInfos,
					R.layout.item_moneyinfo, new String[] { "event", "money",
							"jifen", "jifenbao", "addtime" }, new int[] {
							R.id.tv_moneyinfo_event, R.id.tv_moneyinfo_money,
							R.id.tv_moneyinfo_jifen, R.id.tv_moneyinfo_jifenb,
							R.id.tv_moneyinfo_time });
			lsleft.setAdapter(moneyadapter);
			lsleft.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// The left list adds no footer while loading; its footer appears only when an
					// empty page ends paging.
					if (scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到最后一行//停止滚动
						if (moneypage != -1) {
							moneypage = moneypage + 1;
							Map<String, String> params = new HashMap<String, String>();
							params.put("p", Integer.toString(moneypage));
							InforAPIUtils.apiRequest(
									URLAPI.getIncomeJournalBookURL, params,
									null, handler, 1);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}

			});
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// Reports this page's resume and pause to the Umeng analytics agent; the two calls are
		// paired so the time on the page can be measured.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
