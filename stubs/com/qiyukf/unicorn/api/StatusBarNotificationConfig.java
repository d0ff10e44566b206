package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's notification settings; the app only creates it.
 */
public class StatusBarNotificationConfig {
}
