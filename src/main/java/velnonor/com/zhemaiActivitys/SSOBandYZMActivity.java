/*
 * Binds a third-party login to a mobile number using a verification code. onCreate requests an SMS
 * code for the "mobile" extra straight away; the user can ask again, or ask for a voice code once
 * the first countdown has run out. Every request goes through InforAPIUtils.apiRequest with the
 * shared handler and a message code (35 SMS code, 36 voice code, 3 binding, 9 user info), and
 * handleMessage picks up each reply by that code. A successful binding stores the returned access
 * token, then fetches and saves the user profile before the screen closes. Two CountDownTimer
 * subclasses drive the 60-second lockouts on the two code buttons.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOBandYZMActivity  extends Activity {

    private Button bt_next;
    /**
     * Extras of the starting intent, assigned in onCreate; they supply mobile, loginType, uid,
     * access_token, head and mobileCheck to the requests below.
     */
    private Bundle bundle;
    private EditText editText;
    private TextView tv_yzm,tv_yuyin;
    private  Context context;

    /**
     * Voice-code lockout, created in the code-36 branch of handler each time the server confirms a
     * voice send.
     */
    private YunyinTimeCount yunyinTimeCount;
    /**
     * SMS-code lockout, created in the code-35 branch of handler each time the server confirms an
     * SMS send.
     */
    private TimeCount yzmTimeCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.sso_band_mobile_yzm);
        tv_yuyin= findViewById(R.id.tv_yuyin);
        tv_yzm=findViewById(R.id.tv_yzm);
        // The listener reads bundle only when clicked, and by then onCreate has assigned it
        // further down.
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送验证码
                Map<String,String> map=new HashMap<String,String>();
                map.put("type","1");
                map.put("mobile",bundle.getString("mobile"));
                // The text turns gray as soon as a resend is requested, but the view stays
                // clickable until the server confirms in the code-35 branch.
                tv_yzm.setTextColor(Color.GRAY);
                map.put("smsTag", bundle.getString("mobile"));

                InforAPIUtils.apiRequest(URLAPI.SSOsendYZM,null,map,handler,35);

            }
        });
        bt_next= findViewById(R.id.bt_next);
        editText= findViewById(R.id.et_mobile);
        context=this;
        bundle=getIntent().getExtras();
        //进入验证码界面就马上发送一条验证码
        Map<String,String> map=new HashMap<String,String>();
        map.put("type","1");
        map.put("mobile",bundle.getString("mobile"));
        map.put("smsTag", bundle.getString("mobile"));
        // This sends the same request as the resend button, so its reply on code 35 also starts
        // the SMS countdown.
        InforAPIUtils.apiRequest(URLAPI.SSOsendYZM,null,map,handler, 35);


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录账户
                String verification=editText.getText().toString();
                // Only an empty field is rejected here; any other text, including spaces, is sent
                // to the server as valicode.
                if(verification.equals("")){
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("type","1");
                    map.put("loginType",bundle.getString("loginType"));
                    map.put("v","1");
                    map.put("openid",bundle.getString("uid"));
                    map.put("token",bundle.getString("access_token"));
                    map.put("mobile",bundle.getString("mobile"));
                    map.put("valicode",verification);
                    map.put("qudao",context.getResources().getString(R.string.qudao));
                    map.put("avatar_url",bundle.getString("head"));
                    map.put("smsTag", bundle.getString("mobile"));
                    // Bundle.getBoolean returns false when the key is absent, so a missing
                    // mobileCheck extra sends "0".
                    if (bundle.getBoolean("mobileCheck")){
                        map.put("mobileCheck","1");
                    }else{
                        map.put("mobileCheck","0");
                    }
                    InforAPIUtils.apiRequest(URLAPI.SSOband,null,map,handler,3);
                }
            }
        });

    }

    /**
     * Dispatches by msg.what. ResponseUtil turns msg.getData() into a ResponseBean whose error "0"
     * means success, and its info text is shown as a toast whenever a bean is parsed.
     */
    private Handler handler=new Handler(){

        public void handleMessage(Message msg){
            super.handleMessage(msg);

            switch (msg.what){
                case 3:
                    ResponseBean resuest= ResponseUtil.getResponseBean(msg.getData());
                    //判断是否登录成功
                    if (resuest!=null){
                        Toast.makeText(context,resuest.getInfo(),Toast.LENGTH_SHORT).show();
                        if (resuest.getError().equals("0")){
                            //登录或者注册成功
                            try {
                                // The token is read from the raw "response" JSON string, not from
                                // the ResponseBean; a missing key throws JSONException, which is
                                // only printed, so the screen stays open.
                                JSONObject jsonObject=new JSONObject(msg.getData().getString("response"));
                                MyApplication.getInstance().setAccess_token(jsonObject.getString("access_token"));
                                // The profile request on code 9 is sent only after the new token
                                // has been stored in MyApplication.
                                InforAPIUtils.apiRequest(URLAPI.userInfoUrl,null,null,handler,9);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                    break;
                case 9:
                    // The screen closes only when the profile was parsed and saved; lastpage 1 is
                    // then recorded in MyApplication.
                    if (UserInfoUtil.getUserMainInforAndSaveDB(msg.getData(),context)!=null){
                        finish();
                        MyApplication.getInstance().setLastpage(1);
                    }
                    break;

                case 35:
                    ResponseBean responseBean= ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean!=null){
                        Toast.makeText(context,responseBean.getInfo(),Toast.LENGTH_SHORT).show();
                        // tv_yzm stays unclickable until TimeCount.onFinish re-enables it 60
                        // seconds later.
                        if (responseBean.getError().equals("0")){
                            //发送验证码成功之后开始计时
                            tv_yzm.setClickable(false);
                            //设置倒计时总数60秒  每秒钟执行一次OnTick（）
                            yzmTimeCount=new TimeCount(60000,1000);
                            yzmTimeCount.start();
                        }
                    }
                    break;
                case 36:
                    ResponseBean responseBean2= ResponseUtil.getResponseBean(msg.getData());
                    if (responseBean2!=null){
                        Toast.makeText(context,responseBean2.getInfo(),Toast.LENGTH_SHORT).show();
                        if (responseBean2.getError().equals("0")){
                            //发送语音验证码成功之后开始计时
                            yunyinTimeCount=new YunyinTimeCount(60000,1000);
                            yunyinTimeCount.start();
                        }
                    }
                    break;
                // Code 404 and any code not listed above all end in the same network-failure
                // toast.
                case 404:
                default:
                    Toast.makeText(context,"亲，您的网络好像不是很给力哦",Toast.LENGTH_SHORT).show();
                    break;
            }


        }
    };
    /**
     * MainActivity is started before finishing only when lastpage is 862; otherwise the screen
     * just finishes.
     */
    public void back(View view){
        if(MyApplication.getInstance().getLastpage()==862){
            Intent in=new Intent(context,MainActivity.class);
            context.startActivity(in);
            finish();
        }else{
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * onTick rewrites tv_yzm with the seconds left, and onFinish restores the button and
         * reveals the voice-code row.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_yzm.setClickable(true);
            tv_yzm.setText("重新获取");
            tv_yzm.setBackgroundResource(R.drawable.shape_red_bg_yzm);
            tv_yzm.setTextColor(Color.WHITE);
            LinearLayout linearLayout= findViewById(R.id.ly_yuyinYZ);
            // LayoutParams heights are in pixels, so the ly_yuyinYZ row becomes 100 px high and
            // full width once the first SMS lockout expires.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // The voice listener is attached only here, so tv_yuyin does nothing until an SMS
            // countdown has finished; each later expiry installs a new listener in place of the
            // old one.
            tv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"语音验证",Toast.LENGTH_SHORT).show();
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("type","1");
                    map.put("mobile",bundle.getString("mobile"));
                    map.put("voice", "1");
                    map.put("smsTag", bundle.getString("mobile"));

                    InforAPIUtils.apiRequest(URLAPI.SSOsendYZM, null, map, handler, 36);
                }
            });
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates: with 42500 ms left, the text reads "42秒 重新获取".
            tv_yzm.setText(millisUntilFinished / 1000 + "秒 重新获取" );
        }
    }
    /**
     * Every tick keeps tv_yuyin disabled and gray, and onFinish makes it clickable and black again
     * after the 60 seconds.
     */
    class YunyinTimeCount extends CountDownTimer{

        public YunyinTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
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
}
