/*
 * Unpacks the JSON string stored under "response" in a request Bundle into a ResponseBean or
 * LipeiResponseBean, copying the error and info fields as strings. Both methods return null when
 * the string cannot be parsed or a required key is missing, so callers must check for null.
 */
package velnonor.com.utils;

import android.os.Bundle;

import velnonor.com.data.LipeiResponseBean;
import velnonor.com.data.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {
    /**
     * Requires both "error" and "info". org.json getString turns non-string values into their
     * text, so a numeric error of 0 becomes "0".
     */
    public static ResponseBean getResponseBean(Bundle b) {
        JSONObject json;
        try {

            json = new JSONObject(b.getString("response"));
            String error = json.getString("error");
            MyLogUtil.showLog("error------->" + error);

            String info = json.getString("info");
            MyLogUtil.showLog("info------->" + info);
            ResponseBean responseBean = new ResponseBean();
            responseBean.setError(error);
            responseBean.setInfo(info);
            return responseBean;
        } catch (JSONException e1) {
            e1.printStackTrace();
            MyLogUtil.showLog("responseBean出错" + e1.toString());
            return null;

        }
    }


    /**
     * Same as getResponseBean but also requires "is_reload"; a reply without it returns null even
     * when error and info are present.
     */
    public static LipeiResponseBean getLiPeiResponseBean(Bundle b) {
        JSONObject json;
        try {

            json = new JSONObject(b.getString("response"));
            String error = json.getString("error");

            String info = json.getString("info");

            String is_reload = json.getString("is_reload");

            LipeiResponseBean responseBean = new LipeiResponseBean();
            responseBean.setError(error);
            responseBean.setInfo(info);
            responseBean.setIs_reload(is_reload);
            return responseBean;
        } catch (JSONException e1) {
            e1.printStackTrace();
            MyLogUtil.showLog("responseBean出错" + e1.toString());
            return null;

        }
    }
}
