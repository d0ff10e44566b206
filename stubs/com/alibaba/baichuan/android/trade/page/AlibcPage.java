package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Baichuan trade SDK's page for a given URL.
 */
public class AlibcPage extends AlibcBasePage {

    public AlibcPage(String url) {
        this.url = url;
    }
}
