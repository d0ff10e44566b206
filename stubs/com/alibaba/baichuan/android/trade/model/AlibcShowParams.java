package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan trade SDK's show settings, which change nothing here.
 */
public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean flag) {
    }
}
