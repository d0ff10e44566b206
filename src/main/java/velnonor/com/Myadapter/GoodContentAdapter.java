/*
 * Feeds a RecyclerView of search results from a list that mixes GoodsBean items with other
 * objects. Each GoodsBean picks a layout by its show type, and any other object becomes a
 * load-more footer. onCreateViewHolder turns the type number into a holder. onBindViewHolder
 * checks the holder class and hands the bean to that holder's custom row widget. The public isend
 * flag decides whether the footer shows a spinner or the end-of-list text.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.data.GoodsBean;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodSuper;
import velnonor.com.widget.ItemGoodTemai;

import java.util.ArrayList;

/**
 * 搜索的内容适配器
 */
public class GoodContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Object> dataList;
    /**
     * Read only when the footer is bound, so after changing the flag the footer must be bound
     * again, for example through a notify call, before its text changes.
     */
    public boolean isend = false;
    /**
     * -1 is used for the footer, and getItemViewType also returns 7 directly for show type "7".
     */
    private int ITEM_TYPE_SUPER = 2;
    private int ITEM_TYPE_QUAN = 1;
    private int ITEM_TYPE_TEMAI = 3;
    private int ITEM_TYPE_QINGDAN = 4;

    public GoodContentAdapter(Context context, ArrayList<Object> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_QUAN) {//加载全单品页面
            return new ViewQuandanPinHolder(View.inflate(context, R.layout.item_view_good_quan, null));
        } else if (viewType == ITEM_TYPE_SUPER) {//加载高额返现页面
            return new ViewGoodHolder(View.inflate(context, R.layout.item_view_good_super, null));
        } else if (viewType == -1) {//加载更多
            return new ViewMoreHolder(View.inflate(context, R.layout.load_more_view, null));
        } else {//加载特卖页面
            return new ViewTemaiHolder(View.inflate(context, R.layout.item_view_good_temai, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type, so rows of type 7 bind as temai rows.
        // Each cast to GoodsBean relies on getItemViewType, which gives a holder type only to
        // GoodsBean positions.
        if (holder instanceof ViewQuandanPinHolder) {
            ((ViewQuandanPinHolder) holder).itemGoodQuan.loadData((GoodsBean) dataList.get(position));
        } else if (holder instanceof ViewMoreHolder) {
            // A footer bound before isend was set keeps showing the spinner until it is bound
            // again.
            if (isend) {
                ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
                viewMoreHolder.head_progressBar.setVisibility(View.GONE);
                viewMoreHolder.tv_more.setText("亲，已经拉到底了哦. . .");
            } else {
                ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
                viewMoreHolder.head_progressBar.setVisibility(View.VISIBLE);
                viewMoreHolder.tv_more.setText("正在加载. . .");
            }
        } else if (holder instanceof ViewGoodHolder) {
            ((ViewGoodHolder) holder).itemGoodSuper.loadData((GoodsBean) dataList.get(position));
        } else if (holder instanceof ViewTuiJianHolder) {

        } else if (holder instanceof ViewTemaiHolder) {
            ((ViewTemaiHolder) holder).itemGoodTemai.loadData((GoodsBean) dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a GoodsBean maps to -1 and is shown as the load-more footer.
        if (dataList.get(position) instanceof GoodsBean) {
            String show_type = ((GoodsBean) dataList.get(position)).getShow_type();
            // Example: "14" gives QUAN (1), "3" gives SUPER (2), "7" gives 7, and "9" gives TEMAI
            // (3). "8" already matches in this first test, so the later branch only adds "12".
            if (show_type.equals("4") || show_type.equals("8") || show_type.equals("13")
                    || show_type.equals("14") || show_type.equals("15")
                    ) {
                return ITEM_TYPE_QUAN;
            } else if (show_type.equals("3")) {
                return ITEM_TYPE_SUPER;
            } else if (show_type.equals("7")) {
                return 7;
            } else if (show_type.equals("8") || show_type.equals("12")) {
                return ITEM_TYPE_QUAN;
            } else {
                return ITEM_TYPE_TEMAI;
            }
        }
        return -1;
    }

    /**
     * 推荐内容展示的ViewHolder
     */
    public static class ViewTuiJianHolder extends RecyclerView.ViewHolder {
        public ViewTuiJianHolder(View view) {
            super(view);
        }
    }

    /**
     * 特卖内容展示的ViewHolder
     */
    static class ViewTemaiHolder extends RecyclerView.ViewHolder {
        /**
         * Found by id in item_view_good_temai, which must contain an ItemGoodTemai with that id,
         * or binding throws on null.
         */
        private ItemGoodTemai itemGoodTemai;

        public ViewTemaiHolder(View view) {
            super(view);
            itemGoodTemai = view.findViewById(R.id.item_view_temai);
        }
    }

    /**
     * 全单品展示页面
     */
    public static class ViewQuandanPinHolder extends RecyclerView.ViewHolder {
        /**
         * Found by id in item_view_good_quan; loadData is called on it each time the row is bound.
         */
        private ItemGoodQuan itemGoodQuan;

        public ViewQuandanPinHolder(View view) {
            super(view);
            itemGoodQuan = view.findViewById(R.id.item_view_quan);
        }
    }

    /**
     * Footer holder; every bind sets its spinner visibility and text from isend.
     */
    public static class ViewMoreHolder extends RecyclerView.ViewHolder {
        public TextView tv_more;
        private ProgressBar head_progressBar;

        public ViewMoreHolder(View view) {
            super(view);
            tv_more = view.findViewById(R.id.tv_more);
            head_progressBar = view.findViewById(R.id.head_progressBar);
        }
    }

    /**
     * 高返利展示的Viewholder
     */
    public static class ViewGoodHolder extends RecyclerView.ViewHolder {
        /**
         * Found by id in item_view_good_super; loadData is called on it each time the row is
         * bound.
         */
        private ItemGoodSuper itemGoodSuper;

        public ViewGoodHolder(View view) {
            super(view);
            itemGoodSuper = view.findViewById(R.id.item_view_super);
        }
    }
}
