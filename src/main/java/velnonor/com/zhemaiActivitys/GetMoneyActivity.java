/*
 * Shows the user's withdrawable balance and a masked payout account, checks a typed amount,
 * requests an SMS code, then submits a cash withdrawal. Clicks go through MyListener, which sends
 * InforAPIUtils requests tagged with a request code. Replies come back to the shared handler keyed
 * by msg.what: 3 withdrawal result, 4 refreshed user info, 5 SMS code, 6 voice code, 404 network
 * failure. TimeCount runs the resend countdown and reveals the voice-code row when it ends, while
 * yunyinTimeCount locks the voice link. After a successful withdrawal, user info is fetched and
 * saved again, and the page closes.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;
import velnonor.com.widget.CustomDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 * 
 */
public class GetMoneyActivity extends Activity {
	private Context context;
	private TextView tv_money, tv_pay,tv_tixianjilu;//提现金额，提现账号,提现记录
	private EditText et_getmoney,et_YZM;//提现金额,提现验证码
	private Button bt_getmoney,tv_getYZM,tv_tijifenb;//提现，获取验证码，提集分宝
	private MyListener myListener;
	private TextView tv_yuyin;
// 网络请求完成的Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the request code passed to apiRequest, and each reply carries the server
			// JSON as text under the "response" key in the message data.
			switch (msg.what) {
			case 404:
				Toast.makeText(context,
						"亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				//提现完成后会收到此通知,然后重新获取用户信息即request=4
				try {
					JSONObject json = new JSONObject(msg.getData().getString(
							"response"));
					String info = json.getString("info"); // 提示信息（文字）
					String error = json.getString("error"); // 响应码
					MyLogUtil.showLog("响应结果>"+info);
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
					// An error value of "0" means success, and bt_getmoney then stays unclickable
					// until the page closes. Any other value re-enables it so the user can correct
					// the input and retry.
					if (error.equals("0")) {
						//提现成功，重新获取用户信息，以便更新金额
						MyApplication.getInstance().setLastpage(693);
						InforAPIUtils.apiRequest(userInfoUrl,
								null, null, handler, 4);
					}else {
						bt_getmoney.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:// 返回用户信息
				// Parses the reply and stores it in the database, and the page closes only when
				// that yields a non-null user. Otherwise it stays open with the withdraw button
				// still disabled.
				UserMainInfor userMainInfor = UserInfoUtil.getUserMainInforAndSaveDB(msg.getData(), context);
				if(userMainInfor!= null){
					finish();
				}

				break;
			case 5:
				try {
					JSONObject json = new JSONObject(msg.getData().getString(
							"response"));
					String error = json.getString("error"); // 响应码
					Toast.makeText(context, json.getString("info"), Toast.LENGTH_SHORT).show();
					if (error.equals("0")) {
						// On success the 60-second timer ticks once a second to show the remaining
						// wait. On failure the 1-second timer ends almost at once, so onFinish
						// re-enables the code link and shows the voice-code row.
						TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
						time.start();// 开始计时
					} else {
						TimeCount time = new TimeCount(1000, 1000);// 构造CountDownTimer对象
						time.start();// 开始计时
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					JSONObject json = new JSONObject(msg.getData().getString(
							"response"));
					String error = json.getString("error"); // 响应码
					Toast.makeText(context, json.getString("info"), Toast.LENGTH_SHORT).show();
					if (error.equals("0")) {
						// A successful voice request greys out and locks the voice link for 60
						// seconds.
						yunyinTimeCount time = new yunyinTimeCount(60000, 1000);// 构造CountDownTimer对象
						time.start();// 开始计时
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	private UserMainInfor userMainInfor;
	private String et_money_str;
	private DBManager dbManager;
	private String moneysum;
	/**
	 * Built once per instance from the configured server address, and the handler's case 4 uses it
	 * when re-fetching user info.
	 */
	private final String userInfoUrl = ConFigManager.getServerUrl()+"/User/GetUserInfo?";
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alternate layout is paired with a translucent status bar, and the plain layout keeps
		// the default window flags.
		if (!MyApplication.getInstance().iscengqing()) {
			setContentView(R.layout.get_money);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setContentView(R.layout.get_money2);
		}
		MyApplication.getInstance().setLastpage(693);
		context = this;
		initView();
		initeData();
	}

	/*
	 * 初始化页面
	 */
	private void initView() {
		MyLogUtil.showLog("初始化页面");
		myListener = new MyListener();
		tv_money = findViewById(R.id.tv_gm_money);//可提现金额
		tv_tixianjilu = findViewById(R.id.tv_gm_tixianjilu);//提现记录
		et_getmoney = findViewById(R.id.et_gm_getmoney);//获取输入金额
		tv_pay = findViewById(R.id.tv_gm_pay);//显示提现账号
		tv_getYZM = findViewById(R.id.tv_gm_getYZM);
		tv_getYZM.setOnClickListener(myListener);
		tv_tijifenb = findViewById(R.id.tv_gm_getjifenb);
		tv_tijifenb.setOnClickListener(myListener);
		et_YZM = findViewById(R.id.et_gm_getYZM);
		bt_getmoney = findViewById(R.id.bt_gm_getmoney);		
		bt_getmoney.setOnClickListener(myListener);
	}

	/*  
	 * 初始化数据
	 */
	private void initeData() {
		userMainInfor = MyApplication.getInstance().getUserMainInfor();
		// The balance is shown as the stored text, and the click checks later parse the same text
		// with Double.parseDouble.
		moneysum = userMainInfor.getMoney_sum();
		tv_money.setText(moneysum);
		//判断提现账号是否绑定
		String string = userMainInfor.getAlipay();
		// This compares against the literal text "null", not a Java null, to detect an unbound
		// account.
		if(string.equals("null")){
			//未绑定 直接跳转绑定
			dialog();
		}else{
			//已绑定 则显示头3为尾3
			try {
				// Keeps the first three and characters 8 to 10, for example 11 characters
				// "abcdefghijk" become "abc*****ijk". A string shorter than 11 characters makes
				// substring throw, so the catch shows it unmasked.
				String begin = string.substring(0, 3);
				String end = string.substring(8, 11);
				tv_pay.setText(begin+"*****"+end);
			} catch (Exception e) {
				tv_pay.setText(string);
			}
		
		
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		//实现统计分析
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		//实现统计分析
		MobclickAgent.onPause(this);
	}
	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
	
	/**
	 * 跳转账户余额明细
	 * 
	 * @param v
	 */
	public void jilu(View v) {
		Intent intent = new Intent(this,MoneyInfoActivity.class);
		startActivity(intent); 
	}
	public void setpay(View v) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("修改支付宝？");
		// Confirming opens the binding screen but leaves this page on the stack, and tv_pay is set
		// only in initeData, so it keeps the old masked account.
		builder.setPositiveButton("修改", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context,BandAlipyActivity.class);
				context.startActivity(intent); 
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
//支付宝未绑定dialog
	private void dialog() {
		CustomDialog.Builder builder=new CustomDialog.Builder(this);
		builder.setMessage("支付宝未绑定"); 
		builder.setTitle("温馨提醒");
		builder.setPositiveButton("去绑定", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context,BandAlipyActivity.class);
				//设置后退页面为提现页面
				MyApplication.getInstance().setLastpage(693);
				context.startActivity(intent); 
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private UserMainInfor getUserMainInfor(Bundle data) {
		return userMainInfor = UserInfoUtil.getUserMainInfor(data);
	}

	/**
	 * Counts down the SMS resend wait on tv_getYZM, and handler case 5 starts it with either 60 or
	 * 1 second.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_getYZM.setClickable(true);
			tv_getYZM.setText("重新获取");
			tv_getYZM.setTextColor(Color.RED);

			// The voice-code row gets a height of 50 pixels and a top margin of 50 pixels. Its
			// click listener is assigned again each time a countdown finishes, replacing the
			// previous one.
			LinearLayout ly_gm_yuyin = findViewById(R.id.ly_gm_yuyin);
			
			/**
			 * 处理显示语音布局
			 */
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
			layoutParams.setMargins(0, 50, 0, 0);
			ly_gm_yuyin.setLayoutParams(layoutParams);
			tv_yuyin = findViewById(R.id.tv_gm_yuyin);
			tv_yuyin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLogUtil.showLog("点击了获取语音验证");
					Map<String, String> params = new HashMap<String, String>();
					// Same type and smsTag as the SMS request, plus voice=1, and the reply comes
					// back as code 6.
					params.put("type", "1");
					params.put("voice","1");
					params.put("smsTag","draw_jifenbao");
					InforAPIUtils.apiRequest(sendDrawMoneyMesURl,
							null, params, handler, 6);
				}
			});
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_getYZM.setClickable(false);
			// millisUntilFinished is divided in whole seconds, for example 59400 / 1000 = 59 gives
			// "(59秒) 重新获取".
			tv_getYZM.setText("("+(millisUntilFinished / 1000)+"秒) "+"重新获取");
		}
	}

	/**
	 * Only greys and disables tv_yuyin while running, and restores it in black when done. tv_yuyin
	 * must already be set by TimeCount.onFinish before this timer runs.
	 */
	class yunyinTimeCount extends CountDownTimer {
		public yunyinTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_yuyin.setClickable(true);
			tv_yuyin.setTextColor(Color.BLACK);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yuyin.setClickable(false);
			tv_yuyin.setTextColor(Color.GRAY);
		}
	}

	/**
	 * 自定义按钮监听器
	 * 
	 * 
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String yzmString;
			/*
			 * 根据控件不同进行操作 按钮就写点击的动作 TextView就写跳转的动作
			 */
			switch (v.getId()) {
			case R.id.tv_gm_getjifenb:
				MyLogUtil.showLog("点击了集分宝提现");
				Intent intent = new Intent(context,GetJiFenbActivity.class);
				// The current page is closed, so the jifenbao screen replaces it rather than
				// stacking on top.
				finish();
				startActivity(intent);
				break;
			case R.id.bt_gm_getmoney:
				MyLogUtil.showLog("点击了现金提现");
				// Checks run in order: code not empty, amount not empty, amount not above the
				// balance, amount above zero. For example, a balance of "12.50" and an input of
				// "20" stop at the limit check.
				yzmString = et_YZM.getText().toString();
				if (yzmString.equals("")) {
					Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}else{
					et_money_str = et_getmoney.getText().toString();
					if (et_money_str.equals("")) {
						Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
						return;
					} else {
						Double money = MathUtils.ToDouble(et_money_str);
						if (money > Double.parseDouble(userMainInfor.getMoney_sum())) {
							Toast.makeText(context, "可提金额超限",
									Toast.LENGTH_SHORT).show();
							return;
						} else if(money <= 0){
							Toast.makeText(context, "提现金额不能为0",
									Toast.LENGTH_SHORT).show();
							return;
						}

						et_getmoney.setText(et_money_str);
						// Disabled to stop duplicate submissions while the request is in flight,
						// and handler case 3 re-enables it only when the server reports an error.
						bt_getmoney.setClickable(false);
						Map<String, String> params = new HashMap<String, String>();
						params.put("type", "1");
						params.put("money", et_money_str); // 提现金额
						params.put("valicode", yzmString);
						// Uses the same smsTag as the code request, along with the typed code as
						// valicode.
						params.put("smsTag", "draw_jifenbao");
						InforAPIUtils.apiRequest(URLAPI.drawJifbURL, null,
								params, handler, 3);
					}
				}
				break;
			case R.id.tv_gm_getYZM:
				//获取验证码
				
				et_money_str = et_getmoney.getText().toString();
				if (!et_money_str.equals("")) {
					double dc_money = MathUtils.ToDouble(et_money_str);
					
					if (dc_money <= Double.parseDouble(userMainInfor.getMoney_sum())) {
						
						if(dc_money <= 500){
							if (dc_money >0) {
								/**
								 * 请求验证码
								 */
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", "1");
								params.put("smsTag", "draw_jifenbao");
								// The link turns grey at once but stays clickable until the first
								// countdown tick after the reply.
								tv_getYZM.setTextColor(Color.GRAY);
								InforAPIUtils.apiRequest(URLAPI.sendDrawJifbMesURL,
										null, params, handler, 5);
							}else {
								Toast.makeText(context, "提现金额不能为0",
										Toast.LENGTH_SHORT).show();
								return;
							}				
							
						}else {
							Toast.makeText(context, "可提金额超限",
									Toast.LENGTH_SHORT).show();
							return;
						}
					
					}else{
						Toast.makeText(context, "可提金额超限",
								Toast.LENGTH_SHORT).show();
						return;
					
					}
					
					
					
				} else {
					Toast.makeText(context, "请输入金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
			
				break;

			default:
				break;
			}

		}
	}
	
	/**
	 * Although declared last, this is set when the instance is built, before any click or timer
	 * can use it.
	 */
	private final String sendDrawMoneyMesURl = ConFigManager.getServerUrl()+"/Account/SendDrawMoneyMes?";

}
