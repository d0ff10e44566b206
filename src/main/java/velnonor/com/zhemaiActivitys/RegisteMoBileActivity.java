package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class RegisteMoBileActivity extends Activity {
}
