/*
 * Draws a red outlined rectangle whose position is computed once, at construction, from the full
 * display size rather than from the view's own bounds. The constructor reads the display metrics
 * first and then builds the paint and rectangle, because the rectangle depends on screenWidth and
 * screenHeight.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class RectOnCamera extends View {

    protected RectF rect;
    protected Point center;
    protected int margin;
    protected Paint paint;

    protected int screenWidth;
    protected int screenHeight;

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
        initPaint(context);
    }

    protected void initScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    protected void initPaint(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        // Worked portrait case, 1080 x 1920: dx = 108 and dy starts at 480. Because height exceeds
        // width, dy becomes (1920 - 864) / 2 = 528, which gives a centred 864 x 864 square from
        // (108, 528) to (972, 1392). In landscape, 1920 x 1080, dy stays 270 and the rectangle is
        // 1536 x 540.
        int dx = (int) (screenWidth * 0.1f);
        int dy = (int) (screenHeight * 0.25);
        if(screenHeight > screenWidth){
            dy = (int) ((screenHeight - screenWidth * 0.8f) / 2);
        }
        rect = new RectF(dx,dy,screenWidth - dx, screenHeight - dy);
        center = new Point(screenWidth / 2, screenHeight / 2);
        margin = (int) (screenWidth * 0.1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // The rectangle is in display coordinates while the canvas is in view coordinates, so it
        // lands where computed only if the view's origin is at the display's top left.
        canvas.drawRect(rect, paint);
        paint.setColor(Color.WHITE);
    }
}
