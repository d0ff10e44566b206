/*
 * Binds a list of string maps to product rows showing an image, a title, a price, a second price
 * taken from taobao_price and a shop label. Rows are recycled through a ViewHolder stored in each
 * view's tag. Images load through Volley's ImageLoader, backed by this adapter's BitmapCache. Each
 * holder remembers its last image request so that the request can be cancelled when the row is
 * reused.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * home页省钱购简单版适配器
 *
 */
public class GGgoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, String>> goodsinfos;
    private ACache aCache;
    private RequestQueue mQueue;
    /**
     * Field initializers run before the constructor body, so the cache already exists when the
     * constructor builds the ImageLoader.
     */
    private BitmapCache bitmapCache=new BitmapCache();
    private ImageLoader mImageLoader;

    /**
     * Each adapter creates its own BitmapCache on the app's shared request queue, so loaded images
     * are not shared with other adapters.
     */
    public GGgoodAdapter(Context context, ArrayList<Map<String, String>> goodsinfos) {
        this.context = context;
        this.goodsinfos = goodsinfos;
        aCache=ACache.get(context);
        mQueue= MyApplication.getInstance().getRequestQueue();
        mImageLoader=new ImageLoader(mQueue,bitmapCache);
    }


    public int getCount() {
        return goodsinfos.size();
    }

    @Override
    public Map<String, String> getItem(int i) {
        return goodsinfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Map<String, String> map = goodsinfos.get(position);
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_good_gg, null);
            viewHolder.img = view.findViewById(R.id.iv_kind_good_good);
            // The corner radii are set only when the row is inflated; a reused row keeps the same
            // image view, so it keeps the rounding.
            viewHolder.img.setCornerRadiiDP(5,0,5,0);
            viewHolder.tvtitle = view.findViewById(R.id.home_lv_p_n);
            viewHolder.tvtbprice = view.findViewById(R.id.tv_kind_good_price);
            viewHolder.tvprice = view.findViewById(R.id.home_lv_p_pp);
            viewHolder.tvpintai = view.findViewById(R.id.tv_kind_good_pintai);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置加载中的图片
        viewHolder.img.setImageResource(R.drawable.defult);
        //设置图片. A recycled row first cancels the request of the item it showed before, so that
        // picture can't land on this one.
        if (viewHolder.image != null) {
            viewHolder.image.cancelRequest();
        }
        // Asks for a bitmap of at most 250x250. With 0 as both the default and the error resource,
        // a failed load leaves the placeholder in place. The returned container is stored so the
        // next bind of this row can cancel it.
        viewHolder.image = mImageLoader.get(map.get("pict_url"), ImageLoader.getImageListener(viewHolder.img, 0, 0), 250, 250);

        // Only "1" shows the Tmall label, and any other value, such as "0", shows Taobao. A map
        // without shop_type gives null here, and equals then throws.
        if(map.get("shop_type").equals("1")){
            viewHolder.tvpintai.setText("天猫");
        }else{
            viewHolder.tvpintai.setText("淘宝");
        }
        viewHolder.tvtitle.setText(map.get("title"));
        // Prices are shown as stored, with the yuan sign in front: "19.9" becomes "￥19.9". A
        // missing key prints "￥null".
        viewHolder.tvprice.setText("￥" + map.get("price"));
        viewHolder.tvtbprice.setText("￥" + map.get("taobao_price"));
        return view;
    }

    static class ViewHolder {
        private SelectableRoundedImageView img;
        private TextView tvprice, tvtbprice, tvtitle,tvpintai;
        /**
         * The request this row started last; the next getView on the same row cancels it before
         * starting a new one.
         */
        private ImageLoader.ImageContainer image;
    }
}
