/*
 * Holds the app-wide state as the Android Application subclass: one Volley request queue and image
 * loader, the signed-in user, session values and screen size. Other code reaches it through the
 * static instance that onCreate assigns. onCreate must run before any getter, because it builds
 * the queue, loads the cookie and token from SharedPreferences, and sets the new-version and
 * new-customer flags. It also starts the customer-service SDK, then the trade SDK, whose callbacks
 * arrive later. A separate hook at the end starts push.
 */
package velnonor.com.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import co.bxvip.sdk.BxRePluginAppLicationMakeImpl;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.squareup.leakcanary.RefWatcher;

import velnonor.com.R;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.ConfigInfos;
import velnonor.com.data.Hotkey;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 全局配置
 */
public class MyApplication extends BxRePluginAppLicationMakeImpl {
    /**启动类*/
    private static MyApplication instance;
    /**网络请求队列*/
    private RequestQueue mQueue;
    /**图片缓存*/
    private BitmapCache bitmapCache;
    /**imageLoader*/
    public ImageLoader mImageLoader;
    /**用户信息*/
    private UserMainInfor userMainInfor;
    /**handler消息*/
    private Handler handler;
    /**内存泄漏检测框架*/
    private RefWatcher refWatcher;
    /**是否是新用户*/
    public boolean isNewCustomer =true;
    /**是否单点登录*/
    public boolean isSSO =true;
    /**
     * This class only stores these lists and the page index through their setters and never fills
     * them, so they stay null until some caller sets them.
     */
    private ArrayList<Map<String, String>> infos;
    private ArrayList<Map<String, String>> unReadInfos;
    private int lastpage;

    private String group;
    private String time;
    /**服务器地址*/
    private String ServiceUrl;
    /**系统版本是否为 API 19 及以上，默认否*/
    private boolean iscengqing=false;
    /**
     * Loaded once in onCreate from the "cookie" preferences under key "sessionID", defaulting to
     * an empty string rather than null.
     */
    private String cookie;
    public  Hotkey hotkey;
    public ConfigInfos configInfos;
    /**
     * Loaded in onCreate from the "access_token" preferences, defaulting to the string "0" when
     * nothing is saved.
     */
    private String access_token;
    /**
     * Starts true and is only ever cleared, in onCreate, when the stored "nowVersion" already
     * equals "2.3.0".
     */
    public boolean newVersion = true;
    public boolean tips = true;
    /**
     * Kept as a string defaulting to "0"; nothing in this class updates it, unlike the int
     * unreadinfo beside it.
     */
    public String unread_msg_count = "0";
    private int unreadinfo = 0;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return this.cookie;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public int getUnreadinfo() {
        return this.unreadinfo;
    }

    public void setUnreadinfo(int unreadinfo) {
        this.unreadinfo = unreadinfo;
    }

