/*
 * Feeds a RecyclerView of search results. GoodsBean entries become a header, a coupon item, a sale
 * item or a plain-return item, and any other object becomes a load-more footer. getItemViewType
 * turns each entry into a code from 1 to 5, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches by holder class and casts the entry back to GoodsBean. The public
 * isend flag and the two callbacks are set from outside and read only at bind time, so a change
 * takes effect only for rows bound afterwards.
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
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.ItemSearchPuTongFan;
import velnonor.com.widget.SearchHeadView;

import java.util.ArrayList;

public class SearchNewAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Object> contents;

    /**
     * Read only when the footer binds: after setting it, the footer keeps its old text until it is
     * bound again.
     */
    public boolean isend = false;

    public SearchNewAdapter(Context context, ArrayList<Object> contents){
        this.context = context;
        this.contents = contents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 1 to 4 map to header, coupon, sale and plain-return layouts, and any other code,
        // in practice 5, gets the footer. Each layout is inflated without a parent.
        if(viewType==1){
            View view = View.inflate(context, R.layout.adapter_item_head_search, null);
            return new HeadViewHolder(view);
        }else if(viewType==2){
            View view = View.inflate(context, R.layout.item_view_good_quan, null);
            return new ViewQuandanPinHolder(view);
        }else if(viewType==3){
            View view = View.inflate(context, R.layout.item_view_good_temai, null);
            return new ViewTemaiHolder(view);
        }else if(viewType==4){
            View view = View.inflate(context, R.layout.adapter_search_putong_fan, null);
            return new PutongFanHolder(view);
        }else{
            //通过item的布局文件生成对应的viewHolder对象
            View view = View.inflate(context, R.layout.load_more_view, null);
            return new ViewMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewQuandanPinHolder){
            GoodsBean goodsBean = (GoodsBean)contents.get(position);
            ViewQuandanPinHolder viewQuandanPinHolder = (ViewQuandanPinHolder)holder;
            // Display type 0 is applied again on every bind, before the data is loaded.
            viewQuandanPinHolder.itemGoodQuan.initType(0);//展示类型
            viewQuandanPinHolder.itemGoodQuan.loadData(goodsBean);
        }else if(holder instanceof ViewTemaiHolder){
            ViewTemaiHolder viewTemaiHolder = (ViewTemaiHolder)holder;
            viewTemaiHolder.itemGoodTemai.loadData((GoodsBean)contents.get(position));
            // The callback is handed over on every bind, so a holder always carries the adapter's
            // current value, including null if none is set.
            viewTemaiHolder.itemGoodTemai.toshouTao=toshouTao;
        }else if(holder instanceof HeadViewHolder){
            HeadViewHolder headViewHolder = (HeadViewHolder)holder;
            headViewHolder.searchHeadView.loadDate( (GoodsBean)contents.get(position));
        }else if(holder instanceof PutongFanHolder){
            PutongFanHolder viewPutongFanHolder = (PutongFanHolder)holder;
            viewPutongFanHolder.itemSearchPuTongFan.loadDate((GoodsBean)contents.get(position));
            // This row uses mytoShouTao, a different callback type from the toshouTao given to
            // sale rows.
            viewPutongFanHolder.itemSearchPuTongFan.toShouTao=mytoShouTao;
        }else if(holder instanceof SearchNewAdapter.ViewMoreHolder){
            MyLogUtil.showLog("是否到底");
            if (isend) {
                ((SearchNewAdapter.ViewMoreHolder) holder).head_progressBar.setVisibility(View.GONE);
                ((SearchNewAdapter.ViewMoreHolder) holder).tv_more.setText("亲，已经拉到底了哦. . .");
            } else {
                ((SearchNewAdapter.ViewMoreHolder) holder).head_progressBar.setVisibility(View.VISIBLE);
                ((SearchNewAdapter.ViewMoreHolder) holder).tv_more.setText("正在加载. . .");
            }
        }
    }


    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only non-GoodsBean entries become the footer; the bind branches cast every other
        // holder's entry to GoodsBean.
        if(!(contents.get(position) instanceof GoodsBean)){
            return 5;
        }
        GoodsBean goodsBean = (GoodsBean) contents.get(position);
        String goods_type = goodsBean.getGoods_type();//类型
        // mmseg_segment "1" takes priority over goods_type: a bean with mmseg_segment "1" and
        // goods_type "3" still gets 1. mmseg_segment must be non-null, and goods_type too whenever
        // the bean is not a header.
        if(goodsBean.mmseg_segment.equals("1")){
            return 1;//顶部
        }
        // goods_type "3" or "4" gives 3 and "5" or "6" gives 2. Any other value, for example "1",
        // falls through to 4.
        if(goods_type.equals("3") ||goods_type.equals("4")){
            return 3;//特卖
        }else if(goods_type.equals("5") || goods_type.equals("6")){
            return 2;//单品
        }else {
            return 4;//普通返利
        }
    }

    static public class ViewQuandanPinHolder extends RecyclerView.ViewHolder {
        private ItemGoodQuan itemGoodQuan;
        public ViewQuandanPinHolder(View view){
            super(view);
            itemGoodQuan = view.findViewById(R.id.item_view_quan);
            // The red coupon background is set once, when the holder is created, and holders of
            // this type keep it on reuse.
            itemGoodQuan.setQuanBgRed();
        }
    }

    static public class ViewTemaiHolder extends RecyclerView.ViewHolder {
        private ItemGoodTemai itemGoodTemai;
        public ViewTemaiHolder(View view){
            super(view);
            itemGoodTemai = view.findViewById(R.id.item_view_temai);
        }
    }

    static public class PutongFanHolder extends RecyclerView.ViewHolder {
        private ItemSearchPuTongFan itemSearchPuTongFan;
        public PutongFanHolder(View view){
            super(view);
            itemSearchPuTongFan = view.findViewById(R.id.itemSearchPuTongFan);
        }
    }

    static public class HeadViewHolder extends RecyclerView.ViewHolder {
        private SearchHeadView searchHeadView;

        public HeadViewHolder(View view) {
            super(view);
            searchHeadView = view.findViewById(R.id.item_searchHeadView);
        }
    }

    //给控件赋值的，findviewById
    public static class ViewMoreHolder extends  RecyclerView.ViewHolder{

        public TextView tv_more;
        /**
         * Private, but onBindViewHolder can still reach it because the holder is nested in the
         * adapter.
         */
        private ProgressBar head_progressBar;

        public ViewMoreHolder(View view){
            super(view);
            tv_more=view.findViewById(R.id.tv_more);
            head_progressBar=view.findViewById(R.id.head_progressBar);
        }
    }


    /**
     * Public so the owning screen can set them. They are passed to each plain-return and sale row
     * as it binds.
     */
    public ItemSearchPuTongFan.ToShouTao mytoShouTao;
    public ItemGoodTemai.ToshouTao toshouTao;
}
