/*
 * Lets the user resize this layout vertically by dragging a handle image that it inflates into
 * itself. onTouchEvent shares rawY, lastY and startY across one gesture. A press inside the
 * handle's on-screen vertical span starts a drag, and each move shifts the layout height by the
 * finger's step, clamped between minHeight and maxHeight. Release or cancel passes the total
 * travel to settleDrag, which animates the height over 200 ms, either back to the last target or
 * to maxHeight or minHeight by direction.
 */
package hik.business.ga.hikan.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.lib.base.common.core.R;
import app.device.info.HeightAnimation;

/**
 * 可上下拖动改变高度的布局，作为包裹可点击的view所用。
 */
public class CustomDragLayout extends RelativeLayout {

	private boolean dragging = false;
	private ImageView dragHandle;
	private float startY = 0;
	/**
	 * -1 means no drag is in progress. ACTION_UP or ACTION_CANCEL resets it.
	 */
	private float lastY = -1;
	private float rawY = 0;
	private int minHeight = 0;
	private int maxHeight = 0;
	private Context context = null;

	private int screenHeight = 0;
	private int reserved1 = 0;
	private int reserved2 = 0;
	private int reserved3 = 0;

	private int targetHeight = 0;
	private int touchSlop = 0;

	private ViewGroup.LayoutParams layoutParams = null;


	public CustomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMetrics(context);
		initViews();
	}

	public CustomDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
		initViews();
	}

	/**
	 * 根据设备获取视图的部分参数
	 * @param context 当前视图所在的activity
	 */
	private void initMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		if (!isInEditMode()) {
			// Outside edit mode the context must be an Activity or this cast throws; in the layout
			// editor the metrics stay zero.
			WindowManager manager = ((Activity) context).getWindowManager();
			Display display = manager.getDefaultDisplay();
			display.getMetrics(metrics);
		}
		screenHeight = metrics.heightPixels;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 初始化子view
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaching to this layout makes the handle its child, and the returned root lets
		// findViewById reach the ImageView.
		View content = inflater.inflate(R.layout.layout_drag_handle, this, true);
		dragHandle = (ImageView) content.findViewById(R.id.drag_handle_iv);
	}

	/**
	 * 根据所传的距离决定调用height动画
	 * isActionUp为true时按拖动方向重新确定终点高度targetHeight，否则回到上一次的targetHeight
	 * @param height 拖动的距离
	 * @param isActionUp 是否按拖动方向重新确定终点高度
	 */
	private void animateHeight(int height, boolean isActionUp) {
		layoutParams = getLayoutParams();
		int beginHeight = layoutParams.height;
		int endHeight = beginHeight;
		// An upward or zero drag (height <= 0) expands to maxHeight and a downward one collapses
		// to minHeight. That choice becomes the target a short drag returns to later.
		if (isActionUp) {
			if (height <= 0) {
				endHeight = maxHeight;
			} else {
				endHeight = minHeight;
			}
			targetHeight = endHeight;
		} else {
			endHeight = targetHeight;
		}

		// Until a target has been chosen, targetHeight is 0 and no animation starts, so the height
		// stays where the drag left it.
		if (endHeight != 0) {
			Animation heightAnimation = (Animation) new HeightAnimation(this,
					beginHeight, endHeight);
			heightAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			heightAnimation.setDuration(200);
			startAnimation(heightAnimation);
		}
	}

	/**
	 * 拖动松开后调用此实现高度动画
	 * 拖动距离在±250像素以内时回到上一次的目标高度，否则按拖动方向展开或收起
	 * @param height DragHandle拖动的距离
	 */
	private void settleDrag(int height) {
		// The bounds are inclusive. A release 250 px above the start restores the previous target,
		// while 300 px up gives -300 and expands to maxHeight.
		if (height >= -250 && height <= 250) {
			animateHeight(height, false);
		} else {
			animateHeight(height, true);
		}
	}

	/**
	 * 跟随拖动实时改变视图高度
	 * @param distance 一次MotionEvent中DragHandle拖动的距离，正值向下拖，负值向上拖
	 */
	private void resizeBy(int distance) {
		layoutParams = getLayoutParams();
		// Subtracting the step makes an upward move (negative distance) grow the view; for
		// example, height 400 with a step of -20 becomes 420 before clamping.
		layoutParams.height = layoutParams.height - distance;

		if (layoutParams.height > maxHeight) {
			layoutParams.height = maxHeight;
		}
		if (layoutParams.height < minHeight) {
			layoutParams.height = minHeight;
		}
		//设置即时高度并记录本次位置
		setLayoutParams(layoutParams);
		// Recording the position here makes the next move's step relative to this one rather than
		// to the press.
		lastY = rawY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float motionValue;
		boolean temp = false;
		int action = event.getAction();
		rawY = event.getRawY();
		String rawYText = "" + rawY;
		motionValue = rawY - lastY;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				int[] location = new int[2];
				dragHandle.getLocationOnScreen(location);
				float startPosition = location[1];
				float endPosition = startPosition + dragHandle.getHeight();
				// Only a press between the handle's top and bottom on screen starts a drag; the X
				// position is not checked.
				if (rawY >= startPosition && rawY <= endPosition) {
					dragging = true;
					dragHandle.setImageResource(R.drawable.pull_slide_handler_mask);
					startY = rawY;
					lastY = rawY;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = event.getRawY();
					startY = lastY;
				}
				resizeBy((int) motionValue);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				settleDrag((int) (rawY - startY));
				lastY = -1;
				dragging = false;
				dragHandle.setImageResource(R.drawable.pull_slide_handler);
				break;
		}
		// temp stays false, so the view consumes events only while dragging. An ACTION_DOWN
		// outside the handle returns false, which normally sends the rest of that gesture to other
		// views.
		return dragging ? true : temp;
	}
}
