/*
 * Implements a panel over a map whose height the user drags between three stops: the handle alone,
 * a half height and a full height. initDragLayout must run after the handle has been laid out,
 * because it reads the handle's height, and it links the MapFragment that every snap then drives.
 * onInterceptTouchEvent decides when a vertical drag is taken from the child views. onTouchEvent
 * then resizes the panel with the finger through moveByDelta, and on release snapToNearest and
 * animateToPosition pick a stop, animate to it and move the map camera. MapFragment feeds back a
 * flag through setTopFlag that gates dragging down from full height.
 */
package hik.business.ga.hikan.map.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.device.info.HeightAnimation;
import app.core.common.lib.camera.LayoutIds;
import app.core.common.lib.camera.ViewIds;

import hik.business.ga.hikan.map.view.MapFragment;

/**
 * Once initDragLayout has run, currentPosition and lastPosition only ever hold one of the three
 * stop heights, while the layout params height carries the live value during a drag.
 */
public class MapCustomDragLayout extends RelativeLayout implements MapFragment.TopFlagListener, View.OnClickListener {

    /**
     * Set by a down inside the handle band and cleared on up or cancel; while it is set,
     * onTouchEvent consumes events.
     */
    protected boolean isDragging = false;

    protected float touchStartY;
    protected ImageView dragHandle;
    protected  ImageView closeButton;
    /**
     * A value of -1 means no move has been applied yet in the current gesture; moveByDelta
     * advances it to the latest raw y.
     */
    protected float lastTouchY = -1.0f;
    protected float currentRawY = 0.0f;

    /**
     * The vertical distance from touchStartY that a move must reach, at half or handle height,
     * before this layout intercepts it.
     */
    protected int minMoveDistance;
    protected MapFragment mapFragment;

    protected float touchDownY = 0;
    /**
     * The three stop heights, in pixels; handleHeight and fullHeight also act as the lower and
     * upper clamps in moveByDelta.
     */
    protected int handleHeight = 0;
    protected int halfHeight = 0;
    protected int fullHeight = 0;
    protected int bottomOffset = 0;
    protected Context cachedContext = null;
    protected int screenHeight = 0;

    /**
     * Changed only through setTopFlag; at full height a downward drag is intercepted only while
     * this is true.
     */
    protected boolean topReached = false;
    protected int topMargin = 0;
    protected int extraMargin = 0;
    protected int bottomInset = 0;

    protected int currentPosition = 0;
    protected int lastPosition = 0;
    protected int touchSlop = 0;
    /**
     * Null until moveByDelta or animateToPosition first stores the view's params; onClick writes
     * through it.
     */
    protected ViewGroup.LayoutParams layoutParams = null;

