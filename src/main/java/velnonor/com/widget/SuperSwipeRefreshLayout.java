/*
 * Holds one content child plus an optional header and shifts both down by offset at layout time,
 * so the header sits just above the content. Touches are taken only when not refreshing and the
 * content cannot scroll further up. A downward drag past touch slop starts the pull, and each move
 * re-lays out at half the finger distance. Releasing past triggerDistance enters refreshing and
 * calls onRefresh; otherwise the content springs back. The listener hears every distance and each
 * crossing of the trigger line.
 */
package velnonor.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新布局：一个内容子View加setHeaderView给的头部。内容到顶后继续下拉，头部从上方露出，
 * 拉过触发距离松手就回调onRefresh，setRefreshing(false)收起头部
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Kept at child index 0 and skipped by getTarget, so the target is the first other child.
     */
    private View header;
    private OnPullRefreshListener listener;
    private int triggerDistance;
    private int touchSlop;
    private float downY;
    private boolean pulling;
    private boolean refreshing;
    /**
     * The last value sent to onPullEnable. moveTo flips it only when the distance crosses the
     * trigger, so the callback fires once per crossing, and only while a listener is set.
     */
    private boolean pullEnable;
    // 内容被拉下的像素，头部就露出这么高
    private int offset;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The default trigger is 100 dp, e.g. 300 px at density 3.
        setDistanceToTriggerSync(100);
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        // Index 0 keeps the header ahead of the content, so getTarget finds the content even when
        // the header is added after it.
        addView(view, 0);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 触发刷新的下拉距离，单位dp
     */
    public void setDistanceToTriggerSync(int distance) {
        triggerDistance = (int) (distance * getResources().getDisplayMetrics().density);
    }

    /**
     * true moves the content down by the header's height at once, without calling onRefresh or the
     * pull callbacks. false goes through moveTo(0), so the listener hears distance 0 and may
     * receive onPullEnable(false).
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Relies on an earlier measure pass; before one, the measured height is 0 and the
            // header stays hidden.
            offset = header == null ? 0 : header.getMeasuredHeight();
            requestLayout();
        } else {
            moveTo(0);
        }
    }

    /**
     * 内容回到顶部，头部藏起
     */
    public void resetTargetLayout() {
        offset = 0;
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View target = getTarget();
        // canScrollVertically(-1) is false once the content is at its top, so a pull can only
        // start from there.
        return !refreshing && target != null && !target.canScrollVertically(-1);
    }

    private void moveTo(int distance) {
        offset = distance;
        requestLayout();
        if (listener != null) {
            listener.onPullDistance(distance);
            // Compares the stored flag with whether the distance reaches the trigger; e.g. with a
            // 300 px trigger, moving from 290 to 310 sends true, and dropping back to 280 sends
            // false.
            if (pullEnable != distance >= triggerDistance) {
                pullEnable = !pullEnable;
                listener.onPullEnable(pullEnable);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            target.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            // The header is measured with unspecified height so it takes its natural height, which
            // setRefreshing then uses as the refreshing offset.
            header.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header != null) {
            // The header's bottom edge sits at offset, so it is fully hidden at 0 and fully shown
            // once offset equals its height.
            header.layout(0, offset - header.getMeasuredHeight(), getMeasuredWidth(), offset);
        }
        View target = getTarget();
        if (target != null) {
            target.layout(0, offset, getMeasuredWidth(), offset + getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; an upward drag never starts a pull.
                if (ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        // Once this returns true, later events go to onTouchEvent, which measures the pull from
        // the downY saved here.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning canPull() decides whether this layout receives the rest of a gesture
                // that no child claimed.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // While refreshing, the content stays put. Otherwise a finger 400 px below downY
                // gives an offset of 200, and upward drags clamp to 0.
                if (!refreshing) {
                    // 拉动有阻力，内容只走手指的一半
                    moveTo((int) Math.max(0, (ev.getY() - downY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (refreshing) {
                    break;
                }
                // The check uses the halved offset, so with a 300 px trigger the finger must
                // travel at least 600 px.
                if (offset >= triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
