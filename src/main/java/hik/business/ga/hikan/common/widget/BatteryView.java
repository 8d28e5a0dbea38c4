/*
 * Draws a battery gauge whose outline, level fill, end block and label are recomputed on every
 * draw from the measured size, power level, colour and charging flag. Style 0 lays the battery out
 * left to right with a block on the right edge and a fill that widens with power. It also shows
 * either a charging icon or the power number. Any other style stands the battery upright with a
 * cap on top and a fill that rises from the bottom. Each setter stores its value and calls
 * invalidate so onDraw repaints.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.lib.base.common.core.R;
import app.device.info.DensityUtil;

/**
 * 描述：电池电量显示的view
 */
public class BatteryView extends View {
	
	private int height;
	private int width;
	private int style;
	private int power =100;
	private int color;
	private Context context;
	private boolean charging;

	@Override 
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		if (style == 0) {
			drawVertical(canvas);
		} else {
			drawHorizontal(canvas);
		}
	}

	/**
	 * This constructor reads no XML attributes, so the colour stays 0 (fully transparent), the
	 * style 0 and the power 100.
	 */
	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public BatteryView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.BatteryView);
		color = ta.getColor(R.styleable.BatteryView_batery_color, 0xffffffff);
		/*
		 * 0为右侧带装饰块的横向电池，其余为顶部带装饰块的竖向电池
		 */
		style = ta.getInt(R.styleable.BatteryView_battery_style, 0);
		/*
		 * 电池剩余电量，0~100,默认显示100
		 */
		power = ta.getInt(R.styleable.BatteryView_battery_power, 100);
		
		// These are normally 0 before the first measure pass; onMeasure overwrites them, and both
		// draw methods rely on those values.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		ta.recycle();
	}

	private void drawVertical(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(color);
		/*
		 * 描边
		 */
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is a twentieth of the width, and the outline is inset by half of it so the
		// whole line stays inside the view. The right side leaves one extra stroke of room for the
		// end block.
		float stroke = width/20f;
		float off = stroke/2f;
		paint.setStrokeWidth(stroke);
		RectF electronic = new RectF(off, off, width - stroke - off,
				height - off);
		paint.setColor(color);
		canvas.drawRect(electronic, paint);

		/*
		 * 填充
		 */
		paint.setStrokeWidth(0);
		
		paint.setStyle(Paint.Style.FILL);
		// The fill's width scales with power inside the outline. With width 100, stroke 5 and
		// power 50: (85 * 50) / 100 = 42.5.
		float powerWidth = ((width - stroke * 3)*power)/100f;
		RectF whole = new RectF(stroke, stroke, stroke + powerWidth, height - stroke);
		// The fill ignores the configured colour: below 20 it is red, and at 20 or more it is
		// green.
		if(power<20){
			paint.setColor(0xffff0000);
		}
		if (power >= 20){
			paint.setColor(0xff00ff00);
		}

		canvas.drawRect(whole, paint);

		/*
		 * 画电池最右侧的装饰小块
		 */
		RectF decoration = new RectF(width - stroke, height * 0.25f, width,
				height * 0.75f);
		paint.setColor(color);
		canvas.drawRect(decoration, paint);
		/*
		 * 绘制电池是否充电标识
		 */
		if(charging){
			// The icon is decoded on each draw and centred horizontally over the body, not
			// counting the end block, at the top edge.
			Bitmap battery_charging = BitmapFactory.decodeResource(getResources(),
					R.drawable.battery_charging);
			canvas.drawBitmap(battery_charging, (width - stroke - battery_charging.getWidth()) / 2, 0, paint);
		}else{
			/*
			 * 绘制显示电量的文字
			 */
			paint.setTextSize(DensityUtil.dpToPx(context,12f));
			//计算baseline 令文本垂直居中显示
			Paint.FontMetrics fontMetrics = paint.getFontMetrics(); 
			float top = fontMetrics.top;
			float bottom = fontMetrics.bottom;
			float measureText = bottom-top;
			// This centres the text box vertically. With height 100, top -30 and bottom 10, the
			// box is 40 tall and the baseline lands at 60, so the glyphs span y 30 to 70.
			float baseY = height - (height - measureText)  / 2  - bottom;
			// This centres a fixed 12dp-wide span rather than the measured width of the number.
			float fontX = (width - stroke - DensityUtil.dpToPx(context,12f))/ 2;
			canvas.drawText(String.valueOf(power), fontX, baseY, paint);
		}
		
	}
	
	private void drawHorizontal(Canvas canvas) {
		
		Paint paint = new Paint();
		paint.setColor(color);
		/*
		 * 描边
		 */
		paint.setStyle(Paint.Style.STROKE);
		float stroke = height/20f;
		float off = stroke/2f;
		paint.setStrokeWidth(stroke);
		// 顶部装饰小块的高度
		int capHeight = (int) (0.5f + stroke);
		RectF electronic = new RectF(off, capHeight + off, width -off,
				height - off);
		canvas.drawRect(electronic, paint);
		/*
		 * 填充
		 */
		paint.setStrokeWidth(0);
		
		// Height of the empty part above the fill inside the outline. With height 200, capHeight
		// 10, stroke 10 and power 75: 170 * 25 / 100 = 42.5, so the fill starts at y = 62.5.
		float powerWidth = ((height - capHeight - stroke * 2)*(100 -power))/100f;
		RectF whole = new RectF(stroke, capHeight + stroke + powerWidth, width - stroke, height - stroke);
		paint.setStyle(Paint.Style.FILL);
		// In this style the fill and the cap keep the configured colour.
		canvas.drawRect(whole, paint);
		/*
		 * 画电池最上侧的装饰小块
		 */
		RectF decoration = new RectF(width /4f, 0f, width*0.75f,
				capHeight);
		canvas.drawRect(decoration, paint);
	}

	/**
	 * 获得电池当前电量
	 */
	public int getPower() {
		return power;
	}
	/**
	 * 设置当前电量
	 * @param power 应为0-100之间的值
	 */
	public void setPower(int power) {
		this.power = power;
		// A negative level is replaced with 100; values above 100 are stored as given.
		if(power<0){
			this.power = 100;
		}
		invalidate();
	}
	/**
	 * 设置该电池的红绿蓝的色值
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	/**
	 * 设置该电池是否处于充电状态
	 */
	public void setCharge(boolean charging){
		this.charging = charging;
		invalidate();
	}
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}
	
}
