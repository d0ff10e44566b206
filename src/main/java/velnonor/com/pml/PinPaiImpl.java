/*
 * Copies one brand JSON object onto a PinPaiBean through its setters, taking eighteen keys as
 * text. All reads use optString, so missing keys become empty strings. Only text that cannot be
 * parsed as a JSON object fails; that is logged and null is returned.
 */
package velnonor.com.pml;

import velnonor.com.data.PinPaiBean;
import velnonor.com.dataInterface.PinPaiInf;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pinpaiBeanImp
 */
public class PinPaiImpl implements PinPaiInf {
    @Override
    public PinPaiBean initData(String js) {
        try {
            // The bean is created before parsing, but on failure it is dropped and null is
            // returned.
            PinPaiBean pinPaiBean = new PinPaiBean();
            JSONObject jsonObject = new JSONObject(js);
            pinPaiBean.setId(jsonObject.optString("id"));
            pinPaiBean.setLogo(jsonObject.optString("logo"));
            pinPaiBean.setEnd_day(jsonObject.optString("end_day"));
            pinPaiBean.setCate_id(jsonObject.optString("cate_id"));
            pinPaiBean.setPcbrand(jsonObject.optString("pcbrand"));
            pinPaiBean.setBrandname(jsonObject.optString("brandname"));
            pinPaiBean.setShop_name(jsonObject.optString("shop_name"));
            pinPaiBean.setBrandFlag(jsonObject.optString("brandFlag"));
            // fanli, zhekou, min_flbl and max_flbl stay strings. No numeric check is made, so
            // callers must parse them.
            pinPaiBean.setFanli(jsonObject.optString("fanli"));
            pinPaiBean.setZhekou(jsonObject.optString("zhekou"));
            pinPaiBean.setMin_flbl(jsonObject.optString("min_flbl"));
            pinPaiBean.setMax_flbl(jsonObject.optString("max_flbl"));
            pinPaiBean.setIs_new(jsonObject.optString("is_new"));
            pinPaiBean.setSharePic(jsonObject.optString("sharePic"));
            pinPaiBean.setShareTitle(jsonObject.optString("shareTitle"));
            pinPaiBean.setShareText(jsonObject.optString("shareText"));
            pinPaiBean.setYouhui(jsonObject.optString("youhui"));
            pinPaiBean.setActivity_id(jsonObject.optString("activity_id"));
            return pinPaiBean;
        } catch (JSONException e) {
            MyLogUtil.showLog("品牌数据解析出错" + e.toString());

            return null;
        }
    }
}
