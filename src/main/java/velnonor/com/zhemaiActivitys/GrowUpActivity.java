/*
 * Shows the member level screen. The level string comes from the application's cached user info,
 * picks one of three VIP icons, and is shown as text next to the growth value passed in the
 * "growup" extra.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;

/**
 * 会员等级：等级图标（同个人中心）和成长值
 */
public class GrowUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent only when the application's iscengqing flag is set.
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.grow_up);
        String level = MyApplication.getInstance().getUserMainInfor().getLevel();
        ImageView im_level = findViewById(R.id.im_gu_level);
        // Levels other than "2", "3" and "4" leave the layout's default image, while the text line
        // below still shows the raw level.
        switch (level) {
            case "2":
                im_level.setImageResource(R.drawable.vip2);
                break;
            case "3":
                im_level.setImageResource(R.drawable.vip3);
                break;
            case "4":
                im_level.setImageResource(R.drawable.vip4);
                break;
        }
        ((TextView) findViewById(R.id.tv_gu_level)).setText("会员等级：VIP" + level);
        ((TextView) findViewById(R.id.tv_gu_growup)).setText("成长值：" + getIntent().getStringExtra("growup"));
    }

    /**
     * Has the single View parameter that an android:onClick handler needs; it only closes the
     * screen.
     */
    public void back(View v) {
        finish();
    }
}
