package com.alibaba.baichuan.trade.biz.core.taoke;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the Baichuan trade SDK's rebate (taoke) ids: it holds what the app sets.
 */
public class AlibcTaokeParams implements Serializable {
    public String pid;
    public String adzoneid;
    public Map<String, String> extraParams;
}
