/*
 * Adapts a RecyclerView list with a fixed head view, then a run of extra header views, then one
 * row per GoodsBean. Positions are split by haedNums: position 0 is headView, positions 1 to
 * haedNums-1 map to qingdanViews, and any position p from haedNums up maps to dataList.get(p -
 * haedNums). getItemViewType picks a layout from the item's shop_type, onCreateViewHolder inflates
 * that layout, and onBindViewHolder only loads the product picture through the Volley ImageLoader
 * built in the constructor. Tapping a product row built by ViewGoodHolder checks the item's goods
 * type and the stored user id, and may open LoginActivity.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.LoginActivity;

import java.util.ArrayList;

public class JujiaTestAdapter extends RecyclerView.Adapter {
     private ArrayList<GoodsBean> dataList;
     private View headView;
     private ArrayList<View>qingdanViews;
     private Context context;
     private  ImageLoader mImageLoader;
     private RequestQueue mQueue;
     private BitmapCache bitmapCache;
     /**
      * Content row types are 1 to 3, the head uses 0 and the extra headers use negative types, so
      * the three ranges cannot collide.
      */
     private int ITEM_TYPE_QUAN=1;
    private int ITEM_TYPE_SUPER=2;
    private int ITEM_TYPE_TEMAI=3;
    private int ITEM_TYPE_HEAD=0;
    private int ITEM_TYPE_QINGDAN=4;


    /**
     * qingdanViews must be non-null because its size is read here, and haedNums is computed once
     * from the size it has at this moment.
     */
    public JujiaTestAdapter(Context context, View headView, ArrayList<GoodsBean> dataList, ArrayList<View> qingdanViews) {
         this.context=context;
        this.dataList=dataList;
        this.headView=headView;
        this.qingdanViews=qingdanViews;
        haedNums=1+qingdanViews.size();
        // Each adapter gets its own BitmapCache on the app's shared queue, so images loaded here
        // are cached only for this adapter's loader.
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache=new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);


    }


    /**
     * Header holders wrap the supplied views as they are, while content holders inflate a layout
     * and also get dataList for their click handling. Types 2 and 3 share ViewGoodHolder and
     * differ only by layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       if (i==ITEM_TYPE_HEAD){
           return new HeadViewHolder(headView);

       }
       if(i==ITEM_TYPE_QUAN){
           return  new ViewQuandanPinHolder(View.inflate(context, R.layout.item_good_quan_home,null),context,dataList);
       }
        if(i==ITEM_TYPE_SUPER){
            return  new ViewGoodHolder(View.inflate(context, R.layout.item_good_super_home,null),context,dataList);

        }
        if(i==ITEM_TYPE_TEMAI){
            return  new ViewGoodHolder(View.inflate(context, R.layout.item_goods_temai_jujia,null),context,dataList);
        }
        // negative view types index into the list of extra header views
        return new HeadViewHolder(qingdanViews.get(-i-1));



    }

    /**
     * Count of leading non-product rows: the head plus one row per extra header view.
     */
    private int haedNums;
    /**
     * Header rows bind nothing because their views arrive ready-made. For product rows only the
     * picture URL is set, through the adapter's ImageLoader, and the text views keep their
     * inflated content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (i>=haedNums){
            if (viewHolder instanceof ViewQuandanPinHolder){
                ((ViewQuandanPinHolder) viewHolder).iv_pic.setImageUrl(dataList.get(i-haedNums).getPict_url(),this.mImageLoader);

            }else if(viewHolder instanceof ViewGoodHolder){
                ((ViewGoodHolder) viewHolder).iv_pic.setImageUrl(dataList.get(i-haedNums).getPict_url(),this.mImageLoader);
            }else if (viewHolder instanceof  ViewTemaiHolder){
                ((ViewTemaiHolder) viewHolder).iv_pic.setImageUrl(dataList.get(i-haedNums).getPict_url(),this.mImageLoader);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per product plus the head and each extra header, so an empty dataList still
        // yields the header rows.
        return  dataList.size()+1+qingdanViews.size();
    }
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position==0){

            return ITEM_TYPE_HEAD;

        }else if(position<haedNums){
            // Position p in 1 to haedNums-1 gets type -p, which onCreateViewHolder turns back into
            // index p-1. With two extra headers haedNums is 3, so position 1 gives type -1 and
            // qingdanViews.get(0), and position 2 gives type -2 and qingdanViews.get(1).
            return -position;
        }else {
            // shop_type "4" gives the coupon layout, "3" the super layout, and any other value the
            // temai layout. shop_type must be non-null because equals is called on it.
            String shop_type=dataList.get(position-haedNums).getShop_type();

            if (shop_type.equals("4")) {
                type = ITEM_TYPE_QUAN;
            } else if (shop_type.equals("3")) {
                type = ITEM_TYPE_SUPER;
            } else {
                type = ITEM_TYPE_TEMAI;
            }
            return type;

        }




}

    public static class HeadViewHolder extends RecyclerView.ViewHolder {


        public HeadViewHolder(View headView) {
            super(headView);



        }
    }

    public static class ViewQingDanHolder extends RecyclerView.ViewHolder{


        public ViewQingDanHolder(View qingdanView) {
            super(qingdanView);

        }
    }
    /**
     * Holds the views of the coupon layout and, unlike ViewGoodHolder, sets no click listener.
     */
    public static   class ViewQuandanPinHolder  extends RecyclerView.ViewHolder  {
        private TextView tv_nums;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_quan;
        private TextView tv_fan;
        private TextView tv_price;
        private TextView tv_rel_price;
        private NetworkImageView iv_pic;
        private ImageView iv_tag;
        private ArrayList<GoodsBean> goodsBeans;

        public ViewQuandanPinHolder(View quan_home, final Context context, final ArrayList<GoodsBean> goodsBeans) {

            super(quan_home);


            tv_nums= quan_home.findViewById(R.id.tv_nums);
            tv_name= quan_home.findViewById(R.id.tv_name);
            tv_type= quan_home.findViewById(R.id.tv_type);
            tv_price= quan_home.findViewById(R.id.tv_price);
            tv_rel_price= quan_home.findViewById(R.id.tv_rel_price);
            iv_pic= quan_home.findViewById(R.id.iv_pic);
            iv_tag= quan_home.findViewById(R.id.iv_tag);



        }
    }

    /**
     * Non-static so that its click listener can read the adapter's haedNums and turn the holder's
     * adapter position into a dataList index.
     */
    public class ViewGoodHolder  extends  RecyclerView.ViewHolder   {

        private TextView tv_nums;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_fan;
        private TextView tv_price;
        private NetworkImageView iv_pic;
        private ImageView iv_tag;
        private ArrayList<GoodsBean> goodsBeans;

        public ViewGoodHolder(View temai_view, final Context context, final ArrayList<GoodsBean> arrayList) {



            super(temai_view);
            temai_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLogUtil.showLog("点击"+getPosition());
                    // Items whose goods type is "2" skip the check. For example, with haedNums 3 a
                    // tap on position 5 reads arrayList.get(2). When the stored uid is not "0",
                    // the tap does nothing further.
                    if(!arrayList.get(getPosition()-haedNums).getGoods_type().equals("2")){
                        MyApplication myApplication=MyApplication.getInstance();
                        // not logged in: remember the page and open the login screen
                        if(myApplication.getUserMainInfor().getUid().equals("0")){
                            myApplication.setLastpage(463);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                }
            });




            tv_nums= temai_view.findViewById(R.id.tv_nums);

            tv_name= temai_view.findViewById(R.id.tv_name);
            tv_fan= temai_view.findViewById(R.id.tv_fan);
            tv_price= temai_view.findViewById(R.id.tv_price);
            tv_type= temai_view.findViewById(R.id.tv_type);
            iv_pic= temai_view.findViewById(R.id.iv_pic);
            iv_tag= temai_view.findViewById(R.id.iv_tag);
        }
    }
    static class ViewTemaiHolder extends  RecyclerView.ViewHolder  {
        private TextView tv_nums;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_price;
        private NetworkImageView iv_pic;
        private ImageView iv_tag;
        private ArrayList<GoodsBean> goodsBeans;

        public ViewTemaiHolder(View shop_super_view, final Context context, final ArrayList<GoodsBean> arrayList) {


            super(shop_super_view);


            tv_nums= shop_super_view.findViewById(R.id.tv_nums);
            tv_name= shop_super_view.findViewById(R.id.tv_name);
           tv_price= shop_super_view.findViewById(R.id.tv_price);
            tv_type= shop_super_view.findViewById(R.id.tv_type);
            iv_pic= shop_super_view.findViewById(R.id.iv_pic);
            iv_tag= shop_super_view.findViewById(R.id.iv_tag);

        }
    }
}
