/*
 * An empty Activity subclass that declares no members or lifecycle overrides.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;

public class BeasActivity extends Activity {

}
