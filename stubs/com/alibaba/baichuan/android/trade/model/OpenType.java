package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan trade SDK's way of opening a page.
 */
public enum OpenType {
    Native, H5
}
