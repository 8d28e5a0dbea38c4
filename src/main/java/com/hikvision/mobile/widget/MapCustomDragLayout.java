/*
 * Map results panel that snaps between three heights: collapsed to the drag handle, a middle
 * height and fully expanded. setup must be called once the handle has been laid out; it computes
 * the heights, registers this view with the MapFragment for its top flag and starts in the middle
 * state. onInterceptTouchEvent decides when a vertical gesture belongs to the panel, and
 * onTouchEvent resizes the panel move by move through adjustHeight. On release, settleDrag and
 * animateToHeight choose the next height, show or hide the back button and ask the fragment to
 * refit its map camera.
 */
package com.hikvision.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.device.info.HeightAnimation;
import com.hikvision.mobile.view.impl.MapFragment;
import com.hikvision.security.mobile.R;

public class MapCustomDragLayout extends RelativeLayout implements View.OnClickListener, MapFragment.TopFlagListener {

    // Whether in dragging
    private boolean isDragging = false;

    // Record the Y coordinates when was pressed
    private float startY;
    /**
     * Raw Y of the press that release distances are measured from; the first move reseeds it if no
     * press was recorded.
     */
    private float downY = 0f;

    // Record the Y coordinates while moving
    private float lastY = -1f;

    // Record the current Y coordinates
    private float currentY = 0;

    /**
     * Collapsed height, equal to the drag handle's height at the time setup ran.
     */
    private int handleHeight = 0;

    private int middleHeight = 0;

    private int expandedHeight = 0;

    private int spareMargin = 0;

    private Context context = null;

    private ViewGroup.LayoutParams layoutParams = null;

    // Current mobile screen height
    private int screenHeight = 0;

    private int topOffset = 0;

    private int middleInset = 0;

    private int bottomInset = 0;


    /**
     * currentState and currentHeight are always set together, to the last settled height, which is
     * one of the three heights above.
     */
    private int currentState = 0;
    private int currentHeight = 0;

    private ImageView dragHandle;
    private ImageView backButton;

    // Minimum distance to start dragging
    private int touchSlop = 0;

    /**
     * Set in setup; every settle after a long drag calls into it, so setup must run before the
     * first drag.
     */
    private MapFragment mapFragment;

    /**
     * Set by the fragment through setTopFlag; while the panel is expanded, a downward drag is
     * taken over only when this is true.
     */
    private boolean isAtTop = false;
    /**
     * Total travel in pixels a move must reach before a collapsed or middle panel takes over the
     * gesture.
     */
    private int minMoveDistance;

    public MapCustomDragLayout(Context context) {
        super(context);

        initMetrics(context);
        initView();
    }

