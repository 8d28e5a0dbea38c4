/*
 * Lets the user pan, pinch-zoom and double-tap-zoom a surface by moving the view's own frame with
 * layout(), not by transforming its content. Each touch event goes first to a GestureDetector for
 * taps and double taps. It then goes through a switch that tracks one- or two-finger mode and
 * drives dragging, and last to a ScaleGestureDetector whose listener acts only in two-finger mode.
 * onLayout stores the first frame it sees as the home bounds that zooming out snaps back to, and
 * resetLayoutState clears that record so the next layout stores it again. The drag and zoom limits
 * compare the current size with the values given to setMaxSize, which are 0 until it is called.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.device.info.ScreenUtils;

/**
 * 自定义SurfaceView，支持手势缩放和滑动功能
 * 该类封装了SurfaceView的基本功能，并添加了手势交互能力
 */
public class CustomSurfaceView extends SurfaceView {

    /**
     * Always this view; onLayout reads the initial width and height through it.
     */
    View rootView;

    /*----------内容尺寸----------*/
    private int contentWidth;
    private int contentHeight;

    /**
     * Limits set through setMaxSize, 0 until then. An axis can be dragged only while the view is
     * larger than these. Zooming in stops past three times maxHeight, and zooming out keeps the
     * bottom coordinate at maxHeight or more.
     */
    private int maxWidth;
    private int maxHeight;

    /*----------手势检测器----------*/
    GestureDetector gestureDetector = null;
    ScaleGestureDetector scaleDetector = null;

    /*----------显示尺寸相关----------*/
    private int displayWidth = 0;      // 屏幕高度（ScreenUtils.getScreenHeight）
    private int displayHeight = 0;     // 屏幕宽度（ScreenUtils.getScreenWidth），作为水平边界

    /*----------触摸状态相关----------*/
    private int touchMode = 0;                        // 触摸模式：0-无，1-单指，2-双指
    private long lastEventTime = 0;
    /**
     * Static, so it is rewritten by every instance's init. A drag step is applied only once the
     * finger has moved at least this many pixels from the last applied position.
     */
    private static float touchSlop;

    /*----------布局边界相关----------*/
    private int initialTop = -1;      // 初始上边边界
    private int initialRight = -1;    // 初始右边边界
    private int initialLeft = -1;     // 初始左边边界
    private int initialBottom = -1;   // 初始下边边界

    /*----------尺寸缓存----------*/
    private int currentWidth = 0;     // 当前宽度
    private int currentHeight = 0;    // 当前高度
    /**
     * Stored with the home bounds. Zooming out keeps shrinking only while the width is above
     * initialWidth, and double-tap zoom-in grows until the height reaches twice initialHeight.
     */
    private int initialWidth = 0;     // 初始宽度
    private int initialHeight = 0;    // 初始高度

    /*----------位置相关----------*/
    private int startRawX;            // 起始X坐标
    private int startRawY;            // 起始Y坐标
    /**
     * Raw screen position of the last applied drag step. deltaX and deltaY are measured from here,
     * so moves below touchSlop add up until together they cross it.
     */
    private int lastRawX;             // 上一次X坐标
    private int lastRawY;             // 上一次Y坐标
    int deltaX = 0;                   // X方向偏移量
    int deltaY = 0;                   // Y方向偏移量

    /*----------功能开关----------*/
    private boolean verticalScrollable = false;    // 是否可垂直滚动
    private boolean horizontalScrollable = false;  // 是否可水平滚动

    /**
     * Fraction used by double-tap zoom. Each step changes the height by height*zoomStep/5, rounded
     * down to an even pixel count, and zoom-in reports 1 + zoomStep to the ratio callback.
     */
    private float zoomStep = 0.3F;                 // 缩放步长

    /*----------回调接口----------*/
    private RatioCallback ratioCallback = null;    // 比例变化回调
    /**
     * Factor at the last pinch report. A new report needs the factor to differ from it by more
     * than 0.2 in the gesture's direction. It starts at 1.0 and changes only when a pinch report
     * is sent.
     */
    private float lastScale = 1.0F;                // 上次缩放比例

