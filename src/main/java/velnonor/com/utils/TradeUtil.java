/*
 * Sends one trade record to URLAPI.tradeURL through InforAPIUtils.apiRequest, built from ue, goods
 * id, num_iid, goods type, order id and the full URL.
 */
package velnonor.com.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用交易接口
 *
 */
public class TradeUtil {

    private Context myContext;

    private RequestQueue mQueue;

    public TradeUtil(Context c) {
        mQueue = Volley.newRequestQueue(c);
        myContext = c;

    }

    /*
     *
     * @param ue @param orderId @param url @param goodsId @param numIid
     */
    public void postUrl(String ue, String orderId, String url, String goodsId, String numIid, String goods_type) {

        Map<String, String> map = new HashMap<>();

        map.put("ue", ue);
        map.put("id", goodsId);
        map.put("num_iid", numIid);
        map.put("goods_type", goods_type);
        // The order id is normalised by initOderUrl before it is stored under order_id.
        String resultUrl = initOderUrl(orderId);
        map.put("order_id", resultUrl);
        map.put("url", url);
        InforAPIUtils.apiRequest(URLAPI.tradeURL, null, map, null);
    }

    private String initOderUrl(String orderUrl) {
        String resultUrl = orderUrl;
        // An encoded comma %2C splits the ids and each piece gets a real comma after it, so 1%2C2
        // becomes 1,2, with a trailing comma; input without %2C is returned unchanged.
        if (orderUrl.contains("%2C")) {
            String[] urls = orderUrl.split("%2C");
            StringBuilder sb = new StringBuilder();
            for (String part : urls) {
                sb.append(part + ",");
            }
            resultUrl = sb.toString();
        }
        MyLogUtil.showLog("resultUrl--->" + resultUrl);
        return resultUrl;


    }


}
