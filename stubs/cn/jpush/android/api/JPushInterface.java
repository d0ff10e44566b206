package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service client (not served by any registry; its server can't be had).
 * init registers nothing.
 */
public class JPushInterface {

    /**
     * Empty here, while the real JPush init starts its push service.
     */
    public static void init(Context context) {
    }
}
