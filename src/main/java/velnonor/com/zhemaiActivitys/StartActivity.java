package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class StartActivity extends Activity {
}
