/*
 * Parses JSON text for one ad into an AdBean, or for a pop-up into a PopBean that also carries
 * update_status. Both methods return null when parsing throws a JSONException. The ad form also
 * turns a relative image path into a full URL.
 */
package velnonor.com.pml;

import velnonor.com.data.AdBean;
import velnonor.com.data.PopBean;
import velnonor.com.dataInterface.AdInf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * adBeanImpl
 */
public class AdImpl implements AdInf {
    @Override
    public AdBean initData(String js) {
        // A null input returns null before any parsing is tried.
        if (js == null)
            return null;
        try {
            JSONObject jsonObject = new JSONObject(js);
            AdBean adBean = new AdBean();

            // img_url is required: getString throws when the key is missing, so the whole ad comes
            // back null. The other fields use optString and become empty strings when absent.
            String pic = jsonObject.getString("img_url");
            // A value containing http anywhere is kept as is. A relative path such as a/b.jpg has
            // the fixed image host prefix put in front of it.
            if (pic.contains("http")) {
                adBean.setImg_url(pic);
            } else {
                pic = "http://imgcdn.example/" + pic;
                adBean.setImg_url(pic);
            }
            adBean.setImg_url(pic);
            adBean.setNeed_login(jsonObject.optString("need_login"));
            adBean.setLink(jsonObject.optString("link"));
            adBean.setTitle(jsonObject.optString("title"));
            adBean.setType(jsonObject.optString("type"));
            adBean.setData(jsonObject.optString("data"));
            return adBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public PopBean initDataPop(String js) {

        try {
            // Unlike initData, img_url is read with optString here, so a missing image gives an
            // empty string rather than a null result, and no host prefix is added.
            JSONObject jsonObject = new JSONObject(js);
            PopBean popBean = new PopBean();
            popBean.setImg_url(jsonObject.optString("img_url"));
            popBean.setNeed_login(jsonObject.optString("need_login"));
            popBean.setLink(jsonObject.optString("link"));
            popBean.setTitle(jsonObject.optString("title"));
            popBean.setType(jsonObject.optString("type"));
            popBean.setData(jsonObject.optString("data"));
            popBean.setUpdate_status(jsonObject.optString("update_status"));
            return popBean;
        } catch (JSONException e) {
            return null;
        }
    }

}
