/*
 * Runs the sign-in screen. It supports password login, SMS-code login with an offer to register an
 * unknown number, third-party sign-in through UMShareAPI (Weibo, QQ, WeChat) or AlibcLogin, and a
 * customer-service entry through Unicorn. Every network call goes through InforAPIUtils with the
 * shared handler and an integer code, and the handler dispatches on that code, sometimes sending a
 * further request or posting itself another code. Two fields hold the mode: atMIMA picks password
 * or SMS login, and isRegist turns the SMS path into registration, so login() depends on YZMlogin
 * and the unregistered-number dialog having set them. Every successful path ends at code 222,
 * which stores the user and closes the screen according to the application's last-page marker.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.data.ResponseBean;
import velnonor.com.user.UserKefuInfo;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;
import velnonor.com.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{

    private EditText et_lg_mobile_account;
    private EditText et_lg_mima_YZM;
    private Button bt_login;
    private TextView tv_title;
    private TextView tv_lognin_type;
    /**
     * True while the screen is in password mode and false in SMS-code mode; YZMlogin flips it, and
     * login() checks it before it looks at isRegist.
     */
    private boolean atMIMA=true;//设置点击登录时事件
    /**
     * Holds either the password or the SMS code, depending on the mode, as login() last read it
     * from the second input.
     */
    private String pwd_YZM="0";

    private SharedPreferences sharedPreferences_account_phone;
    private Context context;
    /**
     * Last account or number read from the first input. The 564 branch of code 222 saves it to
     * preferences, and code 1 reuses it as the user name for the login that follows registration.
     */
    private String account_phone;
    /**
     * bundle starts as the launch extras, or as an empty bundle when there is no link. It is
     * replaced by the message data whenever code 222 arrives, so the 26 and 862 branches add their
     * keys to whichever bundle was assigned last.
     */
    private Bundle lastbundle,bundle;
    //登录成功后获取用户信息API
    private final String userInfoUrl= ConFigManager.getServerUrl()+"/User/GetUserInfo?";

    private MyApplication myApplication;
    private TextView tv_findmima;
    /**
     * Target URL from the launch extras; the 862 branch of code 222 forwards it to H5viewActivity
     * after a successful login.
     */
    private String link;
    //获取数据库
    private DBManager dbManager;
    /**
     * Password row used for registration; it is shown when registration starts and hidden again
     * when switching back to password mode.
     */
    private LinearLayout ly_setpwd;
    private EditText et_getmima;

    /**
     * Number used by registration; it is set from the input in login(), or from account_phone when
     * the server answers code 4 with error 20.
     */
    private String mobile;
    /**
     * Password typed in et_getmima during registration; code 1 sends it in the follow-up login.
     */
    private String pwd;
    private TextView tv_lg_getyzm;
    private TextView tv_lg_mimatvorYZM;
    private TextView tv_lg_zhanghaotvorMobile;
    private final String registerUrL= ConFigManager.getServerUrl()+"/User/RegisterNew?";//新的注册URL
    /**
     * Set once the user accepts automatic registration; login() then posts to registerUrL instead
     * of the code-login URL, but only while atMIMA is false.
     */
    private boolean isRegist=false;
    private LinearLayout ly_outhr;
    private UMShareAPI mShareAPI;
    //是否是分享授权，非淘宝登录
    private boolean ssotype=true;
    //qq验证以及用户信息
    private String uid;
    /**
     * uid, access_token, head and loginType are filled by the SSO callbacks, and code 26 passes
     * them to SSOBandMobileActivity when the account still needs a phone binding.
     */
    private String access_token;
    private String head;
    //第三方登录
    private String loginType;
    private final String loginURl=ConFigManager.getServerUrl()+"/User/Login?";
    //注册发送验证码
    private final String sendRegisterMessUrl= ConFigManager.getServerUrl()+"/User/SendRegisterMess?";
    private UserMainInfor userMainInfor;
    private TextView tv_yuyin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iscengqing() chooses between the two layouts, and only layout_login2 gets the
        // translucent status bar flag.
        if(MyApplication.getInstance().iscengqing()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.layout_login2);
        }else {
            setContentView(R.layout.layout_login);
        }
        context=this;
        myApplication =MyApplication.getInstance();

        bundle=getIntent().getExtras();
        // Extras without a link are replaced by an empty bundle, so bundle is never null after
        // this and link stays null.
        if(bundle!=null && bundle.getString("link")!=null){
            link=bundle.getString("link");
            MyLogUtil.showLog("不空"+link);
        }else {
            bundle=new Bundle();
        }
       initView();

    }

    private void initView() {
        et_lg_mobile_account = findViewById(R.id.et_lg_mobile_account);
        et_lg_mima_YZM = findViewById(R.id.et_lg_mima_YZM);
        bt_login = findViewById(R.id.bt_lg_login);
        tv_title= findViewById(R.id.tv_login_title);
        tv_lognin_type= findViewById(R.id.tv_login_type);
        tv_findmima= findViewById(R.id.tv_findmima);
        ly_setpwd= findViewById(R.id.ly_setpwd);
        et_getmima= findViewById(R.id.et_getmima);
        tv_lg_getyzm= findViewById(R.id.tv_lg_getyzm);
        tv_lg_mimatvorYZM= findViewById(R.id.tv_lg_mimatvorYZM);
        tv_lg_zhanghaotvorMobile= findViewById(R.id.tv_lg_zhanghaotvorMobile);
        bt_login = findViewById(R.id.bt_lg_login);
        ly_outhr= findViewById(R.id.ly_outhr);

        // The string "null" is the default for a missing key, so the field is prefilled only when
        // an account was stored earlier, which only the 564 branch of code 222 does.
        sharedPreferences_account_phone=context.getSharedPreferences("account_phone", Context.MODE_PRIVATE);
        String account=sharedPreferences_account_phone.getString("account_phone", "null");
        if (!account.equals("null")){
            et_lg_mobile_account.setText(account);
        }

        tv_lg_getyzm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyLogUtil.showLog("获取验证码");
                //点击获取验证码
                account_phone=et_lg_mobile_account.getText().toString();
                // An invalid number stops here with a toast and no request. For a valid number the
                // button only turns grey; it becomes unclickable at the first timer tick, after
                // the server accepts the request under code 4.
                if(CheckUtil.check_mobile(account_phone)){
                    Map<String, String> params=new HashMap<>();
                    params.put("mobile", account_phone);
                    params.put("type", "1");
                    params.put("smsTag", "LoginByValicode");
                    tv_lg_getyzm.setTextColor(Color.GRAY);
                    // In registration mode the password row is kept visible, although the request
                    // itself still uses the login SMS tag.
                    if(isRegist){
                        ly_setpwd.setVisibility(View.VISIBLE);
                    }
                    //发送获取验证码请求
                    InforAPIUtils.apiRequest(URLAPI.sendLoginMesUrl, null, params, handler,4);
                }else {
                    Toast.makeText(LoginActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                }


            }
        });
        //登录
        bt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }

        });
    }
    //切换账号登录方式
    public void YZMlogin(View v){
        // Entering SMS mode changes the labels, switches both inputs to numeric keyboards, clears
        // them and shows the code button; isRegist is left unchanged.
        if(atMIMA){
            tv_title.setText("短信快捷登录");
            tv_lognin_type.setText("密码登录");
            tv_lg_mimatvorYZM.setText("验证码");
            tv_lg_zhanghaotvorMobile.setText("手机号");
            et_lg_mima_YZM.setHint("请输入验证码");
            et_lg_mima_YZM.setText("");
            tv_findmima.setVisibility(View.GONE);
            //设置数字键盘
            et_lg_mima_YZM.setInputType(InputType.TYPE_CLASS_NUMBER);

            et_lg_mobile_account.setHint("请输入手机号");
            et_lg_mobile_account.setText("");
            et_lg_mobile_account.setInputType(InputType.TYPE_CLASS_NUMBER);

            tv_lg_getyzm.setVisibility(View.VISIBLE);

            atMIMA=false;


        }else {
            // Returning to password mode abandons any registration: isRegist is cleared and the
            // password row is hidden, so the next login() goes to loginURl.
            tv_title.setText("返利联盟");
            isRegist=false;
            ly_setpwd.setVisibility(View.GONE);
            tv_lognin_type.setText("短信快捷登录");


            tv_lg_mimatvorYZM.setText("密码");
            tv_lg_zhanghaotvorMobile.setText("账号");
            et_lg_mima_YZM.setHint("请输入密码");
            et_lg_mima_YZM.setText("");
            //设置密码键盘
            et_lg_mima_YZM.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


            et_lg_mobile_account.setHint("用户名/邮箱/手机号");
            et_lg_mobile_account.setText("");
            //设置字母键盘
            et_lg_mobile_account.setInputType(InputType.TYPE_CLASS_TEXT);

            tv_findmima.setVisibility(View.VISIBLE);
            tv_lg_getyzm.setVisibility(View.GONE);
            atMIMA=true;
        }
    }
    /**
     * Branches on mode: password login when atMIMA is true, registration in SMS mode when isRegist
     * is set, and otherwise SMS-code login. Password and code logins are answered by code 222;
     * registration is answered by code 1, which then logs in.
     */
    public void login(){
        account_phone=et_lg_mobile_account.getText().toString();
        pwd_YZM=et_lg_mima_YZM.getText().toString();
        if(atMIMA){
            //密码登录
            if (account_phone.equals("")) {
                bt_login.setText("登   录");
                Toast.makeText(LoginActivity.this, "请填写用户名", Toast.LENGTH_SHORT).show();
            }else {
                // An empty field stops with a toast, and the button text goes back to its idle
                // label.
                if (pwd_YZM.equals("")) {
                    bt_login.setText("登   录");
                    Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
                }else {
                    Map<String, String> params=new HashMap<>();
                    params.put("user", account_phone);
                    params.put("password", pwd_YZM);
                    params.put("type", "1");
                    InforAPIUtils.apiRequest(loginURl, null, params, handler, 222);
                }
            }
        }else if(isRegist){
            //自动注册
            mobile=et_lg_mobile_account.getText().toString();
            pwd_YZM=et_lg_mima_YZM.getText().toString();
            pwd=et_getmima.getText().toString();

            // Registration does not check the inputs locally; the number, code, password and the
            // qudao string resource go to the server exactly as typed.
            Map<String, String> params=new HashMap<>();
            params.put("smsTag", "register_new");
            params.put("mobile", mobile);
            params.put("type", "1");
            params.put("valicode", pwd_YZM);
            params.put("qudao", context.getResources().getString(R.string.qudao));
            params.put("password", pwd);


            InforAPIUtils.apiRequest(registerUrL, null, params, handler, 1);

        }else{
            //验证码登录
            MyLogUtil.showLog("验证码登录");
            pwd_YZM=et_lg_mima_YZM.getText().toString();
            account_phone=et_lg_mobile_account.getText().toString();
            // The number is checked before the code, so a bad number is reported even when the
            // code is empty.
            if(!CheckUtil.check_mobile(account_phone)){
                bt_login.setText("登   录");
                Toast.makeText(LoginActivity.this, "手机号填写错误", Toast.LENGTH_SHORT).show();
            }else {
                if (pwd_YZM.equals("")) {
                    bt_login.setText("登   录");
                    Toast.makeText(LoginActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                }else {
                    Map<String, String> params=new HashMap<>();
                    //设置标识
                    params.put("smsTag", "LoginByValicode");
                    mobile=et_lg_mobile_account.getText().toString();
                    params.put("mobile", mobile);
                    params.put("valicode", pwd_YZM);
                    params.put("type", "1");
                    //提交登录
                    InforAPIUtils.apiRequest(URLAPI.loginByValicodeURL, null, params, handler,222);
                }
            }
        }
    }
    //发送给Handler
    private Handler handler=new Handler(){

        // The handler is created with no Looper argument while the activity is being constructed,
        // so it is bound to the main thread and every branch may touch views. Each msg.what is the
        // code passed with the request, and some branches post a new code back to this same
        // handler.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // Login result. If getUserMainInforAndSaveDB returns null, the screen stays open and
            // nothing more happens here; otherwise the screen closes, and the application's
            // last-page marker decides what is done first.
            if (msg.what == 222 ) {
               bundle=msg.getData();
                //获取用户信息并且保存数据到数据库
                UserMainInfor userMainInfor=UserInfoUtil.getUserMainInforAndSaveDB(bundle, context);

                if(userMainInfor!=null){
                    bt_login.setText("登   录   中...");
                    //删除七鱼用户信息缓存，使登录后生效
                    Unicorn.setUserInfo(null);
                    int lastpage=myApplication.getLastpage();
                    // Only the 564 case saves the account for prefilling next time and resets the
                    // marker to 1 before closing.
                    if(lastpage==564){
                        sharedPreferences_account_phone=context.getSharedPreferences("account_phone", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences_account_phone.edit();

                        editor.putString("account_phone", account_phone);
                        editor.commit();
                       myApplication.setLastpage(1);
                       finish();
                    }else if(lastpage==756){
                        finish();
                    }else if(lastpage==833){
                        finish();
                    }else if (lastpage==862){
                        // In the 862 case the reply bundle becomes the extras for H5viewActivity,
                        // with type and the saved link added, so the next screen also receives
                        // every key of the reply data.
                        MyLogUtil.showLog("来自启动广告的登录");

                        Intent intent=new Intent(context,H5viewActivity.class);
                        //为了得到链接
                        bundle.putString("type","tuijian");
                        bundle.putString("url", link);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        finish();
                    }else {
                        //其他地方登录
                        finish();
                    }

                }
            }
            else if (msg.what == 4) {
                // Reply to an SMS-code request for either login or registration. Error "0" starts
                // the 60-second countdown; any other error makes the button clickable again at
                // once, and error "20" also posts code 20 to offer registration for the typed
                // number.
                ResponseBean responseBean=ResponseUtil.getResponseBean(msg.getData());
                if(responseBean!=null){
                    String errorCode=responseBean.getError();
                    Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                    if(errorCode.equals("0")){
                        // 60000 ms with 1000 ms ticks: TimeCount shows the seconds left and makes
                        // the button clickable again when it ends.
                        new TimeCount(60000, 1000).start();
                    }else {
                        tv_lg_getyzm.setClickable(true);
                        tv_lg_getyzm.setText("重新获取");
                        tv_lg_getyzm.setTextColor(Color.RED);

                        if(errorCode.equals("20")){//未注册：询问是否自动注册
                            mobile=account_phone;
                            // The dialog is not opened here; it opens when the looper later
                            // handles code 20 through registerBymsg.
                            handler.sendEmptyMessage(20);
                        }
                    }
                }
            }else if(msg.what == 5){
                //语音
                ResponseBean responseBean=ResponseUtil.getResponseBean(msg.getData());
                // Reply to the voice-code request sent by the tv_yuyin listener; only error "0"
                // starts the 60-second wait that greys out tv_yuyin.
                if(responseBean!=null){
                    Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                    if(responseBean.getError().equals("0")){
                        new yunyinTimeCount(60000, 1000).start();
                    }
                }
            }

        else if (msg.what == 26) {
            // Reached through error 26 from code 666, meaning the third-party account is not yet
            // bound. The SSO identity gathered by the callbacks goes to SSOBandMobileActivity and
            // this screen closes.
            Toast.makeText(context, "请绑定手机号", Toast.LENGTH_SHORT).show();

            MyLogUtil.showLog("uid---->"+uid);
            MyLogUtil.showLog("head---->"+head);
            MyLogUtil.showLog("loginType---->"+loginType);
            //SSO验证绑定关系之后进行手机号绑定
            bundle.putString("uid", uid);
            bundle.putString("head", head);
            bundle.putString("access_token", access_token);
            bundle.putString("loginType", loginType);

            Intent intent=new Intent(context,SSOBandMobileActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            finish();
        }else if (msg.what == 20) {
            // Reached only through code 4 with error 20.
            registerBymsg();
        }else if( msg.what == 1){
            // Registration reply. On error "0" the new access token is stored, and the login
            // request is then sent even if reading the token fails, because that request sits
            // outside the try block.
            MyLogUtil.showLog("登陆");
            ResponseBean responseBean=ResponseUtil.getResponseBean(msg.getData());
            if(responseBean!=null){
                Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                if(responseBean.getError().equals("0")){
                    //重新获取access_token
                    try {
                        JSONObject jsonObject=new JSONObject(msg.getData().getString("response"));
                        MyApplication.getInstance().setAccess_token(jsonObject.getString("access_token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //注册成功后登录
                    Map<String, String> map=new HashMap<>();
                    // account_phone is the user name here; login() read it from the same input as
                    // mobile just before registering.
                    map.put("user", account_phone);
                    map.put("password", pwd);
                    map.put("type", "1");
                    InforAPIUtils.apiRequest(loginURl, null, map, handler,222);
                }
            }
        }else if(msg.what==666){
            //SSO返回信息
            try {
                // Reply from checkUserBindLogin. Error "26" routes to code 26; error "0" stores
                // the access token and fetches the user through code 222 with no parameters; any
                // other error, or JSON that cannot be parsed, ends here after logging.
                JSONObject jsonObject=new JSONObject(msg.getData().getString("response"));
                String info=jsonObject.getString("info");
                String error=jsonObject.getString("error");
                MyLogUtil.showLog("info"+info);
                if(error.equals("26")){
                    handler.sendEmptyMessage(26);
                }else if(error.equals("0")){
                    MyApplication.getInstance().setAccess_token(new JSONObject(msg.getData().getString("response")).getString("access_token"));
                    InforAPIUtils.apiRequest(userInfoUrl, null, null, handler, 222);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(msg.what==404){
            // Makes the code button clickable again so the user can retry after a network failure.
            tv_lg_getyzm.setClickable(true);
            tv_lg_getyzm.setText("获取验证码");
            tv_lg_getyzm.setTextColor(Color.RED);
            Toast.makeText(context,"亲，您的网络好像不是很给力哦",Toast.LENGTH_SHORT).show();
        }
        else if (msg.what == 777) {
            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

};
/**
 * Countdown for the voice-code link. TimeCount.onFinish assigns tv_yuyin before it sets the
 * listener, and the code-5 request is sent only from that listener, so the field is always set
 * when this timer runs. Each tick keeps the link grey and unclickable, and finishing restores it.
 */
class yunyinTimeCount extends CountDownTimer{

    public yunyinTimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    @Override
    public void onFinish() {//计时完毕时触发
        tv_yuyin.setClickable(true);
        tv_yuyin.setTextColor(Color.BLACK);

    }

    @Override
    public void onTick(long millisUntilFinished){//计时过程显示

        tv_yuyin.setClickable(false);

        tv_yuyin.setTextColor(Color.GRAY);

    }
}
    /**
     * Countdown for the SMS-code button, started by code 4 when the server accepts the request.
     */
    class TimeCount extends CountDownTimer{

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * When the wait ends, the button becomes clickable again and the voice-code row
         * ly_lg_yuyin gets full width, a 100-pixel height and a 50-pixel top margin; its link then
         * gets a listener, and each finish installs a new listener on the same view.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            MyLogUtil.showLog("计时器结束");
            tv_lg_getyzm.setClickable(true);
            tv_lg_getyzm.setText("重新获取");
            tv_lg_getyzm.setTextColor(Color.RED);
            //修改布局
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100);
            layoutParams.setMargins(0,50,0,0);
            LinearLayout linearLayout= findViewById(R.id.ly_lg_yuyin);
            linearLayout.setLayoutParams(layoutParams);
            tv_yuyin= findViewById(R.id.tv_lg_yuyin);
            tv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //语音验证

                    account_phone=et_lg_mobile_account.getText().toString();

                    // Sends the same SMS-code request as tv_lg_getyzm plus voice=1, and it is
                    // answered by code 5 instead of 4.
                    if(CheckUtil.check_mobile(account_phone)){
                        Map<String, String> params=new HashMap<>();
                        params.put("mobile", account_phone);
                        params.put("type", "1");
                        params.put("smsTag", "LoginByValicode");
                        params.put("voice", "1");
                        //发送获取验证码请求
                        InforAPIUtils.apiRequest(URLAPI.sendLoginMesUrl, null, params, handler,5);
                    }else {
                        Toast.makeText(LoginActivity.this,"手机格式错误",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示

            tv_lg_getyzm.setClickable(false);
            // Integer division gives whole seconds, so 42700 ms left shows (42秒) 重新获取; setting the
            // button unclickable on every tick keeps it locked for the whole wait.
            tv_lg_getyzm.setText("("+millisUntilFinished /1000+"秒) 重新获取");

        }
    }
    //找回密码
    public void to_find_pwd(View view) {
        // finish() only marks this activity to close, so startActivity after it still opens
        // FindPwdActivity.
        Intent intent=new Intent(this, FindPwdActivity.class);
        finish();
        startActivity(intent);
    }

    //微博sso登录
    public void ssoweibo(View view){
        // Weibo sign-in: authorize, then request the profile. uid, access_token and head all come
        // from the profile data and go to checkUserBindLogin under code 666; the error and cancel
        // callbacks do nothing.
        loginType="3";
        mShareAPI = UMShareAPI.get( this );
        ssotype=true;
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        MyLogUtil.showLog("新浪用户信息"+data.keySet().toString());
                        uid = data.get("uid");
                        access_token = data.get("access_token");
                        head = data.get("profile_image_url");
                        //SSO验证
                        Map<String, String> params=new HashMap<>();
                        params.put("type", "1");
                        //用户的唯一标识
                        params.put("openid", uid);
                        //验证码登录API中用户标识
                        params.put("loginType", loginType);
                        //提交SSO绑定API验证
                        InforAPIUtils.apiVolleyRequest(URLAPI.checkUserBindLogin, null, params, handler, 666);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        } );
    }
    //QQsso
    public void ssoqq(View view) {
        // QQ sign-in: uid and access_token come from the authorization result and only head from
        // the profile, unlike the Weibo and WeChat flows. Both stages show a toast on error.
        loginType = "1";
        mShareAPI = UMShareAPI.get(this);
        ssotype = true;
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                MyLogUtil.showLog("QQ用户信息" + data.keySet().toString());
                uid = data.get("uid");
                access_token = data.get("access_token");
                //获取其他信息
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        head = data.get("profile_image_url");
                        //SSO验证
                        Map<String, String> params=new HashMap<>();
                        params.put("type", "1");
                        //用户的唯一标识
                        params.put("openid", uid);
                        //验证码登录API中用户标识
                        params.put("loginType", loginType);
                        //提交SSO绑定API验证
                        InforAPIUtils.apiVolleyRequest(URLAPI.checkUserBindLogin, null, params, handler, 666);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * WeChat sign-in: access_token comes from authorization, while uid is the profile's openid and
     * head its headimgurl; the error and cancel callbacks do nothing.
     */
    public void ssoweixin(View view) {
        loginType="2";
        mShareAPI = UMShareAPI.get( this );
        ssotype=true;
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                access_token = data.get("access_token");

                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        MyLogUtil.showLog("微信用户信息"+data.toString());

                        uid = data.get("openid");

                        head = data.get("headimgurl");

                        //SSO验证
                        Map<String, String> params=new HashMap<>();
                        params.put("type", "1");
                        //用户的唯一标识
                        params.put("openid", uid);
                        //验证码登录API中用户标识
                        params.put("loginType", loginType);
                        //提交SSO绑定API验证
                        InforAPIUtils.apiVolleyRequest(URLAPI.checkUserBindLogin, null, params, handler, 666);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        } );
    }

    //注册
    public void to_regist(View view) {
        Intent intent=new Intent(this, RegisteMoBileActivity.class);
        finish();
        startActivity(intent);
    }

    //淘宝登录
    public void ssotaobao(View view) {
        // Taobao sign-in through AlibcLogin. ssotype is cleared so onActivityResult does not pass
        // results to mShareAPI, and nothing happens when getInstance() returns null.
        loginType="4";
        ssotype=false;
        AlibcLogin instance = AlibcLogin.getInstance();
        if (instance != null){
            instance.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult) {
                    Toast.makeText(LoginActivity.this,"授权成功",Toast.LENGTH_SHORT).show();
                    // The session supplies openId as uid, avatarUrl as head and openSid as
                    // access_token.
                    uid=instance.getSession().openId;
                    head=instance.getSession().avatarUrl;
                    access_token=instance.getSession().openSid;
                    //SSO验证
                    Map<String, String> params=new HashMap<>();
                    params.put("type", "1");
                    //用户的唯一标识
                    params.put("openid", uid);
                    //验证码登录API中用户标识
                    params.put("loginType", loginType);
                    //添加登录标识
                    String check_idfa_str="null";
                    // Any exception while reading the device id, including a missing phone
                    // permission, leaves check_idfa as the string "null"; only this flow sends
                    // that parameter.
                    try{
                        TelephonyManager telephonyManager= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        check_idfa_str=telephonyManager.getDeviceId();
                    } catch (Exception e) {

                    }
                    params.put("check_idfa",check_idfa_str);
                    //提交SSO绑定API验证
                    InforAPIUtils.apiVolleyRequest(URLAPI.checkUserBindLogin, null, params, handler, 666);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Forwards the result so UMShareAPI can complete the callbacks started in the SSO methods.
     * This is skipped after a Taobao attempt, and also before any UMShare login has created
     * mShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** attention to this below ,must add this**/
        if(ssotype) {
            if (mShareAPI != null) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
    //返回
    public void back(View view) {
        // Leaving without logging in: marker 564 becomes 365 before closing, 862 opens
        // MainActivity first, and any other value just closes the screen.
        int lastpage=MyApplication.getInstance().getLastpage();

        if(lastpage==564){
            myApplication.setLastpage(365);
            finish();
        }else if (lastpage==862){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            finish();
        }
    }
    //友盟统计页面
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
    // ======================================
    // 客服功能
    // ======================================
    private String kefuinfo;
    /**
     * Initializes Unicorn on every tap, with options() and an image loader that loads nothing,
     * then opens the chat as a not-logged-in user whose data is the JSON from UserKefuInfo. If the
     * service is unavailable, only a toast appears.
     */
    public void contact(View view) {
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", options(), new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String url, int width, int height) {
                return null;
            }
            @Override
            public void loadImage(String url, int width, int height, ImageLoaderListener listener) {

            }
        });
        // 成功调此方法之后，方可调用客户端其他方法。
        //首先、开发者应当为即将接入的访客相应的客服信息。在聊天过程中的任何时刻均可提供。
        UserKefuInfo userKefuInfo=new UserKefuInfo();
        userKefuInfo.setMobileKefu("");
        userKefuInfo.setGroupKefu("0");
        userKefuInfo.setNameKefu("未登陆用户");
        userKefuInfo.setTimeKefu("");
        userKefuInfo.setUidKefu("");
        try {
            // On JSONException kefuinfo keeps its previous value, which is null before the first
            // success.
            kefuinfo=userKefuInfo.getinfoKefu();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId=myApplication.getUserMainInfor().getUid();
        userInfo.data=kefuinfo;
        String title=context.getString(R.string.kefuName);
        //启动聊天窗口的参数由用户配置自定义,下面只是示例。
        if (Unicorn.isServiceAvailable()) {
            Unicorn.setUserInfo(userInfo);
            Unicorn.openServiceActivity(this, /*跳转标题*/title, new ConsultSource(
                    /*页面URL*/"UserInfo", /*来源标题*/title+"2.3.0登陆",/*备注*/title));
        } else {
            MyLogUtil.showLog("客服出错");
            Toast.makeText(context, "客服系统加载异常", Toast.LENGTH_SHORT).show();
        }
    }
    private YSFOptions options(){
        // Only the status bar notification config and the right avatar are set; every other
        // YSFOptions setting keeps its default.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        //用户自定义头像
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.rightAvatar = "";//设置为空后，会不显示默认头像
        options.uiCustomization=uiCustomization;
        return options;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //手机未注册时,判断是否自动注册
    private void registerBymsg() {
        // Asks whether to register the unknown number. Accepting sets isRegist, shows the password
        // row and requests a registration SMS under code 4, so the same countdown and error
        // handling apply. Declining clears the number and isRegist.
        CustomDialog.Builder builder=new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("该手机尚未注册");
        builder.setPositiveButton("自动注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isRegist has to be set before the user taps login again, because login() picks
                // the registration branch from it.
                isRegist=true;
                ly_setpwd.setVisibility(View.VISIBLE);
                Map<String, String> params=new HashMap<>();
                params.put("mobile", mobile);
                params.put("type", "1");
                params.put("smsTag", "register_new");
                //发送注册短信请求
                InforAPIUtils.apiRequest(sendRegisterMessUrl, null, params, handler, 4);
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isRegist=false;
                et_lg_mobile_account.setText("");
            }
        });
        builder.create().show();
    }
}
