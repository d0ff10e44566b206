/*
 * Lets a signed-in user set a new password using a verification code sent to the mobile number in
 * the application's user info. Taps on the text-code, voice-code, submit and back views go to one
 * click listener. It posts requests through InforAPIUtils and tags each with a message code, and
 * the shared handler then reads the response for that code on the main thread. A successful code
 * request starts a 60-second countdown on the matching view, and a successful change closes the
 * screen.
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
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends Activity {
    private Button bt_change;
    private TextView tv_getmobile;

    private EditText et_getnewpwd, et_getYZM;
    private TextView tv_getYZM, tv_yuin;
    private MyListener mylistener;
    private ImageView back;
    private String mobile;
    private MyApplication myApplication;
    private Context nowContext;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on iscengqing(): when true, the status and navigation bars are made
        // translucent and change_pwd2 is used. Both layouts must provide the same view ids,
        // because inieView looks the views up by id.
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            setContentView(R.layout.change_pwd2);
        } else {
            setContentView(R.layout.change_pwd);
        }
        nowContext = this;
        myApplication = MyApplication.getInstance();
        // inieView must run before the masking and listener wiring below, since both use the views
        // it finds.
        inieView();
        mobile = myApplication.getUserMainInfor().getMobile();
        // Masks the number as its first three characters, five stars, then characters 8 to 10;
        // 13812345678 gives 138*****678. The number needs at least 11 characters, or substring
        // throws.
        String past = mobile.substring(0, 3);
        String last = mobile.substring(8, 11);
        tv_getmobile.setText(past + "*****" + last);
        mylistener = new MyListener();
        tv_getYZM.setOnClickListener(mylistener);
        back.setOnClickListener(mylistener);
        bt_change.setOnClickListener(mylistener);
    }

    private void inieView() {
        MyListener myListener = new MyListener();
        tv_getYZM = findViewById(R.id.tv_cp_getYZM);
        tv_getYZM.setOnClickListener(myListener);
        tv_yuin = findViewById(R.id.tv_yuyin);
        tv_yuin.setOnClickListener(myListener);
        bt_change = findViewById(R.id.bt_cp_change);
        bt_change.setOnClickListener(myListener);
        back = findViewById(R.id.back);
        back.setOnClickListener(myListener);
        tv_getmobile = findViewById(R.id.tv_cp_getmobile);
        et_getnewpwd = findViewById(R.id.et_cp_getnewpwd);
        et_getYZM = findViewById(R.id.et_cp_getYZM);

    }

    /**
     * Both endpoints are built once, when the activity instance is created, so they keep the
     * server URL that ConFigManager returned at that moment.
     */
    private final String modifyPwURL = ConFigManager.getServerUrl() + "/UserInfo/ModifyPw?";
    private final String sendModifyPwURl = ConFigManager.getServerUrl() + "/UserInfo/sendModifyPw?";

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Results arrive under the what code given in MyListener: 0 for the password change, 5 for a
     * text code and 6 for a voice code; 404 only shows a network-problem toast. For 0, 5 and 6 the
     * server's info text is toasted whenever a response bean is parsed, and error "0" counts as
     * success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResponseBean responseBean;
            switch (msg.what) {
                case 0:
                    responseBean = ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean != null) {
                        Toast.makeText(nowContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                        if (responseBean.getError().equals("0")) {
                            ChangePwdActivity.this.finish();
                        }
                    }
                    break;
                case 404:
                    Toast.makeText(nowContext, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    responseBean = ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean != null) {
                        Toast.makeText(nowContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                        if (responseBean.getError().equals("0")) {
                            // The timer runs 60 000 ms in 1 000 ms steps, so there are about 60
                            // ticks before onFinish makes the text-code view clickable again.
                            time = new TimeCount(60000, 1000);
                            time.start();
                        }
                    }
                    break;
                case 6:
                    responseBean = ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean != null) {
                        Toast.makeText(nowContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                        if (responseBean.getError().equals("0")) {
                            // The voice timer lives only in this local variable, so nothing else
                            // can stop it and it runs the full 60 s.
                            yunyinTimeCount yunyinTimeCount = new yunyinTimeCount(60000, 1000);
                            yunyinTimeCount.start();
                        }
                    }
                    break;

            }

        }
    };

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * When the countdown ends, the text-code view becomes clickable again in red. The
         * ly_yuyinYZ row is given full width, a 100 px height and a 50 px top margin.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getYZM.setClickable(true);
            tv_getYZM.setText("重新获取");
            tv_getYZM.setTextColor(Color.RED);

            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
            parmas.setMargins(0, 50, 0, 0);
            LinearLayout ly_y = findViewById(R.id.ly_yuyinYZ);
            ly_y.setLayoutParams(parmas);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getYZM.setClickable(false);
            // Seconds left use integer division, so 59 400 ms shows as 59.
            tv_getYZM.setText("(" + millisUntilFinished / 1000 + "秒) 重新获取");
        }
    }

    /**
     * Countdown for the voice-code view: each tick keeps it unclickable and grey, and the end
     * restores clicks and black text. Its label is never changed.
     */
    class yunyinTimeCount extends CountDownTimer {
        public yunyinTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_yuin.setClickable(true);
            tv_yuin.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_yuin.setClickable(false);
            tv_yuin.setTextColor(Color.GRAY);
        }
    }

    /**
     * One listener dispatches on the view id. All three requests carry type 1, the current mobile
     * and the same smsTag.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.back) {
                ChangePwdActivity.this.finish();
            } else if (viewID == R.id.bt_cp_change) {
                MyLogUtil.showLog("修改验证码");
                // The code and password are sent as typed, empty strings included, with no local
                // check before the request.
                String valicode = et_getYZM.getText().toString();
                String password = et_getnewpwd.getText().toString();

                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("mobile", mobile);
                params.put("smsTag", "modify_alipay");
                params.put("valicode", valicode);
                params.put("password", password);

                InforAPIUtils.apiRequest(modifyPwURL, null, params, handler, 0);
            } else if (viewID == R.id.tv_cp_getYZM) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("mobile", mobile);
                params.put("smsTag", "modify_alipay");
                // Greys the link at once; only a finished countdown turns it red. After a failed
                // request it stays grey but still clickable.
                tv_getYZM.setTextColor(Color.GRAY);
                InforAPIUtils.apiRequest(sendModifyPwURl, null, params, handler, 5);

            } else if(viewID==R.id.tv_yuyin){
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("mobile", mobile);
                params.put("smsTag", "modify_alipay");
                // Same request as the text code plus voice=1, and the reply is handled under code
                // 6.
                params.put("voice", "1");
                InforAPIUtils.apiRequest(sendModifyPwURl, null, params, handler, 6);
            }

        }
    }

}
