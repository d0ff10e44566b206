package com.alibaba.baichuan.android.trade;

/**
 * Stand-in for the Baichuan trade SDK's global settings (the base of AlibcTradeSDK).
 * It keeps the flags the app sets.
 */
public class a_2 {
    static boolean initialized;
    private static boolean forceH5;
    private static boolean syncForTaoke;

    public static void setForceH5(boolean force) {
        forceH5 = force;
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void destory() {
        initialized = false;
    }
}
