/*
 * Lets a user who has just been sent a code on the mobile number from the starting intent type it
 * in, check it with the server and move on to RegisterPwdActivity. Every request goes through
 * InforAPIUtils.apiRequest with its own message code, and the one handler switches on that code: 9
 * for the check, 4 for resending the text code, 5 for the voice code and 404 for a network
 * failure. TimeCount runs a 60-second lock on the resend link. It starts at once in onCreate and
 * again after each successful resend, and when it ends it sizes and wires the voice-code row.
 * yunyinTimeCount then greys that voice link for its own 60 seconds.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.user.UserKefuInfo;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterYZMActivity extends Activity {

    private TextView tv_getYZM;
    private TextView tv_mobilenum;
    private Context context;
    private String mobile;
    private Button btn_next;
    private EditText et_re_getYZM;
    /**
     * Holds the code as it was typed when next was pressed; the same value is sent for checking
     * and then forwarded to the password page, so editing the field while the reply is pending
     * does not change what is forwarded.
     */
    private String yzm;
    private TextView tv_yuyin;
    /**
     * Filled by contact() with the text built from a UserKefuInfo; if building it throws
     * JSONException the field keeps its previous value.
     */
    private String kefuinfo;


    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views and show toasts; replies are told apart only by msg.what.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 9:  // 验证手机验证码
                    Bundle bundle9 = msg.getData();
                    ResponseBean responseBean = ResponseUtil.getResponseBean(bundle9);
                    // The server's info text is shown whether or not the step succeeded.
                    Toast.makeText(context,responseBean.getInfo(),Toast.LENGTH_SHORT).show();
                    // Error "0" is the only success value; any other code leaves the user on this
                    // page, after the server's text has been shown, to correct the code and press
                    // next again.
                    if(responseBean.getError().equals("0")){
                        Intent intent = new Intent(RegisterYZMActivity.this,RegisterPwdActivity.class);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("yzm",yzm);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 4:

                    // 重新获取验证码
                    Bundle bundle = msg.getData();
                    ResponseBean responseBean1 = ResponseUtil.getResponseBean(bundle);
                    Toast.makeText(context, responseBean1.getInfo(), Toast.LENGTH_SHORT).show();

                    if (responseBean1.getError().equals("0")) {
                        //成功获取验证码 ,启动计时器
                        TimeCount timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                        tv_getYZM.setTextColor(Color.GRAY);

                    } else {
                        tv_getYZM.setClickable(true);
                        tv_getYZM.setText("重新获取");
                        tv_getYZM.setTextColor(Color.RED);

                    }


                    break;
                case 5:

                    // 重新获取语音验证码
                    Bundle bundle_yy = msg.getData();
                    ResponseBean responseBean_yy = ResponseUtil.getResponseBean(bundle_yy);
                    Toast.makeText(context, responseBean_yy.getInfo(), Toast.LENGTH_SHORT).show();

                    if (responseBean_yy.getError().equals("0")) {
                        //成功获取验证码 ,启动计时器
                        yunyinTimeCount timeCount = new yunyinTimeCount(60000, 1000);
                        timeCount.start();

                    }
                    break;
                // Shared by all three requests; it changes no view, so a resend link greyed before
                // the request keeps its current look.
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.register_yzm);
        context = RegisterYZMActivity.this;

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        tv_getYZM = findViewById(R.id.tv_re_getYZM);
        tv_mobilenum = findViewById(R.id.tv_mobilenum);
        tv_mobilenum.setText("请输入手机"+mobile+"接收到的验证码");
        btn_next = findViewById(R.id.btn_next);
        et_re_getYZM = findViewById(R.id.et_re_getYZM);


        //启动计时器
        TimeCount timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        tv_getYZM.setTextColor(Color.GRAY);

        // 重新获取验证码
        tv_getYZM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validates the mobile from the intent again because it is the only user value in
                // the request; the same type and smsTag pair is sent by the check under the next
                // button.
                boolean is_mobile = CheckUtil.check_mobile(mobile);
                if (is_mobile) {

                    // 点击重新获取验证码按钮，发送请求
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobile", mobile);
                    map.put("type", "1");
                    map.put("smsTag", "register_new");

                    // Greyed before the reply arrives; case 4 either keeps it grey with a new
                    // countdown or turns it red on failure.
                    tv_getYZM.setTextColor(Color.GRAY);
                    InforAPIUtils.apiRequest(URLAPI.sendRegisterMessURL, null, map, handler, 4);
                } else {
                    Toast.makeText(context, "手机号码不正确", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //下一步按钮：校验验证码
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yzm = et_re_getYZM.getText().toString();

                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", mobile);
                map.put("type", "1");
                map.put("smsTag", "register_new");
                map.put("valicode", yzm);
                InforAPIUtils.apiRequest(URLAPI.checkValicodeUrL, null, map, handler, 9);//  注册短信验证码校验接口
            }
        });
    }
    /**
     * When the recorded last page equals 565 only this page closes; any other value also opens
     * LoginActivity.
     */
    public void back(View v){
        //上一个页面标记为565时直接关闭本页
        if(MyApplication.getInstance().getLastpage()==565){
            finish();
            //否则返回登录页面
        }else{
            Intent intent = new Intent(this,LoginActivity.class);
            finish();
            startActivity(intent);
        }

    }

    public void contact(View v) {
        // Starts the Unicorn customer-service SDK with options() and an image loader that returns
        // no bitmap and never calls its listener, so no images are loaded through it.
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
                // 不加载图片
            }
        });

        // Describes a user who is not logged in: group "0", the name 未登陆用户, and empty mobile, time
        // and uid.
        UserKefuInfo userKefuInfo = new UserKefuInfo();
        userKefuInfo.setMobileKefu("");
        userKefuInfo.setGroupKefu("0");
        userKefuInfo.setNameKefu("未登陆用户");
        userKefuInfo.setTimeKefu("");
        userKefuInfo.setUidKefu("");

        try {
            kefuinfo = userKefuInfo.getinfoKefu();
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
    /**
     * Supplies a new StatusBarNotificationConfig and a UICustomization whose rightAvatar is an
     * empty string.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.rightAvatar = "";
        options.uiCustomization = uiCustomization;
        return options;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //验证码计时器

    class TimeCount extends CountDownTimer {
        /**
         * Every instance in this class is created with 60000 ms in total and a tick every 1000 ms.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tv_getYZM.setClickable(true);
            tv_getYZM.setText("重新获取");

            tv_getYZM.setTextColor(Color.RED);

            // Gives the voice-code row full width, a height of 70 px and a 20 px top margin; the
            // row gets this size only after the first lock ends.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70);

            layoutParams.setMargins(0,20,0,0);

            LinearLayout ly_yuyinYZ = findViewById(R.id.ly_yuyisnYZ);
            ly_yuyinYZ.setLayoutParams(layoutParams);


            // tv_yuyin is assigned here and not in onCreate, so yunyinTimeCount can run only after
            // a TimeCount has finished; each finish installs a new listener that replaces the
            // previous one.
            tv_yuyin = findViewById(R.id.tv_rg_yuyin);
            tv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // 点击语音验证码按钮，发送请求
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobile", mobile);
                    map.put("type", "1");
                    map.put("smsTag", "register_new");
                    // The extra voice "1" is the only difference from the text resend, and the
                    // reply comes back as message 5.
                    map.put("voice", "1");

                    InforAPIUtils.apiRequest(URLAPI.sendRegisterMessURL, null, map, handler, 5);
                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) {


            // Disabled again on every tick, because registering the click listener in onCreate
            // makes the view clickable.
            tv_getYZM.setClickable(false);
            // Integer division drops the remainder: with 59999 ms left the link reads (59)秒重新获取.
            tv_getYZM.setText("(" + millisUntilFinished / 1000 + ")秒重新获取");

        }
    }
    //语音验证码计时器

    class yunyinTimeCount extends CountDownTimer {
        public yunyinTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // After 60 seconds the voice link becomes clickable again and turns black.
            tv_yuyin.setClickable(true);
            tv_yuyin.setTextColor(Color.BLACK);
        }

        @Override
        public void onTick(long millisUntilFinished) {


            tv_yuyin.setClickable(false);
            tv_yuyin.setTextColor(Color.GRAY);

        }
    }
}
