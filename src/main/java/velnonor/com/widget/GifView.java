/*
 * Decodes a GIF raw resource into a Movie and plays it in a loop by asking for a redraw after
 * every frame. setMovieResource resets the play clock. onMeasure sizes the view to the movie's
 * frame. onDraw picks the frame from the time elapsed since the first draw and scales it to fit
 * the view.
 */
package velnonor.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用Movie循环播放一张gif图
 */
public class GifView extends View {

    private Movie movie;
    /**
     * Uptime in milliseconds when the first frame was drawn after the last setMovieResource; 0
     * means playback has not started.
     */
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        // Movie只能画在软件层上
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize keeps the movie's own size unless the parent's spec fixes or caps it.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // Falls back to 1000 ms when the movie reports no duration, so the modulo never divides by
        // zero; e.g. 2500 ms elapsed in a 1000 ms movie shows frame time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // 按View的大小缩放
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        // Using the smaller ratio keeps the aspect ratio; e.g. a 200x100 movie in a 400x400 view
        // scales by 2 and is drawn from the top-left corner.
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        // Invalidating inside onDraw keeps the animation running for as long as the view is drawn.
        invalidate();
    }
}
