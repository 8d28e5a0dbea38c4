/*
 * Animates a view's layout height linearly between two pixel values by rewriting its layout params
 * on each animation frame.
 */
package app.device.info;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    protected final int startHeight;
    protected float deltaHeight;
    protected final View view;

    public HeightAnimation(final View v, final int fromHeight, final int toHeight) {
        this.view = v;
        this.startHeight = fromHeight;
        this.deltaHeight = (toHeight - fromHeight);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Height is the start plus a fraction of the delta, so going from 100 to 300 at
        // interpolatedTime 0.5 gives 200; requestLayout makes the new height take effect.
        this.view.getLayoutParams().height = (int)(this.startHeight + this.deltaHeight * interpolatedTime);
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