    /**
     * Set through setEvent. It is called on every one-finger move, before the slop check, with the
     * view's X position and its width.
     */
    SizeCallback sizeCallback = null;              // 尺寸变化回调

    private TouchCallback touchCallback = null;    // 触摸回调

    /**
     * 尺寸变化回调接口
     */
    public interface SizeCallback {
        void onSizeChanged(int left, int top);
    }

    /**
     * 触摸事件回调接口
     */
    public interface TouchCallback {
        void onSingleTap();
    }

    /**
     * 比例变化回调接口
     */
    public interface RatioCallback {
        void onRatioChanged(boolean isZoomIn, float scale);
    }

    /**
     * 计算两点之间的距离
     * @param x X方向偏移量
     * @param y Y方向偏移量
     * @return 两点间距离
     */
    private float distance(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式
     */
    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     */
    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        touchSlop = ViewConfiguration.getTouchSlop();
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        rootView = this;
        displayWidth = ScreenUtils.getScreenHeight(getContext());
        displayHeight = ScreenUtils.getScreenWidth(getContext());
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(new GestureListener());
    }

    /**
     * 处理多指触摸事件
     * @param event 触摸事件
     */
    private void handlePointerDown(MotionEvent event) {
        // Enters zoom mode only when exactly two pointers are down. A third finger leaves the mode
        // as it is.
        if (event.getPointerCount() == 2) {
            touchMode = 2;
        }
    }

    /**
     * 处理单指触摸按下事件
     * @param event 触摸事件
     */
    private void handleTouchDown(MotionEvent event) {
        touchMode = 1;
        startRawX = (int) event.getRawX();
        startRawY = (int) event.getRawY();
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        currentWidth = getWidth();
        currentHeight = getHeight();
        // Scrollability is decided once per gesture from the size at finger-down. A view at or
        // below the max size on an axis stays fixed on that axis for the whole drag.
        if (currentHeight > maxHeight) {
            verticalScrollable = true;
        } else {
            verticalScrollable = false;
        }
        if (currentWidth > maxWidth) {
            horizontalScrollable = true;
        } else {
            horizontalScrollable = false;
        }
    }

    /**
     * 处理单指触摸移动事件
     * @param event 触摸事件
     */
    private void handleTouchMove(MotionEvent event) {
        // Only one-finger mode drags. After a pinch, ACTION_POINTER_UP sets mode 0, so the
        // remaining finger does not drag until a new ACTION_DOWN.
        if (touchMode == 1) {
            int left = getLeft();
            int right = getRight();
            int top = getTop();
            int bottom = getBottom();
            // Raw screen coordinates are used, so moving the view under the finger does not feed
            // back into the delta.
            deltaX = (int) (event.getRawX() - lastRawX);
            deltaY = (int) (event.getRawY() - lastRawY);
            if (sizeCallback != null) {
                sizeCallback.onSizeChanged((int) getX(), getWidth());
            }
            // Below the slop nothing moves and lastRawX/Y stay put, so small moves keep adding up.
            if (touchSlop <= distance(deltaX, deltaY)) {
                int newLeft = left + deltaX;
                int newRight = right + deltaX;
                int newBottom = bottom + deltaY;
                int newTop = top + deltaY;
                // Keeps the view covering the screen horizontally. The left edge may not pass
                // right of 0, and the right edge may not pass left of the screen width held in
                // displayHeight. For example, width 2000, left -100 and deltaX +150 give newLeft
                // 50, which is pinned to 0 with right 2000.
                if (horizontalScrollable) {
                    if (newLeft >= 0) {
                        newLeft = 0;
                        newRight = newLeft + getWidth();
                    }

                    if (newRight <= displayHeight) {
                        newRight = displayHeight;
                        newLeft = newRight - getWidth();
                    }
                } else {
                    newLeft = getLeft();
                    newRight = getRight();
                }
                // The top may not move down past 0, and the bottom may not rise above the bottom
                // recorded at first layout. If both clamps fire, the bottom one wins because it
                // runs second.
                if (verticalScrollable) {
                    if (newTop > 0) {
                        newTop = 0;
                        newBottom = newTop + getHeight();
                    }
                    if (newBottom <= initialBottom) {
                        newTop = initialBottom - getHeight();
                        newBottom = initialBottom;
                    }
                } else {
                    newTop = getTop();
                    newBottom = getBottom();
                }
                // With neither axis scrollable nothing is laid out, but lastRawX/Y still advance,
                // so that motion is used up.
                if (horizontalScrollable || verticalScrollable) {
                    setBounds(newLeft, newTop, newRight, newBottom);
                }
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
            }
        }
    }

