/*
 * Runs a password-reset screen in which the user requests a verification code, then submits that
 * code with a new password. Each server call goes through InforAPIUtils with the shared handler
 * and a numeric tag, and the handler chains the replies: 4 (code sent, stores uid), then 9 (code
 * checked, yields access_token), then 7 (password changed), then 2 (login, save user, close). The
 * fields uid, pwd, mobile and access_token carry state between these steps, so a code request must
 * succeed before submitting. A 60-second countdown locks the resend button, and when it ends a
 * voice-code option appears, using tag 5 and its own countdown.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.R;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends Activity {
    /**
     * Countdown created and started only after a successful code request (tag 4).
     */
    private TimeCount time;
    private EditText et_getpwd, et_getYZM, etMobile;
    private Context context;
    public TextView tv_getyzm, tv_by_email, tv_by_mobile;
    /**
     * uid stays null until a code-request reply supplies it, and both submit paths refuse to
     * continue while it is null; access_token comes from the tag 9 reply.
     */
    private String pwd, uid, access_token;
    /**
     * Assigned only in TimeCount.onFinish, which is also where the voice listener that starts
     * yunyinTimeCount is attached, so it is set before that timer uses it.
     */
    private TextView tv_yuyin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd);
        context = this;
        // Makes the status bar translucent so the layout draws beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initeView();
    }

    /**
     * Reads the contact field into mobile and rejects an empty value before sending anything. The
     * reply comes back to the handler as tag 4, which starts the countdown or re-enables the
     * button.
     */
    public void get_YZM(View view) {
        //通过手机获取
        mobile = etMobile.getText().toString();
        if (mobile.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("contact", mobile);
        maps.put("type", "1");
        InforAPIUtils.apiRequest(URLAPI.forgotSendValicodeURL, null, maps, handler, 4);
        // Greys the button right away; case 4 on failure, case 404 and TimeCount.onFinish set it
        // back to red.
        tv_getyzm.setTextColor(Color.GRAY);
    }

    public void initeView() {
        tv_getyzm = findViewById(R.id.tv_get_yzm);
        et_getpwd = findViewById(R.id.et_getpwd);
        et_getYZM = findViewById(R.id.et_getYZM);
        etMobile = findViewById(R.id.et_find_pwd_getmobile);
        tv_by_email = findViewById(R.id.tv_by_email);
        tv_by_mobile = findViewById(R.id.tv_by_mobile);
        tv_by_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_by_mobile.setTextColor(Color.WHITE);
                tv_by_mobile.setBackgroundColor(Color.RED);
                tv_by_email.setTextColor(Color.BLACK);
                tv_by_email.setBackgroundColor(Color.WHITE);
                // Switching modes clears both fields, so a value typed for one mode is not carried
                // into the other.
                etMobile.setText("");
                etMobile.setHint("请输入手机号码");
                etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_getYZM.setText("");
                et_getYZM.setHint("请输入手机验证码");
            }
        });
        tv_by_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_by_email.setTextColor(Color.WHITE);
                tv_by_email.setBackgroundColor(Color.RED);
                tv_by_mobile.setTextColor(Color.BLACK);
                tv_by_mobile.setBackgroundColor(Color.WHITE);
                etMobile.setHint("请输入邮箱");
                etMobile.setText("");
                etMobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et_getYZM.setText("");
                et_getYZM.setHint("请输入验证码");
            }
        });
    }

    /**
     * Checks that a password and a code were entered, then sends the code with the uid from the
     * tag 4 reply as tag 9. The password is kept in pwd because tags 9 and 7 send it later.
     */
    public void findPwd_login(View view) {
        pwd = et_getpwd.getText().toString();
        YZM = et_getYZM.getText().toString();

        if ("".equals(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            YZM = et_getYZM.getText().toString();
            if (YZM.equals("")) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // A null uid means no code request has succeeded yet, so there is nothing to
                // validate against.
                if (uid == null) {
                    Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> maps = new HashMap<>();
                maps.put("uid", uid);
                maps.put("valicode", YZM);
                InforAPIUtils.apiRequest(URLAPI.forgotValidate, null, maps, handler, 9);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, started here and paused in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Set by get_YZM and by the voice-code listener, and later sent as the login user once the
     * password is changed.
     */
    private String mobile = "";//登录手机号
    private String YZM = "";//验证码
    /**
     * Receives every server reply and branches on msg.what, the tag passed with each request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    //登陆完成后保存当前用户信息
                    Bundle data = msg.getData();
                    // Closes the screen only when the login reply produced saved user data;
                    // otherwise the user stays here.
                    if (UserInfoUtil.getUserMainInforAndSaveDB(data, context) != null) {
                        finish();
                    }
                    break;
                case 4:
                    //获取验证码
                    Bundle data41 = msg.getData();
                    ResponseBean bean41 = ResponseUtil.getResponseBean(data41);
                    if (bean41 != null) {
                        Toast.makeText(context, bean41.getInfo(), Toast.LENGTH_SHORT).show();
                        // An error value of "0" means success. The timer runs 60000 ms in 1000 ms
                        // steps, so onTick fires about once a second for a minute.
                        if (bean41.getError().equals("0")) {
                            time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                            tv_getyzm.setClickable(false);
                            time.start();
                            try {
                                // uid is read from the raw "response" JSON; if that fails, uid
                                // keeps its previous value and the error is only logged.
                                JSONObject object = new JSONObject(data41.getString("response"));
                                uid = object.getString("uid");
                                MyLogUtil.showLog("验证么已经发送成功");
                            } catch (JSONException e) {
                                MyLogUtil.showLog("验证么已经发送失败" + e.toString());
                                return;
                            }
                        } else {
                            // On a server-reported failure the button is unlocked at once so the
                            // user can ask again.
                            tv_getyzm.setClickable(true);
                            tv_getyzm.setText("重新获取");
                            tv_getyzm.setTextColor(Color.RED);
                        }
                    }
                    break;
                case 5:
                    //语音验证码
                    Bundle data5 = msg.getData();
                    ResponseBean bean5 = ResponseUtil.getResponseBean(data5);
                    if (bean5 != null) {
                        String info5 = bean5.getInfo();
                        Toast.makeText(context, info5, Toast.LENGTH_SHORT).show();
                        if (bean5.getError().equals("0")) {
                            // Locks the voice-code button for 60 seconds after a successful voice
                            // request.
                            yunyinTimeCount time1 = new yunyinTimeCount(60000, 1000);
                            time1.start();
                        }
                    }
                    break;
                case 7:
                    //修改密码
                    Bundle data7 = msg.getData();
                    ResponseBean respoBean7 = ResponseUtil.getResponseBean(data7);
                    if (respoBean7 != null) {
                        String info7 = respoBean7.getInfo();
                        Toast.makeText(context, info7, Toast.LENGTH_SHORT).show();
                        String error7 = respoBean7.getError();
                        // After a successful change, logs in with mobile and the new pwd; the
                        // reply arrives as tag 2.
                        if (error7.equals("0")) {
                            //登录
                            Map<String, String> maps = new HashMap<>();
                            maps.put("user", mobile);
                            maps.put("password", pwd);
                            maps.put("type", "1");
                            InforAPIUtils.apiVolleyRequest(URLAPI.loginURl, null, maps, handler, 2);
                        }
                    }
                    break;
                case 9:
                    MyLogUtil.showLog("验证码检查正确与否");
                    Bundle data9 = msg.getData();
                    ResponseBean respBean9 = ResponseUtil.getResponseBean(data9);
                    if (respBean9 == null) {
                        MyLogUtil.showLog("响应解析结果为空");
                        return;
                    }
                    String errorCode9 = respBean9.getError();
                    // On success, access_token from the reply is required by the change request;
                    // the same pwd is sent as both password and password_repeat.
                    if (errorCode9.equals("0")) {
                        String response9 = data9.getString("response");
                        try {
                            JSONObject jsonObject = new JSONObject(response9);
                            access_token = jsonObject.getString("access_token");
                            Map<String, String> maps = new HashMap<>();
                            // uid is checked again because the change request also needs it.
                            if (uid == null) {
                                Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            maps.put("uid", uid);
                            maps.put("password", pwd);
                            maps.put("password_repeat", pwd);
                            maps.put("access_token", access_token);
                            maps.put("type", "1");
                            InforAPIUtils.apiRequest(URLAPI.forgotChangePwURl, null, maps, handler, 7);
                        } catch (Exception e) {
                            MyLogUtil.showLog("access_token异常" + e.toString());
                        }
                    } else {
                        String info9 = respBean9.getInfo();
                        Toast.makeText(context, info9, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Network failure: the send button is reset so the user can retry.
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    tv_getyzm.setClickable(true);
                    tv_getyzm.setText("重新获取");
                    tv_getyzm.setTextColor(Color.RED);
                    break;
            }
        }
    };

    /**
     * 返回登录页面
     *
     * @param view
     */
    public void back(View view) {
        // The intent is built before finish(); finish() only schedules closing, so startActivity
        // still opens the login screen.
        Intent intent = new Intent(this, LoginActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //***********验证码倒计时*********

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // For example, (60000, 1000) gives a one-minute countdown with a tick each second.
            super(millisInFuture, countDownInterval);//参数依次为总时长,以及时间的间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_getyzm.setClickable(true);
            tv_getyzm.setText("重新获取");
            tv_getyzm.setTextColor(Color.RED);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
            params.setMargins(0, 50, 0, 0);
            LinearLayout linearLayout = findViewById(R.id.ly_yuyisnYZ);
            linearLayout.setLayoutParams(params);
            tv_yuyin = findViewById(R.id.tv_lg_yuyin);

            tv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the contact field again, since the user may have changed it during the
                    // countdown, and sends the same request as get_YZM plus voice=1; the reply is
                    // tag 5.
                    mobile = etMobile.getText().toString();
                    if (mobile.equals("")) {
                        Toast.makeText(FindPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> maps = new HashMap<>();
                    maps.put("contact", mobile);
                    maps.put("type", "1");
                    maps.put("voice", "1");
                    InforAPIUtils.apiRequest(URLAPI.forgotSendValicodeURL, null, maps, handler, 5);
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_getyzm.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows "(59秒) 重新获取".
            tv_getyzm.setText("(" + millisUntilFinished / 1000 + "秒) 重新获取");
        }
    }

    /**
     * Keeps the voice-code button disabled and grey until the countdown ends.
     */
    class yunyinTimeCount extends CountDownTimer {
        public yunyinTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,以及时间的间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the voice button and restores its black text.
            tv_yuyin.setClickable(true);
            tv_yuyin.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_yuyin.setClickable(false);
            tv_yuyin.setTextColor(Color.GRAY);
        }

    }

}
