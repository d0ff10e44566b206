package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Baichuan trade SDK's item page: the item URL (setting taobao.item.url) plus the id.
 */
public class AlibcDetailPage extends AlibcBasePage {

    public AlibcDetailPage(String itemId) {
        this.url = System.getProperty("taobao.item.url", "https://item.taobao.com/item.htm?id=") + itemId;
    }
}
