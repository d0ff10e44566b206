/*
 * A ViewPager that also reports taps. dispatchTouchEvent records where a press starts. When the
 * finger lifts within touch slop on both axes, it calls the listener and then lets normal paging
 * handle the same event.
 */
package velnonor.com.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 能分辨单击（按下又抬起而没有拖动）的ViewPager，轮播图用它打开当前页
 */
public class MyViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private float downX;
    private float downY;
    /**
     * The system touch slop in pixels, read once in the constructor.
     */
    private int touchSlop;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && onSingleTouchListener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            onSingleTouchListener.onSingleTouch();
        }
        // Every event still reaches the ViewPager, so detecting a tap never blocks swiping.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
