package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

/**
 * Stand-in for the Baichuan SDK's Taobao sign-in (a sign-in service): showLogin signs in one local
 * account whose ids come from system properties taobao.openid, taobao.opensid and taobao.avatar.
 */
public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session s = new Session();
        s.openId = System.getProperty("taobao.openid", "tb_local_user");
        s.openSid = System.getProperty("taobao.opensid", "tb_local_sid");
        s.avatarUrl = System.getProperty("taobao.avatar", "");
        session = s;
        // The callback runs on the caller's thread before showLogin returns and no sign-in page
        // opens, unlike the Baichuan SDK.
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0);
    }
}
