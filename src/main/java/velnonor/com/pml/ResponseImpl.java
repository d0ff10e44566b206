/*
 * Parses a single-goods reply into a GoodsBean, returned as Object through
 * ResponseBean.initDataIm. The goods data sits under a required rows object. Each field falls back
 * to a fixed default when its key is absent. A failure prints the stack trace, logs, and returns
 * null.
 */
package velnonor.com.pml;

import velnonor.com.data.GoodsBean;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response
 */
public class ResponseImpl implements ResponseBean.initDataIm {
    @Override
    public Object initObject(String json) {
        GoodsBean goodsBean;
        try {
            JSONObject reply = new JSONObject(json);
            goodsBean = new GoodsBean();
            // rows must be a JSON object; if it is missing or is not an object, the call throws
            // and yields null.
            JSONObject jsonObject = reply.getJSONObject("rows");

            // Defaults differ by field: prices, rates, ids and shop_type fall back to 0,
            // goods_type to 1, and text fields to placeholder words. An empty rows object
            // therefore still gives a fully filled bean.
            goodsBean.setClick_url2(jsonObject.optString("click_url2", "www.store.example"));
            goodsBean.setPict_url(jsonObject.optString("pict_url", "pict_url"));
            goodsBean.setTaobao_price(jsonObject.optString("taobao_price", "0"));
            goodsBean.setFanli_yjbl(jsonObject.optString("fanli_yjbl", "0"));
            goodsBean.setShop_type(jsonObject.optString("shop_type", "0"));
            goodsBean.setFanli_money(jsonObject.optString("fanli_money", "0"));
            goodsBean.setGoods_id(jsonObject.optString("goods_id", "0"));
            goodsBean.setShareText(jsonObject.optString("shareText", "shareText"));
            goodsBean.setShareTitle(jsonObject.optString("shareTitle", "shareTitle"));
            goodsBean.setNum_iid(jsonObject.optString("num_iid", "0"));
            goodsBean.setGoods_type(jsonObject.optString("goods_type", "1"));
            // money_str and super_url reuse the shareTitle placeholder as their default.
            goodsBean.setMoney_str(jsonObject.optString("money_str", "shareTitle"));
            goodsBean.setSuper_url(jsonObject.optString("super_url", "shareTitle"));
            return goodsBean;

        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("单品信息解析异常"+e.toString());
            return null;
        }
    }
}
