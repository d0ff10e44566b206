/*
 * Gives callers showLog, whose empty body discards every message.
 */
package velnonor.com.utils;

public class MyLogUtil {
	private static final String TAG = "测试信息";
	public static void showLog(String str){
	}
}
