/*
 * Copies goods JSON onto the public fields of a GoodNewBean or a CollectGood. Every field is read
 * with optString, so an absent key becomes an empty string. The only source of a JSONException is
 * the constructor, on text that is not a JSON object; that case is logged and gives null. The
 * methods differ in which keys they copy and, for CollectGood, in where the prices come from.
 */
package velnonor.com.pml;

import velnonor.com.data.CollectGood;
import velnonor.com.data.GoodNewBean;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GoodNewBeanImpl
 */
public class GoodNewBeanImpl implements GoodNewBeanInterFace {
    /**
     * Builds the shorter goods form, without power_pic, volume, use_time_str or tb_detail.
     */
    @Override
    public GoodNewBean initGoodNewBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            GoodNewBean newbean = new GoodNewBean();
            newbean.click_url2 = jsonObject.optString("click_url2");
            newbean.pict_url = jsonObject.optString("pict_url");
            // The source key is collected, stored in the collect field.
            newbean.collect = jsonObject.optString("collected");
            // price and taobao_price are kept as separate raw strings. No number parsing happens,
            // so malformed amounts pass through unchanged.
            newbean.price = jsonObject.optString("price");
            newbean.taobao_price = jsonObject.optString("taobao_price");
            newbean.super_money = jsonObject.optString("super_money");
            newbean.reback_money = jsonObject.optString("reback_money");
            newbean.shop_type = jsonObject.optString("shop_type");
            newbean.goods_id = jsonObject.optString("goods_id");
            newbean.moneyLimit = jsonObject.optString("moneyLimit");
            newbean.shareText = jsonObject.optString("shareText");
            newbean.goods_type = jsonObject.optString("goods_type");
            newbean.taobao_title = jsonObject.optString("taobao_title");
            newbean.shareTitle = jsonObject.optString("shareTitle");
            newbean.num_iid = jsonObject.optString("num_iid");
            newbean.pid = jsonObject.optString("pid");
            newbean.pid_new = jsonObject.optString("pid_new");
            newbean.money_str = jsonObject.optString("money_str");
            newbean.super_url = jsonObject.optString("super_url");
            newbean.cate_id = jsonObject.optString("cate_id");
            newbean.show_type = jsonObject.optString("show_type");
            newbean.surplus_time_str = jsonObject.optString("surplus_time_str");
            return newbean;
        } catch (JSONException e) {
            MyLogUtil.showLog("商品解析出错" + e.toString());
            return null;
        }
    }

    /**
     * Copies the same keys as initGoodNewBean plus power_pic, volume, use_time_str and tb_detail;
     * the different order of assignments has no effect.
     */
    @Override
    public GoodNewBean initGoodNewMoreBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            GoodNewBean newbean = new GoodNewBean();
            newbean.click_url2 = jsonObject.optString("click_url2");
            newbean.pict_url = jsonObject.optString("pict_url");
            newbean.price = jsonObject.optString("price");
            newbean.taobao_price = jsonObject.optString("taobao_price");
            newbean.super_money = jsonObject.optString("super_money");
            newbean.reback_money = jsonObject.optString("reback_money");
            newbean.collect = jsonObject.optString("collected");
            newbean.shop_type = jsonObject.optString("shop_type");
            newbean.goods_id = jsonObject.optString("goods_id");
            newbean.moneyLimit = jsonObject.optString("moneyLimit");
            newbean.shareText = jsonObject.optString("shareText");
            newbean.goods_type = jsonObject.optString("goods_type");
            newbean.taobao_title = jsonObject.optString("taobao_title");
            newbean.shareTitle = jsonObject.optString("shareTitle");
            newbean.num_iid = jsonObject.optString("num_iid");
            newbean.pid_new = jsonObject.optString("pid_new");
            newbean.pid = jsonObject.optString("pid");
            newbean.money_str = jsonObject.optString("money_str");
            newbean.super_url = jsonObject.optString("super_url");
            newbean.cate_id = jsonObject.optString("cate_id");
            newbean.surplus_time_str = jsonObject.optString("surplus_time_str");
            newbean.power_pic = jsonObject.optString("power_pic");
            newbean.volume = jsonObject.optString("volume");
            newbean.use_time_str = jsonObject.optString("use_time_str");
            newbean.show_type = jsonObject.optString("show_type");
            // tb_detail is copied as text, so a nested JSON value is stored in its string form.
            newbean.tb_detail = jsonObject.optString("tb_detail");

            return newbean;

        } catch (JSONException e) {
            MyLogUtil.showLog("商品解析出错" + e.toString());
            return null;
        }
    }

    /**
     * Builds a CollectGood from a collected-goods record, with its own mapping for price and date.
     */
    @Override
    public CollectGood initCollectGoodBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            CollectGood newbean = new CollectGood();
            // Only this subset of keys is read; num_iid and pid, for example, are not read here.
            newbean.pict_url = jsonObject.optString("pict_url");
            // The paid price comes from zm_pay_price, not from price.
            newbean.price = jsonObject.optString("zm_pay_price");
            newbean.super_money = jsonObject.optString("super_money");
            newbean.show_type = jsonObject.optString("show_type");
            newbean.shop_type = jsonObject.optString("shop_type");
            newbean.goods_id = jsonObject.optString("goods_id");
            newbean.moneyLimit = jsonObject.optString("moneyLimit");
            newbean.goods_type = jsonObject.optString("goods_type");
            // goods_type is never null here, because optString gives an empty string. For types 3
            // and 4, taobao_price is filled from price, otherwise from taobao_price. So goods_type
            // 3 with price 19.9 stores 19.9.
            if (newbean.goods_type.equals("3") ||newbean.goods_type.equals("4")) {
                newbean.taobao_price =jsonObject.optString("price");
            }else {
                newbean.taobao_price = jsonObject.optString("taobao_price");
            }

            newbean.taobao_title = jsonObject.optString("taobao_title");
            // The date field takes the addtimeStr text as given, without parsing it.
            newbean.date = jsonObject.optString("addtimeStr");
            // status is copied as text, and its values are not checked.
            newbean.status = jsonObject.optString("status");

            return newbean;

        } catch (JSONException e) {
            MyLogUtil.showLog("商品解析出错" + e.toString());
            return null;
        }
    }

}
