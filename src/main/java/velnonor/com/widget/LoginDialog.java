package velnonor.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoginDialog {

	/**
	 * Static flag shared by every call. Only the confirm button sets it, and nothing here resets
	 * it to false.
	 */
	private static boolean islogin = false;

	/**
	 * 弹出提示框
	 */
	public static boolean  showDialog(final Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");
		builder.setTitle("登陆失效重新登陆？");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				islogin = true;
									}
								});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
		return islogin;

}
}
