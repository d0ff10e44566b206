/*
 * Shows one image tile per category map, each set to a fixed drawable, and shows a toast with the
 * entry's cate_name when the tile is tapped. getView inflates a new tile on every call. The image
 * loader fields are set up, but this adapter requests no network images.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新首页分类的适配器
 */
public class GgkindInfoAdapter extends BaseAdapter {
    private RequestQueue mQueue;
    private ImageView imageView;
    private Context ctx;
    private ImageLoader mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    private ArrayList<Map<String,String>> ivkindinfos;

    public GgkindInfoAdapter(Context ctx, ArrayList<Map<String,String>> ivkindinfos) {
        this.ctx = ctx;
        this.ivkindinfos = ivkindinfos;
        mQueue = MyApplication.getInstance().getRequestQueue();
    }


    @Override
    public int getCount() {
        // ListView calls getCount repeatedly during layout and scrolling, so this line logs many
        // times.
        MyLogUtil.showLog("图片个数"+ivkindinfos.size());
        return ivkindinfos.size();
    }

    @Override
    public Map<String,String> getItem(int position) {
        return ivkindinfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so that the click listener can capture it; each tile refers to the index
     * it was built for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(ctx).inflate(R.layout.item_gg_ivkind,null);
        imageView= view.findViewById(R.id.iv_item_kind);
        imageView.setImageResource(R.drawable.me_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up when the tile is tapped, not when it is built, so the
                // toast shows whatever name sits at that index at tap time.
                Toast.makeText(ctx,ivkindinfos.get(position).get("cate_name"),Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
