/*
 * A tutorial screen whose buttons open other pages. Three of them start H5viewActivity with a
 * different "type" string in the extras; another starts the shop rebate activity. The contact
 * button initializes the Unicorn customer-service SDK on each click, builds user info from the
 * MyApplication singleton, and opens the service chat only when the SDK accepts that info.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.user.UserKefuInfo;

import org.json.JSONException;

/**
 * 入门教程
 */

public class JiaochengActivity extends Activity{
    private Context context;
    /**
     * Set in contact; if getinfoKefu throws, it keeps its previous value, which is null on the
     * first click.
     */
    private String kefuinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before the layout is set, and only together with the second guide
        // layout.
        if(MyApplication.getInstance().iscengqing()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.jiaocheng_guide2);
        }else{
            setContentView(R.layout.jiaocheng_guide);
        }
        context=this;
    }

    public void back(View v){
        finish();
    }

    /**
     * tb, chaoji and help differ only in the type string they put in the bundle for
     * H5viewActivity.
     */
    public void tb(View v){
        Intent intent=new Intent(JiaochengActivity.this, H5viewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("type","rebate");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void chaoji(View v){
        Intent intent=new Intent(JiaochengActivity.this, H5viewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("type","tips");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void contact(View v){
        // Init runs on every click, before setUserInfo is called; the supplied image loader
        // returns null and ignores load requests.
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", options(), new UnicornImageLoader() {
            @Nullable
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

            }
        });
        MyApplication myApplication=MyApplication.getInstance();
        UserKefuInfo userKefuInfo=new UserKefuInfo();
        // Mobile, name and uid come from the user's main info; group and time come from the
        // application object itself.
        userKefuInfo.setMobileKefu(myApplication.getUserMainInfor().getMobile());
        userKefuInfo.setGroupKefu(myApplication.getGroup());
        userKefuInfo.setNameKefu(myApplication.getUserMainInfor().getUsername());
        userKefuInfo.setTimeKefu(myApplication.getTime());
        userKefuInfo.setUidKefu(myApplication.getUserMainInfor().getUid());
        try {
            kefuinfo=userKefuInfo.getinfoKefu();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        // The same uid serves as both the SDK user id and part of the kefu data string.
        userInfo.userId = myApplication.getUserMainInfor().getUid();
        userInfo.data = kefuinfo;

        String titleStr=context.getResources().getString(R.string.kefuName);//获取标题 资源文件
        // If setUserInfo returns false, the click does nothing visible.
        if(Unicorn.setUserInfo(userInfo)){
            Unicorn.openServiceActivity(JiaochengActivity.this,titleStr,new ConsultSource("UserInfo", titleStr+"设置页面4.1.1", titleStr));
        }
    }

    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        UICustomization uiCustomization=new UICustomization();
        uiCustomization.rightAvatar="file://mnt/sdcard/zhemai/"+MyApplication.getInstance().getUserMainInfor().getUid()+"headimg.jpg";
        options.uiCustomization=uiCustomization;
        return options;
    }


    public void sc(View v) {
        startActivity(new Intent(JiaochengActivity.this, ShangchengfanliActivity.class));
    }

    public void help(View view) {
        Intent intent=new Intent(this, H5viewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("type","help");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
