package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Baichuan trade SDK's page: the URL AlibcTrade.show opens.
 */
public abstract class AlibcBasePage {
    protected String url;

    public String getUrl() {
        return url;
    }
}
