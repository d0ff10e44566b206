package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class ShangchengfanliActivity extends Activity {
}
