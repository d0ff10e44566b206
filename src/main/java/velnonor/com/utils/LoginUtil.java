/*
 * Shows the given text as a short toast, then opens LoginActivity from the supplied context.
 */
package velnonor.com.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import velnonor.com.zhemaiActivitys.LoginActivity;

public class LoginUtil {
	public static void login(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		Intent intent= new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}
}
