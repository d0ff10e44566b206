package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Baichuan trade SDK's global settings (the base of AlibcTradeSDK).
 * The flags the app sets change nothing here.
 */
public class a_2 {

    public static void setForceH5(boolean force) {
    }

    public static void setSyncForTaoke(boolean sync) {
    }

    public static void destory() {
    }
}
