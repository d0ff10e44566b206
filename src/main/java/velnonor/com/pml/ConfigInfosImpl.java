/*
 * Parses the configuration JSON into one ConfigInfos: a start ad, a category list, optional power
 * ads, fixed ad slots, search and order settings, and a pop-up. Single ads are handed as text to
 * the AdInf fetched from InitDataFactory. Most keys are required. Any JSONException, from a
 * missing key or from bad text, drops everything parsed so far; it is logged and null is returned.
 */
package velnonor.com.pml;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.data.AdBean;
import velnonor.com.data.ConfigInfos;
import velnonor.com.dataInterface.AdInf;
import velnonor.com.dataInterface.ConfigInfosInf;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置界面数据
 * ConfigInfosimpl
 */
public class ConfigInfosImpl implements ConfigInfosInf {

    /**
     * Set at the start of every initData call, so it holds whichever AdInf the factory returned
     * last.
     */
    private AdInf adInf;

    @Override
    public ConfigInfos initData(String js) {
        adInf = InitDataFactory.getAdinfosImpl();
        try {
            JSONObject jsonObject = new JSONObject(js);
            ConfigInfos configInfos = new ConfigInfos();
            // The start array must exist. isNull(0) is true for an empty array, so an empty start
            // leaves the start ad unset instead of failing.
            JSONArray startArry = jsonObject.getJSONArray("start");
            if (!startArry.isNull(0)) {
                JSONObject data = startArry.getJSONObject(0);
                configInfos.setStart(adInf.initData(data.toString()));
            }
            // Each category needs both id and cate_name. A single entry lacking either one makes
            // the whole result null.
            JSONArray cate = jsonObject.getJSONArray("cates");
            ArrayList<Map<String, String>> lst = new ArrayList<>();
            for (int i = 0; i < cate.length(); i++) {
                Map<String, String> cates_map = new HashMap<>();
                cates_map.put("id", cate.getJSONObject(i).getString("id"));
                cates_map.put("cate_name", cate.getJSONObject(i).getString("cate_name"));
                lst.add(cates_map);
            }
            configInfos.setCates(lst);
            // power is the only optional array here: without the key, setPower is never called.
            if (jsonObject.has("power")) {
                JSONArray power = jsonObject.getJSONArray("power");
                ArrayList<AdBean> lstPower = new ArrayList<>();
                for (int i = 0; i < power.length(); i++) {
                    JSONObject data = power.getJSONObject(i);
                    // Whatever adInf.initData returns, null included, is stored, so the list can
                    // hold null entries.
                    lstPower.add(adInf.initData(data.toString()));
                }
                configInfos.setPower(lstPower);
            }
            // Each slot key comes from ConFigManager and must be present as an array. Only its
            // first element is parsed, and it is passed to adInf as text.
            JSONArray iv_ad_top = jsonObject.getJSONArray(ConFigManager.iv_ad_top_key);
            if (!iv_ad_top.isNull(0)) {
                configInfos.setIv_ad_top(adInf.initData(iv_ad_top.getString(0)));
            }
            JSONArray iv_ad_center0 = jsonObject.getJSONArray(ConFigManager.iv_ad_center0_key);
            if (!iv_ad_center0.isNull(0)) {
                configInfos.setIv_ad_center0(adInf.initData(iv_ad_center0.getString(0)));
            }
            JSONArray iv_ad_center1 = jsonObject.getJSONArray(ConFigManager.iv_ad_center1_key);
            if (!iv_ad_center1.isNull(0)) {
                configInfos.setIv_ad_center1(adInf.initData(iv_ad_center1.getString(0)));
            }
            JSONArray iv_ad_center2 = jsonObject.getJSONArray(ConFigManager.iv_ad_center2_key);
            if (!iv_ad_center2.isNull(0)) {
                configInfos.setIv_ad_center2(adInf.initData(iv_ad_center2.getString(0)));
            }
            JSONArray iv_ad_center3 = jsonObject.getJSONArray(ConFigManager.iv_ad_center3_key);
            if (!iv_ad_center3.isNull(0)) {
                configInfos.setIv_ad_center3(adInf.initData(iv_ad_center3.getString(0)));
            }
            JSONArray iv_ad_bottom = jsonObject.getJSONArray(ConFigManager.iv_ad_bottom_key);
            if (!iv_ad_bottom.isNull(0)) {
                configInfos.setIv_ad_bottom(adInf.initData(iv_ad_bottom.getString(0)));
            }
            // The foot slot keeps at most two ads, from indexes 0 and 1. A three-element array
            // yields a two-element list, and an empty array leaves the foot list unset.
            JSONArray iv_ad_foot = jsonObject.getJSONArray(ConFigManager.iv_ad_foot_key);
            if (!iv_ad_foot.isNull(0)) {
                ArrayList<AdBean> lstFoot = new ArrayList<>();
                lstFoot.add(adInf.initData(iv_ad_foot.getString(0)));
                if (!iv_ad_foot.isNull(1))
                    lstFoot.add(adInf.initData(iv_ad_foot.getString(1)));
                configInfos.setIv_ad_foot(lstFoot);
            }

            // These scalar settings are all required; a missing key throws and turns the whole
            // result into null.
            configInfos.setOrder_flag(jsonObject.getString("order_flag"));
            configInfos.setSearchType(jsonObject.getString("searchType"));
            configInfos.setSearch_url(jsonObject.getString("search_url"));
            configInfos.setHomeSearchType(jsonObject.getString("homeSearchType"));
            configInfos.setFanliTaobaoURL(jsonObject.getString("fanliTaobaoURL"));
            configInfos.setGetOrderType(jsonObject.getString("GetOrderType"));
            configInfos.setATBOpenType(jsonObject.getString("ATBOpenType"));
            configInfos.setATB_ALL(jsonObject.getString("ATB_ALL"));
            configInfos.prdOpenType = jsonObject.getString("prdOpenType");
            // Only the first pop-up entry is used, parsed through initDataPop so that
            // update_status is kept.
            JSONArray array = jsonObject.getJSONArray("popUpForm");
            if (!array.isNull(0)) {
                configInfos.setPopUpForm(adInf.initDataPop(array.getString(0)));
            }
            configInfos.setUpdateRows(jsonObject.getString("updateRows"));
            return configInfos;
        } catch (JSONException e) {
            // No partial ConfigInfos is returned, so callers must check for null.
            MyLogUtil.showLog("配置信息解析出错" + e.toString());
            return null;
        }

    }
}
