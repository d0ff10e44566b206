/*
 * Lists shops, each a map of strings, as rows with a logo, a name and a maximum-return text.
 * Tapping a row opens MarketDetailActivity with the shop's click_url, id and title plus a fixed
 * "from" value. getView inflates a new row on every call rather than using convertView. The logo
 * is fetched through a Volley ImageLoader that has its own BitmapCache on the app's shared queue.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.MarketDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public class ScAdapter extends BaseAdapter {

    private ArrayList<Map<String, String>> marketInfos;
    private Context ctx;
    /**
     * container and the two TextView fields are overwritten by each getView, so they refer only to
     * the row bound last.
     */
    private ImageLoader.ImageContainer container;
    private TextView nameTv;
    private TextView fanStrTv;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    /**
     * Sent as the "from" extra with every row's click, the same for all shops.
     */
    private int pageId = 1203;

    public ScAdapter(final Context ctx, ArrayList<Map<String, String>> marketInfos) {
        this.ctx = ctx;
        this.marketInfos = marketInfos;
        MyLogUtil.showLog("执行点-1");
        // Each adapter has its own cache, separate from other adapters, on the app's shared queue.
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);

    }

    @Override
    public int getCount() {
        return marketInfos.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return marketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener captures this position's map, not whichever map is
        // bound later.
        final Map<String, String> item = getItem(position);
        convertView = LayoutInflater.from(ctx).inflate(R.layout.item_fanli_sc, null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, MarketDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("click_url", item.get("click_url"));
                bundle.putInt("from", pageId);
                MyLogUtil.showLog("商城ID" + item.get("id"));
                bundle.putString("id", item.get("id"));
                bundle.putString("title", item.get("title"));
                MyLogUtil.showLog("商城名称" + item.get("title"));
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }
        });
        ImageView iv = convertView.findViewById(R.id.fanli_sc_logo);
        nameTv = convertView.findViewById(R.id.fanli_sc_name);
        nameTv.setText(item.get("title"));
        fanStrTv = convertView.findViewById(R.id.fanli_sc_bili);
        // fan_max is shown as stored, after a fixed prefix, with no formatting or null check.
        fanStrTv.setText("最高返" + item.get("fan_max"));
        // The logo is requested at no more than 260x100. Passing 0 for both the default and error
        // images makes the listener set no placeholder, so only a loaded bitmap changes the view.
        container = mImageLoader.get(item.get("img"), ImageLoader.getImageListener(iv, 0, 0), 260, 100);
        return convertView;
    }
}
