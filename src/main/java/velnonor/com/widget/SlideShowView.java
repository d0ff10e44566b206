/*
 * Runs a banner carousel built from the application config. The constructor copies each AdBean
 * image URL into imageUrls, and initUI inflates slideshow_layout, creates one ImageView page and
 * one dot per URL, and wires a MyViewPager to MyPagerAdapter. A single-thread scheduler moves
 * currentItem on every TIME_INTERVAL seconds and posts to handler, which turns the pager on the
 * main thread. update() rebuilds pages and dots from a fresh config. A tap opens login or a target
 * screen chosen from the AdBean at currentItem.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGoodsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.AdBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义的轮播图组件
 */
public class SlideShowView extends FrameLayout {

    // 使用Volley的ImageLoader展示图片
    private ImageLoader mImageLoader;

    private final int IMAGE_COUNT = 5;  //轮播图个数

    // 自动轮播的时间间隔
    private final int TIME_INTERVAL = 5;
    // 自动轮播启用开关
    private final boolean isAutoPlay = true;
    private ImageLoader.ImageListener listener;

    private Context context;

    // 图片轮播视图
    private MyViewPager viewPager;

    // 滚动图片视图适配器
    private MyPagerAdapter pagerAdapter;
    // 轮播指示点
    private List<View> dotViewsList;
    private LinearLayout dotLayout;

    private ImageView imageView;
    // 轮播图图片地址
    private String[] imageUrls ;
    // 页面列表
    private List<ImageView> imageViewsList;
    // 轮播的定时器
    private ScheduledExecutorService scheduledExecutorService;

    private BitmapCache bitmapCache;
    private MyApplication myApplication;
    private ArrayList<AdBean> powers;
    /**
     * Counts instantiateItem calls that asked the loader for an image. With 5 URLs the limit check
     * is loads > 7, so the first 8 calls request images and later calls only re-add the existing
     * views.
     */
    private  int loads = 0;
    /**
     * Shared by the timer thread, which advances it, and the main thread, which sets it in
     * onPageSelected and reads it on tap.
     */
    private int currentItem = 0; // 当前图片的索引号

