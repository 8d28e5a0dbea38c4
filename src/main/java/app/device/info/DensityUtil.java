/*
 * Converts between dp, sp and px using the density values from the context's current display
 * metrics. The three dp-to-px names all lead to dpToPx, so one change there affects all of them.
 */
package app.device.info;

import android.content.Context;

/**
 * dp, sp and px conversions at the screen's density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up: at density 1.5, 3dp gives 4.5, which becomes 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
