/*
 * Pulls the pay_order_id value out of a visited URL and reports it through TradeUtil.postUrl; URLs
 * without that text are ignored.
 */
package velnonor.com.utils;

import android.content.Context;

/**
 * @功能描述 追踪支付Url
 */

public class TracePayUrlUtil {


//		如 		http://www.taobao.com?pay_order_id=123

    public static void trace(Context context, String goods_type, String url, String ue, String goods_id, String num_iid, String channel_id) {


        if (!url.contains("pay_order_id"))
            return;
        TradeUtil tradeUtil = new TradeUtil(context);
        try {
            // Each ?-piece containing pay_order_id is cut at &, and its first matching pair is
            // posted; a?x=1&pay_order_id=123 posts 123.
            String para[] = url.split("\\?");
            for (int i = 0; i < para.length; i++) {
                if (para[i].contains("pay_order_id")) {
                    String p[] = para[i].split("&");
                    for (int j = 0; j < p.length; j++) {
                        if (p[j].contains("pay_order_id")) {
                            MyLogUtil.showLog("跟单" + p[j].split("=")[1]);
                            tradeUtil.postUrl(ue, p[j].split("=")[1], url, goods_id, num_iid, channel_id);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, for example pay_order_id= with nothing after it, posts the whole URL
            // as the order id.
            tradeUtil.postUrl(ue, url, url, goods_id, num_iid, channel_id);
        }
    }
}
