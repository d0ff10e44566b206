/*
 * Adapts a RecyclerView over a mixed list in which each element picks its own row. GoodsBean items
 * become product rows, a Boolean element becomes the load-more footer, and anything else is bound
 * as a PinPaiBean brand row. getItemViewType derives a type number from the element,
 * onCreateViewHolder maps that number to a holder wrapping a custom widget, and onBindViewHolder
 * passes the element to the widget's loadData. The public fields isend, openBottomPosition,
 * toshouTao and quanToshouTao are set by the owner and read only during binding, so a change shows
 * once the affected rows are bound again.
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
import velnonor.com.data.PinPaiBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodSuper;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.ItemGoodTuanQuan;
import velnonor.com.widget.PinPaiLinear;

import java.util.ArrayList;

public class OtherHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Object> contents;
    public boolean isend = false;//是否全部加载完毕
    /**
     * Position of the single brand row shown with its bottom part open. The value -1 matches no
     * position, so no row is open.
     */
    public int openBottomPosition = -1;
    public ItemGoodTemai.ToshouTao toshouTao;//点击淘口分享
    public ItemGoodQuan.ToshouTao quanToshouTao;


    public OtherHomeAdapter(Context context, ArrayList<Object> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Type 1 gives a temai row, 2 a brand row and -1 the footer. Type 4, like any value not
     * matched here, falls through to the coupon row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new ViewTemaiHolder(View.inflate(context, R.layout.item_view_good_temai, null));
        }
        if (i == 2) {
            return new ViewPinpaiHolder(View.inflate(context, R.layout.item_view_pinpai, null));
        } else if (i == 3) {
            return new ViewSuperHolder(View.inflate(context, R.layout.item_view_good_super, null));
        } else if (i == 7) {
            return new ViewGoodTuanQuanHolder(View.inflate(context, R.layout.adapter_item_good_tuan_quan, null));
        } else if (i == -1) {
            return new ViewMoreHolder(View.inflate(context, R.layout.load_more_view, null));
        }
        return new ViewQuandanPinHolder(View.inflate(context, R.layout.item_view_good_quan, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object o = contents.get(i);
        // Coupon rows are switched to type 0 on every bind, after the holder set type 1 when
        // built, and they get the share callback before loadData runs. Temai rows get theirs after
        // loadData.
        if (viewHolder instanceof ViewQuandanPinHolder) {
            ((ViewQuandanPinHolder) viewHolder).itemGoodQuan.initType(0);
            ((ViewQuandanPinHolder) viewHolder).itemGoodQuan.quanToshouTao = quanToshouTao;
            ((ViewQuandanPinHolder) viewHolder).itemGoodQuan.loadData((GoodsBean) o);
        } else if (viewHolder instanceof ViewTemaiHolder) {
            ((ViewTemaiHolder) viewHolder).itemGoodTemai.loadData((GoodsBean) o);
            ((ViewTemaiHolder) viewHolder).itemGoodTemai.toshouTao = toshouTao;
        } else if (viewHolder instanceof ViewSuperHolder) {
            ((ViewSuperHolder) viewHolder).itemGoodSuper.loadData((GoodsBean) o);
        } else if (viewHolder instanceof ViewGoodTuanQuanHolder) {
            ((ViewGoodTuanQuanHolder) viewHolder).itemGoodTuanQuan.loadData((GoodsBean) o);
        } else if (viewHolder instanceof ViewMoreHolder) {
            // The footer's text and spinner are rewritten from isend at each bind, so a change to
            // isend shows only after the footer row is bound again.
            if (isend) {
                ((ViewMoreHolder) viewHolder).head_progressBar.setVisibility(View.GONE);
                ((ViewMoreHolder) viewHolder).tv_more.setText("亲，已经拉到底了哦. . .");
            } else {
                ((ViewMoreHolder) viewHolder).head_progressBar.setVisibility(View.VISIBLE);
                ((ViewMoreHolder) viewHolder).tv_more.setText("正在加载. . .");
            }
        } else {
            // Anything not matched above is taken as a brand row. Its open state is set both ways
            // on each bind, so a reused holder takes the state of its new position.
            if (i == openBottomPosition) {
                ((ViewPinpaiHolder) viewHolder).pinPaiLinear.openBottom(true);
            } else {
                ((ViewPinpaiHolder) viewHolder).pinPaiLinear.openBottom(false);
            }
            ((ViewPinpaiHolder) viewHolder).pinPaiLinear.loadData((PinPaiBean) o);
        }

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Goods types "5" and "6" map to 4, and so to the coupon holder, while other goods map to
        // 1. goods_type must be non-null. A Boolean's value is never read, so true and false both
        // give the footer.
        Object o = contents.get(position);
        if (o instanceof GoodsBean) {
            GoodsBean goodsBean = (GoodsBean) o;
            String goodsType = goodsBean.getGoods_type();
            if (goodsType.equals("5") || goodsType.equals("6")) {
                return 4;
            }
            return 1;
        } else if (o instanceof Boolean) {
            return -1;
        }
        return 2;
    }

    public static class ViewTemaiHolder extends RecyclerView.ViewHolder {

        private ItemGoodTemai itemGoodTemai;

        public ViewTemaiHolder(View itemView) {
            super(itemView);
            itemGoodTemai = itemView.findViewById(R.id.item_view_temai);
        }
    }

    public static class ViewQuandanPinHolder extends RecyclerView.ViewHolder {

        private ItemGoodQuan itemGoodQuan;

        public ViewQuandanPinHolder(View itemView) {
            super(itemView);
            itemGoodQuan = itemView.findViewById(R.id.item_view_quan);
            itemGoodQuan.initType(1);
        }
    }

    public static class ViewSuperHolder extends RecyclerView.ViewHolder {

        private ItemGoodSuper itemGoodSuper;

        public ViewSuperHolder(View itemView) {
            super(itemView);
            itemGoodSuper = itemView.findViewById(R.id.item_view_super);
            itemGoodSuper.initType(1);
        }
    }

    public static class ViewPinpaiHolder extends RecyclerView.ViewHolder {
        private PinPaiLinear pinPaiLinear;

        public ViewPinpaiHolder(final View itemView) {
            super(itemView);
            // At construction the holder has no position yet, so getPosition() here returns
            // RecyclerView.NO_POSITION.
            MyLogUtil.showLog("点击" + getPosition());
            pinPaiLinear = itemView.findViewById(R.id.item_view_pinpai);


        }
    }

    public static class ViewMoreHolder extends RecyclerView.ViewHolder {
        public TextView tv_more;
        private ProgressBar head_progressBar;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            head_progressBar = itemView.findViewById(R.id.head_progressBar);
        }
    }

    public static class ViewGoodTuanQuanHolder extends RecyclerView.ViewHolder {
        private ItemGoodTuanQuan itemGoodTuanQuan;

        public ViewGoodTuanQuanHolder(View itemView) {
            super(itemView);
            itemGoodTuanQuan = itemView.findViewById(R.id.item_good_tuan_quan);
        }
    }

}
