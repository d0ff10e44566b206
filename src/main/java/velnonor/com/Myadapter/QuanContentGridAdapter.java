/*
 * Backs a grid of GoodsBean items, each shown through one ItemGoodQuan view that is looked up once
 * per inflated row and reached again on reuse through a holder stored in the row's tag.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.widget.ItemGoodQuan;

import java.util.ArrayList;

public class QuanContentGridAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<GoodsBean> goodsBeans;

    /**
     * The list is stored by reference, so later changes to it appear once the view calls getCount
     * and getView again.
     */
    public QuanContentGridAdapter(Context context, ArrayList<GoodsBean> goodsBeans){
        this.context=context;
        this.goodsBeans = goodsBeans;

    }
    public int getCount() {
        return goodsBeans.size();
    }

    public GoodsBean getItem(int position) {
        return goodsBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView gets a new row and holder, and a recycled one returns its holder from the
     * tag. Both branches must use the same holder type for that cast to work. A null item skips
     * loadData, so a recycled row keeps the data it last showed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsBean item = getItem(position);
        ViewQuandanPinHolder viewQuandanPinHolder;
        //温馨提示：这行代码非常重要　默认获得listview的缓存
        if (convertView == null) {
            viewQuandanPinHolder = new ViewQuandanPinHolder();
            // Inflating with a null parent means the layout root's own layout_* attributes are not
            // applied to the row.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_view_good_quan, null);
            viewQuandanPinHolder.itemGoodQuan = convertView.findViewById(R.id.item_view_quan);
            convertView.setTag(viewQuandanPinHolder);
        } else {
            viewQuandanPinHolder = (ViewQuandanPinHolder) convertView.getTag();
        }
        if (item != null) {
            viewQuandanPinHolder.itemGoodQuan.loadData(item);
        }
        return convertView;
    }


    static public class ViewQuandanPinHolder {
        private ItemGoodQuan itemGoodQuan;
    }
}
