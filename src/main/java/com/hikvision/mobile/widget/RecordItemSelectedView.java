/*
 * Plain view that outlines its whole area with a 10 px rectangle in the record selection color,
 * marking a recording item as selected.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.security.mobile.R;

/**
 * 录像控件,标记选中录像
 */
public class RecordItemSelectedView extends View {

	private Paint paint;
	private int color;

	public RecordItemSelectedView(Context context) {
		super(context);
		initColor(context);
	}

	public RecordItemSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor(context);
	}

	public RecordItemSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColor(context);
	}

	/**
	 * 初始化颜色
	 * @param context
	 */
	private void initColor(Context context) {
		// Read once at construction and reused by every draw.
		color = context.getResources().getColor(R.color.record_item_sel_color);
	}

	/**
	 * 描画矩形框
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(color);
		// The stroke is centred on the view's edge, so with default clipping about half of the 10
		// px falls outside the view and roughly 5 px shows.
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.drawRect(rect, paint);
	}
}
