package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class AitaoBaoH5Activity extends Activity {
}
