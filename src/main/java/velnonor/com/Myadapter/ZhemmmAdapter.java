/*
 * Shows a list of GoodsBean in one of two item widgets: coupon goods in ItemGoodQuan and all
 * others in ItemGoodTemai. The view type taken from goods_type decides both which widget is built
 * and which recycled view the list hands back, so the cast in getView matches the view it
 * receives.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import velnonor.com.data.GoodsBean;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodTemai;

import java.util.ArrayList;

/**
 * 九块九商品格子：goods_type "5"、"6"为券商品，其它为特卖
 */
public class ZhemmmAdapter extends BaseAdapter {
    /**
     * Both fields are kept as given and the list is read directly, so changes to it show after
     * notifyDataSetChanged.
     */
    private Context context;
    private ArrayList<GoodsBean> goodsBeans;

    public ZhemmmAdapter(Context context, ArrayList<GoodsBean> goodsBeans) {
        this.context = context;
        this.goodsBeans = goodsBeans;
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two pools let the list recycle each widget kind separately; with one pool a coupon
        // widget could come back for a sale item and the cast in getView would fail.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItem(position).getGoods_type();
        // Returns 1 for goods_type "5" or "6" and 0 otherwise, so "7" gives 0.
        return type.equals("5") || type.equals("6") ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // A null convertView builds a new widget; otherwise the recycled one of the same type
            // is refilled through loadData.
            ItemGoodQuan itemGoodQuan = convertView == null ? new ItemGoodQuan(context) : (ItemGoodQuan) convertView;
            itemGoodQuan.loadData(getItem(position));
            return itemGoodQuan;
        }
        ItemGoodTemai itemGoodTemai = convertView == null ? new ItemGoodTemai(context) : (ItemGoodTemai) convertView;
        itemGoodTemai.loadData(getItem(position));
        return itemGoodTemai;
    }
}
