/*
 * Shows an auto-advancing, paged carousel of brand tiles, two per page, built from a JSON array.
 * initImg turns each entry into a map through jsonToMap and splits the entries by index parity
 * into left and right tiles. It inflates one page per pair, wires each tile to open
 * PinPaiGoodActivity with that entry's fields, and loads the tile images through the Volley
 * ImageLoader. The page-change listener writes nowposition, and both the arrow buttons and the
 * scheduled ViewPagerTask read it to choose the next page. Auto-play starts only inside initImg
 * and ends with stop.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.Myadapter.BanerAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class MyBanner extends RelativeLayout {
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private View banerPage;
    private BitmapCache bitmapCache;
    private ArrayList<View> banerViews;
    private Context context;
    private ViewPager viewPager;
    private MyListener listener;
    private ImageView left_btn, right_btn;
    /**
     * Page count from the latest initImg. The page listener compares positions against it to find
     * the last page.
     */
    private int bannerNum;
    /**
     * Working index for arrow clicks. It is reloaded from nowposition on every click, so it keeps
     * no state between clicks.
     */
    private int currentNum = 0;
    /**
     * Index of the page last selected. onPageSelected writes it, and ViewPagerTask reads it on the
     * executor thread.
     */
    private int nowposition = 0;
    /**
     * Single-thread executor that drives auto-play. initImg stops the previous one and makes a new
     * one each time it runs.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ViewPagerTask viewPagerTask;


    public MyBanner(Context context) {
        super(context);

        initView(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * Each banner instance gets its own bitmap cache on the app's shared request queue.
     */
    private void initView(Context context) {
        this.context = context;
        // The queue comes from the application singleton, so MyApplication.getInstance() must
        // return a ready instance before any banner is built.
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.super_view_banner, this);
        viewPager = findViewById(R.id.banner_viewPager);
        left_btn = findViewById(R.id.iv_left_btn);
        right_btn = findViewById(R.id.iv_right_btn);
        // One listener serves both arrows and tells them apart by view id.
        listener = new MyListener();
        left_btn.setOnClickListener(listener);
        right_btn.setOnClickListener(listener);

    }

    /**
     * 为控件添加图片
     */
    public void initImg(JSONArray array) {
        // list holds the entries at even indices, shown as the left image of each page. list2
        // holds those at odd indices, shown as the right image.
        final ArrayList<Map<String, String>> list = new ArrayList<>();
        final ArrayList<Map<String, String>> list2 = new ArrayList<>();
        banerViews = new ArrayList<>();//清空数据

        // Each odd index closes a page. For an odd length, the final even index adds one more
        // page. For 5 entries, indices 1 and 3 add pages and index 4 adds a third, giving lists of
        // 3 and 2 and three pages. For 4 entries there are two pages.
        for (int i = 0, len = array.length(); i < len; i++) {
            if (i % 2 == 0) {
                list.add(jsonToMap(array, i));
                if (len % 2 == 1&&i ==len-1) {
                    banerPage = LinearLayout.inflate(context, R.layout.super_banner_page, null);
                    banerViews.add(banerPage);
                }
            } else {
                list2.add(jsonToMap(array, i));
                banerPage = LinearLayout.inflate(context, R.layout.super_banner_page, null);
                banerViews.add(banerPage);
            }
        }
        SelectableRoundedImageView img1;

        SelectableRoundedImageView img2;

        Float borderWidth = 0.4f;
        // The page count always equals list's size. Page i shows list entry i on the left and, if
        // there is one, list2 entry i on the right.
        for (int i = 0; i < banerViews.size(); i++) {
            if(list.get(i)!=null){
            img1 =
                    banerViews.get(i).findViewById(R.id.iv_banner_picture);
            img1.setCornerRadiiDP(3, 3, 3, 3);
            img1.setBorderWidthDP(borderWidth);
            img1.setBorderColor(Color.rgb(215, 215, 215));
            // A final copy of i, so the anonymous listener can capture the index of its own page.
            final int finalJ = i;
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PinPaiGoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("is_new", list.get(finalJ).get("is_new"));
                    bundle.putString("id", list.get(finalJ).get("id"));
                    bundle.putString("cate_id", list.get(finalJ).get("cate_id"));
                    bundle.putString("activity_id", list.get(finalJ).get("activity_id"));
                    bundle.putString("logo", list.get(finalJ).get("logo"));
                    bundle.putString("logo", list.get(finalJ).get("logo"));
                    bundle.putString("pcbrand", list.get(finalJ).get("pcbrand"));
                    bundle.putString("brandname", list.get(finalJ).get("brandname"));
                    bundle.putString("zhekou", list.get(finalJ).get("zhekou"));
                    bundle.putString("end_day", list.get(finalJ).get("end_day"));
                    bundle.putString("max_flbl", list.get(finalJ).get("max_flbl"));
                    bundle.putString("brandFlag", list.get(finalJ).get("brandFlag"));
                    bundle.putString("fanli", list.get(finalJ).get("fanli"));
                    bundle.putString("shareTitle", list.get(finalJ).get("shareTitle"));
                    bundle.putString("sharePic", list.get(finalJ).get("sharePic"));
                    bundle.putString("shareText", list.get(finalJ).get("shareText"));
                    bundle.putString("youhui", list.get(finalJ).get("youhui"));
                    bundle.putString("shop_name", list.get(finalJ).get("shop_name"));
                    // Only left tiles send the temai extra. Right tiles send no such key.
                    bundle.putBoolean("temai",true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Default and error image resources are both 0, so no placeholder is shown. The
            // picture is requested at most 300 by 300 pixels.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(img1, 0, 0);
            mImageLoader.get(list.get(i).get("baokuan_url"), listener, 300, 300);
        }
            // For an odd-length array, list2 is one shorter than the page count, so this bound
            // leaves the last page without a right tile.
            if(i<list2.size()){
            img2 = banerViews.get(i).findViewById(R.id.iv_banner_picture2);
            img2.setCornerRadiiDP(3, 3, 3, 3);
            img2.setBorderWidthDP(borderWidth);
            img2.setBorderColor(Color.rgb(215, 215, 215));
            final int finalJ1 = i;
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PinPaiGoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list2.get(finalJ1).get("id"));
                    bundle.putString("cate_id", list2.get(finalJ1).get("cate_id"));
                    bundle.putString("logo", list2.get(finalJ1).get("logo"));
                    bundle.putString("pcbrand", list2.get(finalJ1).get("pcbrand"));
                    bundle.putString("brandname", list2.get(finalJ1).get("brandname"));
                    bundle.putString("zhekou", list2.get(finalJ1).get("zhekou"));
                    bundle.putString("end_day", list2.get(finalJ1).get("end_day"));
                    bundle.putString("is_new", list2.get(finalJ1).get("is_new"));
                    bundle.putString("shareTitle", list2.get(finalJ1).get("shareTitle"));
                    bundle.putString("sharePic", list2.get(finalJ1).get("sharePic"));
                    bundle.putString("shareText", list2.get(finalJ1).get("shareText"));
                    bundle.putString("youhui", list2.get(finalJ1).get("youhui"));
                    bundle.putString("activity_id", list2.get(finalJ1).get("activity_id"));
                    bundle.putString("max_flbl", list2.get(finalJ1).get("max_flbl"));
                    bundle.putString("fanli", list2.get(finalJ1).get("fanli"));
                    bundle.putString("brandFlag", list2.get(finalJ1).get("brandFlag"));
                    bundle.putString("shop_name", list2.get(finalJ1).get("shop_name"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(img2, 0, 0);
            mImageLoader.get(list2.get(i).get("baokuan_url"), listener2, 300, 300);
            }
        }
        //将View填充到ViewPager中
        viewPager.setAdapter(new BanerAdapter(banerViews));
        // Zero when the array is empty. In that case the adapter has no pages and no tiles are
        // wired.
        bannerNum = banerViews.size();
        // 设置ViewPager的滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("bannerNum" , bannerNum+"");
                Log.e("position" , position+"");
                nowposition = position;

                // The arrows mark the edges: left hides on the first page and right on the last.
                // With 3 pages, position 0 hides left, 2 hides right, and 1 shows both. With one
                // page, the first branch matches, so the right arrow stays visible.
                if (position == 0) {
                    left_btn.setVisibility(View.GONE);
                    right_btn.setVisibility(View.VISIBLE);
                } else if (position == bannerNum - 1) {
                    right_btn.setVisibility(View.GONE);
                    left_btn.setVisibility(View.VISIBLE);
                } else {
                    right_btn.setVisibility(View.VISIBLE);
                    left_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The auto-play of an earlier initImg ends before this one starts.
        stop();
        // A new executor is needed each time, because one that has been shut down cannot accept
        // tasks again.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        viewPagerTask = new ViewPagerTask();
        // The first auto-advance comes after 1 second, then one every 7 seconds.
        scheduledExecutorService.scheduleAtFixedRate(viewPagerTask, 1, 7, TimeUnit.SECONDS);
    }

    /**
     * 把json转换成Map集合
     */
    private Map<String, String> jsonToMap(JSONArray array, int ind) {
        // If a field is missing, getString throws and the catch returns the map holding only the
        // keys read before that field. get then returns null for every later key, and those nulls
        // are what the tile click extras would carry.
        Map<String, String> map = new HashMap<>();
        try {
            map.put("id", array.getJSONObject(ind).getString("id"));
            map.put("logo", array.getJSONObject(ind).getString("logo"));
            map.put("is_new", array.getJSONObject(ind).getString("is_new"));
            map.put("pcbrand", array.getJSONObject(ind).getString("pcbrand"));
            map.put("baokuan_url", array.getJSONObject(ind).getString("baokuan_url"));
            map.put("end_day", array.getJSONObject(ind).getString("end_day"));
            map.put("brandname", array.getJSONObject(ind).getString("brandname"));
            map.put("cate_id", array.getJSONObject(ind).getString("cate_id"));
            map.put("shop_name", array.getJSONObject(ind).getString("shop_name"));
            map.put("brandFlag", array.getJSONObject(ind).getString("brandFlag"));
            map.put("fanli", array.getJSONObject(ind).getString("fanli"));
            map.put("zhekou", array.getJSONObject(ind).getString("zhekou"));
            map.put("activity_id", array.getJSONObject(ind).getString("activity_id"));
            map.put("min_flbl", array.getJSONObject(ind).getString("min_flbl"));
            map.put("max_flbl", array.getJSONObject(ind).getString("max_flbl"));
            map.put("sharePic", array.getJSONObject(ind).getString("sharePic"));
            map.put("shareTitle", array.getJSONObject(ind).getString("shareTitle"));
            map.put("shareText", array.getJSONObject(ind).getString("shareText"));
            map.put("youhui", array.getJSONObject(ind).getString("youhui"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private class MyListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // step relative to the page currently shown, which may have changed by swipe or auto-play
            currentNum = nowposition;
            if (id == R.id.iv_left_btn) {
                // The index is not checked against the bounds here. ViewPager clamps
                // setCurrentItem into range, and onPageSelected hides the arrow at each edge.
                currentNum--;
                viewPager.setCurrentItem(currentNum);
            } else if (id == R.id.iv_right_btn) {
                currentNum++;
                viewPager.setCurrentItem(currentNum);
            }
        }

    }


    /**
     * Made without a looper argument, so it binds to the looper of the thread that builds the
     * view. setCurrentItem therefore runs there and not on the executor thread. msg.what carries
     * the target page index.
     */
    private Handler backhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
        }

    };

    /**
     * Runs on the executor thread and only posts an index to backhandler. It moves forward one
     * page and wraps after the last: with 3 pages and nowposition 2, the test 3 < 3 fails and 0 is
     * sent.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            MyLogUtil.showLog("轮播");
            if (nowposition + 1 < banerViews.size()) {
                backhandler.sendEmptyMessage(nowposition + 1);
            } else {
                backhandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * shutdown cancels the pending periodic runs of ViewPagerTask. Before the first initImg, the
     * executor is null and this does nothing.
     */
    public void stop() {
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }
    public boolean stop=false;
}