    public String getGroup() {
        return this.group;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getServiceUrl() {
        return this.ServiceUrl;

    }

    public boolean iscengqing() {
        return this.iscengqing;
    }

    public void setIscengqing(boolean iscengqing) {
        this.iscengqing = iscengqing;
    }

    public ArrayList<Map<String, String>> getUnReadInfos() {
        return this.unReadInfos;
    }

    public void setUnReadInfos(ArrayList<Map<String, String>> unReadInfos) {
        this.unReadInfos = unReadInfos;
    }

    public void setLastpage(int lastpage) {
        this.lastpage = lastpage;
    }

    public int getLastpage() {
        return this.lastpage;
    }

    public ArrayList<Map<String, String>> getInfos() {
        return this.infos;
    }

    public void setInfos(ArrayList<Map<String, String>> infos) {
        this.infos = infos;
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Casts the application context, so the context passed in must belong to an app whose
     * Application is MyApplication.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((MyApplication) context.getApplicationContext()).refWatcher;
    }

    /**
     * True on API 19 (KITKAT) and above; onCreate copies the result into iscengqing once.
     */
    private boolean isIscengqing2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Has the same effect as setUserMainInfor; both replace the user object that onCreate first
     * set to an empty UserMainInfor.
     */
    public void setUserMainInforAtapp(UserMainInfor userMainInfor) {
        this.userMainInfor = userMainInfor;
    }
    public void setUserMainInfor(UserMainInfor userMainInfor) {
        this.userMainInfor = userMainInfor;
    }

    public UserMainInfor getUserMainInfor() {
        return userMainInfor;
    }

    /** The one request queue of the app, started in onCreate and kept for its whole life. */
    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    public int mobilewith;
    public int mobileHight;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The queue must exist before the ImageLoader on the next lines, which is built on top of
        // it and the bitmap cache.
        mQueue = Volley.newRequestQueue(this);
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        userMainInfor = new UserMainInfor();
        /**启动七鱼客服*/
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String url, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String url, int width, int height, ImageLoaderListener imageLoaderListener) {
            }
        });
        hotkey=new Hotkey();
        iscengqing = isIscengqing2();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Width and height are read once at startup in pixels and are not refreshed here on
        // rotation.
        this.mobilewith = wm.getDefaultDisplay().getWidth();
        this.mobileHight = wm.getDefaultDisplay().getHeight();
        // 根据保存的版本号判断是否为新版本、新用户，并写入当前版本号
        String version = getSharedPreferences("version", MODE_PRIVATE).getString("version", "1.0");
        String nowversion = getSharedPreferences("nowVersion", MODE_PRIVATE).getString("nowVersion", "1.0");
        SharedPreferences.Editor edit1 = getSharedPreferences("nowVersion", MODE_PRIVATE).edit();
        SharedPreferences.Editor edit = getSharedPreferences("version", MODE_PRIVATE).edit();
        // Example: on a first install neither key exists, so both read as "1.0", which is not
        // "2.3.0". Both flags then stay true and "2.3.0" is written. On the next launch both keys
        // read "2.3.0", so newVersion and isNewCustomer become false.
        if (nowversion.equals("2.3.0")) {
            this.newVersion = false;
            MyLogUtil.showLog("不是新版本");
        } else {
            MyLogUtil.showLog("是新版本");
            edit1.putString("nowVersion", "2.3.0");
            edit1.commit();
        }
        if (version.equals("2.3.0")) {
            this.isNewCustomer = false;
            MyLogUtil.showLog("不是新用户");
        } else {
            // Unlike newVersion, this branch sets the flag explicitly, so it no longer relies on
            // the field's initial true.
            this.isNewCustomer = true;
            MyLogUtil.showLog("是新用户");
            edit.putString("version", "2.3.0");
            edit.commit();
        }
        // The server address always comes from the online constant in ConFigManager, not from
        // preferences.
        this.ServiceUrl = ConFigManager.OnlineServerUrl;
        setCookie(getSharedPreferences("cookie", MODE_PRIVATE).getString("sessionID", ""));
        setAccess_token(getSharedPreferences("access_token", MODE_PRIVATE).getString("access_token", "0"));
        AlibcTradeInitCallback
                callback = new AlibcTradeInitCallback() {
                    @Override
                    public void onSuccess() {
                        //初始化成功，设置相关的全局配置参数
                        Log.d("123", "onSuccess: =====");
                        // Forcing H5 pages is applied only after initialization succeeds; on
                        // failure the trade SDK keeps its default mode.
                        AlibcTradeSDK.setForceH5(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //初始化失败，可以根据code和msg判断失败原因
                        Log.d("123", "onFailure: =====");
                        MyLogUtil.showLog("初始化失败" + code + msg);
                    }
                };
        // asyncInit returns at once, so onCreate finishes before either callback runs, and trade
        // calls made right after startup may come before setForceH5.
        AlibcTradeSDK.asyncInit(this, callback);
    }
    /**
     * 初始化七鱼客服所需配置
     *
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        // Setting the notification config to null leaves status-bar notifications out of the
        // options handed to Unicorn.init.
        options.statusBarNotificationConfig = null;
        options.uiCustomization = new UICustomization();
        options.uiCustomization.leftAvatar="drawable://" + R.drawable.head;
        return options;
    }
    /**
     * Left empty, so this hook adds no setup of its own.
     */
    @Override
    public void initRePluginYourNeed() {
    }

    @Override
    public void initJPushYouNeed() {
        // Push is started here with the application as context, separate from the SDK setup in
        // onCreate.
        JPushInterface.init(this);
    }
}
