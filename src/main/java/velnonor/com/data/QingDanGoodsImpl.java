/*
 * Parses one goods row from a JSON string into a QingDanGoodsBean, reading each key with
 * getString, so every key is required. It fixes up pict_url with an image-host prefix when needed
 * and derives endPrice from taobao_price and super_money. A missing key or malformed JSON raises
 * JSONException. That exception is logged, and the whole result becomes null rather than a partly
 * filled bean.
 */
package velnonor.com.data;

import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QingDanGoodsImpl implements QingdanGoodsO {
    @Override
    public QingDanGoodsBean initQingdanGoodsDate(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            QingDanGoodsBean qingdanGoodBean = new QingDanGoodsBean();
            qingdanGoodBean.setId(jsonObject.getString("id"));
            qingdanGoodBean.setClick_url2(jsonObject.getString("click_url2"));
            qingdanGoodBean.setTitle(jsonObject.getString("title"));
            String pict = jsonObject.getString("pict_url");
            // A value already containing "http" is kept. Any other value, for example "a/b.jpg",
            // gets the fixed image-host prefix in front.
            if (pict.contains("http")){
                qingdanGoodBean.setPict_url(pict);
            }else{
                qingdanGoodBean.setPict_url("http://imgcdn.example/"+pict);
            }

            qingdanGoodBean.setPrice(jsonObject.getString("price"));
            qingdanGoodBean.setTaobao_price(jsonObject.getString("taobao_price"));
            // endPrice comes from no JSON key of its own. It is MathUtils.MathSub applied to the
            // raw taobao_price and super_money strings.
            qingdanGoodBean.setEndPrice(MathUtils.MathSub(jsonObject.getString("taobao_price"),jsonObject.getString("super_money")));
            qingdanGoodBean.setFanli_yjbl(jsonObject.getString("fanli_yjbl"));
            qingdanGoodBean.setShop_type(jsonObject.getString("shop_type"));
            qingdanGoodBean.setShow_tpye(jsonObject.getString("show_type"));
            qingdanGoodBean.setFanli_money(jsonObject.getString("fanli_money"));
            qingdanGoodBean.setGoods_id(jsonObject.getString("goods_id"));
            qingdanGoodBean.setGoods_type(jsonObject.getString("goods_type"));
            qingdanGoodBean.setShareTitle(jsonObject.getString("shareTitle"));
            qingdanGoodBean.setShareText(jsonObject.getString("shareText"));
            qingdanGoodBean.setSuper_money(jsonObject.getString("super_money"));
            qingdanGoodBean.setSuper_url(jsonObject.getString("super_url"));
            qingdanGoodBean.setH5_clickUrl(jsonObject.getString("H5_clickUrl"));
            qingdanGoodBean.setMoney_str(jsonObject.getString("money_str"));

            return qingdanGoodBean;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("清单商品解析出错"+e.toString());
        }
        // Reached only after a JSONException, so callers must expect null here.
        return null;
    }
}
