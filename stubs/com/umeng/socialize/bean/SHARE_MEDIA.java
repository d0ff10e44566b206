package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platforms, those the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
