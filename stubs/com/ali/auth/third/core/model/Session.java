package com.ali.auth.third.core.model;

/**
 * Stand-in for the Alibaba auth SDK's session of a signed-in Taobao user (see AlibcLogin).
 */
public class Session {
    public String openId;
    public String openSid;
    public String avatarUrl;
}
