// Stand-in for the camera cloud SDK's helpers (com.videogo.util.Utils): dp to px, toasts, time texts
// and the play view's size.
package com.videogo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The text followed by the error code in brackets. */
    public static void showToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, context.getString(resId) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    /** The OSD time to the second, so that two readings differ when the stream moved on. */
    public static String OSD2Time(Calendar time) {
        return calendar2String(time);
    }

    public static String calendar2String(Calendar time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(time.getTime());
    }

    /** A time as the platform sends it ("yyyy-MM-dd HH:mm:ss"); null when it does not read. */
    public static Calendar parseTimeToCalendar(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The play view's size for the video ratio (height / width): in portrait the given size, in
     * landscape the full width; either is shrunk, keeping the ratio, to fit the given height.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(double ratio, int orientation, int width, int height,
                                                            int maxWidth, int maxHeight) {
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            width = maxWidth;
            height = (int) (maxWidth * ratio);
        }
        if (height > maxHeight) {
            height = maxHeight;
            width = (int) (maxHeight / ratio);
        }
        return new RelativeLayout.LayoutParams(width, height);
    }
}
