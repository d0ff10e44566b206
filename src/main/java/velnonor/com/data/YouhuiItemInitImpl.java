/*
 * Builds a YouhuiItemBean from one JSON object string and requires the keys yh_price, yh_url and
 * yh_condition.
 */
package velnonor.com.data;

import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YouhuiItemInitImpl implements YouhuiItemInitO {
    @Override
    public YouhuiItemBean initYouhuiItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            YouhuiItemBean youhuiItemBean = new YouhuiItemBean();
            youhuiItemBean.setYh_price(jsonObject.getString("yh_price"));
            youhuiItemBean.setYh_url(jsonObject.getString("yh_url"));
            youhuiItemBean.setYh_condition(jsonObject.getString("yh_condition"));
            return youhuiItemBean;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("优惠Item解析失败"+e.toString());
        }
        return null;
    }
}
