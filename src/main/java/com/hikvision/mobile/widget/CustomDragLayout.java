/*
 * Resizable panel whose height follows vertical drags that start on its drag-bar image. setBounds
 * must run first to fix the maximum and minimum heights from the screen height. onTouchEvent then
 * passes each move's delta to adjustHeight, which clamps the height between those bounds. On
 * release, settleDrag animates either back to the last settled height or to one of the two bounds,
 * and targetHeight records the last settled height.
 */
package com.hikvision.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.device.info.HeightAnimation;
import com.hikvision.security.mobile.R;

/**
 * 拖动布局
 */
public class CustomDragLayout extends RelativeLayout {

    // Whether in dragging
    private boolean isDragging = false;

    // Record the Y coordinates when was pressed
    private float startY = 0f;

    // Record the Y coordinates while moving
    private float lastY = -1f;

    // Record the current Y coordinates
    private float currentY = 0;

    // The min height of this layout
    private int minHeight = 0;

    // The max height of this layout
    private int maxHeight = 0;

    private Context context = null;

    /**
     * Cached from getLayoutParams on each resize, so the view must already be attached with layout
     * parameters before any drag.
     */
    private ViewGroup.LayoutParams layoutParams = null;

    // Current mobile screen height
    private int screenHeight = 0;

    private int topOffset = 0;

    private int bottomHeight = 0;

    private int bottomPadding = 0;

    // Target settle height
    private int targetHeight = 0;
    /**
     * Drag-bar image from the inflated layout. Only presses inside its on-screen bounds start a
     * drag, and its image switches between drag_bar_over and drag_bar.
     */
    private ImageView dragArea;

    // Minimum distance to start dragging
    private int touchSlop = 0;

    public CustomDragLayout(Context context) {
        super(context);

        initMetrics(context);
        initView();
    }

    public CustomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMetrics(context);
        initView();
    }

    public CustomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initMetrics(context);
        initView();
    }

    private void initView() {
        // Inflates the bar layout into this view and keeps the view with id dragArea; the cast
        // throws if that view is not an ImageView.
        dragArea = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_drag_history_video, this, true)
                .findViewById(R.id.dragArea);

    }

    /**
     * Update the height of layout.
     *
     * @param y
     */
    private void adjustHeight(int y) {
        layoutParams = getLayoutParams();
        int height = layoutParams.height;

        int maxHeight = this.maxHeight;

        // Subtracting the delta makes an upward move, whose delta is negative, grow the panel: a
        // height of 600 and a move from 500 to 470 give 630 before clamping.
        height = height - y;

        if (height > maxHeight) {
            height = maxHeight;
        }

        int minHeight = this.minHeight;
        if (height < minHeight) {
            height = minHeight;
        }

        layoutParams.height = height;

        setLayoutParams(layoutParams);

        // The next delta is measured from this point, so each delta covers one move event rather
        // than the whole drag.
        lastY = currentY;
    }

    /**
     * Adjust the height of layout based on conditions to some suitable position.
     *
     * @param y
     * @param isDemoted
     */
    private void animateToHeight(int y, boolean isDemoted) {
        layoutParams = getLayoutParams();
        int originHeight = layoutParams.height;
        int targetHeight = originHeight;

        // Only drags past the threshold choose a new bound: upward (negative) goes to maxHeight
        // and downward to minHeight, and the choice is remembered in the field.
        if (isDemoted) {
            // Up
            if (y <= 0) {
                targetHeight = this.maxHeight;
                this.targetHeight = this.maxHeight;
            } else {
                targetHeight = this.minHeight;
                this.targetHeight = this.minHeight;
            }
        } else {
            // Small drag: return to the last settled height
            targetHeight = this.targetHeight;
        }

        // Before setBounds runs, the remembered height is 0, so no animation starts.
        if (targetHeight != 0) {
            HeightAnimation anim = new HeightAnimation(this, originHeight, targetHeight);
            anim.setAnimationListener(new Animation.AnimationListener() {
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
            anim.setDuration(200);
            startAnimation(anim);
        }
    }

    /**
     * Init screen settings.
     *
     * @param context
     */
    private void initMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // In the layout editor the metrics are never read and screenHeight stays 0; otherwise the
        // context must be an Activity or the cast throws.
        if (!isInEditMode()) {
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
        }
        screenHeight = dm.heightPixels;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Settles this layout.
     *
     * @param distance
     */
    private void settleDrag(int distance) {
        // The distance is the finger's total travel since the press. For example, -300 (300 px up)
        // is outside the 250 px band and expands to maxHeight, while -100 snaps back.
        if (distance >= -250 && distance <= 250) {
            animateToHeight(distance, false);
        } else {
            animateToHeight(distance, true);
        }
    }

    /**
     * Sets the height of this layout.
     *
     * @param topOffset
     * @param bottomHeight
     * @param bottomPadding
     */
    public void setBounds(int topOffset, int bottomHeight, int bottomPadding) {

        this.topOffset = topOffset;
        this.bottomHeight = bottomHeight;
        this.bottomPadding = bottomPadding;

        int statusHeight = 0;
        // Looks up the platform status bar height by resource name; if no such resource is found,
        // the height counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // For example, a 1920 px screen with topOffset 300, bottomPadding 100 and a 60 px status
        // bar gives 1460, and bottomHeight 400 then gives a minimum of 1060.
        this.maxHeight = screenHeight - topOffset - bottomPadding - statusHeight;
        this.minHeight = this.maxHeight - bottomHeight;

        // Starting at maxHeight means short drags snap back to full height until a long drag
        // settles the panel elsewhere.
        targetHeight = this.maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = true;

        int action = event.getAction();
        currentY = event.getRawY();
        Log.i("CustomDragLayout", "" + currentY);
        int deltaY = (int) (currentY - lastY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                int[] location_bar = new int[2];
                dragArea.getLocationOnScreen(location_bar);
                float top_bar = location_bar[1];
                float bottom_bar = top_bar + dragArea.getHeight();
                // A press outside the bar leaves isDragging false, so the method returns false for
                // ACTION_DOWN and the view receives no further events of that gesture.
                if (currentY >= top_bar &&
                        currentY <= bottom_bar) {
                    isDragging = true;
                    dragArea.setImageResource(R.drawable.drag_bar_over);
                    startY = currentY;
                    lastY = currentY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = event.getRawY();
                    startY = lastY;
                }

                adjustHeight(deltaY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleDrag((int) (currentY - startY));
                lastY = -1f;
                isDragging = false;
                dragArea.setImageResource(R.drawable.drag_bar);
                break;

        }

        // Returning true while dragging keeps the rest of the gesture's events coming here.
        return isDragging ? isConsume : !isConsume;
    }


}
