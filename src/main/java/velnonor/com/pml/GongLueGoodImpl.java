/*
 * Parses one goods item JSON into a GoneLueGoodBean, formatting the price and computing what is
 * left after max_superMoney is taken off. It implements GoogLueGoodO, the type GongLueImp uses for
 * each rows element.
 */
package velnonor.com.pml;

import velnonor.com.data.GoneLueGoodBean;
import velnonor.com.data.GoogLueGoodO;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GongLueGoodImpl implements GoogLueGoodO {
    @Override
    public GoneLueGoodBean initData(String js) {
        GoneLueGoodBean goneLueGoodBean = new GoneLueGoodBean();
        try {
            JSONObject jsonObject = new JSONObject(js);
            goneLueGoodBean.setTitle(jsonObject.optString("title"));
            goneLueGoodBean.setTaobao_price(MathUtils.formatTo1Decimal(jsonObject.optString("taobao_price")));
            goneLueGoodBean.setPict_url(jsonObject.optString("pict_url"));
            goneLueGoodBean.setId(jsonObject.optString("id"));
            // show_type and max_superMoney are required, unlike the optString fields above; if
            // either is missing, the error is logged and null is returned.
            goneLueGoodBean.setShow_type(jsonObject.getString("show_type"));
            goneLueGoodBean.setMax_superMoney(jsonObject.getString("max_superMoney"));

            // The subtraction uses the raw taobao_price text, not the formatted value stored
            // above.
            goneLueGoodBean.setEndMoney(MathUtils.MathSub(jsonObject.optString("taobao_price"), jsonObject.getString("max_superMoney")));
            return goneLueGoodBean;
        } catch (JSONException e) {
            MyLogUtil.showLog("攻略商品解析出错" + e.toString());

            return null;
        }
    }
}
