/*
 * Runs a settings screen that picks one of two layouts and wires click handlers for clearing the
 * cache, the about page, logout and back. Results of asynchronous work come back through one
 * Handler keyed on Message.what: update() sends a request whose reply returns as 7269 and may open
 * an update dialog, and the cache clear posts 233 to itself to hide the progress bar. ly_set_sso
 * switches the AlibcLogin authorization and keeps the two labels in step with it. Logout resets
 * the "ueid" preference to "0" and reloads the user info from the database before the screen
 * closes.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.dadabase.DBManager;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ShareUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.CustomDialog;
import velnonor.com.widget.LoginDialog;
import velnonor.com.widget.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetViewActivity extends Activity {

    private Context context;
    private RelativeLayout layout_clear;
    private RelativeLayout layout_about, ly_set_sso;
    private Intent intent;
    private ProgressBar progressBar;
    private ACache aCache;
    private Button logout;
    private ImageView back;
    private String kefuinfo;
    private TextView tv_app_v, tv_sso, tv_sso2;   //版本信息
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // progressBar is assigned only in the clear-cache click, which also posts 233, so this
            // branch always follows that assignment.
            if (msg.what == 233) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "缓存清理完毕", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 404) {
                Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 9999) {
                // Leaves this screen for LoginActivity only when the dialog's confirm button is
                // tapped.
                LoginDialog.showDialog(context, new Runnable() {
                    public void run() {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                });
            } else if (msg.what == 7269) {
                MyLogUtil.showLog("收到更新消息");
                try {
                    Bundle bundle = msg.getData();
                    // The reply text sits under "response" in the message Bundle; a missing or
                    // malformed reply throws JSONException, which is only printed, so the user
                    // sees no toast.
                    JSONObject jsonObject = new JSONObject(bundle.getString("response"));
                    if (jsonObject.getString("error").equals("0")) {
                        String new_version = jsonObject.getString("version");
                        String update_url = jsonObject.getString("apk");
                        // The server version is compared for exact equality with the same "2.3.0"
                        // shown in initView; any other string, older or newer, counts as an
                        // update, so "2.2.9" would still open the dialog.
                        if (new_version.equals("2.3.0")) {
                            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        } else {
                            MyLogUtil.showLog("更新");
                            // msg.getData() returns this same Bundle, so updatedialog reads the
                            // "apk" and "desc" values written here.
                            bundle.putString("apk", update_url);
                            bundle.putString("desc", jsonObject.getString("desc"));
                            updatedialog(msg.getData());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 0) {
                super.handleMessage(msg);
                // Records 2 as the last page before this screen finishes.
                MyApplication.getInstance().setLastpage(2);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every id that initView looks up, because the findViewById
        // results are used without null checks.
        if (MyApplication.getInstance().iscengqing()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.set_layout2);
        } else {
            setContentView(R.layout.set_layout);
        }
        context = SetViewActivity.this;
        initView();
        setlistener();
    }

    /**
     * ly_set_sso is not registered here; it and update, ly_setinfo and ly_yaoqing are public and
     * take a View, the signature an android:onClick attribute in a layout needs.
     */
    private void setlistener() {
        Lylistener lylistener = new Lylistener();
        layout_clear.setOnClickListener(lylistener);
        layout_about.setOnClickListener(lylistener);
        logout.setOnClickListener(lylistener);
        back.setOnClickListener(lylistener);

    }

    private void initView() {
        layout_clear = findViewById(R.id.ly_set_clear);
        layout_about = findViewById(R.id.ly_set_about);
        ly_set_sso = findViewById(R.id.ly_set_sso);
        tv_sso = findViewById(R.id.tv_sso);
        tv_sso2 = findViewById(R.id.tv_sso2);
        tv_app_v = findViewById(R.id.tv_app_v);
        // This label must stay equal to the version string the handler compares against, or the
        // update check misreports.
        tv_app_v.setText("V2.3.0");
        // Assigned during onCreate, so the null check in ly_set_sso passes once the screen is
        // built.
        alibcLogin = AlibcLogin.getInstance();
        if (alibcLogin.isLogin()) {
            tv_sso.setText("淘宝账号已授权");
            tv_sso2.setText("取消授权");
        }
        logout = findViewById(R.id.bt_set_logout);
        back = findViewById(R.id.back);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs so each visible period of this
        // screen is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //更新点击事件
    public void update(View view) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", "a");
        // The reply is delivered to handler with what set to 7269, which starts the version
        // comparison.
        InforAPIUtils.apiVolleyRequest(URLAPI.updateUrl, map, null, handler, 7269);
    }


    private AlibcLogin alibcLogin;//绑定淘宝

    /**
     * When already authorized it asks for confirmation and then logs out; otherwise it opens the
     * login flow. The inner null check repeats the outer one.
     */
    public void ly_set_sso(View view) {
        if (alibcLogin != null) {
            if (alibcLogin.isLogin()) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("温馨提示");
                builder.setMessage("您是否取消淘宝账号授权？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i) {
                                Toast.makeText(SetViewActivity.this, "取消授权成功", Toast.LENGTH_SHORT).show();
                                // The dialog is dismissed only on success; on failure it stays
                                // open behind the error toast.
                                dialogInterface.dismiss();
                                tv_sso.setText("淘宝账号未授权");
                                tv_sso2.setText("去授权");
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Toast.makeText(SetViewActivity.this, "授权失败" + s, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            } else if (alibcLogin != null) {
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i) {
                        Toast.makeText(SetViewActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        tv_sso.setText("淘宝账号已授权");
                        tv_sso2.setText("取消授权");

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private class Lylistener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ly_set_clear://清除缓存
                    MyLogUtil.showLog("点击了清理");
                    // Looked up on each click; this is the first place progressBar gets a value.
                    progressBar = findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                    aCache = ACache.get(context);
                    // The clear runs on the main thread before the message is posted, so the 1800
                    // ms delay sets only how long the bar stays visible.
                    aCache.clear();
                    handler.sendEmptyMessageDelayed(233, 1800);
                    break;
                case R.id.ly_set_about://关于
                    intent = new Intent(context, JiaochengActivity.class);
                    startActivity(intent);
                    break;
                case R.id.bt_set_logout://退出登录
                    //登出七鱼
                    Unicorn.setUserInfo(null);
                    //修改数据库保存状态
                    DBManager dbManager = new DBManager(context);
                    dbManager.initDb();
                    MyApplication myapplication = MyApplication.getInstance();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ue", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // "0" is also the default ly_yaoqing reads when the key is absent, so after
                    // logout that method sees the same id as a user who never logged in.
                    editor.putString("ueid", "0");
                    editor.commit();
                    // query runs between initDb and closeDB, so the application's user info is
                    // reloaded from the database after the preference change.
                    myapplication.setUserMainInfor(dbManager.query());
                    MyApplication.getInstance().unread_msg_count="0";

                    dbManager.closeDB();
                    finish();
                    MyApplication.getInstance().setLastpage(2);
                    // return leaves the switch just as break would; the screen is already
                    // finishing.
                    return;
                case R.id.back:
                    finish();
                    break;
            }
        }
    }

    //弹框提示
    private void updatedialog(final Bundle bundle) {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        builder.setTitle("更新消息");
        builder.setMessage(bundle.getString("desc"));
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // If no app can handle the URL, startActivity throws and the empty catch ignores
                // it, leaving the user on this screen.
                Uri content_url = Uri.parse(bundle.getString("apk"));
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

        builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only dismisses; no state is saved here.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //个人信息点击事件
    public void ly_setinfo(View view) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        // Forwards every extra of the Intent that started this screen to SetUserInfoActivity.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    /*
    * 邀请有礼
    * */
    public void ly_yaoqing(View view) {
        String userId;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ue", Context.MODE_PRIVATE);
        // Reads the id that logout resets; "0" is returned when the key is absent.
        userId = sharedPreferences.getString("ueid", "0");
        ShareUtil shareUtil = new ShareUtil(this, "10");

        Bundle bundle = new Bundle();
        bundle.putString("ue", userId);
        bundle.putString("shareText", "我一直在用返利联盟APP，去天猫、京东等购物平台还有返利拿，返利拿到手软！");
        bundle.putString("shareTitle", "返利联盟-网购达人必备，一个专注返利的联盟！");
        bundle.putString("shareUrl", "/Index/app");
        shareUtil.share(bundle);
    }

    /**
     * 接收分享结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI umShareAPI = UMShareAPI.get(this);
            // Hands the share result to UMShareAPI so the share flow begun in ly_yaoqing can
            // finish; any exception is logged and ignored.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

            MyLogUtil.showLog("分享返回失败" + e.toString());
        }

    }


}
