package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for the Baichuan trade SDK's start (not served by any registry): init needs no
 * server here and reports success at once.
 */
public class AlibcTradeSDK extends a_2 {

    public static synchronized void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }
}
