package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class RegisterPwdActivity extends Activity {
}
