/*
 * Clips the ImageView's normal drawing to a rounded rectangle whose four corner radii are set
 * separately, then optionally strokes a border along the same shape. The setters convert dp to
 * pixels and invalidate. onDraw rebuilds the path from the current size each time, reusing one
 * Path and one RectF.
 */
package velnonor.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角可分别设圆角并可带边框的ImageView，尺寸以dp给出
 */
public class SelectableRoundedImageView extends ImageView {

    // 顺序同Path.addRoundRect：左上、右上、右下、左下，各x、y两个
    private float[] radii = new float[8];
    private float borderWidth;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF rect = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float dp(float value) {
        // E.g. 8 dp at density 2.0 gives 16 px.
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * The arguments list left-bottom before right-bottom, while the radii array stores
     * right-bottom first, so indices 4 and 5 take rightBottom.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        radii[0] = radii[1] = dp(leftTop);
        radii[2] = radii[3] = dp(rightTop);
        radii[4] = radii[5] = dp(rightBottom);
        radii[6] = radii[7] = dp(leftBottom);
        invalidate();
    }

    public void setBorderWidthDP(float width) {
        borderWidth = dp(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // save and restore confine the clip to the image, so the border drawn afterwards is not
        // clipped by it.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // Insets by half the stroke so the stroke's outer edge meets the view bounds; e.g. a 4
            // px border strokes a path 2 px in from each side.
            rect.inset(borderWidth / 2, borderWidth / 2);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
    }
}
