package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's chat look: the avatars the app sets.
 */
public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
}
