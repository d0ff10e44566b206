/*
 * First registration step. next validates the typed mobile number with CheckUtil, then posts it
 * with the register SMS tag through InforAPIUtils. The handler treats what 4 as the SMS reply and
 * 404 as network trouble. On error code "0" it opens RegisterYZMActivity with the number and
 * closes this screen. back reopens LoginActivity.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第一步：填写手机号，发送注册验证码
 */
public class RegisteMoBileActivity extends Activity {
    private Context context;
    private EditText et_mobile;
    /**
     * Saved in next when the user taps and read later by the handler, so the number forwarded is
     * the one that was sent.
     */
    private String mobile;

    /**
     * Bound to the main thread's looper, because this field initializer runs when the activity is
     * created there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {  // 发送注册验证码
                ResponseBean responseBean = ResponseUtil.getResponseBean(msg.getData());
                // A null bean ends handling without showing any message.
                if (responseBean == null) return;
                Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                // Only error "0" moves on; any other code just shows the server's info text and
                // stays on this screen.
                if (responseBean.getError().equals("0")) {
                    //本页关闭，验证码页返回时回到登录页
                    Intent intent = new Intent(context, RegisterYZMActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    finish();
                }
            } else if (msg.what == 404) {
                Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.registe_mobile);
        context = this;
        et_mobile = findViewById(R.id.et_rm_mobile);
    }

    //下一步：发送注册验证码
    public void next(View v) {
        mobile = et_mobile.getText().toString();
        if (!CheckUtil.check_mobile(mobile)) {
            Toast.makeText(context, "手机格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        // RegisterPwdActivity sends the same type "1" and smsTag "register_new" again, together
        // with the code.
        map.put("type", "1");
        map.put("smsTag", "register_new");
        // The final argument 4 becomes the message's what, which the handler checks.
        InforAPIUtils.apiRequest(URLAPI.sendRegisterMessURL, null, map, handler, 4);
    }

    //登录页打开本页时已关闭自己，返回时重新打开登录页
    public void back(View v) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
