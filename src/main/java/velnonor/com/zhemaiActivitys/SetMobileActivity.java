package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class SetMobileActivity extends Activity {
}
