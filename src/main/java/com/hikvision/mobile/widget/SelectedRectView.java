/*
 * Draws a blue stroked outline around its whole measured area as a selection frame. The colour
 * comes from initColor, which the constructor calls, so a subclass can override it before the
 * first draw.
 */
package com.hikvision.mobile.widget;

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

    public SelectedRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context);
    }

    protected void initColor(Context context){
        color = Color.BLUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw, so changes to color take effect at the next redraw.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStrokeWidth(15);
        paint.setStyle(Paint.Style.STROKE);
        // The 15 px stroke is centred on the view's edges, so about half of it falls outside the
        // canvas and is clipped.
        RectF selectedBound = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        canvas.drawRect(selectedBound, paint);
    }

}
