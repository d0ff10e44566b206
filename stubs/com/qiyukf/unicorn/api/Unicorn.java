package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Qiyu customer-service SDK (a chat service whose server can't be had here).
 * It keeps the user and the last chat that was asked for (title, source and user), which it
 * logs. No chat runs, so no unread count ever changes.
 */
public class Unicorn {
    private static final String TAG = "Unicorn";
    private static Context context;
    private static YSFUserInfo userInfo;
    /** the last chat asked for: title, source, user */
    public static String lastTitle;
    public static ConsultSource lastSource;
    public static YSFUserInfo lastUser;

    public static boolean init(Context ctx, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        context = ctx;
        return true;
    }

    public static boolean isServiceAvailable() {
        return context != null;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context ctx, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        lastUser = userInfo;
        Log.i(TAG, "chat asked for: " + title + " from " + (source == null ? null : source.title)
                + " by " + (userInfo == null ? "guest" : userInfo.userId));
    }

    /**
     * The listener and the register flag are ignored here, while the Qiyu SDK adds or removes the
     * listener, so the app's listener is never called.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
    }
}
