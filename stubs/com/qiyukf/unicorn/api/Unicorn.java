package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK (a chat service whose server can't be had here).
 * It keeps what it is given: the options, the user, the unread listeners, and the last chat
 * that was asked for (title, source and user), which it logs.
 */
public class Unicorn {
    private static final String TAG = "Unicorn";
    private static Context context;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    /** the last chat asked for: title, source, user */
    public static String lastTitle;
    public static ConsultSource lastSource;
    public static YSFUserInfo lastUser;

    public static boolean init(Context ctx, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        context = ctx;
        options = ysfOptions;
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

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
        if (register) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }
}
