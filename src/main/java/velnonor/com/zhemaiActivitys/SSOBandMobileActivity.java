/*
 * Asks for a mobile number for a login whose uid, head, access_token and loginType arrive as
 * extras, and checks with the server whether that number is already registered. Those extras stay
 * in one bundle, which later gets mobile and mobileCheck added and is forwarded whole to
 * SSOBandYZMActivity. Pressing next validates the number and sends a check whose reply arrives as
 * message 888. The handler turns server error 25 into message 25, which opens a dialog asking
 * whether to bind to the existing account. It turns error 20 into message 20, which goes straight
 * to the code page.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOBandMobileActivity extends Activity {
    private Context context;
    private EditText et_mobile;
    private Button bt_next;
    /**
     * Updated only when next is pressed, so case 20 and the bind button forward the number that
     * was actually checked.
     */
    private String mobile;
    /**
     * The same bundle object is used for the whole life of the activity: onCreate reads from it,
     * and case 20 or the bind button add to it before forwarding it. The activity expects to be
     * started with extras, since the bundle is read without a null check.
     */
    private Bundle bundle;
    private String uid;
    private String head;
    private String access_token;
    private String loginType;
    private TextView tv_yzm;
    private TextView tv_yuyin;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 888:

                    try {
                        // The raw JSON text is stored under the "response" key. A missing error or
                        // info field throws JSONException, which is only printed, so the user sees
                        // no message.
                        JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));
                        String error = jsonObject.getString("error");
                        String info = jsonObject.getString("info");
                        MyLogUtil.showLog("info" + info);

                        // Results are posted again as messages 25 and 20, so the dialog or the
                        // navigation runs in a later pass of the handler rather than inside this
                        // parse.
                        if (error.equals("25")) {
                            //该手机号码已注册，可绑
                            handler.sendEmptyMessage(25);

                        } else if (error.equals("20")) {
                            //该手机号未注册
                            handler.sendEmptyMessage(20);
                            //跳转到验证码页面
                        } else {
                            // 其他情况提示返回信息
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
                case 20:

                    Intent intentreg = new Intent(context, SSOBandYZMActivity.class);

                    // mobileCheck is false on this path and true on the bind path in showDialog,
                    // which is the only difference between the two routes to SSOBandYZMActivity.
                    bundle.putString("mobile", mobile);
                    bundle.putBoolean("mobileCheck",false);
                    intentreg.putExtras(bundle);
                    context.startActivity(intentreg);
                    finish();

                    break;
                case 25:

                    showDialog(true);
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.sso_band_mobile);

        et_mobile = findViewById(R.id.et_mobile);
        bt_next = findViewById(R.id.bt_next);
        context = SSOBandMobileActivity.this;

        bundle = getIntent().getExtras();

        uid = bundle.getString("uid");
        head = bundle.getString("head");
        access_token = bundle.getString("access_token");
        loginType = bundle.getString("loginType");


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobile = et_mobile.getText().toString();
                boolean check_mobile = CheckUtil.check_mobile(mobile);
                if (check_mobile) {
                    // 校验手机号是否已注册
                    Map<String, String> map = new HashMap<String, String>();
                    // Sends type "1" with the typed mobile; the reply is routed to case 888.
                    map.put("type", "1");
                    map.put("mobile", mobile);
                    InforAPIUtils.apiRequest(URLAPI.checkMobileURL, null, map, handler, 888);

                } else {
                    Toast.makeText(context, "手机格式错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void back(View v){
        //上一个页面标记为862时跳到首页
        if(MyApplication.getInstance().getLastpage()==862){
            context.startActivity(new Intent(context,MainActivity.class));
            finish();

        }else{
            finish();
        }
    }


    /**
     * With isYes true the dialog offers either changing the number or binding to the registered
     * account; with false it offers registration through RegisteMoBileActivity or cancelling.
     */
    private void showDialog(boolean isYes) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);

        if (isYes) {
            builder.setTitle("温馨提示");
            builder.setMessage("该手机号码已注册，确定与该账号绑定为同一账号吗？");
            // The positive button, labelled 更换手机, clears the field so another number can be typed;
            // mobile keeps the old value until next is pressed again.
            builder.setPositiveButton("更换手机",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            et_mobile.setText("");
                            dialog.dismiss();

                        }
                    });
            // The negative button carries the binding choice: it forwards the bundle with
            // mobileCheck set to true and closes this page.
            builder.setNegativeButton("确定绑定",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            Intent intent = new Intent(context,SSOBandYZMActivity.class);
                            bundle.putString("mobile",mobile);
                            bundle.putBoolean("mobileCheck",true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                            dialog.dismiss();

                            finish();


                        }
                    });
        } else {
            builder.setTitle("温馨提示");
            builder.setMessage("该手机号码未注册，注册返利联盟账号？");
            builder.setPositiveButton("注册",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(context,RegisteMoBileActivity.class );

                            finish();
                            startActivity(intent);


                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();

                        }
                    });
        }

        builder.create().show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
