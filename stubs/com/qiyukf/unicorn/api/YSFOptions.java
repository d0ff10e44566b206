package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's options: the fields the app sets.
 */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
