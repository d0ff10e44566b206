package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's unread count listener, which the app implements.
 */
public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