    /**
     * 设置视图边界
     * @param left 左边界
     * @param top 上边界
     * @param right 右边界
     * @param bottom 下边界
     */
    private void setBounds(int left, int top, int right, int bottom) {
        // Moves the frame directly with layout(), leaving the layout params untouched. A later
        // layout pass by the parent places the view by its params again.
        layout(left, top, right, bottom);
    }

    /**
     * 处理布局变化，首次布局时记录初始边界和尺寸
     * @param changed 是否发生变化
     * @param left 左边界
     * @param top 上边界
     * @param right 右边界
     * @param bottom 下边界
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // -1 means the home bounds are not recorded. Only the first layout after construction or
        // after resetLayoutState stores them, so the layout() calls from dragging and zooming do
        // not overwrite them.
        if (initialTop == -1) {
            initialTop = top;
            initialLeft = left;
            initialRight = right;
            initialBottom = bottom;
            initialWidth = rootView.getWidth();
            initialHeight = rootView.getHeight();
        }
    }

    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return 是否处理该事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event before the mode switch. The method's return value
        // comes only from the scale detector.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                touchMode = 0;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                handlePointerDown(event);
                break;
            }
        }
        return scaleDetector.onTouchEvent(event);
    }

    /**
     * 缩放手势监听器
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Acts only in two-finger mode, so a pinch that began as a one-finger touch starts
            // acting once the second pointer sets mode 2.
            if (touchMode == 2) {
                float factor = detector.getScaleFactor();
                int left = getLeft();
                int top = getTop();
                int bottom = getBottom();
                int right = getRight();
                if (factor > 1.0F) {
                    // The step is derived from the height. With height 1000 and factor 1.14,
                    // 1000*0.14/7 = 20 after the int cast. Halving gives 10 px for the top and
                    // bottom edges and 17.7 px for the left and right, each moved outward.
                    float halfDelta = (int) ((getHeight() * (factor - 1.0F)) / 7.0) / 2.0F;
                    float horizontalDelta = 1.77F * halfDelta;
                    int newLeft = (int) (left - horizontalDelta);
                    int newRight = (int) (right + horizontalDelta);
                    int newBottom = (int) (bottom + halfDelta);
                    int newTop = (int) (top - halfDelta);
                    // The check uses the size before this step, so the last step may go past three
                    // times the screen width held in displayHeight, or three times maxHeight.
                    if (getWidth() <= displayHeight * 3 && getHeight() <= maxHeight * 3) {
                        setBounds(newLeft, newTop, newRight, newBottom);
                        // Reports only when the factor has risen more than 0.2 above the last
                        // reported one. Since lastScale starts at 1.0, the first report needs a
                        // factor above 1.2.
                        if (ratioCallback != null && factor - lastScale > 0.2D) {
                            ratioCallback.onRatioChanged(true, factor);
                            lastScale = factor;
                        }
                    }
                } else {
                    // Same step formula as zooming in, with each edge moved inward. For example,
                    // factor 0.86 at height 1000 gives 10 px and 17.7 px.
                    float halfDelta = (int) ((getHeight() * (1.0F - factor)) / 7.0) / 2.0F;
                    float horizontalDelta = 1.77F * halfDelta;
                    int newLeft = (int) (left + horizontalDelta);
                    int newRight = (int) (right - horizontalDelta);
                    int newBottom = (int) (bottom - halfDelta);
                    int newTop = (int) (top + halfDelta);
                    // Each edge stops moving inward at its limit. The left stays at or left of 0,
                    // the right at or beyond the screen width, the top at or above 0, and the
                    // bottom at or below maxHeight.
                    if (newLeft >= 0) {
                        newLeft = 0;
                    }

                    if (newRight <= displayHeight) {
                        newRight = displayHeight;
                    }

                    if (newTop >= 0) {
                        newTop = 0;
                    }

                    if (newBottom <= maxHeight) {
                        newBottom = maxHeight;
                    }

                    // While the frame is wider than at first layout and taller than maxHeight, the
                    // shrink step applies. Otherwise the view snaps to the home bounds and reports
                    // 1.0, and this repeats on every further pinch-in event while it is at home.
                    if (getWidth() > initialWidth && getHeight() > maxHeight) {
                        setBounds(newLeft, newTop, newRight, newBottom);
                        if (ratioCallback != null && lastScale - factor > 0.2D) {
                            // This branch reports false with the current factor, the flag used
                            // while zooming out.
                            ratioCallback.onRatioChanged(false, factor);
                            lastScale = factor;
                        }
                    } else {
                        setBounds(initialLeft, initialTop, initialRight, initialBottom);
                        if (ratioCallback != null) {
                            ratioCallback.onRatioChanged(false, 1.0F);
                        }
                    }
                }
            }

            // Returning false tells ScaleGestureDetector the event was not handled. getScaleFactor
            // then keeps measuring from the span at gesture start instead of from the previous
            // event, and that running total is what the 0.2 thresholds compare.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Every pinch is allowed to start; filtering by touchMode happens in onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * 手势监听器
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int left = getLeft();
            int top = getTop();
            int bottom = getBottom();
            int right = getRight();
            // A double tap shrinks a view taller than maxHeight back toward home; otherwise it
            // grows the view until it is twice its initial height. Each step calls layout() at
            // once, so getWidth and getHeight already reflect it on the next pass, and all steps
            // run inside this callback.
            if (getHeight() > maxHeight) {
                while (getHeight() > maxHeight) {
                    // With height 1500 and zoomStep 0.3, 1500*0.3/5 = 90 and halfDelta is 45. The
                    // top and bottom move 45 px inward, and the left and right move 79.65 px,
                    // truncated.
                    int totalDelta = (int) ((getHeight() * zoomStep) / 5.0);
                    int halfDelta = totalDelta / 2;
                    float horizontalDelta = halfDelta * 1.77F;
                    int newLeft = (int) (getLeft() + horizontalDelta);
                    int newRight = (int) (getRight() - horizontalDelta);
                    int newBottom = getBottom() - halfDelta;
                    int newTop = getTop() + halfDelta;
                    if (newLeft >= 0) {
                        newLeft = 0;
                    }

                    if (newRight <= displayHeight) {
                        newRight = displayHeight;
                    }

                    if (newTop >= 0) {
                        newTop = 0;
                    }

                    if (newBottom <= maxHeight) {
                        newBottom = maxHeight;
                    }

                    // Reports 1.0 on every shrink step as well as on the final snap to home.
                    if (getWidth() > initialWidth && getHeight() > maxHeight) {
                        setBounds(newLeft, newTop, newRight, newBottom);
                        if (ratioCallback != null) {
                            ratioCallback.onRatioChanged(false, 1.0F);
                        }
                    } else {
                        setBounds(initialLeft, initialTop, initialRight, initialBottom);
                        if (ratioCallback != null) {
                            ratioCallback.onRatioChanged(false, 1.0F);
                        }
                        break;
                    }

                    // Pauses 10 ms between steps on the thread delivering the touch event.
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (getHeight() <= maxHeight) {
                while (true) {
                    // Ends once the height is at least twice the height recorded at first layout.
                    if (getHeight() >= initialHeight * 2) {
                        break;
                    }

                    // From height 600, 600*0.3/5 = 36 and halfDelta is 18. The height grows to
                    // 636, and each side moves out by 31.86 px, truncated.
                    int totalDelta = (int) ((getHeight() * zoomStep) / 5.0);
                    int halfDelta = totalDelta / 2;
                    float horizontalDelta = halfDelta * 1.77F;
                    int newLeft = (int) (getLeft() - horizontalDelta);
                    int newRight = (int) (getRight() + horizontalDelta);
                    int newBottom = getBottom() + halfDelta;
                    int newTop = getTop() - halfDelta;
                    // Uses the same size limits as pinch zoom and reports 1 + zoomStep, which is
                    // 1.3 by default, on each applied step.
                    if (getWidth() <= displayHeight * 3 && getHeight() <= maxHeight * 3) {
                        setBounds(newLeft, newTop, newRight, newBottom);
                        if (ratioCallback != null) {
                            ratioCallback.onRatioChanged(true, 1.0F + zoomStep);
                        }
                    }

                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector confirms a single tap only after the double-tap timeout passes with
            // no second tap. A tap that becomes a double tap does not reach this callback.
            if (touchCallback != null) {
                touchCallback.onSingleTap();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 设置尺寸回调
     * @param callback 回调接口
     */
    public void setEvent(SizeCallback callback) {
        this.sizeCallback = callback;
    }

