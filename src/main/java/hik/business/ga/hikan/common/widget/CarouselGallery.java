/*
 * A Gallery for a carousel that turns every fling into a single one-item step. onFling ignores the
 * velocity, picks a direction from where the finger ended, and replays it as a left or right D-pad
 * key press.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 用于主页面的轮播视图的类
 */
public class CarouselGallery extends Gallery {

	public CarouselGallery(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public CarouselGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 判断用户划动Gallery时手指是否向右划动
	 * @param event1 第一次touch事件
	 * @param event2 第二次touch事件
	 * @return 判断是否是右滑事件
	 */
	private boolean isFlingRight(MotionEvent event1, MotionEvent event2) {
		if (event2.getX() > event1.getX()) {
			return true;
		}
		return false;
	}
	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		//是否是右滑事件
		if (isFlingRight(e1, e2)) {
			// A finger moving right maps to DPAD_LEFT. Equal X values take the else branch and
			// count as DPAD_RIGHT.
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		//通过模拟键盘左右值控制该组件滑动
		onKeyDown(keyCode, null);

		return true;
	}
}
