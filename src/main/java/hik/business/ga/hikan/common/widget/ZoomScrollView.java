/*
 * A ScrollView that enlarges a chosen descendant while the user drags down from the top, and
 * animates it back when the finger lifts. The target id comes from an XML attribute, and the view
 * is looked up after inflation. Its measured size is saved on the first touch as the size to
 * restore to. The drag distance grows the width, and the height follows the saved aspect ratio, so
 * the target keeps its proportions while it stretches.
 */
package hik.business.ga.hikan.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.app.module.common.base.StyleableIds;

public class ZoomScrollView extends ScrollView implements OnTouchListener {

    private final String tag = "ZoomScrollView";

    /**
     * Read from the zoomView attribute; -1 when the attribute is absent.
     */
    private int targetViewId;

    private float touchStartY = 0;

    /**
     * True while a pull-down is being applied; cleared on finger up.
     */
    private Boolean zoomed = false;

    private View zoomTarget = null;

    private int originalWidth = 0;

    private int originalHeight = 0;

    /**
     * Guards the one-time capture of the original size.
     */
    private boolean firstTouch = true;

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.ZoomScrollView);

        targetViewId = a.getResourceId(StyleableIds.ZoomScrollView_zoomView, -1);
        a.recycle();
    }

    /**
     * Runs from onFinishInflate, so the child hierarchy already exists; findViewById searches this
     * view and its descendants.
     */
    private void initTarget() {
        this.setOnTouchListener(this);

        zoomTarget = findViewById(targetViewId);
    }

    /**
     * Interpolates the target's layout width and height linearly from their current values to the
     * saved size over 200 ms. Example: a width of 900 going back to 720 is 810 at fraction 0.5.
     */
    public void animateRestore() {
        final ViewGroup.LayoutParams layoutParams = zoomTarget.getLayoutParams();

        final float startWidth = (float) zoomTarget.getLayoutParams().width;
        final float startHeight = (float) zoomTarget.getLayoutParams().height;
        final float endWidth = (float) originalWidth;
        final float endHeight = (float) originalHeight;

        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Float) valueAnimator.getAnimatedValue();
                layoutParams.width = (int) (startWidth - (fraction * (startWidth - endWidth)));
                layoutParams.height = (int) (startHeight - (fraction * (startHeight - endHeight)));
                zoomTarget.setLayoutParams(layoutParams);
            }
        });

        anim.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initTarget();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams layoutParams = zoomTarget.getLayoutParams();

        // The first touch captures the size before any zoom has changed it.
        if (this.firstTouch == true) {
            originalWidth = zoomTarget.getMeasuredWidth();
            originalHeight = zoomTarget.getMeasuredHeight();
            this.firstTouch = false;
        }

        switch (event.getAction()) {
        // Every up restores the size, even when no zoom happened, animating from the current
        // layout params to the saved size.
        case MotionEvent.ACTION_UP:
            zoomed = false;

            this.animateRestore();
            break;

        case MotionEvent.ACTION_MOVE:
            if (zoomed == false) {
                // A drag only starts zooming when the content is scrolled to the top; otherwise it
                // returns false and the scroll view scrolls as usual.
                if (this.getScrollY() != 0) {
                    return false;
                }

                // Until zooming begins, each move resets the start point, so the stretch is
                // measured from the first move made while at the top.
                touchStartY = event.getY();
            }

            // Only 60 percent of the finger travel is applied. Example: 100 px down gives a deltaY
            // of 60, so a 720 x 405 target becomes 780 x 438.
            int deltaY = (int) ((event.getY() - touchStartY) * 0.6);

            if (deltaY >= 0) {
                zoomed = true;

                layoutParams.width = originalWidth + deltaY;
                double scale = (((double) originalHeight + 0.0) / ((double) originalWidth));
                layoutParams.height = (int) ((double) (layoutParams.width) * scale);

                zoomTarget.setLayoutParams(layoutParams);

                // Returning true consumes the move, so the scroll view does not scroll while
                // zooming.
                return true;
            }

        // A drag back above the start point falls through to here and is passed on, leaving the
        // last enlarged size in place with zoomed still true.
        default:
            return false;
        }

        // Reached only after the up case.
        return false;
    }
}
