/*
 * Builds RequestBean objects for server calls. The url parameters are encoded into a query string
 * and joined to the endpoint, which is usually then stamped with a time and an MD5 signature,
 * while a body map becomes a JSONObject. Every public builder ends in initRequest, which keeps the
 * url, the raw parameter map and the body together.
 */
package velnonor.com.utils;

import velnonor.com.data.RequestBean;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拼接请求：url = 接口地址 + 参数 + 签名，body 为 JSON
 */
public class APIUtil {

    public static RequestBean initRequestUrL(String api, Map<String, String> parameter, Map<String, String> bodyParameter) {
        return initRequestUrL(api, parameter, bodyParameter == null ? null : new JSONObject(bodyParameter));
    }

    public static RequestBean initRequestUrL(String api, Map<String, String> parameter, JSONObject bodyParameter) {
        // Example: "/Goods/home?" with {page=2} becomes "/Goods/home?page=2", then
        // "/Goods/home?page=2&t=T&sign=" followed by MD5 of "page=2" + T.
        return initRequest(siginGetURL(addParamer(api, query(parameter))), parameter, bodyParameter);
    }

    /**使用调用者给的签名*/
    public static RequestBean initRequestUrLNoSign(String api, Map<String, String> parameter, Map<String, String> bodyParameter, String sign) {
        // No time is added here and the caller's sign is appended as is, so the server checks
        // whatever the caller signed.
        return initRequest(addParamer(addParamer(api, query(parameter)), "sign=" + sign), parameter,
                bodyParameter == null ? null : new JSONObject(bodyParameter));
    }

    public static RequestBean initRequestUrLNoAjax(String api, Map<String, String> parameter, Map<String, String> bodyParameter) {
        // Builds exactly the same signed request as initRequestUrL.
        return initRequestUrL(api, parameter, bodyParameter);
    }

    /**分享页链接加签名*/
    public static String siginH5URL(String url) {
        return siginGetURL(url);
    }

    /**链接加时间戳t和签名sign（参数串加t的md5）*/
    public static String siginGetURL(String url) {
        // Seconds since the epoch. The signature covers the query text after the first "?" as it
        // stands in the url, encoded values included, followed by t.
        String t = Long.toString(System.currentTimeMillis() / 1000);
        // With no "?" the query is empty and only t is signed.
        String query = url.contains("?") ? url.substring(url.indexOf("?") + 1) : "";
        return addParamer(url, "t=" + t + "&sign=" + MathUtils.MD5(query + t));
    }

    private static RequestBean initRequest(String url, Map<String, String> parameter, JSONObject bodyParameter) {
        RequestBean requestBean = new RequestBean();
        requestBean.setUrl(url);
        requestBean.setUrlParameter(parameter);
        requestBean.setBodyParameter(bodyParameter);
        return requestBean;
    }

    private static String query(Map<String, String> parameter) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string, which addParamer treats as nothing to add. Entries
        // follow the map's iteration order, only values are URL encoded, and a null value becomes
        // "null".
        if (parameter != null) {
            for (Map.Entry<String, String> entry : parameter.entrySet()) {
                try {
                    sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                } catch (Exception e) {
                    // An entry that fails to encode is dropped and the loop goes on with the rest.
                    MyLogUtil.showLog("参数编码出错" + e.toString());
                }
            }
        }
        return sb.toString();
    }

    /**按链接是否已有参数用?或&接上*/
    private static String addParamer(String url, String paramer) {
        // With no "?" the text follows a new "?"; a url ending in "?" or "&" takes it directly;
        // otherwise "&" joins them. Every URLAPI address ends in "?", so the first parameter
        // follows it with no separator.
        if (paramer.length() == 0) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + paramer;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + paramer : url + "&" + paramer;
    }
}
