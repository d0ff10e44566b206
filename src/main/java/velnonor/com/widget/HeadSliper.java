/*
 * Shows a banner carousel with one image page and one indicator dot per entry. initData parses a
 * JSON array of strings into PowerBean objects, builds the pages and dots, and hands them to a
 * ViewPager through the inner adapter. A single-thread scheduler ticks every TIME_INTERVAL
 * seconds, advances currentItem modulo the page count and posts to a Handler, which moves the
 * pager. The page-change listener writes the shown page back into currentItem and repaints the
 * dots. The scheduler starts in the constructor, shuts down when the view detaches and restarts on
 * reattach; a tap on a page opens login, a goods list or a web page, depending on the current
 * bean.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.PowerBean;
import velnonor.com.data.PowerO;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class HeadSliper extends FrameLayout {

    /** 上下文 */
    private Context context;

    /** 图片轮播视图 */
    private MyViewPager viewPager;

    /** 滚动图片视图数 */
    private  final int IMAGE_COUNT = 5;
    /** 自动轮播的时间间隔 */
    private  final int TIME_INTERVAL = 5;

    /** 自动轮播启用开关 */
    private  final boolean isAutoPlay = true;

    /**
     * Scratch fields, overwritten for every page the adapter instantiates.
     */
    private ImageView imageView;
    private ImageLoader.ImageListener listener;

    /**
     * Parallel to powerBeans: index i in each list belongs to bean i, and initData replaces all
     * three.
     */
    private List<ImageView> imageViewsList;
    private List<View> dotViewsList;

    /** 定时任务 */
    private ScheduledExecutorService scheduledExecutorService;

    /** 轮播当前位置 */
    private int currentItem  = 0;

    private int loads =0;

    // Handler
    private Handler handler = new Handler() {

        // Runs on the thread whose looper the Handler took when the view was built. The message
        // carries nothing and only prompts the pager to show currentItem, which the timer task has
        // already advanced.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }

    };


    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    private ImageLoader mImageLoader;

    private PowerO powerO;
    private ArrayList<PowerBean> powerBeans;
    /**
     * Assigned only by the one- and two-argument constructors; the tap handler reads it.
     */
    private MyApplication myApplication;

    public HeadSliper(Context context) {
        // The chained constructor runs first and already builds a loader on the app's shared
        // queue; the lines below then assign new ones.
        this(context, null);
        myApplication = MyApplication.getInstance();
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }

    public HeadSliper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        myApplication = MyApplication.getInstance();
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }

    /**
     * Every constructor ends here, so the timer starts before any data exists; the tick task
     * returns early until initData has built pages.
     */
    public HeadSliper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        startPlay();
    }

    /**
     * The timer's thread holds this view: it stops while the view is off the window and starts
     * again when the view comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShutdown is true only after a detach or stopPlay, so the first attach keeps the
        // constructor's timer instead of starting a second one.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Under the executor's default policy, shutdown cancels the periodic task, and its thread
        // then ends.
        scheduledExecutorService.shutdown();
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // A fresh executor is made each time because a shut-down one cannot be reused; the first
        // tick comes after 1 second, then one every 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL,TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay(){
        // No more ticks are scheduled after this, until the view comes back to a window.
        scheduledExecutorService.shutdown();
    }

    /**
     * 初始化相关Data
     */

    public void initData(String data) {
        // Null data leaves the current pages in place. If parsing fails midway, the exception is
        // logged and the beans parsed before it are still shown: a failure at the third element
        // leaves two pages.
        if(data != null){
            imageViewsList = new ArrayList<ImageView>();
            dotViewsList = new ArrayList<View>();
            powerO = InitDataFactory.getPowerImpl();
            powerBeans =new ArrayList<PowerBean>();
            // the new pages request their images again
            loads = 0;

            try {
                JSONArray jsonArray = new JSONArray(data);
                for(int i = 0;i<jsonArray.length();i++) {
                    powerBeans.add(powerO.getPowerBean(jsonArray.getString(i)));
                }
            }catch (Exception e){
                MyLogUtil.showLog("获取居家轮播数据出错"+e.toString());
            }

            // 初始化图片资源
            initUI(context);

        }

    }

    /**
     * 初始化Views等UI
     */
    private  void initUI(final Context context){

        // The layout is inflated once; a later initData refills its dots and pages.
        if(viewPager == null)
            LayoutInflater.from(context).inflate(R.layout.slideshow_layout, this,true);


        LinearLayout dotLayout = findViewById(R.id.dotLayout);

        dotLayout.removeAllViews();

        // The banner height is 40% of the display width, so a 1080-pixel-wide display gives 432
        // pixels.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (width * 0.4)));


        // 热点个数与图片特许啊能相等
        for (int i = 0; i < powerBeans.size(); i++) {

            MyLogUtil.showLog("轮播powerBeans====》"+powerBeans.size());

            ImageView iv = new ImageView(context);
            iv.setTag(powerBeans.get(i).getImg_url());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(iv);


            ImageView dotView = new ImageView(context);
            // Dots are 20 by 20 pixels with 16-pixel side margins. They get no drawable here;
            // onPageSelected paints them, so none shows until a page change is reported.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 16;
            params.rightMargin = 16;

            params.height = 20;
            params.width = 20;
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        // The adapter and listeners are attached only on the first initData. Later calls reuse
        // them with the new lists, and tell the pager so.
        if(viewPager != null){
            viewPager.getAdapter().notifyDataSetChanged();
        }else{
            viewPager = findViewById(R.id.viewPager);
            viewPager.setFocusable(true);
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.addOnPageChangeListener(new MyPageChangeListener());
            // currentItem is the page the tap applies to; it follows both swipes, through
            // onPageSelected, and timer ticks.
            viewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {

                    PowerBean powerBean = powerBeans.get(currentItem);

                    // Login is demanded only when the uid is "0" and the bean's need_login is "1".
                    // Otherwise types "1" and "3" open the goods list with the bean's data as id,
                    // and every other type opens its link in the web view.
                    if (myApplication.getUserMainInfor().getUid().equals("0") && powerBean.getNeed_login().equals("1")) {
                         context.startActivity(new Intent(context,LoginActivity.class));
                    }else{

                        if(powerBean.getType().equals("1")){
                            //跳转到专题页面
                            Intent intent = new Intent(context, PinPaiGoodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", powerBean.getData());
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }else if(powerBean.getType().equals("3")){
                            //跳转到专题页面
                            Intent intent = new Intent(context, PinPaiGoodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", powerBean.getData());
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }else{



                            Intent intent =  new Intent(context, H5viewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "tuijian");
                            bundle.putString("url",powerBean.getLink());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }



                    }

                }
            });
        }
    }

    /**
     * 填充ViewPager的页面适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // the page's own view: after initData the list holds new ones
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages of an earlier initData are rebuilt with the new views
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // loads counts instantiations. Once it exceeds the bean count, pages are re-added
            // without a new image request, and the ImageView keeps whatever image it already
            // holds.
            if(loads > powerBeans.size()){
                ((ViewPager) container).addView(imageViewsList.get(position));
                return imageViewsList.get(position);
            }
            // With 3 beans, loads goes from 0 to 4 over the first four calls, each of which
            // requests its image; from the fifth call on, 4 > 3 and no request is made.
            loads ++;

            imageView  = imageViewsList.get(position);
            MyLogUtil.showLog("执行点9" + position);
            listener = ImageLoader
                    .getImageListener(imageView,0, 0);

            // Decodes to at most 600 by 300 pixels; the zero resource ids mean no placeholder and
            // no error image are set.
            mImageLoader.get(powerBeans.get(position).getImg_url(), listener,600,300);

            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved and restoreState ignores its input, so pages always come back from
            // the current lists.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * ViewPager的监听器
     *
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements  ViewPager.OnPageChangeListener {

        /**
         * Shadows the outer constant: false during a drag, true once the pager settles.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                    isAutoPlay = true;
                    break;
                // The wrap runs only when the pager goes idle straight from a drag with no
                // settling phase; a drag that settles onto a page skips it. With 5 pages, idle on
                // 4 jumps to 0 and idle on 0 jumps to 4; with one page, both tests point at page
                // 0.
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps currentItem in step with swipes, so the next tick advances from the page the
            // user chose: a swipe to 2 makes the next tick show 3.
            currentItem = pos;
            // Only index pos gets the focus dot, and every other dot gets the blur dot.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    dotViewsList.get(pos).setBackgroundResource(
                            R.drawable.dot_focus);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
                }
            }
        }

    }

    /**
     * 执行轮播图切换任务
     *
     *
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // data not loaded yet; an exception here would cancel the scheduled task
            if (viewPager == null || imageViewsList == null || imageViewsList.isEmpty()) {
                return;
            }
            synchronized (viewPager) {
                // Runs on the timer thread and wraps at the end: with 5 pages, 4 becomes 0. The
                // view change itself is left to the handler's thread.
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }
}
