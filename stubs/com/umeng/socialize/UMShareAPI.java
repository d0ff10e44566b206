package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Umeng social sign-in (a sign-in service): each platform signs in one local account
 * whose ids come from system properties umeng.<platform>.uid, .token and .avatar (e.g. umeng.qq.uid).
 */
public class UMShareAPI {
    private static final UMShareAPI api = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return api;
    }

    /**
     * Empty here. Sign-in answers come back at once from answer, while the Umeng SDK delivers them
     * only after the activity passes the platform's result through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        String key = "umeng." + platform.name().toLowerCase(Locale.ROOT) + ".";
        String uid = System.getProperty(key + "uid", "local_" + platform.name().toLowerCase(Locale.ROOT));
        String avatar = System.getProperty(key + "avatar", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", System.getProperty(key + "token", uid + "_token"));
        data.put("profile_image_url", avatar);
        data.put("headimgurl", avatar);
        listener.onStart(platform);
        listener.onComplete(platform, action, data);
    }
}
