/*
 * Renders category entries. Each map gives a cate_name, shown as text, and an img_url, loaded
 * through Volley into a bitmap of at most 200x200. Each getView inflates a new row and never
 * reuses convertView. The adapter builds its ImageLoader over its own BitmapCache and the
 * application's request queue.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新的推荐页面平台
 */
public class GggoodHeadAdapter extends BaseAdapter {
    /**
     * These hold only the widgets of the row built last; every getView call overwrites them.
     */
    private ImageView imageView;
    private TextView textView;
    private Context context;
    private ArrayList<Map<String, String>> infos;
    private RequestQueue mQueue;
    private BitmapCache bitmapCache = new BitmapCache();
    private ImageLoader mImageLoader;

    /**
     * This adapter also builds its own bitmap cache, separate from every other adapter's, on the
     * app's shared request queue.
     */
    public GggoodHeadAdapter(Context context, ArrayList<Map<String, String>> infos) {

        this.context = context;
        this.infos = infos;
        mQueue = MyApplication.getInstance().getRequestQueue();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);

    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> map = getItem(position);
        // A fresh view is inflated on every call, so no request from an earlier item can land on
        // this row, and nothing needs cancelling.
        View view= LinearLayout.inflate(context, R.layout.item_gg_head,null);
        imageView= view.findViewById(R.id.iv_gg_headimg);
        textView= view.findViewById(R.id.tv_gg_headname);
        textView.setText(map.get("cate_name"));

        MyLogUtil.showLog("图片链接"+map.get("img_url"));
        // The returned container is not kept, so this request cannot be cancelled later. With 0
        // default and error resources, the image view stays empty until the bitmap arrives.
        mImageLoader.get(map.get("img_url"), ImageLoader.getImageListener(imageView, 0, 0), 200, 200);
        return view;
    }
}
