/*
 * Shows a mixed list of goods and brand entries using three row layouts. getItemViewType picks the
 * layout from the item's class and, for goods, from activity_id. While doing so it records the
 * first position at which it meets a brand entry. getView calls getItemViewType itself before
 * binding, so that position is already recorded when it decides to open the top of that one brand
 * row and close it on all others. Each layout keeps its own holder in the row tag.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.PinPaiBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.GoodPinpaiQuanLinear;
import velnonor.com.widget.GoodPinpaiSuperLinear;
import velnonor.com.widget.PinPaiLinear;

import java.util.ArrayList;

public class QuanPinpaiAdapter extends BaseAdapter {

    private static final int TYPE_SUPER = 0;
    private static final int TYPE_QUAN = 1;
    /**
     * The three types are 0, 1 and the literal 2 for brands. The list recycles a row only into a
     * position of the same type, so each getTag cast receives the holder it expects.
     */
    private static final int TYPE_COUNT = 3;

    private ImageLoader imageLoader;
    /**
     * -1 means no brand entry has been seen yet. This class assigns it only once, to the first
     * brand position getItemViewType is asked about, which need not be the lowest brand position
     * and is not updated if contents change.
     */
    private int fitstpinpai = -1;

    private Context context;
    private ArrayList<Object> contents;
    private String activity_id;
    private MyApplication myApplication;

    public QuanPinpaiAdapter(Context context, String activity_id, ArrayList<Object> contents) {
        this.contents = contents;
        this.context = context;
        myApplication = MyApplication.getInstance();
        this.activity_id = activity_id;
        imageLoader = myApplication.mImageLoader;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    /**
     * Any item that is not a GoodsBean is treated as a brand and later cast to PinPaiBean. Goods
     * get TYPE_SUPER when activity_id is "12" and TYPE_QUAN otherwise; for example, a GoodsBean
     * with activity_id "7" gets 1. activity_id must not be null.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 判断是品牌还是商品
         */
        if (contents.get(position) instanceof GoodsBean) {
            if (activity_id.equals("12")) {
                return TYPE_SUPER;
            } else {
                return TYPE_QUAN;
            }

        } else {
            if (fitstpinpai == -1) {
                fitstpinpai = position;
            }
            return 2;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        ViewGoodSuperHolder viewGoodHolder;
        ViewGoodQuanHolder viewGoodQuanHolder;
        // Each case inflates its own layout when convertView is null, and otherwise reuses the
        // holder from the tag.
        switch (getItemViewType(position)) {
            case TYPE_SUPER:
                if (convertView == null) {
                    viewGoodHolder = new ViewGoodSuperHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pinpai_good_super, null);
                    viewGoodHolder.goodPinpaiSuperLinear = convertView.findViewById(R.id.item_view_pinpai_good_super);
                    convertView.setTag(viewGoodHolder);
                } else {
                    viewGoodHolder = (ViewGoodSuperHolder) convertView.getTag();
                }
                viewGoodHolder.goodPinpaiSuperLinear.loadData((GoodsBean) item);
                return convertView;
            case TYPE_QUAN:
                if (convertView == null) {
                    viewGoodQuanHolder = new ViewGoodQuanHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pinpai_good_quan, null);
                    viewGoodQuanHolder.goodPinpaiQuanLinear = convertView.findViewById(R.id.item_view_pinpai_good_quan);
                    convertView.setTag(viewGoodQuanHolder);
                } else {
                    viewGoodQuanHolder = (ViewGoodQuanHolder) convertView.getTag();
                }
                viewGoodQuanHolder.goodPinpaiQuanLinear.loadData((GoodsBean) item);
                return convertView;
            case 2:
            default:
                ViewPinpaiHolder viewHolder;
                // 温馨提示：这行代码非常重要　默认获得listview的缓存
                if (convertView == null) {
                    viewHolder = new ViewPinpaiHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pinpai, null);
                    viewHolder.pinPaiLinear = convertView.findViewById(R.id.item_view_pinpai);
                    // initType(-1) runs only when a brand row is inflated, so reused rows keep it.
                    viewHolder.pinPaiLinear.initType(-1);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewPinpaiHolder) convertView.getTag();
                }
                // Open or closed is set on every bind, because a recycled brand row may have been
                // the open one before.
                if (fitstpinpai == position) {
                    MyLogUtil.showLog("position打开" + position);
                    viewHolder.pinPaiLinear.openTop();
                } else {
                    MyLogUtil.showLog("position关闭" + position);
                    viewHolder.pinPaiLinear.closeTop();
                }

                viewHolder.pinPaiLinear.loadData((PinPaiBean) item);
                return convertView;
        }
    }

    /**
     * Each holder type keeps the single custom view of its layout, found once at inflation.
     */
    static public class ViewPinpaiHolder {
        private PinPaiLinear pinPaiLinear;
    }

    static public class ViewGoodSuperHolder {
        private GoodPinpaiSuperLinear goodPinpaiSuperLinear;
    }


    static public class ViewGoodQuanHolder {
        private GoodPinpaiQuanLinear goodPinpaiQuanLinear;
    }
}