    public MapCustomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMetrics(context);
        initView();
    }

    public MapCustomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initMetrics(context);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_drag_search_map, this, true);
        dragHandle = (ImageView) view.findViewById(R.id.dragArea);
        backButton = (ImageView) view.findViewById(R.id.ivSeaResultBack);
        // The back button is shown only while the panel is expanded; clicking it drops the panel
        // to the middle height.
        backButton.setOnClickListener(this);

    }

    /**
     * Update the height of layout.
     *
     * @param y
     */
    private void adjustHeight(int y) {
        layoutParams = getLayoutParams();
        int height = layoutParams.height;

        // Upward moves give a negative delta, which raises the height; the result is clamped
        // between the handle height and expandedHeight.
        height = height - y;

        int maxHeight = this.expandedHeight;
        if (height > maxHeight) {
            height = maxHeight;
        }

        int minHeight = this.handleHeight;
        if (height < minHeight) {
            height = minHeight;
        }

        layoutParams.height = height;



        setLayoutParams(layoutParams);

        // Each delta is measured from the previous move event.
        lastY = currentY;
    }

    /**
     * Adjust the height of layout based on conditions to some suitable position.
     *
     * @param y
     */
    private void animateToHeight(int y, boolean isDemoted, int rawY) {
        layoutParams = getLayoutParams();
        int originHeight = layoutParams.height;
        int targetHeight = originHeight;

        int[] location_bar = new int[2];
        dragHandle.getLocationOnScreen(location_bar);
        float top_bar = location_bar[1];

        // The next height depends on the release direction and the last settled height. From
        // middle, up expands and down collapses. From collapsed, a push of more than 800 px up
        // expands and a shorter one stops at middle. From expanded, a pull of more than 800 px
        // down collapses and a shorter one stops at middle. Upward from expanded and downward from
        // collapsed keep the same height.
        if (isDemoted) {
            // Up
            if (y <= 0) {
                if (currentHeight == middleHeight) {
                    targetHeight = this.expandedHeight;
                    currentState = this.expandedHeight;
                    currentHeight = this.expandedHeight;
                    // Every such settle ends with a camera refit: fitCameras around searchCenter
                    // in nearby mode, otherwise the POI overlay's updateCamera. The flag passed is
                    // true only when the new height is the collapsed one.
                    if (mapFragment.isNearbyMode) {
                        mapFragment.fitCameras(mapFragment.searchCenter, false);
                    } else {
                        mapFragment.poiOverlayManager.updateCamera(false);
                    }
                } else if (currentHeight == handleHeight) {
                    // For example, from the collapsed state a release 900 px above the press gives
                    // -900 and expands fully, while -300 stops at middle.
                    if (y < -800) {
                        targetHeight = this.expandedHeight;
                        currentState = this.expandedHeight;
                        currentHeight = this.expandedHeight;
                        if (mapFragment.isNearbyMode) {
                            mapFragment.fitCameras(mapFragment.searchCenter, false);
                        } else {
                            mapFragment.poiOverlayManager.updateCamera(false);
                        }
                    } else {
                        targetHeight = this.middleHeight;
                        currentState = this.middleHeight;
                        currentHeight = this.middleHeight;
                        if (mapFragment.isNearbyMode) {
                            mapFragment.fitCameras(mapFragment.searchCenter, false);
                        } else {
                            mapFragment.poiOverlayManager.updateCamera(false);
                        }
                    }
                } else {
                    targetHeight = this.expandedHeight;
                    currentState = this.expandedHeight;
                    currentHeight = this.expandedHeight;

                    // Only logs; a long upward drag from the expanded state does not change the
                    // height.
                    if (y < -100) {
                        Log.e("MapCustomDragLayout", "上拉加载");
                    }

                    if (mapFragment.isNearbyMode) {
                        mapFragment.fitCameras(mapFragment.searchCenter, false);
                    } else {
                        mapFragment.poiOverlayManager.updateCamera(false);
                    }
                }
            } else {

                if (currentHeight == handleHeight) {
                    targetHeight = this.handleHeight;
                    currentState = this.handleHeight;
                    currentHeight = this.handleHeight;

                    if (mapFragment.isNearbyMode) {
                        mapFragment.fitCameras(mapFragment.searchCenter, true);
                    } else {
                        mapFragment.poiOverlayManager.updateCamera(true);
                    }

                } else if (currentHeight == expandedHeight){
                    if (y > 800) {
                        targetHeight = this.handleHeight;
                        currentState = this.handleHeight;
                        currentHeight = this.handleHeight;

                        if (mapFragment.isNearbyMode) {
                            mapFragment.fitCameras(mapFragment.searchCenter, true);
                        } else {
                            mapFragment.poiOverlayManager.updateCamera(true);
                        }
                    } else {
                        targetHeight = this.middleHeight;
                        currentState = this.middleHeight;
                        currentHeight = this.middleHeight;

                        if (mapFragment.isNearbyMode) {
                            mapFragment.fitCameras(mapFragment.searchCenter, false);
                        } else {
                            mapFragment.poiOverlayManager.updateCamera(false);
                        }
                    }
                } else{
                    targetHeight = this.handleHeight;
                    currentState = this.handleHeight;
                    currentHeight = this.handleHeight;



                    if (mapFragment.isNearbyMode) {
                        mapFragment.fitCameras(mapFragment.searchCenter, true);
                    } else {
                        mapFragment.poiOverlayManager.updateCamera(true);
                    }
                }
            }
        } else {
            // Small drag: return to the last settled height
            targetHeight = this.currentState;
        }

        // The target decides the back button's visibility before animating, including when a short
        // drag returns to the settled height.
        if (targetHeight == expandedHeight) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }

        // A target of 0 starts no animation, which happens if the settled height is still 0
        // because setup has not run.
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
        if (!isInEditMode()) {
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
        }
        // Stays 0 in the layout editor, where the metrics are not read; elsewhere the context must
        // be an Activity.
        screenHeight = dm.heightPixels;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }


    /**
     * Sets the height of this layout.
     *
     * @param topOffset
     * @param bottomHeight
     * @param bottomPadding
     * @param spareMargin
     */
    public void setup(int topOffset, int bottomHeight, int bottomPadding, int spareMargin, MapFragment fragment,
                      int minMoveDistance) {
        this.topOffset = topOffset;
        this.middleInset = bottomHeight;
        this.bottomInset = bottomPadding;
        this.spareMargin = spareMargin;
        this.mapFragment = fragment;
        this.minMoveDistance = minMoveDistance;
        // Registers for the fragment's top flag, which controls interception while the panel is
        // expanded.
        mapFragment.setTopFlagListener(this);

        int statusHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // For example, a 1920 px screen with topOffset 300, bottomPadding 100 and a 60 px status
        // bar gives 1460, and bottomHeight 400 leaves a middle height of 1060.
        this.expandedHeight = screenHeight - topOffset - bottomPadding - statusHeight;
        this.middleHeight = screenHeight - topOffset - bottomPadding - statusHeight - bottomHeight;
        // getHeight returns 0 until the handle has been laid out, so calling setup earlier makes
        // the collapsed height 0.
        this.handleHeight = dragHandle.getHeight();
        this.currentState = middleHeight;
        this.currentHeight = middleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {

        // Jumps straight to the middle height without animation, using the layoutParams object
        // cached by the last resize or settle.
        layoutParams.height = middleHeight;
        setLayoutParams(layoutParams);

        this.currentState = middleHeight;
        this.currentHeight = middleHeight;

        backButton.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;

        currentY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int[] location_bar = new int[2];
                dragHandle.getLocationOnScreen(location_bar);
                float top_bar = location_bar[1];
                // The hit range runs from the handle's top down by the panel's full height, so a
                // press anywhere on the panel below the handle counts.
                float bottom_bar = top_bar + getHeight();
                if (currentY >= top_bar && currentY <= bottom_bar) {
                    isDragging = true;
                    downY = currentY;
                    lastY = currentY;
                }

                // startY is recorded on every press, whether on the panel or not, as the origin
                // for the interception test.
                startY = ev.getRawY();

                Log.e("MapCustomDragLayout", "startY: " + startY);

                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("MapCustomDragLayout", "minMove: " + minMoveDistance);

                float endY = ev.getRawY();
                Log.e("MapCustomDragLayout", "endY: " + endY);
                // When expanded, the panel takes over only a downward move while the fragment
                // reports it is at the top. When middle or collapsed, it takes over any move of at
                // least minMoveDistance in either direction.
                if (currentState == expandedHeight) {
                    if (isAtTop) {
                        if (endY - startY > 0) {
                            isIntercept = true;
                        }
                    }
                } else if (currentState == middleHeight || currentState == handleHeight) {
                    if (Math.abs(endY - startY) < minMoveDistance) {
                        break;
                    } else {
                        isIntercept = true;
                    }
                }
                break;
        }

        // Returning false on ACTION_DOWN leaves the press with the children; once this returns
        // true, the later events of the gesture go to onTouchEvent.
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = false;

        int action = event.getAction();
        currentY = event.getRawY();
        int deltaY = (int) (currentY - lastY);

        switch (action) {

            case MotionEvent.ACTION_MOVE:
                // If no press was recorded, this first move becomes the origin and applies no
                // resize, so the height does not jump.
                if (lastY == -1) {
                    lastY = event.getRawY();
                    downY = lastY;
                    deltaY = 0;
                }
                adjustHeight(deltaY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleDrag((int) (currentY - downY), (int)currentY);
                lastY = -1f;
                isDragging = false;
                break;
        }

        // Returns true while dragging and false otherwise, including on release, when isDragging
        // has just been cleared.
        return isDragging ? true : isConsume;
    }

    /**
     * Settles this layout.
     *
     * @param distance
     */
    private void settleDrag(int distance, int rawY) {
        // Releases within 80 px of the press return to the last settled height; for example, a
        // release 50 px lower leaves a middle panel at middle.
        if (distance >= -80 && distance <= 80) {
            animateToHeight(distance, false, rawY);
        } else {
            animateToHeight(distance, true, rawY);
        }
    }

    @Override
    public void setTopFlag(boolean flag) {
        // Stored for the expanded-state check in onInterceptTouchEvent.
        this.isAtTop = flag;
    }
}
