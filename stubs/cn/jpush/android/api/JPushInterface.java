package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service client (not served by any registry; its server can't be had).
 * init registers nothing and only records that it was called.
 */
public class JPushInterface {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
