/*
 * Launch screen. onCreate restores the user saved in DBManager into MyApplication and requests the
 * config (message 444). A good reply is parsed into myApplication.configInfos. If that holds a
 * start ad, showStart loads its image and posts toMain after three seconds, and a tap on the image
 * cancels that post and opens the ad or the login screen instead. Any other outcome, including a
 * failed or unparsable request, runs toMain at once, which opens MainActivity and finishes this
 * screen.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.data.AdBean;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.ADHomeLinear;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：获取配置信息，显示启动广告图片后进入首页；点击图片进入广告（lastpage 862）
 */
public class StartActivity extends Activity {
    private Context context;
    private MyApplication myApplication;
    private ImageView iv_start;
    /**
     * One instance is shared by the delayed post and the direct call, so removeCallbacks can
     * cancel exactly this pending jump.
     */
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 444 配置信息，其他（404 网络异常等）直接进入首页，首页显示网络异常页
            if (msg.what == 444) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));
                    // A non-"0" error leaves configInfos as it was, so a config already held by
                    // the application can still supply the start ad.
                    if (jsonObject.getString("error").equals("0")) {
                        myApplication.configInfos = InitDataFactory.getConfigImpl().initData(jsonObject.getString("rows"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (myApplication.configInfos != null && myApplication.configInfos.getStart() != null) {
                    showStart(myApplication.configInfos.getStart());
                    return;
                }
            }
            toMain.run();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        context = this;
        myApplication = MyApplication.getInstance();
        iv_start = findViewById(R.id.iv_start);
        // 恢复上次登录保存的用户信息（表为空时 uid 为 null，保持未登录）
        DBManager dbManager = new DBManager(context);
        UserMainInfor saved = dbManager.query();
        dbManager.closeDB();
        if (saved.getUid() != null) {
            myApplication.setUserMainInfor(saved);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("va", "2.3.0");
        InforAPIUtils.apiVolleyRequest(URLAPI.ConfigApiUrL, map, null, handler, 444);
    }

    private void showStart(final AdBean start) {
        myApplication.mImageLoader.get(start.getImg_url(), ImageLoader.getImageListener(iv_start,
                R.drawable.shape_null, R.drawable.shape_null));
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(toMain);
                myApplication.setLastpage(862);
                // A uid of "0" together with need_login "1" sends the tap to login, passing the
                // ad's link along; otherwise ADHomeLinear.open handles the ad.
                if (myApplication.getUserMainInfor().getUid().equals("0") && start.getNeed_login().equals("1")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("link", start.getLink());
                    startActivity(intent);
                } else {
                    ADHomeLinear.open(context, start);
                }
                // Finishing in both branches keeps the launch screen out of the back stack.
                finish();
            }
        });
        handler.postDelayed(toMain, 3000);
    }
}