    /**
     * 设置布局参数
     * @param value 缩放比例
     */
    public void setLayoutParam(float value) {
        // The parent must be a LinearLayout, since the cast throws ClassCastException otherwise.
        // The current width and height are scaled by value and truncated, so 1080 by 1.5 gives
        // 1620, and the view is centred in its parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = (int) (params.width * value);
        params.height = (int) (params.height * value);
        setLayoutParams(params);
    }

    /**
     * 设置比例变化回调
     * @param callback 回调接口
     */
    public void setRatioCallback(RatioCallback callback) {
        ratioCallback = callback;
    }

    /**
     * 设置触摸回调
     * @param callback 回调接口
     */
    public void setTouchCallback(TouchCallback callback) {
        touchCallback = callback;
    }

    /**
     * 重置布局状态
     */
    public void resetLayoutState() {
        // Clears only the marker; the next layout pass stores new home bounds and size in
        // onLayout.
        initialTop = -1;
    }


    /**
     * 刷新显示尺寸
     */
    public void refreshDisplaySize() {
        // Re-reads the screen size with the same assignment as init, so the horizontal clamps use
        // the current screen width after it changes.
        displayWidth = ScreenUtils.getScreenHeight(getContext());
        displayHeight = ScreenUtils.getScreenWidth(getContext());
    }


