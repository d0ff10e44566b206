/*
 * Serves as the refresh header of a swipe-to-load layout, showing status text. Of the annotated
 * trigger callbacks, only onRefresh changes anything, setting a loading message. onPrepare,
 * onMove, onRelease, onComplete and onReset leave the text as it is. onSwipe and complete are
 * plain methods that set a pull prompt and a success message when called.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class HeadTextView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {
    public HeadTextView(Context context) {
        super(context);
    }

    public HeadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onRefresh() {
        setText("正在拼命加载数据...");
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // you can change ui based on swipe distance
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
    }

    /**
     * Not marked as an override; the prompt is the same whatever y and the flag are.
     */
    public void onSwipe(int y, boolean b) {
        setText("下拉刷新");
    }

    public void complete() {
        setText("刷新成功");
    }

    @Override
    public void onReset() {

    }
}
