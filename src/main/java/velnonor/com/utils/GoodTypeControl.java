/*
 * Picks the detail screen for a goods item from its goods_type, its show_type and the config's
 * prdOpenType, then starts it with the goods id as the "good" extra.
 */
package velnonor.com.utils;

import android.content.Context;
import android.content.Intent;

import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

/**
 * 按商品类型打开对应的商品详情页，商品id放在"good"里
 */
public class GoodTypeControl {
    /**
     * The context is not kept; ToGoodsdetail takes its own.
     */
    public GoodTypeControl(Context context) {
    }

    /**5、6券商品：双券(8、13)按prdOpenType开QuanContentActivity或GoodsDoubleQuanActivity，其它开QuanGooddetailsActivity；其它类型开GoodsdetailActivity*/
    public void ToGoodsdetail(Context context, GoodsBean goodsBean) {
        Class<?> cls;
        // Example: goods_type "5" with show_type "8" and prdOpenType "1" opens
        // QuanContentActivity; with prdOpenType "0" it opens GoodsDoubleQuanActivity; goods_type
        // "2" always opens GoodsdetailActivity.
        if (goodsBean.getGoods_type().equals("5") || goodsBean.getGoods_type().equals("6")) {
            if (goodsBean.getShow_type().equals("8") || goodsBean.getShow_type().equals("13")) {
                cls = MyApplication.getInstance().configInfos.prdOpenType.equals("1") ? QuanContentActivity.class : GoodsDoubleQuanActivity.class;
            } else {
                cls = QuanGooddetailsActivity.class;
            }
        } else {
            cls = GoodsdetailActivity.class;
        }
        context.startActivity(new Intent(context, cls).putExtra("good", goodsBean.getGoods_id()));
    }
}
