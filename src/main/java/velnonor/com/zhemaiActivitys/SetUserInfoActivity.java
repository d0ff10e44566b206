/*
 * Shows the signed-in user's profile from the copy held by MyApplication and links to the screens
 * that change name, password, alipay and phone number. showUser redraws everything from that
 * shared copy. Coming back from any of those screens triggers onRestart, which redraws at once
 * with cached data and asks the server for fresh user info (message 5). When the handler gets a
 * non-null result from getUserMainInforAndSaveDB, it redraws again.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;

/**
 * 个人信息：头像、用户名、手机号、支付宝、会员等级，进入修改昵称、密码、支付宝、手机号
 */
public class SetUserInfoActivity extends Activity {
    private UserMainInfor userMainInfor;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //改过资料后重新获取用户信息并保存
            if (msg.what == 5 && UserInfoUtil.getUserMainInforAndSaveDB(msg.getData(), SetUserInfoActivity.this) != null) {
                showUser();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.set_user_info);
        showUser();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showUser();
        InforAPIUtils.apiRequest(URLAPI.userInfoUrl, null, null, handler, 5);
    }

    private void showUser() {
        userMainInfor = MyApplication.getInstance().getUserMainInfor();
        // The avatar is read from ACache under the uid followed by "headimg"; when nothing is
        // cached, the image view keeps whatever the layout gives it.
        Bitmap head = ACache.get(this).getAsBitmap(userMainInfor.getUid() + "headimg");
        if (head != null) {
            ((ImageView) findViewById(R.id.im_su_head)).setImageBitmap(head);
        }
        ((TextView) findViewById(R.id.tv_su_name)).setText(userMainInfor.getUsername());
        String mobile = userMainInfor.getMobile();
        // This one check decides both whether the masked number or 未绑定 is shown and whether the
        // password entry is visible.
        boolean hasMobile = CheckUtil.check_mobile(mobile);
        // 例如 13812345678 显示为 138*****678
        ((TextView) findViewById(R.id.tv_su_mobile)).setText(hasMobile ? mobile.substring(0, 3) + "*****" + mobile.substring(8, 11) : "未绑定");
        //修改密码要发验证码到绑定的手机
        findViewById(R.id.tv_su_pwd).setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        // A null, empty or literal "null" alipay value all show as 未绑定.
        String alipay = userMainInfor.getAlipay();
        ((TextView) findViewById(R.id.tv_su_alipay)).setText(alipay == null || alipay.equals("") || alipay.equals("null") ? "未绑定" : alipay);
        ((TextView) findViewById(R.id.tv_su_level)).setText("VIP" + userMainInfor.getLevel() + "  成长值" + getIntent().getStringExtra("growup"));
    }

    //用户名只能在 username_change 为 "1" 时修改
    public void name(View v) {
        if ("1".equals(userMainInfor.getUsername_change())) {
            startActivity(new Intent(this, ChangeNameActivity.class));
        } else {
            Toast.makeText(this, "用户名不能再修改", Toast.LENGTH_SHORT).show();
        }
    }

    public void pwd(View v) {
        startActivity(new Intent(this, ChangePwdActivity.class));
    }

    public void alipay(View v) {
        startActivity(new Intent(this, BandAlipyActivity.class));
    }

    public void mobile(View v) {
        startActivity(new Intent(this, SetMobileActivity.class));
    }

    public void back(View v) {
        finish();
    }
}
