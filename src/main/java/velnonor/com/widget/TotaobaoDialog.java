/*
 * Starts GoodsdetailActivity and passes the caller's bundle through unchanged as the intent's
 * extras. Before that, it copies the bundle's keys into a new local GoodsBean; keys the bundle
 * lacks give null fields. The bundle must not be null, because it is read directly.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import velnonor.com.data.GoodsBean;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;

public class TotaobaoDialog {
    public static void showDialog(Context context,Bundle bundle){

        GoodsBean goodsBean=new GoodsBean();
        goodsBean.setClick_url2(bundle.getString("url"));
        goodsBean.setGoods_type(bundle.getString("goods_type"));
        goodsBean.setPict_url(bundle.getString("sharePic"));
        goodsBean.setPict_url(bundle.getString("shareTitle"));
        goodsBean.setShareText(bundle.getString("shareText"));
        goodsBean.setShop_type(bundle.getString("shop_type"));
        goodsBean.setTaobao_price(bundle.getString("taobao_price"));
        goodsBean.setFanli_money(bundle.getString("fanli_money"));
        goodsBean.setFanli_yjbl(bundle.getString("fanli_yjbl"));
        goodsBean.setGoods_id(bundle.getString("Goods_id"));
        Intent intent=new Intent(context,GoodsdetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
