/*
 * Converts the user's money balance into jifenbao at 100 per yuan and withdraws them, at most
 * 50000 jifenbao per request. onCreate picks a layout, binds the views and loads the balance, the
 * bound payment account and the mobile number from the application's user record, asking the user
 * to bind either one when it is missing. The user types an amount or toggles in the whole balance,
 * requests a verification code, then submits. Both steps run the amount through the same balance
 * and cap checks before calling the server. Replies come back through one Handler keyed by request
 * code, which starts the countdown timers and, after a successful withdrawal, refreshes and stores
 * the user record.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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
import velnonor.com.dadabase.DBManager;
import velnonor.com.data.ResponseBean;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.LoginUtil;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.CustomDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJiFenbActivity extends Activity {
    private TextView tv_tixianjilu;
    private Button tv_getYZM;
    private ImageView back;
    private TextView tv_jiazhi;
    private EditText et_money;
    private TextView tv_jifenb;
    private TextView tv_apliy;
    private ImageView mySwitch;
    private EditText et_getmobile;
    private Button bt_getmoney;
    private MyListener myListener;

    private MyApplication myApplication;
    private UserMainInfor userMainInfor;
    private DBManager dbManager;
    /**
     * Becomes true as soon as a code request is sent, not when the request succeeds, and is never
     * cleared. Withdrawal is therefore allowed once any code request has gone out during this
     * activity's life.
     */
    private boolean isgetyam = false;
    private Context context;
    /**
     * Balance string exactly as stored in the user record, shown with a 元 suffix.
     */
    private String moneysum;
    //打开语音验证按钮
    private TextView tv_yuyin;
    //进入提现页面按钮
    private TextView tv_to_getmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When this flag is set, the status bar is made translucent and an alternate layout is
        // inflated; both layouts must contain every view id that initView looks up.
        if(MyApplication.getInstance().iscengqing())
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.get_jinfenbao2);
        }else{
            setContentView(R.layout.get_jinfenbao);

        }
        MyApplication.getInstance().setLastpage(693);
        context=this;
        // MyListener has no fields, so this instance and the one initView creates behave the same;
        // the two setOnClickListener calls below just replace the listeners initView installed.
        myListener=new MyListener();
        initView();
        initdata();
        back.setOnClickListener(myListener);
        tv_getYZM.setOnClickListener(myListener);
        et_money.addTextChangedListener(new TextWatcher() {

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                MyLogUtil.showLog("失去焦点事件2");
                                                // The before==0 test means only insertions are
                                                // converted, so deleting digits leaves the shown
                                                // jifenbao unchanged. A programmatic setText
                                                // replaces the old text, so before is nonzero and
                                                // this callback does not run its conversion again.
                                                if (s.toString().length() > 0&&before==0) {
                                                    // Passing true lets the conversion show the cap
                                                    // toast itself and reset the field to 500 when the
                                                    // amount exceeds 50000 jifenbao.
                                                    String jifenbaoStr=moneyToJifenBao(s.toString(),true);
                                                    if(Integer.parseInt(jifenbaoStr)>50000){
                                                        Toast.makeText(context,"单次最大可提5万集分宝",Toast.LENGTH_SHORT).show();
                                                        et_money.setText("500");
                                                        tv_jifenb.setText("=50000");
                                                    }else{
                                                        tv_jifenb.setText(jifenbaoStr);
                                                    }

                                                }
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start,
                                                                          int count, int after) {

                                            }
                                        }
        );
        // The view's tag records the switch state as "off" or "on"; any tag other than "off" is
        // handled as on.
        mySwitch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(v.getTag().equals("off")){
                    // Filling the field with the full balance also fires the TextWatcher when the
                    // field was empty, so balances over 500 yuan are reset to 500 there.
                    et_money.setText(sumStr);
                    // sumint comes from moneyToJifenBao and is therefore already capped at 50000,
                    // so this shows the balance in jifenbao, e.g. 1234 for a 12.34 yuan balance.
                    if(sumint>=50000){
                        tv_jifenb.setText("=50000");
                    }else {
                        tv_jifenb.setText("="+Integer.toString(sumint));
                    }
                    v.setTag("on");
                    mySwitch.setImageResource(R.drawable.onbtn);
                }else{
                    et_money.setText("");
                    tv_jifenb.setText("=0");
                    v.setTag("off");
                    mySwitch.setImageResource(R.drawable.offbtn);
                }
            }
        });
    }

    /**
     * tv_yuyin gets MyListener here, but MyListener has no case for its id. Voice-code requests
     * therefore only work after TimeCount.onFinish installs its own listener on it.
     */
    private void initView() {
        MyLogUtil.showLog("加载页面");
        MyListener myListener = new MyListener();
        back = findViewById(R.id.back);
        back.setOnClickListener(myListener);
        tv_tixianjilu = findViewById(R.id.tv_gj_jilu);
        tv_jiazhi = findViewById(R.id.tv_gj_jiazhi);
        et_money = findViewById(R.id.et_gj_getmoney);

        tv_jifenb = findViewById(R.id.tv_gj_jifenb);
        tv_apliy = findViewById(R.id.tv_gj_mobile);
        mySwitch = findViewById(R.id.myswitch);
        tv_getYZM = findViewById(R.id.tv_gj_getYZM);
        tv_getYZM.setOnClickListener(myListener);
        et_getmobile = findViewById(R.id.et_gj_getmobile);
        bt_getmoney = findViewById(R.id.bt_gj_getmoney);
        bt_getmoney.setOnClickListener(myListener);
        tv_yuyin = findViewById(R.id.tv_yuyin);
        tv_yuyin.setOnClickListener(myListener);
        tv_to_getmoney= findViewById(R.id.tv_gj_getxinjin);
        tv_to_getmoney.setOnClickListener(myListener);
    }

    private String sumStr;
    private int sumint;
    private double sumdouble ;
    /**
     * Runs from onCreate and again from onRestart, so values changed on the bind screens are
     * picked up on return. It stops at the first missing binding, so at most one prompt is shown.
     */
    private void initdata() {
        MyLogUtil.showLog("加载数据");
        myApplication=MyApplication.getInstance();
        userMainInfor=myApplication.getUserMainInfor();
        moneysum=userMainInfor.getMoney_sum();
        tv_jiazhi.setText(moneysum+"元");
        sumStr=userMainInfor.getMoney_sum();
        // False suppresses the toast and the field reset. For example, "12.34" gives 1234; any
        // balance above 500 yuan gives 50000.
        sumint = Integer.parseInt(moneyToJifenBao(sumStr,false));
        String apliy=userMainInfor.getAlipay();
        String mobile=userMainInfor.getMobile();
        // The literal string "null" counts as unbound, as does an empty string.
        if(apliy.equals("null")||apliy.equals("")) {
            dialog();
            return;
        }else{
            String newName = null;
            try {
                String name1 = apliy.substring(0, 3);
                // Keeps the first three characters and everything from index 8 on, so
                // "abcdefghijk" becomes "abc*****ijk". A value shorter than 8 characters throws,
                // and the catch shows it unmasked.
                String name2 = apliy.substring(8, apliy.length());
                newName =name1 + "*****" + name2;
                tv_apliy.setText(newName);
            }catch (Exception e){
                tv_apliy.setText(apliy);
            }
            // The mobile number is only checked when a payment account is bound; "0" and "null"
            // both count as unbound.
            if(mobile.equals("0")||mobile.equals("null")){
                dialogSetMobile();
                return;
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        MyLogUtil.showLog("执行了onRestart");
        initdata();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the session to the Umeng analytics SDK; it is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 点击查看提现记录
     * @param view
     */
    public void jilu(View view){
        Intent intent=new Intent(GetJiFenbActivity.this,MoneyInfoActivity.class);
        startActivity(intent);
    }
    /**
     * 点击更改支付宝
     * @param view
     */
    public void setpay(View view){
        // Asks for confirmation before leaving for the bind screen; cancelling only dismisses the
        // dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定修改支付宝？");
        builder.setPositiveButton("修改",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, BandAlipyActivity.class));
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * 弹出绑定支付宝
     */
    private void dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("请先绑定支付宝");
        builder.setPositiveButton("去绑定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, BandAlipyActivity.class));
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
    /**
     * 弹出绑定手机号
     */
    private void dialogSetMobile() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请绑定手机号");
        builder.setPositiveButton("去绑定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, SetMobileActivity.class));
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }



    /**
     * Created during construction on the main thread, so every reply is handled on the UI thread.
     * The what values 3, 5, 6 and 9 match the request codes passed to InforAPIUtils.apiRequest in
     * this file.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the user-info refresh that follows a successful withdrawal. It can
                // arrive after finish(), because this handler is still referenced by the pending
                // request.
                case 5:
                    try{
                        JSONObject obj = new JSONObject(msg.getData().getString("response"));
                        String error = obj.getString("error");
                        String info = obj.getString("info");
                        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                        if(error.equals("0")){
                            JSONObject objuser = obj.getJSONObject("user_info");
                            // Keys are read exactly as they appear in the response.
                            userMainInfor.setMoney(objuser.getString("moeny"));
                            userMainInfor.setJifenbao(objuser.getString("jifenbao"));
                            userMainInfor.setMoney_sum(objuser.getString("money_sum"));
                            MyApplication.getInstance().setUserMainInfor(userMainInfor);
                            // Saves the refreshed record both in the application and in the local
                            // database, so other screens see the new balance.
                            dbManager=new DBManager(context);
                            dbManager.update(userMainInfor);
                            finish();
                        }else{
                            // Any error other than "0" passes info to LoginUtil.login.
                            LoginUtil.login(context, info);
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    break;
                // Reply to a voice-code request; only success starts the voice cooldown.
                case 9:
                    ResponseBean responseBeanVerification =
                            ResponseUtil.getResponseBean(msg.getData());
                    if (responseBeanVerification != null) {
                        Toast.makeText(context, responseBeanVerification.getInfo(),
                                Toast.LENGTH_SHORT).show();
                        String errorverification = responseBeanVerification.getError();
                        if (errorverification.equals("0")) {
                            // Keeps the voice button disabled and gray for 60 s, ticking every
                            // second.
                            new yunyinTimeCount(60000, 1000).start();
                        }
                    }


                    break;
                // Reply to the withdrawal itself. On success it asks for fresh user info, handled
                // by case 5, and closes the screen at once without waiting for that reply.
                case 3:
                    ResponseBean responseBean =
                            ResponseUtil.getResponseBean(msg.getData());
                    if(responseBean!=null){
                        Toast.makeText(context,responseBean.getInfo(),Toast.LENGTH_SHORT).show();
                        String error=responseBean.getError();
                        if(error.equals("0")){
                            InforAPIUtils.apiRequest(URLAPI.userInfoUrl, null, null, handler, 5);
                            finish();
                        }
                    }
                    break;
                // Reply to a text-code request; only success starts the 60 s resend countdown.
                case 6:
                    ResponseBean responseBeanshuaxin =
                            ResponseUtil.getResponseBean(msg.getData());
                    if(responseBeanshuaxin!=null){
                        Toast.makeText(context,responseBeanshuaxin.getInfo(),Toast.LENGTH_SHORT).show();
                        String error=responseBeanshuaxin.getError();
                        if(error.equals("0")){
                            TimeCount timeCount1 = new TimeCount(60000, 1000);
                            timeCount1.start();
                            tv_getYZM.setTextColor(Color.GRAY);
                        }
                    }
                    break;
                // Code used for network failure; it only shows a toast.
                case 404:// 网络故障
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };
    //语音
    class yunyinTimeCount extends CountDownTimer {

        public yunyinTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            tv_yuyin.setClickable(true);
            tv_yuyin.setTextColor(Color.BLACK);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Re-applied on every tick, so the button stays disabled and gray until onFinish
            // restores it.
            tv_yuyin.setClickable(false);
            tv_yuyin.setTextColor(Color.GRAY);
        }
    }
    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            MyLogUtil.showLog("计时器完毕");
            tv_getYZM.setClickable(true);
            tv_getYZM.setText("重新获取");
            tv_getYZM.setTextColor(Color.RED);
            // The voice-code row is given a height of 100 px and a top margin of 50 only after the
            // first text-code countdown ends, which makes the voice option appear at that point.
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,100);
            params.setMargins(0, 50, 0, 0);
            LinearLayout ly_yuyinYZ=findViewById(R.id.ly_yuyinYZ);
            ly_yuyinYZ.setLayoutParams(params);
            tv_yuyin=findViewById(R.id.tv_yuyin);
            tv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击打开语音验证,请求语音验证码接口
                    MyLogUtil.showLog("语音验证");
                    Map<String,String> inParams=new HashMap<String, String>();
                    // Same type and smsTag as the text-code request, plus voice=1; the reply comes
                    // back as what 9.
                    inParams.put("type", "1");
                    inParams.put("smsTag", "draw_jifenbao");
                    inParams.put("voice", "1");
                    InforAPIUtils.apiRequest(URLAPI.sendDrawJifbMesURL, null, inParams, handler, 9);
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getYZM.setClickable(false);
            // With 45000 ms left this reads "(45秒) 重新获取", because the division truncates to whole
            // seconds.
            tv_getYZM.setText("(" + millisUntilFinished / 1000 + "秒)"+" 重新获取");
        }
    }
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Dispatches on view id, so one instance serves several buttons.
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.tv_gj_getxinjin:
                    MyLogUtil.showLog("去体现");
                    Intent intent=new Intent(GetJiFenbActivity.this,GetMoneyActivity.class);
                    // finish() is called before startActivity, so this screen is closed rather
                    // than kept under the cash-withdrawal screen.
                    finish();
                    startActivity(intent);
                    break;
                case R.id.tv_gj_getYZM:
                    // Requesting a code applies the same checks as submitting: the amount must be
                    // non-empty and non-zero, within the balance, and at most 50000 jifenbao.
                    etmoneystr = et_money.getText().toString();
                    if(etmoneystr.equals("")){
                        Toast.makeText(context,"选择或输入提现金额",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try{
                        et_moneyDouble = Double.parseDouble(etmoneystr);
                        DecimalFormat decimalFormat=new DecimalFormat("#.00");
                        // Multiplies yuan by 100 and rounds through "#.00" to drop floating-point
                        // error. For example, 1.15 * 100 gives 114.99999999999999, which formats
                        // to "115.00" and parses back to 115.0.
                        et_moneyDouble =Double.parseDouble(decimalFormat.format(et_moneyDouble * 100));
                        // sumint is the balance in jifenbao capped at 50000, so for balances above
                        // 500 yuan this check and the 50000 check below coincide.
                        if(et_moneyDouble<=sumint){
                            if(et_moneyDouble<=50000){
                                if(et_moneyDouble==0){
                                    Toast.makeText(context, "集分宝不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Map<String,String> inParams=new HashMap<String, String>();
                                inParams.put("type", "1");
                                inParams.put("smsTag", "draw_jifenbao");
                                tv_getYZM.setTextColor(Color.GRAY);
                                InforAPIUtils.apiRequest(URLAPI.sendDrawJifbMesURL, null, inParams, handler, 6);
                                // Set right after sending, before any reply, so a failed request
                                // still unlocks the submit button.
                                isgetyam=true;
                            }else{
                                Toast.makeText(context, "集分宝最高提现500元", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else{
                            Toast.makeText(context, "可提金额超限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch(Exception e) {
                        //金额无法解析时仍直接请求验证码
                        Map<String,String> inParams=new HashMap<String, String>();
                        inParams.put("type", "1");
                        inParams.put("smsTag", "draw_jifenbao");
                        tv_getYZM.setTextColor(Color.GRAY);
                        // Same text-code request as the success path, reply as what 6.
                        InforAPIUtils.apiRequest(URLAPI.sendDrawJifbMesURL, null, inParams, handler, 6);
                        isgetyam=true;
                    }
                    break;
                case R.id.bt_gj_getmoney:
                    //进行提现操作
                    MyLogUtil.showLog("现金体现");
                    // Submitting requires a prior code request and a non-empty code, then re-reads
                    // the amount, because it may have changed after the code was requested.
                    String valicode=et_getmobile.getText().toString();
                    if(isgetyam){
                        if(valicode.equals("")){
                            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }else{
                            etmoneystr = et_money.getText().toString();
                            if(etmoneystr.equals("")){
                                Toast.makeText(context,"选择或输入提现金额",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An amount that does not parse, such as ".", counts as 0.
                            et_moneyDouble = MathUtils.ToDouble(etmoneystr);
                            DecimalFormat decimalFormat=new DecimalFormat("#.00");
                            et_moneyDouble =Double.parseDouble(decimalFormat.format(et_moneyDouble * 100));


                            // Same balance, cap and zero checks as the code request, in the same
                            // order.
                            if(et_moneyDouble<=sumint){
                                if(et_moneyDouble<=50000){
                                    if(et_moneyDouble==0){
                                        Toast.makeText(context, "集分宝不能为0", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Map<String,String> inParams=new HashMap<String, String>();
                                    inParams.put("type", "1");
                                    // The amount is sent as the yuan string the user typed, not as
                                    // the converted jifenbao value; the reply comes back as what
                                    // 3.
                                    inParams.put("money", etmoneystr);
                                    inParams.put("valicode", valicode);
                                    inParams.put("smsTag", "draw_jifenbao");
                                    InforAPIUtils.apiRequest(URLAPI.drawJifbURL, null, inParams, handler, 3);
                                }else{
                                    Toast.makeText(context, "集分宝最高提现500元", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(context, "可提金额超限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

    }
    /**
     * Written by both the code-request and submit branches of MyListener; each branch re-reads the
     * field before using them.
     */
    private String etmoneystr;
    private double et_moneyDouble;
    public void jifenbao(View v){
        // Opens the H5 page with type "jifenbinfo".
        Intent intent=new Intent(GetJiFenbActivity.this,H5viewActivity.class);
        Bundle b =new Bundle();
        b.putString("type", "jifenbinfo");
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //把钱转换成集分宝
    private String moneyToJifenBao(String str,boolean isToast){
        String newStr=MathUtils.formatTo2Decimal(str);
        MyLogUtil.showLog("集分宝" + newStr);
        String newD = "";
        double d;
        try {
            // The integer part is scaled by 100 and the fraction digits are added as a whole
            // number. For example, "12.34" gives 1200 + 34 = 1234.
            if (newStr.contains(".")) {
                MyLogUtil.showLog("是小数" + newStr);
                String zhengshu = newStr.split("\\.")[0];
                String xiaoshu = newStr.split("\\.")[1];
                Double zhengshuD = Double.parseDouble(zhengshu) * 100;
                Double xiaoshuD = Double.parseDouble(xiaoshu);


                MyLogUtil.showLog("整数部分"+String.valueOf(zhengshuD));
                MyLogUtil.showLog("小数部分"+String.valueOf(xiaoshuD));
                d=zhengshuD+xiaoshuD;
            } else {
                MyLogUtil.showLog("不是小数" + newStr);
                // A whole-yuan amount is simply scaled, e.g. "5" gives 500.0.
                d=Double.valueOf(newStr)*100;
            }
            MyLogUtil.showLog("集分宝Double" + d);
            // 5000000/100 is integer division giving 50000, so any amount above 50000 jifenbao
            // (500 yuan) returns the cap "50000", and when isToast is set the input field is also
            // reset to 500.
            if (d>5000000/100){
                if(isToast){
                    Toast.makeText(context,"单次最大可提5万集分宝",Toast.LENGTH_SHORT).show();
                    et_money.setText("500");
                }
                return "50000";
            }
            newD = Double.toString(d);
            MyLogUtil.showLog("集分宝换算后str" + newD);
            // Truncates at the decimal point, e.g. 1234.0 prints as "1234.0" and becomes "1234";
            // the cap above keeps d small enough that Double.toString does not switch to exponent
            // form.
            newD = newD.substring(0, newD.indexOf("."));
            MyLogUtil.showLog("集分宝换算后newD" + newD);
            return newD;
        } catch (Exception e) {
            // Any failure while splitting or parsing, such as for ".", counts as 0 jifenbao, since
            // the callers parse the result as a number.
            return "0";
        }
    }
}
