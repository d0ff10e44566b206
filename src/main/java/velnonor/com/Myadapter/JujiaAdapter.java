/*
 * Shows a `RecyclerView` list with a fixed header view, then an optional run of list entries
 * (`QingdanBean`), then products, each drawn by a widget chosen from its show type. Row positions
 * map like this: 0 is the header, 1 to `haedNums`-1 are list entries, and from `haedNums` on,
 * product index equals position minus `haedNums`. For example, 2 list entries give `haedNums` = 3,
 * so position 3 shows `dataList[0]`. Each product widget, and each list-entry widget, gets the
 * adapter's `type` through `initType` on every bind.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.QingdanBean;
import velnonor.com.widget.ItemGoodTuanQuan;
import velnonor.com.widget.QingdanLinear;
import velnonor.com.widget.QuanGoodLinear;
import velnonor.com.widget.SuperGoodLinear;
import velnonor.com.widget.TemaiLinear;

import java.util.ArrayList;

public class JujiaAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<GoodsBean> dataList;
    /**
     * Row type codes returned by `getItemViewType`. The group-buy coupon row uses the literal code
     * 7.
     */
    private int ITEM_TYPE_HEAD = 0;
    private int ITEM_TYPE_SUPER = 2;
    private int ITEM_TYPE_QUAN = 1;
    private int ITEM_TYPE_TEMAI = 3;
    private int ITEM_TYPE_QINGDAN = 4;
    /**
     * Count of rows in front of the products: the header plus any list entries. The value is fixed
     * in the constructor, so later changes to the entry list do not move the products.
     */
    private int haedNums;
    /**
     * This same `View` object is the header row. It is handed to the header holder as it is, not
     * inflated.
     */
    private View headView;
    public boolean update = false;
    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    private final int type;
    private ArrayList<QingdanBean> qingdanBeans;

    public JujiaAdapter(Context context,int type, View headView, ArrayList<GoodsBean> goodsBeans, ArrayList<QingdanBean> qingdanBeans) {
        this.context = context;
        this.dataList = goodsBeans;
        this.headView = headView;
        this.type = type;
        // The list is kept only when it is non-empty. Otherwise the field stays null and the code
        // below treats it as having no entries.
        if(qingdanBeans != null && qingdanBeans.size() > 0){
            this.qingdanBeans = qingdanBeans;
            this.haedNums = qingdanBeans.size()+1;
        }else{
            this.haedNums = 1;
        }
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();

    }

    @Override
    public int getItemCount() {
        // Total rows = products + header + list entries. For example, 10 products and 2 entries
        // give 13 rows.
        if(qingdanBeans == null || qingdanBeans.size() <= 0){
            return dataList.size()+1;
        }else{
            return dataList.size()+1+qingdanBeans.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEAD) {
            return new HeadViewHolder(headView);
        } else if (viewType == ITEM_TYPE_QUAN) {
            return new ViewQuandanPinHolder(View.inflate(context, R.layout.item_view_good_quan, null), context, dataList);
        } else if (viewType == ITEM_TYPE_SUPER) {
            return new ViewGoodHolder(View.inflate(context, R.layout.item_view_good_super, null));
        }else if(viewType == ITEM_TYPE_QINGDAN){
            return new ViewQingDanHolder(View.inflate(context,R.layout.item_view_qingdan,null),context);
        }else if(viewType == 7){
            return new ViewTuanHolder(View.inflate(context,R.layout.adapter_item_good_tuan_quan,null));
        }
        // Any other type code, in practice 3, gets the special-offer layout.
        return new ViewTemaiHolder(View.inflate(context, R.layout.item_view_good_temai, null), context, dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view arrives ready-made, so position 0 has nothing to bind.
        if (position == 0) {
            return;
        }
        if (holder instanceof ViewQuandanPinHolder) {
            // The header and list-entry rows are subtracted to find the product index.
            GoodsBean bean = dataList.get(position - haedNums);
            ((ViewQuandanPinHolder) holder).quanGoodLinear.initType(type);
            ((ViewQuandanPinHolder) holder).quanGoodLinear.loadData(bean);
        } else if (holder instanceof ViewGoodHolder) {
            ((ViewGoodHolder) holder).superGoodLinear.initType(type);
            ((ViewGoodHolder) holder).superGoodLinear.loadData(dataList.get(position - haedNums));
        }else if (holder instanceof ViewTuanHolder) {
            ((ViewTuanHolder) holder).itemGoodTuanQuan.loadData(dataList.get(position - haedNums));
        } else if(holder instanceof ViewQingDanHolder) {
            ((ViewQingDanHolder) holder).qingdanLinear.initType(type);
            ((ViewQingDanHolder) holder).qingdanLinear.initDate(qingdanBeans.get(position-1));
        }else if (holder instanceof ViewTemaiHolder) {
            ((ViewTemaiHolder) holder).temaiLinear.initType(type);
            ((ViewTemaiHolder) holder).temaiLinear.loadData(dataList.get(position - haedNums));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header and list-entry rows are decided by position alone. Only later positions read
        // the product's show type.
        if (position == 0) {
            return ITEM_TYPE_HEAD;
        } else if(position < haedNums){
            return ITEM_TYPE_QINGDAN;
        }else if (dataList.get(position-haedNums).getShow_type().equals("4") ||
                dataList.get(position-haedNums).getShow_type().equals("8") ||
                dataList.get(position-haedNums).getShow_type().equals("14") ||
                dataList.get(position-haedNums).getShow_type().equals("15")) {
            return  ITEM_TYPE_QUAN;
        } else if (dataList.get(position-haedNums).getShow_type().equals("3")) {
            return ITEM_TYPE_SUPER;
        }else if(dataList.get(position-haedNums).getShow_type().equals("7")){
            return 7;
        }
        return ITEM_TYPE_TEMAI;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder{
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewQuandanPinHolder extends RecyclerView.ViewHolder {
        private QuanGoodLinear quanGoodLinear;
        public ViewQuandanPinHolder(View itemView, Context context, ArrayList<GoodsBean> goodsBeans) {
            super(itemView);
            quanGoodLinear = itemView.findViewById(R.id.item_view_quan);
        }
    }

    public static class ViewGoodHolder extends RecyclerView.ViewHolder {
        private SuperGoodLinear superGoodLinear;
        public ViewGoodHolder(View itemView) {
            super(itemView);
            superGoodLinear = itemView.findViewById(R.id.item_view_super);
        }
    }

    static class ViewTemaiHolder extends RecyclerView.ViewHolder {
        private TemaiLinear temaiLinear;
        public ViewTemaiHolder(View itemView, Context context, ArrayList<GoodsBean> goodsBeans) {
            super(itemView);
            temaiLinear = itemView.findViewById(R.id.item_view_temai);
        }
    }

    public static class ViewQingDanHolder extends RecyclerView.ViewHolder {
        private QingdanLinear qingdanLinear;
        public ViewQingDanHolder(View itemView,Context context) {
            super(itemView);
            qingdanLinear = itemView.findViewById(R.id.qingdanlinear);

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
