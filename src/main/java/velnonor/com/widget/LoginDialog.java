/*
 * Builds and shows an AlertDialog with confirm and cancel buttons for a lapsed login, handing
 * control to a caller-supplied Runnable.
 */
package velnonor.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoginDialog {

	/**
	 * 弹出提示框. The dialog does not wait for the user, so the confirm button runs onLogin.
	 */
	public static void  showDialog(final Context context, final Runnable onLogin) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");
		builder.setTitle("登陆失效重新登陆？");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before onLogin runs; a null onLogin throws here when the
				// button is pressed.
				onLogin.run();
									}
								});
		// Cancelling only closes the dialog, and onLogin is not called.
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

}
}
