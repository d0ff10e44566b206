package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class UnReadInfoActivity extends Activity {
}
