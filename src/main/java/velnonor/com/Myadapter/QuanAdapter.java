/*
 * Lists GoodsBean items in a ListView. Each new row inflates one item layout and keeps a holder in
 * the view's tag for reuse, and each item is handed to the row's ItemDuJiaQuanLinear widget to
 * draw.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.widget.ItemDuJiaQuanLinear;

import java.util.ArrayList;

public class QuanAdapter extends BaseAdapter {
    private ArrayList<GoodsBean> goodsBeans;
    private Context context;

    public QuanAdapter(Context context, ArrayList<GoodsBean> goodsBeans) {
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
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsBean goodsBean = getItem(position);
        ViewQuandanPinHolder viewQuandanPinHolder;
        if (convertView == null) {
            viewQuandanPinHolder = new ViewQuandanPinHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_good_dujiaquan, null);
            viewQuandanPinHolder.itemDuJiaQuanLinear = convertView.findViewById(R.id.item_good_dujiaquan);
            convertView.setTag(viewQuandanPinHolder);
        } else {
            viewQuandanPinHolder = (ViewQuandanPinHolder) convertView.getTag();
        }
        // A null entry skips loadData, so a reused row keeps showing the last item bound to it.
        if (goodsBean != null) {
            viewQuandanPinHolder.itemDuJiaQuanLinear.loadData(goodsBean);
        }

        return convertView;
    }

    public static class ViewQuandanPinHolder {
        private ItemDuJiaQuanLinear itemDuJiaQuanLinear;

    }

}
