/*
 * Draws a filled opaque red circle centred at 20 by 20 pixels, with a radius of 3dp converted to
 * pixels on each draw.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Myview extends View{
	private Paint mPaint;
	private Context context;
    public Myview(Context context) {
		super(context);
		this.context = context;
	}
    public Myview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * Adds 0.3 before truncating. At density 2.0, 3dp gives 6.3, so 6 pixels. At 1.5 it gives 4.8,
     * so 4 pixels.
     */
    private int dp2px(float dp) {
        Resources r = context.getResources();
        float px = dp * r.getDisplayMetrics().density;
        return (int) (px + 0.3f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	mPaint = new Paint();
    	mPaint.setColor(0xffff0000);
    	int c = dp2px(3);
    	canvas.drawCircle(20.0f, 20.0f, c, mPaint);
    }
    

}
