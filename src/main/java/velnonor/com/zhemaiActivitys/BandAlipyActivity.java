/*
 * Lets the user bind or change their Alipay account through a form that needs a verification code.
 * Clicking the get-code view checks that the typed account is a mobile number or email, keeps it
 * in alipay, and asks the server for an SMS code. The voice view asks the same address for a voice
 * code. Save sends the kept account with the typed code. InforAPIUtils passes each result to the
 * handler under the request code given (6, 5 or 986). The handler shows the server message. On
 * success it either starts a 60-second countdown or stores the new account locally and closes.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定账号
 */
public class BandAlipyActivity extends Activity {
    /**
     * The account field is read into alipay only when an SMS code is requested, not when save is
     * clicked.
     */
    private EditText et_pay_alipay, et_pay_YZM;
    private Button save;
    private ImageView back;
    private TextView tv_get_yzm_pay;
    private TextView tv_yuyin;

    /**
     * Holds the account that passed validation when the SMS code was requested; null blocks
     * saving. Save sends this value, so edits made to the field afterwards are not sent.
     */
    private String alipay = null;

    private MyApplication myApplication;
    private Context myContext;

    private TimeCount time;  // 获取短信验证码计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When iscengqing is true, the status bar is made translucent and layout change_pay2 is
        // used. Both layouts must contain every view id that initView looks up.
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.change_pay2);
        } else {
            setContentView(R.layout.change_pay);
        }
        myApplication = MyApplication.getInstance();
        myContext = this;
        initView();
    }

    private void initView() {
        // One listener instance serves every clickable view and dispatches on the view id.
        Mylistener listener = new Mylistener();
        et_pay_alipay = this.findViewById(R.id.et_bp_alipay);
        et_pay_YZM = this.findViewById(R.id.et_pay_YZM);
        tv_get_yzm_pay = this.findViewById(R.id.tv_bp_getYZM);
        tv_get_yzm_pay.setOnClickListener(listener);
        save = this.findViewById(R.id.bt_bp_save);
        save.setOnClickListener(listener);
        back = this.findViewById(R.id.back);
        back.setOnClickListener(listener);
         //语音
        tv_yuyin = findViewById(R.id.tv_yuyin);
        tv_yuyin.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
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


    /**
     * msg.what is the request code passed to InforAPIUtils.apiRequest, and msg.getData() carries
     * the response that ResponseUtil parses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every code other than 5 and 6 lands here, so the save request's 986 is handled
                // by this branch even though it is written first.
                default:  // 保存支付宝账号的结果（986）及其他消息
                    ResponseBean responseBean = ResponseUtil.getResponseBean(msg.getData());  // 判断服务器响应信息
                    if (responseBean != null) {
                        Toast.makeText(myContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();  // 显示请求结果
                        // An error value of "0" means success. Only then is the kept account
                        // written to the user record, set back on the application and saved to the
                        // database before the screen closes.
                        if (responseBean.getError().equals("0")) {
                            UserMainInfor userMainInfor = myApplication.getUserMainInfor();
                            userMainInfor.setAlipay(alipay);  // 更新本地支付宝账号
                            myApplication.setUserMainInfor(userMainInfor);
                            UserInfoUtil.saveUserInforTobd(myContext, userMainInfor);
                            finish();  // 结束当前activity
                        }
                    }
                    break;
                case 6:  // 短信验证码
                    responseBean = ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean != null) {
                        Toast.makeText(myContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                        if (responseBean.getError().equals("0")) {
                            // Disabled until TimeCount.onFinish makes it clickable again.
                            tv_get_yzm_pay.setClickable(false);
                            // 60000 ms with 1000 ms ticks gives about 60 label updates.
                            time = new TimeCount(60000, 1000);  // 构造TimeCount对象
                            time.start();
                        }
                    }
                    break;
                case 5: //语音验证码
                    responseBean = ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean != null) {
                        Toast.makeText(myContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                        if (responseBean.getError().equals("0")) {
                            YuYin_TimeCount time2 = new YuYin_TimeCount(60000, 1000);  // 构造语音计时器
                            time2.start();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Keeps the voice-code view disabled and grey for the countdown. It is disabled again on every
     * tick, and onFinish restores clickability and black text.
     */
    class YuYin_TimeCount extends CountDownTimer {
        public YuYin_TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_yuyin.setClickable(true);
            tv_yuyin.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_yuyin.setClickable(false);
            tv_yuyin.setTextColor(Color.GRAY);
        }
    }


    /**
     * 自定义计时器，当获取验证码后一分钟内不再响应
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Besides restoring the get-code view, sets the voice-code row's height to 100 pixels, so
         * the voice option appears once the SMS countdown ends. A new listener is attached to the
         * re-found voice view.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            tv_get_yzm_pay.setClickable(true);
            tv_get_yzm_pay.setText("重新获取");
            tv_get_yzm_pay.setTextColor(Color.RED);

             //语音
            LinearLayout ly_yuyisnYZ = findViewById(R.id.ly_yuyisnYZ);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            ly_yuyisnYZ.setLayoutParams(params);

            tv_yuyin = findViewById(R.id.tv_yuyin);
            tv_yuyin.setOnClickListener(new Mylistener());
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division shows whole seconds: 59400 ms left displays as (59秒) 重新获取.
            tv_get_yzm_pay.setText("(" + millisUntilFinished / 1000 + "秒) 重新获取");
        }
    }


    /**
     * 按钮事件监听器
     */
    public class Mylistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    BandAlipyActivity.this.finish();
                    break;
                case R.id.tv_bp_getYZM:  // 获取验证码按钮
                    alipay = et_pay_alipay.getText().toString();  // 获得用户输入的支付宝号
                    // An account that passes neither check_mobile nor check_email resets alipay to
                    // null, so save stays blocked.
                    if (!CheckUtil.check_mobile(alipay) && !CheckUtil.check_email(alipay)) {
                        alipay = null;
                        Toast.makeText(myContext, "新支付宝账号错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "1"); // 网站渠道标识码
                        params.put("smsTag", "modify_alipay");
                        // The label is only greyed here; it is disabled after the server confirms,
                        // in case 6.
                        tv_get_yzm_pay.setTextColor(Color.GRAY);
                        InforAPIUtils.apiRequest(URLAPI.sendModifyAlipayMesURL, null, params, handler, 6);
                    }
                    break;
                case R.id.bt_bp_save:  // 保存按钮
                    // Null means no valid account was kept by a code request, so nothing is sent.
                    if (alipay == null) {
                        Toast.makeText(myContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        String alipyMes = et_pay_YZM.getText().toString();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "1"); // 网站渠道标识码
                        params.put("smsTag", "modify_alipay");
                        params.put("alipay", alipay);
                        params.put("valicode", alipyMes);
                        // 986 is routed to the handler's default branch.
                        InforAPIUtils.apiRequest(URLAPI.modifyAliPayURL, null, params, handler, 986);
                    }
                    break;
                case R.id.tv_yuyin: // 语音验证码点击事件
                    // Requests a voice code without reading or validating the account field;
                    // voice=1 sets it apart from the SMS request to the same URL.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "1"); // 网站渠道标识码
                    params.put("smsTag", "modify_alipay");
                    params.put("voice", "1");
                    InforAPIUtils.apiRequest(URLAPI.sendModifyAlipayMesURL, null, params, handler, 5);
                    break;
            }
        }
    }
}
