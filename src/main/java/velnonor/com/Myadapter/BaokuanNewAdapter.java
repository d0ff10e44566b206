/*
 * Keeps a list of GoodsBean and sorts each one into one of three row kinds by its show type
 * string: coupon, super or temai. getViewTypeCount reports three, so the list keeps a separate
 * recycle pool for each kind. Each holder class wraps one of the custom row widgets.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import velnonor.com.data.GoodsBean;
import velnonor.com.widget.QuanGoodLinear;
import velnonor.com.widget.SuperGoodLinear;
import velnonor.com.widget.TemaiLinear;

import java.util.ArrayList;

public class BaokuanNewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsBean> goodsBeans;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * These values have to stay within 0 to getViewTypeCount() - 1, because ListView uses them as
     * indexes into its recycle pools.
     */
    private static final int TYPE_SUPER = 0x00;
    private static final int TYPE_QUAN = 0x01;
    private static final int TYPE_TEMAI = 0x02;

    @Override
    public int getItemViewType(int position) {
        // show_type is compared with equals, so a bean whose show type is null throws a
        // NullPointerException here.
        String show_type = getItem(position).getShow_type();
        // Example: "4" or "8" gives TYPE_QUAN (1), "3" gives TYPE_SUPER (0), and any other value,
        // such as "5", gives TYPE_TEMAI (2).
        if (show_type.equals("4") || show_type.equals("8")) {
            return TYPE_QUAN;
        }
        if (show_type.equals("3")) {
            return TYPE_SUPER;
        }
        return TYPE_TEMAI;
    }

    public BaokuanNewAdapter(Context context, ArrayList<GoodsBean> goodsBeans) {
        this.goodsBeans = goodsBeans;
        this.context = context;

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
        // The ID is the position, so an item's ID changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is three.
        return 3;
    }

    public static class ViewGoodHolder {
        private SuperGoodLinear superGoodLinear;
    }

    public static class ViewQuandanPinHolder {
        private QuanGoodLinear quanGoodLinear;
    }

    static class ViewTemaiHolder {
        private TemaiLinear temaiLinear;
    }

}
