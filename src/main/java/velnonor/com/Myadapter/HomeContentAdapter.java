/*
 * Shows a list of products, each an `ArrayList` entry of string maps, as rows with a picture, a
 * title, two prices, a platform label, a rebate and an optional badge. The constructor sets up
 * three things once: a Volley `ImageLoader` on the shared request queue, and one layout size that
 * every row's picture gets. `getView` reuses rows through a `ViewHolder` stored in the view's tag.
 * On each bind it cancels the row's old image request, then fills every field from the map.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;

import java.util.ArrayList;
import java.util.Map;

public class HomeContentAdapter extends BaseAdapter {
    /**
     * The caller's list itself is stored, not a copy. Changes to it show up once the caller calls
     * `notifyDataSetChanged`.
     */
    private ArrayList<Map<String,String>> goodContents;
    private Context context;
    private BitmapCache bitmapCache;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    /**
     * One `LayoutParams` instance is given to the picture of every inflated row, so all pictures
     * get the same height.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private int width;
    public HomeContentAdapter(Context context, ArrayList<Map<String, String>> contents) {
        this.goodContents = contents;
        this.context = context;
        // Each adapter instance builds its own bitmap cache on the app's shared request queue.
        // Images are not shared with other adapters through the cache.
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The picture height is half the display width plus 25 px. For example, 1080 px gives 540
        // + 25 = 565 px.
        width = wm.getDefaultDisplay().getWidth();
        width = width / 2;
        width = width + 25;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = width;

    }

    @Override
    public int getCount() {
        return goodContents.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return goodContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // `position` must be a valid index into `goodContents`.
        Map<String, String> goodContent = goodContents.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good, null);
            viewHolder.pingpaipic = convertView.findViewById(R.id.iv_pingpai);
            viewHolder.img = convertView.findViewById(R.id.iv_kind_good_good);
            // The shared params replace the inflated layout's own params for the picture, which
            // fixes its height.
            viewHolder.img.setLayoutParams(layoutParams);
            viewHolder.tvtitle = convertView.findViewById(R.id.home_lv_p_n);
            viewHolder.tvtbprice = convertView.findViewById(R.id.tv_kind_good_price);
            viewHolder.tvprice = convertView.findViewById(R.id.home_lv_p_pp);
            viewHolder.tvpintai = convertView.findViewById(R.id.tv_kind_good_pintai);
            viewHolder.tvfanli = convertView.findViewById(R.id.tv_tv_kind_good_fanli);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is decoded to at most 400x400. The default drawable shows while loading and on
        // error. A recycled row first cancels the request of the item it showed before, so that
        // picture can't land on this one.
        if (viewHolder.image != null) {
            viewHolder.image.cancelRequest();
        }
        viewHolder.image = mImageLoader.get(goodContent.get("baokuan_url"), ImageLoader.getImageListener(viewHolder.img, R.drawable.defult, R.drawable.defult),
                400, 400);
        // Each key read below must be present in the map. A missing `shop_type` or `is_baokuan`
        // makes `equals` run on null.
        viewHolder.tvfanli.setText(goodContent.get("fanli_money"));
        // A `shop_type` of exactly "1" picks the first label. Any other value picks the second.
        if(goodContent.get("shop_type").equals("1")){
            viewHolder.tvpintai.setText("天猫");
        }else{
            viewHolder.tvpintai.setText("淘宝");
        }
        viewHolder.tvtitle.setText(goodContent.get("title"));
        // Both prices are shown with a yuan sign in front. A missing price shows as "null" after
        // the sign.
        viewHolder.tvprice.setText("￥"+goodContent.get("price"));
        viewHolder.tvtbprice.setText("￥"+goodContent.get("taobao_price"));
        // The badge is set either way on every bind, so a recycled row never keeps the badge of
        // its earlier item. `GONE` also frees the badge's space.
        if(goodContent.get("is_baokuan").equals("1")){
            viewHolder.pingpaipic.setVisibility(View.VISIBLE);
        }else{
            viewHolder.pingpaipic.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so `findViewById` runs only when a row is first inflated. It also
     * keeps the row's pending image request so the next bind can cancel it.
     */
    static class ViewHolder {
        private TextView tvtitle;
        private TextView tvprice;
        private TextView tvtbprice;
        private ImageView img;
        private TextView tvpintai;
        private TextView tvfanli;
        private ImageView pingpaipic;
        private ImageLoader.ImageContainer image;
    }
}