    /**
     * 设置内容尺寸
     * @param width 宽度
     * @param height 高度
     */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    /**
     * 设置最大尺寸
     * @param width 最大宽度
     * @param height 最大高度
     */
    public void setMaxSize(int width, int height) {
        // The new values take effect for dragging at the next finger-down and for zooming at the
        // next scale or double-tap event.
        maxWidth = width;
        maxHeight = height;
    }

    // The screens call the steps above under these names too.
    public void beforeResize() {
        refreshDisplaySize();
    }

    public void resetZoom() {
        refreshDisplaySize();
    }

    /**
     * Both setVerticalRange and setTouchRange store top as maxWidth and bottom as maxHeight.
     */
    public void setVerticalRange(int top, int bottom) {
        setMaxSize(top, bottom);
    }

    public void setTouchRange(int top, int bottom) {
        setMaxSize(top, bottom);
    }

    /**
     * Both setDragRange and setScaleRange store top as contentWidth and bottom as contentHeight.
     */
    public void setDragRange(int top, int bottom) {
        setContentSize(top, bottom);
    }

    public void setScaleRange(int top, int bottom) {
        setContentSize(top, bottom);
    }

    public void afterResize() {
        // Like refreshLayout, this clears the home-bounds marker so the next layout records new
        // bounds.
        resetLayoutState();
    }

    public void refreshLayout() {
        resetLayoutState();
    }
}
