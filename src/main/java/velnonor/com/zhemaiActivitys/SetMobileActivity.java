/*
 * Binds a phone number to the signed-in account in two server calls. getYZM checks the typed
 * number, keeps it in mobile and asks for an SMS code (message 6); save sends that kept number
 * with the typed code (message 7). Both replies land in handler, which toasts the server's info
 * and acts only when error is "0". After 6 it locks the code button for a one-minute countdown;
 * after 7 it writes the number into the shared user object, saves it to the local store and closes
 * the screen. save therefore needs a successful getYZM first.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 绑定手机号
 */
public class SetMobileActivity extends Activity {
    private Context context;
    private EditText et_mobile, et_YZM;
    private TextView tv_getYZM;
    /**获取验证码时的手机号，绑定时提交它*/
    private String mobile = null;

    /**
     * Messages arrive with the what code chosen by the caller of apiRequest; 404 is treated as a
     * network failure and ends handling before any parsing. A null bean from ResponseUtil is
     * dropped with no toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                return;
            }
            ResponseBean responseBean = ResponseUtil.getResponseBean(msg.getData());
            if (responseBean == null) return;
            Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
            if (!responseBean.getError().equals("0")) return;
            if (msg.what == 6) {  // 短信验证码：一分钟内不能重新获取
                tv_getYZM.setClickable(false);
                tv_getYZM.setTextColor(Color.GRAY);
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division turns the remaining milliseconds into whole seconds,
                        // e.g. 45300 ms shows "(45秒) 重新获取".
                        tv_getYZM.setText("(" + millisUntilFinished / 1000 + "秒) 重新获取");
                    }

                    @Override
                    public void onFinish() {
                        // Only here does the button become clickable again, so a second code
                        // request waits out the full 60 seconds.
                        tv_getYZM.setClickable(true);
                        tv_getYZM.setText("重新获取");
                        tv_getYZM.setTextColor(Color.RED);
                    }
                }.start();
            } else if (msg.what == 7) {  // 绑定成功：更新本地用户信息
                UserMainInfor userMainInfor = MyApplication.getInstance().getUserMainInfor();
                // Stores the number kept from the code request, not the current text of et_mobile,
                // so an edit typed after requesting the code is ignored.
                userMainInfor.setMobile(mobile);
                UserInfoUtil.saveUserInforTobd(context, userMainInfor);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.set_mobile);
        context = this;
        et_mobile = findViewById(R.id.et_sm_mobile);
        et_YZM = findViewById(R.id.et_sm_YZM);
        tv_getYZM = findViewById(R.id.tv_sm_getYZM);
    }

    public void getYZM(View v) {
        mobile = et_mobile.getText().toString();
        if (!CheckUtil.check_mobile(mobile)) {
            // Clearing mobile here also blocks save until a valid number has been sent for a code.
            mobile = null;
            Toast.makeText(context, "手机格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", "1");
        params.put("smsTag", "modify_mobile");
        InforAPIUtils.apiRequest(URLAPI.sendModifyMobileURL, null, params, handler, 6);
    }

    public void save(View v) {
        if (mobile == null) {
            Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", "1");
        params.put("smsTag", "modify_mobile");
        // The code is sent as typed, with no local check; an empty field goes out as an empty
        // string.
        params.put("valicode", et_YZM.getText().toString());
        InforAPIUtils.apiRequest(URLAPI.modifyMobileURL, null, params, handler, 7);
    }

    public void back(View v) {
        finish();
    }
}
