package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class H5viewActivity extends Activity {
}
