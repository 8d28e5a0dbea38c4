/*
 * Draws a selection frame: a stroked, unfilled rectangle over the view's full measured bounds, in
 * a colour read from resources at construction.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.module.common.base.ColorIds;

public class RecordItemSelectedView extends View {
    private Paint paint;

    private int selectedColor;

    public RecordItemSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadSelectedColor(context);
    }

    public RecordItemSelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadSelectedColor(context);
    }

    /**
     * Both constructors call this, so the colour is ready before the first draw.
     */
    private void loadSelectedColor(Context context){
        selectedColor = context.getResources().getColor(ColorIds.record_item_selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw. The 10-pixel stroke is centred on the rectangle's
        // edges, so half of its width lies outside the rectangle.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(selectedColor);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        canvas.drawRect(rect, paint);
    }
}