    public SlideShowView(Context context) {
        // All setup happens in the three-argument constructor reached through this(); the two
        // assignments after it store the same values again.
        this(context, null);

        myApplication = MyApplication.getInstance();
        mImageLoader = myApplication.mImageLoader;

    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        myApplication = MyApplication.getInstance();
        mImageLoader = myApplication.mImageLoader;
    }
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        myApplication = MyApplication.getInstance();
        mImageLoader = myApplication.mImageLoader;
        // initData runs before startPlay, and the timer task returns early while no pages exist,
        // so starting the timer with an empty config is harmless.
        initData();
        // 判断是否开启自动轮播
        if (isAutoPlay) {
            startPlay();
        }

    }

    /**
     * The timer's thread holds this view: it stops while the view is off the window and starts
     * again when the view comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach finds the executor from the constructor still running and starts no
        // second timer; only after a detach is a new executor made.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Under the executor's default policy, shutdown stops the periodic task from running
        // again, which releases the thread holding this view.
        scheduledExecutorService.shutdown();
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first switch comes 1 second after start, then one every 5 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    public void initData() {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

        // A null power list leaves imageUrls null and builds no UI, so the adapter count stays 0
        // until update() finds images.
        powers = MyApplication.getInstance().configInfos.getPower();

        if (powers != null){
            int len = powers.size();
            imageUrls = new String[len];
            for (int i = 0; i < len; i++) {
                imageUrls[i] = powers.get(i).getImg_url();


            }
            // For an empty list initUI returns before setting dotLayout, and update() later reads
            // that null as "not built yet".
            initUI(context);

        }




    }


    /**
     * Rebuilds pages and dots from the current config, none if it has no images. If initUI has not
     * built them yet, because the first config had no images, it builds them now.
     */
    public void update(){
        powers = MyApplication.getInstance().configInfos.getPower();
        if (powers != null){
            // The adapter reads these lists directly, so they are cleared and refilled in place. A
            // null config skips all of this and keeps the old pages.
            imageViewsList.clear();
            dotViewsList.clear();
            int len = powers.size();
            imageUrls = null;
            imageUrls = new String[len];
            for (int i= 0 ; i< len; i++)
            {
                imageUrls[i] = powers.get(i).getImg_url();
                MyLogUtil.showLog("刷新---->"+powers.get(i).getImg_url());

            }


            if (dotLayout == null) {
                initUI(context);
            } else {
                // Repeats initUI's page and dot building without inflating the layout a second
                // time.
                dotLayout.removeAllViews();
                for (String res : imageUrls) {
                    ImageView view = new ImageView(context);
                    view.setTag(res);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViewsList.add(view);
                    ImageView dotView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 16;
                    params.rightMargin = 16;
                    params.height =20;
                    params.width = 20;
                    dotLayout.addView(dotView,params);
                    dotViewsList.add(dotView);
                }
                if (viewPager == null){
                    // Resetting loads lets instantiateItem request images again for a pager that
                    // has not been built yet.
                    loads = 0;
                    if (pagerAdapter!=null){
                        pagerAdapter.notifyDataSetChanged();
                    }

                }else {
                    // getItemPosition returns POSITION_NONE, so this makes the pager drop every
                    // page and instantiate the new views.
                    pagerAdapter.notifyDataSetChanged();
                    // The pages are recreated with the new views without new requests once loads
                    // is past its count, so their images are requested again here by index.
                    pagerAdapter.adapterUpdate();

                }
            }


        }
    }

    /**
     * 设置轮播图要展示的界面效果
     *
     * @param context
     */
    private void initUI(Context context) {

        MyLogUtil.showLog("执行点5");
        // With no URLs nothing is inflated, so the view stays empty and dotLayout stays null.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        } else {

            // attachToRoot adds the layout under this FrameLayout; later rebuilds through update()
            // skip this step once dotLayout is set.
            LayoutInflater.from(context).inflate(R.layout.slideshow_layout,
                    this, true);
            dotLayout = findViewById(R.id.dotLayout);


            dotLayout.removeAllViews();

            for (String res : imageUrls) {
                ImageView view = new ImageView(context);
                view.setTag(res);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewsList.add(view);
                ImageView dotView = new ImageView(context);
                // Dots are 20 by 20 pixels with 16-pixel side margins. They get their drawables
                // only when onPageSelected runs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 16;
                params.rightMargin = 16;
                params.height =20;
                params.width = 20;
                dotLayout.addView(dotView,params);
                dotViewsList.add(dotView);
            }



             // The pager, adapter and listeners are set up once; later calls reuse them with the
             // refilled lists.
             if (viewPager == null) {
                 pagerAdapter = new MyPagerAdapter();
                 viewPager = findViewById(R.id.viewPager);
                 viewPager.setFocusable(true);
                 viewPager.setAdapter(pagerAdapter);
                 viewPager.addOnPageChangeListener(new MyPageChangeListener());
                 viewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
                     @Override
                     public void onSingleTouch() {

                         //未登录且需要登录时跳转登录页，否则按类型跳转
                         if (myApplication.getUserMainInfor().getUid().equals("0") && powers.get(currentItem).getNeed_login().equals("1")){
                             Intent intent = new Intent(context, LoginActivity.class);
                             MyApplication. getInstance().setLastpage(564);
                             context.startActivity(intent);
                         }else{

                             AdBean powerInfor = powers.get(currentItem);
                             // Types "1" and "3" both open PinPaiGoodActivity with the ad data as
                             // id and differ only in activity_id, "12" or "11". Type "4" opens
                             // QuanGoodsActivity, and any other type opens H5viewActivity with the
                             // ad link and title.
                             if (powerInfor.getType().equals("1")){
                                 Intent intent = new Intent(context,PinPaiGoodActivity.class);
                                 Bundle bundle = new Bundle();
                                 bundle.putString("id",powerInfor.getData());
                                 bundle.putString("activity_id","12");
                                 intent.putExtras(bundle);
                                 context.startActivity(intent);
                             } else if (powerInfor.getType().equals("3")) {
                                 Intent intent = new Intent(context,PinPaiGoodActivity.class);
                                 Bundle bundle = new Bundle();
                                 bundle.putString("id",powerInfor.getData());
                                 bundle.putString("activity_id","11");
                                 intent.putExtras(bundle);
                                 context.startActivity(intent);

                             } else if (powerInfor.getType().equals("4")) {
                                 context.startActivity(new Intent(context, QuanGoodsActivity.class));
                             }else{
                                 Intent intent = new Intent(context, H5viewActivity.class);
                                 Bundle bundle = new Bundle();
                                 bundle.putString("type", "tuijian");
                                 bundle.putString("url", powerInfor.getLink());
                                 bundle.putString("title", powerInfor.getTitle());
                                 intent.putExtras(bundle);
                                 context.startActivity(intent);
                             }

                         }



                     }
                 });
             }
        }
    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // the page's own view: update() may have replaced the list
            ((ViewPager) container).removeView((View) object);


        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Reads the live list, so a rebuild in update() changes the count at the next
            // notifyDataSetChanged.
            return imageViewsList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // pages built before update() are rebuilt with its new views
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // With 5 URLs, calls made while loads is 0 through 7 request images, and from the
            // ninth call on the views are re-added without a request.
            if (loads > imageUrls.length+2){

                MyLogUtil.showLog("执行点9" + position);
                ((ViewPager) container).addView(imageViewsList.get(position));
                return imageViewsList.get(position);


            } else {

              loads ++;

                // imageView and listener are fields overwritten by each call; the listener built
                // here is tied to this page's view, so the loaded bitmap lands on the right page.
                // Resource 0 means no default or error image.
                imageView = imageViewsList.get(position);

                MyLogUtil.showLog("执行点9" + position);
                listener = ImageLoader.getImageListener(imageView,0,0);
                // The request asks for the image scaled to at most 600 by 300.
                mImageLoader.get(imageUrls[position],listener,600,300);


              ((ViewPager) container).addView(imageViewsList.get(position));
              return imageViewsList.get(position);
            }




        }


        /**
         * Requests every page's image again by index. imageViewsList is built from the same
         * imageUrls, so both have the same length.
         */
        public void adapterUpdate(){

            for (int i = 0; i < imageUrls.length; i++){

                if (imageViewsList.get(i) != null){

                    listener = ImageLoader.getImageListener(imageViewsList.get(i),0,0);
                    mImageLoader.get(imageUrls[i],listener,600,300);

                }


            }




        }



        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its ImageView itself, so identity comparison matches the view
            // to its page.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Separate from the outer constant: it records whether the latest scroll reached SETTLING,
         * set false on a drag and true on settling.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                // Idle right after a drag that never
                // settled means the user pushed past an edge. For example, with 5 pages, a drag
                // past page 4 jumps to 0, and a drag past page 0 jumps to 4.
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
                            && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the timer in step with manual swipes, e.g. after the user lands on page 2 the
            // next tick moves to page 3.
            currentItem = pos;

            // Exactly one dot, the selected page's, gets dot_focus; all others get dot_blur.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focus);
                } else {

                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
                }
            }
        }

    }

    /**
     * 执行轮播图切换任务
     *
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // no pages yet; an exception here would cancel the scheduled task
            if (viewPager == null || imageViewsList.isEmpty()) {
                return;
            }
            synchronized (viewPager) {
                // The index wraps around: with 5 pages, 4 becomes 0.
                currentItem = (currentItem + 1) % imageViewsList.size();
                // Only a signal is posted; the handler reads currentItem when it runs on the main
                // thread, which may be after a swipe changed it.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }

    /**
     * 接收子线程传递过来的数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ViewPager must be changed on the main thread, so the timer hands off here. The
            // handler uses the looper of the thread that built this view.
            viewPager.setCurrentItem(currentItem);
        }
    };

}
