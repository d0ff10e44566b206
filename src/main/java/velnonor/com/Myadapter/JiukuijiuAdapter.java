/*
 * Shows a `RecyclerView` list that mixes product items with a load-more footer. `getItemViewType`
 * sorts each entry: `GoodsBean` items with goods type "5" or "6" become type 1, other `GoodsBean`
 * items type 2, and any other object type 0. `onCreateViewHolder` inflates the layout for that
 * type. `onBindViewHolder` dispatches on the holder's class. The footer's text and spinner depend
 * on the public `isend` flag, and product rows of type 2 receive the public `toshouTao` callback.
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
import velnonor.com.widget.ItemGoodTemai;

import java.util.ArrayList;

public class JiukuijiuAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Object> contents;
    /**
     * Handed to every type-2 product row each time it is bound. Rows already on screen keep the
     * old value until they are bound again.
     */
    public ItemGoodTemai.ToshouTao toshouTao;
    /**
     * Read only when the footer is bound. After changing it, the footer must be rebound (for
     * example with `notifyItemChanged`) for its text to update.
     */
    public boolean isend = false;
    public JiukuijiuAdapter(Context context, ArrayList<Object> contents) {
        this.contents = contents;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the footer and type 1 the coupon-style item. Any other value, in practice 2,
        // gets the other product layout.
        if(viewType == 0){
            return new ViewMoreHolder(View.inflate(context,R.layout.load_more_view,null));
        }else if(viewType == 1){
            return new ViewQuanHolder(View.inflate(context,R.layout.adapter_view_quan,null));
        }else{
            return new ViewTemaiHolder(View.inflate(context,R.layout.adapter_view_temai,null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The casts to `GoodsBean` below rely on `getItemViewType` having given product holders
       // only `GoodsBean` entries.
       Object object = contents.get(position);
         if(holder instanceof ViewTemaiHolder){
             ((ViewTemaiHolder)holder).itemGoodTemai.loadData((GoodsBean)object);
             ((ViewTemaiHolder)holder).itemGoodTemai.toshouTao = toshouTao;
         }else if(holder instanceof ViewQuanHolder){
             ((ViewQuanHolder)holder).itemGoodQuan.loadData((GoodsBean)object);
         }else{
             // When `isend` is true the spinner is hidden and an end-of-list message shows.
             // Otherwise a loading message shows with the spinner.
             if(isend){
                 ((ViewMoreHolder)holder).head_progressBar.setVisibility(View.GONE);
                 ((ViewMoreHolder)holder).tv_more.setText("亲，已经拉到底了哦. . .");
             }else{
                 ((ViewMoreHolder)holder).head_progressBar.setVisibility(View.VISIBLE);
                 ((ViewMoreHolder)holder).tv_more.setText("正在加载. . .");
             }
         }
    }


    @Override
    public int getItemViewType(int position) {
        Object object = contents.get(position);
        if(object instanceof GoodsBean){
          // `getGoods_type` must not return null, because `equals` is called on it.
          String type = ((GoodsBean)object).getGoods_type();
            if(type.equals("5") || type.equals("6")){
                return 1;
            }else{
                return 2;
            }
        }
        // Any entry that is not a `GoodsBean` becomes the footer. A placeholder object appended to
        // the list is enough.
        return 0;
    }

    public static class ViewTemaiHolder extends RecyclerView.ViewHolder{
        private ItemGoodTemai itemGoodTemai;
        public ViewTemaiHolder(View itemView) {
            super(itemView);
            itemGoodTemai = itemView.findViewById(R.id.item_temai);
        }
    }

    public static class ViewQuanHolder extends RecyclerView.ViewHolder{
        private ItemGoodQuan itemGoodQuan;
        public ViewQuanHolder(View itemView) {
            super(itemView);
            itemGoodQuan = itemView.findViewById(R.id.item_quan);
        }
    }

    public static class ViewMoreHolder extends RecyclerView.ViewHolder{
        public TextView tv_more;
        private ProgressBar head_progressBar;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            head_progressBar = itemView.findViewById(R.id.head_progressBar);
        }
    }
}
