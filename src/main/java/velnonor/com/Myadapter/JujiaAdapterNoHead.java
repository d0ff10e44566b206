/*
 * Shows a `RecyclerView` list of products with no header or list-entry rows, so each position is
 * an index into `dataList`. The show type picks one of four row widgets, using the same codes as
 * the headed product list. The adapter's `type`, 1 unless the three-argument constructor sets it,
 * is applied on each bind only to special-offer rows. Coupon and super rows are set to 1 once,
 * when their holder is created.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.GoodsBean;
import velnonor.com.widget.ItemGoodTuanQuan;
import velnonor.com.widget.QuanGoodLinear;
import velnonor.com.widget.SuperGoodLinear;
import velnonor.com.widget.TemaiLinear;

import java.util.ArrayList;

public class JujiaAdapterNoHead extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<GoodsBean> dataList;
    private int ITEM_TYPE_HEAD = 0;
    private int ITEM_TYPE_SUPER = 2;
    private int ITEM_TYPE_QUAN = 1;
    private int ITEM_TYPE_TEMAI = 3;
    private int ITEM_TYPE_QINGDAN = 4;
    public boolean update = false;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    private MyApplication myApplication;
    /**
     * Defaults to 1 when the two-argument constructor is used. Only special-offer rows read it, at
     * bind time.
     */
    private int type = 1;
    public JujiaAdapterNoHead(Context context, ArrayList<GoodsBean> goodsBeans) {
        this.context = context;
        this.dataList = goodsBeans;
        myApplication = MyApplication.getInstance();
        mQueue = myApplication.getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }
    /**
     * Does the same as the first constructor, but also sets the `type` that special-offer rows are
     * bound with.
     */
    public JujiaAdapterNoHead(Context context, ArrayList<GoodsBean> goodsBeans,int type) {
        this.context = context;
        this.dataList = goodsBeans;
        this.type = type;
        myApplication = MyApplication.getInstance();
        mQueue = myApplication.getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the coupon row, 2 the super row, and 7 the group-buy row. Any other code gets
        // the special-offer layout.
        if (viewType == ITEM_TYPE_QUAN) {
            return new ViewQuandanPinHolder(View.inflate(context, R.layout.item_view_good_quan, null), context, dataList);
        } else if (viewType == ITEM_TYPE_SUPER) {
            return new ViewGoodHolder(View.inflate(context, R.layout.item_view_good_super, null), context, dataList);
        }else if(viewType == 7){
            return new ViewTuanHolder(View.inflate(context,R.layout.adapter_item_good_tuan_quan,null));
        }
        return new ViewTemaiHolder(View.inflate(context, R.layout.item_view_good_temai, null), context, dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There are no leading rows, so `position` indexes `dataList` directly.
        if (holder instanceof ViewQuandanPinHolder) {
            ((ViewQuandanPinHolder) holder).quanGoodLinear.loadData(dataList.get(position));
        } else if (holder instanceof ViewGoodHolder) {
            ((ViewGoodHolder) holder).superGoodLinear.loadData(dataList.get(position));
        } else if (holder instanceof ViewTemaiHolder) {
            ((ViewTemaiHolder) holder).temaiLinear.initType(type);
            ((ViewTemaiHolder) holder).temaiLinear.loadData(dataList.get(position));
        }else if (holder instanceof ViewTuanHolder) {
            ((ViewTuanHolder) holder).itemGoodTuanQuan.loadData(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Show types "4", "8", "14" and "15" give the coupon row, "3" the super row, and "7" the
        // group-buy row. Anything else gives the special-offer row. `getShow_type` must not return
        // null.
        if (dataList.get(position).getShow_type().equals("4") ||
                dataList.get(position).getShow_type().equals("8") ||
                dataList.get(position).getShow_type().equals("14") ||
                dataList.get(position).getShow_type().equals("15")) {
            return  ITEM_TYPE_QUAN;
        } else if (dataList.get(position).getShow_type().equals("3")) {
            return ITEM_TYPE_SUPER;
        }else if(dataList.get(position).getShow_type().equals("7")){
            return 7;
        }
        return ITEM_TYPE_TEMAI;
    }


    public static class ViewQuandanPinHolder extends RecyclerView.ViewHolder {
        private QuanGoodLinear quanGoodLinear;
        public ViewQuandanPinHolder(View itemView, Context context, ArrayList<GoodsBean> goodsBeans) {
            super(itemView);
            quanGoodLinear = itemView.findViewById(R.id.item_view_quan);
            // `initType(1)` is called only here, at creation. Binding never calls it again, so
            // coupon rows stay on 1 whatever the adapter's `type` is.
            quanGoodLinear.initType(1);
        }
    }

    public static class ViewGoodHolder extends RecyclerView.ViewHolder {
        private SuperGoodLinear superGoodLinear;
        public ViewGoodHolder(View itemView, Context context, ArrayList<GoodsBean> goodsBeans) {
            super(itemView);
            superGoodLinear = itemView.findViewById(R.id.item_view_super);
            // As with coupon rows, super rows get `initType(1)` only at creation and never on
            // bind.
            superGoodLinear.initType(1);
        }
    }

    static class ViewTemaiHolder extends RecyclerView.ViewHolder {
        private TemaiLinear temaiLinear;
        public ViewTemaiHolder(View itemView, Context context, ArrayList<GoodsBean> goodsBeans) {
            super(itemView);
            temaiLinear = itemView.findViewById(R.id.item_view_temai);
            // This creation-time value is replaced on every bind with the adapter's `type`.
            temaiLinear.initType(1);
        }
    }

    public static class ViewTuanHolder extends RecyclerView.ViewHolder{
        private ItemGoodTuanQuan itemGoodTuanQuan;
        public ViewTuanHolder(View itemView) {
            super(itemView);
            itemGoodTuanQuan = itemView.findViewById(R.id.item_good_tuan_quan);
        }
    }
}
