/*
 * Parses a GongLueBean from JSON: its header fields, an image URL with relative paths made
 * absolute, and a rows array whose elements are each handed to the GoogLueGoodO from
 * GongLueFactory. Every header key and rows are required, so a missing one logs the error and
 * returns null.
 */
package velnonor.com.pml;

import velnonor.com.Factory.GongLueFactory;
import velnonor.com.data.GoneLueGoodBean;
import velnonor.com.data.GongLueBean;
import velnonor.com.data.GongLueO;
import velnonor.com.data.GoogLueGoodO;
import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongLueImp implements GongLueO {

    /**
     * Fetched from GongLueFactory on every parse, once the header fields have succeeded.
     */
    private GoogLueGoodO googLueGoodO;

    @Override
    public GongLueBean getGongLueImpl(String js) {
        try {
            JSONObject jsonObject = new JSONObject(js);
            GongLueBean gongLueBean = new GongLueBean();
            gongLueBean.setTitle(jsonObject.getString("title"));
            gongLueBean.setId(jsonObject.getString("id"));
            gongLueBean.setIntro(jsonObject.getString("intro"));
            gongLueBean.setLink(jsonObject.getString("link"));
            String pic = jsonObject.getString("img_url");
            // Image paths that do not contain http get the same fixed host prefix as in AdImpl;
            // full URLs pass through unchanged.
            if (pic.contains("http")) {
                gongLueBean.setImg_url(pic);
            } else {
                pic = "http://imgcdn.example/" + pic;
                gongLueBean.setImg_url(pic);

            }
            gongLueBean.setImg_url(pic);
            gongLueBean.setNums(jsonObject.getString("nums"));
            gongLueBean.setShow_type(jsonObject.getString("show_type"));
            googLueGoodO = GongLueFactory.getGongLueGoodIpml();
            JSONArray rows = jsonObject.getJSONArray("rows");
            // An empty rows array leaves the goods list unset instead of setting an empty list.
            // Each element's result, null included, is added in order.
            if (rows.length() != 0) {
                ArrayList<GoneLueGoodBean> lst = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    lst.add(googLueGoodO.initData(rows.getString(i)));
                }
                gongLueBean.setGoneLueGoodBeans(lst);
            }
            return gongLueBean;
        } catch (JSONException e) {
            MyLogUtil.showLog("攻略数据解析出错" + e.toString());

            return null;
        }
    }
}
