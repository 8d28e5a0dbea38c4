/*
 * Dims or restores an activity's whole window by changing its alpha, at once below API 11 and
 * otherwise through a 400 ms animation.
 */
package app.device.info;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowDimUtils {
    public static void setWindowDimmed(Context context, boolean dimmed) {
        // The context must be an Activity; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();

        if (Build.VERSION.SDK_INT < 11) {
            if (dimmed) {
                params.alpha = 0.5f;
            } else {
                params.alpha = 1.0f;
            }
            window.setAttributes(params);
            return;
        }

        // Sets FLAG_DIM_BEHIND before animating; the animation always starts from a fixed value of
        // 1.0 or 0.5, whatever the current alpha is.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator animator;
        if (dimmed) {
            animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated alpha into the shared params and applies them
                // again, because changing the params object alone does not update the window.
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        animator.start();
    }
}
