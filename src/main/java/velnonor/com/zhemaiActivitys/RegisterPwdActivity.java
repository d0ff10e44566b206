/*
 * Final registration step. register posts the mobile number and code from the extras, plus the
 * typed password, to the server's RegisterNew endpoint. The handler then chains two requests. On
 * error "0" it stores the returned access token and at once logs in with the same number and
 * password, using what 222. A successful login saves the user through UserInfoUtil, sets the last
 * page to 1 and closes the screen. Network failure arrives as what 404 and only shows a toast.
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
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第三步：设置密码，注册成功后登录并保存用户信息
 */
public class RegisterPwdActivity extends Activity {
    /**
     * Built when the activity object is constructed, from whatever server URL ConFigManager
     * returns at that moment.
     */
    private final String registerUrL = ConFigManager.getServerUrl() + "/User/RegisterNew?";//新的注册URL
    private Context context;
    private EditText et_pwd;
    private String mobile;
    private String yzm;
    /**
     * Captured when the user taps register, so the follow-up login uses exactly the password that
     * was registered.
     */
    private String pwd;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  // 注册
                    ResponseBean responseBean = ResponseUtil.getResponseBean(msg.getData());
                    // A null bean ends handling, and no login is attempted.
                    if (responseBean == null) return;
                    Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                    if (responseBean.getError().equals("0")) {
                        try {
                            // Parses the raw "response" string from the message data a second time
                            // to get access_token. A parse failure is only printed, and the login
                            // still goes ahead.
                            MyApplication.getInstance().setAccess_token(new JSONObject(msg.getData().getString("response")).getString("access_token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //注册成功后登录
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("user", mobile);
                        map.put("password", pwd);
                        map.put("type", "1");
                        // what 222 sends the login reply to its own case below, kept apart from
                        // the register reply on 1.
                        InforAPIUtils.apiRequest(URLAPI.loginURl, null, map, handler, 222);
                    }
                    break;
                case 222:  // 登录：保存用户信息，回到首页时打开个人中心
                    // A null result leaves the screen open, and the last page is not changed.
                    if (UserInfoUtil.getUserMainInforAndSaveDB(msg.getData(), context) != null) {
                        // H5viewActivity's onRestart also treats last page 1 as a fresh login.
                        MyApplication.getInstance().setLastpage(1);
                        finish();
                    }
                    break;
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.register_pwd);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        yzm = getIntent().getStringExtra("yzm");
        et_pwd = findViewById(R.id.et_rp_pwd);
    }

    public void register(View v) {
        // The password is sent exactly as typed; the register reply comes back as what 1.
        pwd = et_pwd.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("smsTag", "register_new");
        params.put("mobile", mobile);
        params.put("type", "1");
        params.put("valicode", yzm);
        // Read from the qudao string resource, so the value is fixed for each build.
        params.put("qudao", getResources().getString(R.string.qudao));
        params.put("password", pwd);
        InforAPIUtils.apiRequest(registerUrL, null, params, handler, 1);
    }

    //同验证码页：返回登录页
    public void back(View v) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
