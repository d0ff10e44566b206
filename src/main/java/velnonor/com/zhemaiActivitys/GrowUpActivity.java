package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class GrowUpActivity extends Activity {
}
