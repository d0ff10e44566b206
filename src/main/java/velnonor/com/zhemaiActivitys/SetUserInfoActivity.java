package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class SetUserInfoActivity extends Activity {
}
