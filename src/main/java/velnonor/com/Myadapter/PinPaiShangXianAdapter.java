/*
 * Fills a ListView with a mixed list of goods and brand entries using three row types.
 * getItemViewType chooses the goods layout from activity_id, where "12" gives the super layout and
 * any other value the coupon layout, and it types every non-GoodsBean entry as a brand row.
 * getView reuses convertView and the holder stored in its tag for the matching type, then passes
 * the entry to the widget's load method. The first brand position whose type is asked for is
 * remembered and drawn open at the top, and every other brand row is drawn closed.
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

public class PinPaiShangXianAdapter extends BaseAdapter {
    /**
     * Changes once, from -1 to the first brand position getItemViewType sees, and is never reset
     * here, so it keeps that value even if contents change later.
     */
    private int fitstpinpai=-1;
    private ArrayList<Object> contents;
    private MyApplication myApplication;
    private ImageLoader imageLoader;
    private Context context;
    private String activity_id;
    /**
     * Must cover every value getItemViewType returns, 0 to 2, so that ListView only hands back a
     * convertView of the same type and the tag casts in getView hold.
     */
    private static final int TYPE_COUNT = 3;
    private static final int TYPE_SUPER = 0;
    private static final int TYPE_QUAN = 1;

    public PinPaiShangXianAdapter(Context context, String activity_id, ArrayList<Object> contents) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
    @Override
    public int getItemViewType(int position) {
            // activity_id must be non-null, since it is compared for every goods row.
            if(contents.get(position) instanceof GoodsBean){
                if(activity_id.equals("12")){
                    return TYPE_SUPER;
                }else{
                    return TYPE_QUAN;
                }
            }else{
                // remember the first brand row so it can be shown expanded
                if(fitstpinpai==-1){
                    fitstpinpai=position;
                }
                // TYPE_COUNT - 1 is 2, the brand type.
                return TYPE_COUNT-1;
            }
      }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object object = getItem(position);
        // The type is computed again inside getView. For a brand position, this call is also what
        // sets fitstpinpai if no earlier query did.
        if (getItemViewType(position) == TYPE_SUPER) {
            ViewGoodSuperHolder viewGoodSuperHolder;
            // One-time widget setup (initShangXian, shangxianLoad, initType) runs only when a view
            // is inflated, not when one is reused.
            if (convertView == null) {
                viewGoodSuperHolder = new ViewGoodSuperHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_good_super_shangxian, null);
                viewGoodSuperHolder.goodSuperShangXian = convertView.findViewById(R.id.good_super_shangxian);
                viewGoodSuperHolder.goodSuperShangXian.initShangXian();
                convertView.setTag(viewGoodSuperHolder);
            } else {
                viewGoodSuperHolder = (ViewGoodSuperHolder) convertView.getTag();
            }
            viewGoodSuperHolder.goodSuperShangXian.loadData((GoodsBean) object);
            return convertView;
        } else if (getItemViewType(position) == TYPE_QUAN) {
            ViewGoodQuanHolder viewGoodQuanHolder;
            if (convertView == null) {
                viewGoodQuanHolder = new ViewGoodQuanHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_good_quan_shangxian, null);
                viewGoodQuanHolder.goodQuanShangxian = convertView.findViewById(R.id.good_quan_shangxian);
                viewGoodQuanHolder.goodQuanShangxian.shangxianLoad();
                convertView.setTag(viewGoodQuanHolder);
            } else {
                viewGoodQuanHolder = (ViewGoodQuanHolder) convertView.getTag();
            }
            viewGoodQuanHolder.goodQuanShangxian.loadDatashangxian((GoodsBean) object);
            return convertView;
        }else{
            ViewPinpaiHolder viewPinpaiHolder;
            if (convertView == null) {
                viewPinpaiHolder = new ViewPinpaiHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pinpai, null);
                viewPinpaiHolder.pinPaiLinear = convertView.findViewById(R.id.item_view_pinpai);
                viewPinpaiHolder.pinPaiLinear.initType(-1);
                convertView.setTag(viewPinpaiHolder);
            } else {
                viewPinpaiHolder = (ViewPinpaiHolder) convertView.getTag();
            }
            // Open or closed is set on every bind, so a reused brand row does not keep the state
            // of the row it last showed. With brand rows at positions 2 and 5 and position 2 asked
            // first, only position 2 opens.
            if(fitstpinpai==position){
                MyLogUtil.showLog("position打开"+position);
                viewPinpaiHolder.pinPaiLinear.openTop();
            }else{
                MyLogUtil.showLog("position关闭"+position);
                viewPinpaiHolder.pinPaiLinear.closeTop();
            }
            viewPinpaiHolder.pinPaiLinear.loadData((PinPaiBean) object);
            return convertView;
        }

    }

    public static class ViewGoodSuperHolder {
        private GoodPinpaiSuperLinear goodSuperShangXian;
    }

    public static class ViewGoodQuanHolder {
        private GoodPinpaiQuanLinear goodQuanShangxian;
    }
    public static class ViewPinpaiHolder {
        private PinPaiLinear pinPaiLinear;
    }

}
