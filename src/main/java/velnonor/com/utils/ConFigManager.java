/*
 * Holds static settings shared across the app: the server base address, the keys of the ad slots
 * in the config data, and two flags for guides already shown.
 */
package velnonor.com.utils;

/**
 * 服务器地址、配置信息的键和引导标志
 */
public class ConFigManager {
    /**服务器地址：系统属性 server.url，默认本机的服务器*/
    public static String OnlineServerUrl = System.getProperty("server.url", "http://127.0.0.1:8080");
    /**配置信息中各广告位的键*/
    public static String iv_ad_top_key = "iv_ad_top";
    public static String iv_ad_center0_key = "iv_ad_center0";
    public static String iv_ad_center1_key = "iv_ad_center1";
    public static String iv_ad_center2_key = "iv_ad_center2";
    public static String iv_ad_center3_key = "iv_ad_center3";
    public static String iv_ad_bottom_key = "iv_ad_bottom";
    public static String iv_ad_foot_key = "iv_ad_foot";
    /**领券、超级返的引导是否已显示*/
    public static boolean quanguide = false;
    /**
     * Like quanguide, a plain static field: it starts false in every new process and is not saved.
     */
    public static boolean superguide = false;

    /**
     * Returns the current value, but URLAPI builds its addresses from it once when URLAPI loads,
     * so changing OnlineServerUrl afterwards does not reach them.
     */
    public static String getServerUrl() {
        return OnlineServerUrl;
    }
}
