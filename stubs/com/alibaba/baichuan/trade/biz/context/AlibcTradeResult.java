package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Baichuan trade SDK's trade result; the app only prints it.
 */
public class AlibcTradeResult {
}
