package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's user of a chat: the fields the app sets.
 */
public class YSFUserInfo {
    public String userId;
    public String data;
}
