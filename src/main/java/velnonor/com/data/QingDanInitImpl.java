/*
 * Parses a whole list response into a QingdanBean. Brand fields come from the "brand" object, and
 * its "youhui" block becomes YouhuiItemBean items. Each entry of the top-level "rows" array is
 * handed to a QingdanGoodsO parser. Both item parsers come from their factories during the call
 * and are kept in fields. Any JSONException from a missing key or bad JSON is logged, and the
 * method then returns null.
 */
package velnonor.com.data;

import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QingDanInitImpl implements QingDanInitDateO {
    /**
     * Assigned only inside initData, and only when youhui_flag is not "0".
     */
    private YouhuiItemInitO youhuiItemInitO;
    private QingdanGoodsO qingdanGoodsO;
    @Override
    public QingdanBean initData(String json) {
        try {
            qingdanGoodsO = QingDanGoodFactory.getQingDanGoodImpl();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject brandjsn = jsonObject.getJSONObject("brand");
            QingdanBean qingdanObject = new QingdanBean();
            qingdanObject.setBrand_id(brandjsn.getString("brand_id"));
            qingdanObject.setLogo(brandjsn.getString("logo"));
            qingdanObject.setAppbrand(brandjsn.getString("appbrand"));
            qingdanObject.setPcbrand(brandjsn.getString("pcbrand"));
            qingdanObject.setEnd_day(brandjsn.getString("end_day"));
            qingdanObject.setShop_name(brandjsn.getString("shop_name"));
            qingdanObject.setBrandFlag(brandjsn.getString("brandFlag"));
            qingdanObject.setFanli(brandjsn.getString("fanli"));
            qingdanObject.setZhekou(brandjsn.getString("zhekou"));
            qingdanObject.setIs_new(brandjsn.getString("is_new"));
            String imgurl = brandjsn.getString("img_url");
            // Values containing "http" are kept, and any other value gets the fixed image-host
            // prefix.
            if (imgurl.contains("http")) {
                qingdanObject.setImg_url(imgurl);
            }else{
                qingdanObject.setImg_url("http://imgcdn.example/"+imgurl);
            }

            qingdanObject.setCate_id(brandjsn.getString("cate_id"));
            qingdanObject.setClick_type(brandjsn.getString("click_type"));
            qingdanObject.setLink(brandjsn.getString("link"));
            qingdanObject.setData(brandjsn.getString("data"));
            // Unlike the other brand keys, title may be absent, in which case it holds the literal
            // "title".
            qingdanObject.setTitle(brandjsn.optString("title","title"));

            JSONObject youhuijsn = brandjsn.getJSONObject("youhui");
            // A youhui_flag of "0" skips this block, so youhuiItemBean stays null. An empty
            // youhui_rows array also leaves it null, because the list is only assigned inside the
            // loop.
            if (!youhuijsn.getString("youhui_flag").equals("0")) {
                JSONArray array = youhuijsn.getJSONArray("youhui_rows");
                ArrayList<YouhuiItemBean> youhuirows = new ArrayList<>();
                youhuiItemInitO = YouhuiFactory.getYouhuiImpl();
                for (int i = 0; i < array.length(); i ++ ){
                    youhuirows.add(youhuiItemInitO.initYouhuiItem(array.getString(i)));
                    qingdanObject.setYouhuiItemBean(youhuirows);
                }
            }
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            ArrayList<QingDanGoodsBean> qingdanrows = new ArrayList<>();
            // With an empty rows array qingDanGoods stays null rather than becoming an empty list.
            // A row whose parse fails is added as a null entry.
            if (jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i ++){
                    qingdanrows.add(qingdanGoodsO.initQingdanGoodsDate(jsonArray.getString(i)));
                    qingdanObject.setQingDanGoods(qingdanrows);
                }
            }
            return qingdanObject;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("清单数据解析出错"+e.toString());
        }
        return null;
    }
}
