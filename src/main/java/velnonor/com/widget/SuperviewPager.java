/*
 * Holds a MyViewPager slideshow that advances on a timer. Each constructor builds a Volley
 * ImageLoader, then initData starts a GetListTask. On a worker thread that task copies each
 * "img_url" value from powerInfos into imageUrls; if it succeeds, initUI inflates the slideshow
 * layout and wires up the pager on the main thread. A single-thread scheduled executor runs
 * SlideShowTask, which moves currentItem forward and sends a message to a main-thread Handler that
 * turns the page. The executor is shut down on detach and recreated on attach. currentItem is
 * shared by the timer thread, the handler and the page-change listener.
 */
package velnonor.com.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SuperviewPager extends FrameLayout {
    /**
     * Always true, so the three-argument constructor always starts the timer. Inside
     * MyPageChangeListener, a field of the same name hides this one.
     */
    private static final boolean isAutoPlay = true;
    private MyViewPager viewPager;
    private List<View> viewsList;
    private ArrayList<Map<String, String>> powerInfos;
    private String[] imageUrls;
    private static final int IMAGE_COUNT = 5;
    private int loads = 0;
    /**
     * Seconds between automatic page advances; the first advance comes one second after startPlay.
     */
    private static final int TIME_INTERVAL = 5;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the page to show. The timer thread writes it in SlideShowTask, and the main thread
     * writes it in onPageSelected.
     */
    private int currentItem = 0;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    private Context context;
    private ImageView imageView;
    private ImageLoader.ImageListener listener;
    private ImageLoader.ImageContainer container;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Chains to the three-argument constructor, which already builds the loader, starts loading
     * and starts the timer. The lines after the call then replace the queue, cache and loader with
     * new ones; the two-argument constructor does the same.
     */
    public SuperviewPager(Context context) {
        this(context, null);
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }

    public SuperviewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
    }

    /**
     * startPlay here assigns scheduledExecutorService before the view can be attached, which
     * onAttachedToWindow relies on when it calls isShutdown.
     */
    public SuperviewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mQueue = MyApplication.getInstance().getRequestQueue();
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        initData();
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
        // Only a shut-down executor is replaced. On the first attach, the executor from the
        // constructor is still running, so no second timer starts.
        if (scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown prevents further runs of the periodic task; a run already in progress can still
        // finish.
        scheduledExecutorService.shutdown();
    }

    private void startPlay() {
        // Creates a new executor on every call, so the previous one must already be shut down;
        // onAttachedToWindow makes sure of this by checking isShutdown.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run is after 1 second and then every TIME_INTERVAL seconds. If one run throws,
        // all later runs are cancelled.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        scheduledExecutorService.shutdown();
    }

    /**
     * Resets the view list, then starts the background task; that task's result decides whether
     * initUI runs.
     */
    public void initData() {
        viewsList = new ArrayList<View>();
        new GetListTask().execute("");
    }

    private void initUI(Context context) {
        // With no URLs, nothing is inflated and viewPager stays null, so SlideShowTask returns
        // early on every tick.
        if (imageUrls == null || imageUrls.length == 0)
            return;
        // Attaches the slideshow layout to this frame; the pager is looked up inside it further
        // down.
        LayoutInflater.from(context).inflate(R.layout.slideshow_layout, this, true);
        for (String imageUrl : imageUrls) {
            ImageView view = new ImageView(context);
            view.setTag(imageUrl);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 16;
            params.rightMargin = 16;
            params.height = 20;
            params.width = 20;

        }
        // The pager is looked up and wired only once, so a repeated call does not register a
        // second adapter or listener.
        if (viewPager == null) {
            viewPager = findViewById(R.id.viewPager);
            viewPager.setFocusable(true);
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.addOnPageChangeListener(new MyPageChangeListener());
            viewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {

                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that built the view. It jumps to
     * currentItem, which the task moves on and onPageSelected keeps up to date.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };


    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so initUI,
     * which changes views, runs on the main thread.
     */
    class GetListTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Any exception here, for example when powerInfos is null, is caught and leads to
                // false, so initUI is skipped.
                int size = powerInfos.size();
                imageUrls = new String[size];
                Map<String, String> map;
                for (int i = 0; i < size; i++) {
                    map = powerInfos.get(i);
                    // Values are copied in list order; an entry without the key leaves null in
                    // that slot.
                    imageUrls[i] = map.get("img_url");
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // result is unboxed here; doInBackground only returns true or false, never null.
            if (result) {
                initUI(context);
            }
        }

    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Records whether the last scroll phase was settling (true) or dragging (false).
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // A normal swipe goes through dragging, then settling, then idle, so it reaches idle
            // with the flag true. A drag that ends without a settle phase, as when pushing past
            // the first or last page, reaches idle with the flag false, and only that case
            // triggers the jump to the other end.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        Toast.makeText(context, "1", Toast.LENGTH_SHORT).show();
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        Toast.makeText(context, "2", Toast.LENGTH_SHORT).show();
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
        public void onPageSelected(int position) {
            // Keeps currentItem matched to the visible page, so the next timer tick moves on from
            // wherever the user left it.
            currentItem = position;
        }

    }

    /**
     * This moves currentItem on, wrapping after the last image, and posts an empty message; the
     * handler does the actual page change. Ticks before the pager is built are skipped, since an
     * exception here would cancel the task.
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            if (viewPager == null) {
                return;
            }
            synchronized (viewPager) {
                // Wraps after the last image; for example, with 3 URLs, 2 becomes (2+1)%3 = 0.
                currentItem = (currentItem + 1) % imageUrls.length;
                handler.obtainMessage().sendToTarget();

            }
        }
    }

    // 填充ViewPager页面的适配器
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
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

        @Override
        public void finishUpdate(View container) {
        }

    }

    private void destoryBitmaps() {
    }
}
