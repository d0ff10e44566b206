package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for the Baichuan trade SDK's start and global settings (not served by any registry):
 * init needs no server here and reports success at once; the flags the app sets change nothing.
 */
public class AlibcTradeSDK {

    public static synchronized void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void setForceH5(boolean force) {
    }

    public static void setSyncForTaoke(boolean sync) {
    }

    public static void destory() {
    }
}
