/*
 * Draws an outline rectangle in a fixed opaque blue around the view's full measured size. The
 * stroke width switches between a normal and a thick value through two setters, and each setter
 * asks for a redraw. The colour is set once from the constructor through a hook that subclasses
 * can override.
 */
package hik.business.ga.hikan.devicevideo.gavideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SelectedRectView extends View {

    protected Paint paint;
    protected int color;
    /**
     * Stroke width in pixels: 7 is the normal width and 12 the thick one, applied on the next
     * onDraw.
     */
    protected int strokeWidth = 7;

    public SelectedRectView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SelectedRectView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initColor(context);
    }

    /**
     * Runs from the constructor before any drawing; a subclass can override it to supply a
     * different outline colour.
     */
    protected void initColor(Context context) {
        color = Color.argb(255, 8, 134, 248);
    }

    public void setNormalStroke() {
        this.strokeWidth = 7;
        invalidate();
    }

    public void setThickStroke() {
        this.strokeWidth = 12;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw, so the current color and strokeWidth fields are
        // always the ones applied.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), paint);
    }
}