    public MapCustomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readScreenMetrics(context);
        this.initViews();
    }

    public MapCustomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readScreenMetrics(context);
        this.initViews();
    }

    /**
     * Outside edit mode the context must be an Activity for the cast to succeed; in edit mode the
     * metrics are not filled, so screenHeight stays 0.
     */
    protected void readScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ViewConfiguration viewConfig = null;
        if (!this.isInEditMode()) {
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        this.screenHeight = displayMetrics.heightPixels;
        viewConfig = ViewConfiguration.get(context);
        this.touchSlop = viewConfig.getScaledTouchSlop();
    }

    /**
     * Inflates the panel with this layout as its parent; only the close button gets a click
     * listener, which is this view's onClick.
     */
    protected void initViews() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dragPanel, this, true);
        this.dragHandle = (ImageView)contentView.findViewById(ViewIds.dragHandle);
        this.closeButton = (ImageView)contentView.findViewById(ViewIds.closeButton);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * moveDirection is the signed drag distance in pixels from snapToNearest, negative when the
     * finger moved up. With forceSnap false, the panel returns to currentPosition.
     */
    protected void animateToPosition(int moveDirection, boolean forceSnap, int finalY) {
        int targetHeight;
        Animation heightAnimation;
        int currentHeight = (this.layoutParams = this.getLayoutParams()).height;
        int[] handleLocation = new int[2];
        this.dragHandle.getLocationOnScreen(handleLocation);
        int handleTop = handleLocation[1];
        // Upward snaps: from half go to full; from the handle go to full only beyond 800 px,
        // otherwise to half; from anywhere else go to full. For example, dragging up 500 px from
        // the handle lands at half.
        if (forceSnap) {
            if (moveDirection <= 0) {
                if (this.lastPosition == this.halfHeight) {
                    targetHeight = this.fullHeight;
                    this.currentPosition = this.fullHeight;
                    this.lastPosition = this.currentPosition;
                    // Each snap recenters the map, on the clicked point when the fragment uses a
                    // POI and otherwise by fitting the clusters; the flag is true only when the
                    // target is the handle.
                    if (this.mapFragment.isUsingPoi) {
                        this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, false);
                    } else {
                        this.mapFragment.clusterManager.moveCameraToFit(false);
                    }
                } else if (this.lastPosition == this.handleHeight) {
                    if (moveDirection < -800) {
                        targetHeight = this.fullHeight;
                        this.currentPosition = this.fullHeight;
                        this.lastPosition = this.currentPosition;
                        if (this.mapFragment.isUsingPoi) {
                            this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, false);
                        } else {
                            this.mapFragment.clusterManager.moveCameraToFit(false);
                        }
                    } else {
                        targetHeight = this.halfHeight;
                        this.currentPosition = this.halfHeight;
                        this.lastPosition = this.currentPosition;
                        if (this.mapFragment.isUsingPoi) {
                            this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, false);
                        } else {
                            this.mapFragment.clusterManager.moveCameraToFit(false);
                        }
                    }
                } else {
                    targetHeight = this.fullHeight;
                    this.currentPosition = this.fullHeight;
                    this.lastPosition = this.currentPosition;
                    if (this.mapFragment.isUsingPoi) {
                        this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, false);
                    } else {
                        this.mapFragment.clusterManager.moveCameraToFit(false);
                    }
                }
            } else if (this.lastPosition == this.handleHeight) {
                targetHeight = this.handleHeight;
                this.currentPosition = this.handleHeight;
                this.lastPosition = this.currentPosition;
                if (this.mapFragment.isUsingPoi) {
                    this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, true);
                } else {
                    this.mapFragment.clusterManager.moveCameraToFit(true);
                }
            } else if (this.lastPosition == this.fullHeight) {
                if (moveDirection > 800) {
                    targetHeight = this.handleHeight;
                    this.currentPosition = this.handleHeight;
                    this.lastPosition = this.currentPosition;
                    if (this.mapFragment.isUsingPoi) {
                        this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, true);
                    } else {
                        this.mapFragment.clusterManager.moveCameraToFit(true);
                    }
                } else {
                    targetHeight = this.halfHeight;
                    this.currentPosition = this.halfHeight;
                    this.lastPosition = this.currentPosition;
                    if (this.mapFragment.isUsingPoi) {
                        this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, false);
                    } else {
                        this.mapFragment.clusterManager.moveCameraToFit(false);
                    }
                }
            } else {
                targetHeight = this.handleHeight;
                this.currentPosition = this.handleHeight;
                this.lastPosition = this.currentPosition;
                if (this.mapFragment.isUsingPoi) {
                    this.mapFragment.moveCameraTo(this.mapFragment.clickedLatLng, true);
                } else {
                    this.mapFragment.clusterManager.moveCameraToFit(true);
                }

            }
        } else {
            targetHeight = this.currentPosition;
        }
        // The close button shows only at full height, so by the time onClick can run, layoutParams
        // has already been stored here.
        if (targetHeight == this.fullHeight) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        // A zero target, for example a handleHeight of 0 because the handle had not been measured
        // when initDragLayout ran, skips the animation and leaves the height unchanged.
        if (targetHeight != 0) {
            heightAnimation = new HeightAnimation(this, currentHeight, targetHeight);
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
            this.startAnimation(heightAnimation);
        }
    }

    /**
     * Must be called before any touch reaches the panel, since every snap dereferences
     * mapFragment. Full height is the screen minus the top and bottom margins and the status bar;
     * half height also subtracts extraMargin. For example, a 1920 screen with top 100, bottom 50,
     * status bar 60 and extra 600 gives full 1710 and half 1110. The logical position starts at
     * half height.
     */
    public void initDragLayout(int topMargin, int extraMargin, int bottomMargin, int bottomOffset, MapFragment mapFragment, int minMoveDistance) {
        this.topMargin = topMargin;
        this.extraMargin = extraMargin;
        this.bottomInset = bottomMargin;
        this.bottomOffset = bottomOffset;
        this.mapFragment = mapFragment;
        this.minMoveDistance = minMoveDistance;
        this.mapFragment.setTopFlagListener(this);

        // When the platform dimension is not found, the status bar counts as 0 px.
        int statusBarResId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int safeTopInset = 0;
        if (statusBarResId > 0) {
            safeTopInset = this.getResources().getDimensionPixelSize(statusBarResId);
        }
        this.fullHeight = this.screenHeight - topMargin - bottomMargin - safeTopInset - 0;
        this.halfHeight = this.screenHeight - topMargin - bottomMargin - safeTopInset - extraMargin;
        this.handleHeight = this.dragHandle.getHeight();
        this.currentPosition = this.halfHeight;
        this.lastPosition = this.currentPosition;
    }

    /**
     * A drag of more than 80 px in either direction snaps to a new stop; anything within 80 px,
     * such as a 50 px nudge, returns to the current stop.
     */
    protected void snapToNearest(int moveDistance, int finalY) {
        if (moveDistance < -80 || moveDistance > 80) {
            this.animateToPosition(moveDistance, true, finalY);
        } else {
            this.animateToPosition(moveDistance, false, finalY);
        }
    }

    /**
     * A positive delta, meaning the finger moved down, lowers the height, and the result is
     * clamped between handleHeight and fullHeight; for example, 1110 with a 30 px downward move
     * gives 1080. Advancing lastTouchY makes each call apply only the movement since the previous
     * call.
     */
    protected void moveByDelta(int delta) {
        this.layoutParams = this.getLayoutParams();
        this.layoutParams.height -= delta;
        if (this.layoutParams.height > this.fullHeight) {
            this.layoutParams.height = this.fullHeight;
        }
        if (this.layoutParams.height < this.handleHeight) {
            this.layoutParams.height = this.handleHeight;
        }
        this.setLayoutParams(this.layoutParams);
        this.lastTouchY = this.currentRawY;
    }

    /**
     * Close resets the panel to half height at once, without the snap animation and without moving
     * the map camera.
     */
    public void onClick(View view) {
        this.layoutParams.height = this.halfHeight;
        this.setLayoutParams(this.layoutParams);
        this.currentPosition = this.halfHeight;
        this.lastPosition = this.currentPosition;
        this.closeButton.setVisibility(View.GONE);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        this.currentRawY = event.getRawY();
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    String minMove = "minMove: " + this.minMoveDistance;
                    float endY = event.getRawY();
                    String endYString = "endY: " + endY;
                    // At half or handle height, a move is taken over once it has travelled at
                    // least minMoveDistance vertically from touchStartY, in either direction; up
                    // and other actions are never taken.
                    if (this.currentPosition != this.fullHeight) {
                        if (this.currentPosition != this.halfHeight && this.currentPosition != this.handleHeight) {
                            return false;
                        }
                        if (Math.abs(endY - this.touchStartY) < this.minMoveDistance) {
                            return false;
                        }
                        return true;
                    }
                    // at full height only a downward drag is taken over, and only once the top flag is set
                    return this.topReached && endY - this.touchStartY > 0.0f;
                }
            }
            return false;
        }
        // A down is never intercepted, so children still receive it. It records touchStartY and,
        // when the touch lies between the handle's top and that top plus this layout's height,
        // starts a drag anchored at that y.
        int[] handleLocation = new int[2];
        this.dragHandle.getLocationOnScreen(handleLocation);
        int handleTop = handleLocation[1];
        int handleBottom = handleTop + this.getHeight();
        if (this.currentRawY >= (float)handleTop && this.currentRawY <= (float)handleBottom) {
            this.isDragging = true;
            this.touchDownY = this.currentRawY;
            this.lastTouchY = this.currentRawY;
        }
        this.touchStartY = event.getRawY();
        String startYString = "startY: " + this.touchStartY;
        return false;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns true only while isDragging; up and cancel clear it first, so those events are
     * reported as not consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int moveDelta = 0;
        int action = event.getAction();
        this.currentRawY = event.getRawY();
        // lastTouchY is -1 after an up or a cancel, which marks that no move has happened yet in
        // the current gesture.
        moveDelta = (int)(this.currentRawY - this.lastTouchY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release distance is measured from touchDownY, the gesture's anchor, so the
                // total drag decides the stop rather than the last step.
                this.snapToNearest((int)(this.currentRawY - this.touchDownY), (int)this.currentRawY);
                this.lastTouchY = -1.0f;
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting both anchors to this y makes the first step 0; otherwise a finger at y
                // 800 would move the panel by 801 px against the -1 marker.
                if (this.lastTouchY == -1.0f) {
                    this.touchDownY = this.lastTouchY = event.getRawY();
                    moveDelta = 0;
                }
                this.moveByDelta(moveDelta);
                break;
        }
        if (this.isDragging) {
            return true;
        }
        return false;
    }

    /**
     * Registered with MapFragment in initDragLayout; the stored value only affects interception at
     * full height.
     */
    @Override
    public void setTopFlag(boolean topFlag) {
        this.topReached = topFlag;
    }
}
