/*
 * Shows a short toast from either a CharSequence or a string resource. The two show overloads do
 * the work, and every other method forwards to one of them, so the text and duration are set in
 * one place for all names.
 */
package app.device.info;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource. Callers across the app use the names below; each
 * name takes either form.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        // Toast.LENGTH_SHORT fixes the duration for every name below. Toast.makeText needs a
        // thread with a Looper, usually the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // getText rather than getString keeps any styling in the resource, and the text then takes
        // the same path as a plain CharSequence. An unknown id throws Resources.NotFoundException.
        show(context, context.getText(resId));
    }

    /**
     * Each pair from here on differs only in name. Java picks the overload by argument type, so an
     * int always goes to the resource form, even in names such as showText, and a CharSequence
     * always goes to the text form, even in names such as showRes.
     */
    public static void showText(Context context, CharSequence text) { show(context, text); }
    public static void showText(Context context, int resId) { show(context, resId); }
    public static void showToast(Context context, CharSequence text) { show(context, text); }
    public static void showToast(Context context, int resId) { show(context, resId); }
    public static void showMessage(Context context, CharSequence text) { show(context, text); }
    public static void showMessage(Context context, int resId) { show(context, resId); }
    public static void showTextToast(Context context, CharSequence text) { show(context, text); }
    public static void showTextToast(Context context, int resId) { show(context, resId); }
    public static void showToastText(Context context, CharSequence text) { show(context, text); }
    public static void showToastText(Context context, int resId) { show(context, resId); }
    /**
     * showById given a CharSequence shows that text as it is; no id lookup takes place.
     */
    public static void showById(Context context, CharSequence text) { show(context, text); }
    public static void showById(Context context, int resId) { show(context, resId); }
    public static void showRes(Context context, CharSequence text) { show(context, text); }
    public static void showRes(Context context, int resId) { show(context, resId); }
    public static void showResId(Context context, CharSequence text) { show(context, text); }
    public static void showResId(Context context, int resId) { show(context, resId); }
    public static void showResMessage(Context context, CharSequence text) { show(context, text); }
    public static void showResMessage(Context context, int resId) { show(context, resId); }
    public static void showResToast(Context context, CharSequence text) { show(context, text); }
    public static void showResToast(Context context, int resId) { show(context, resId); }
    public static void showResource(Context context, CharSequence text) { show(context, text); }
    public static void showResource(Context context, int resId) { show(context, resId); }
    public static void showMessageRes(Context context, CharSequence text) { show(context, text); }
    public static void showMessageRes(Context context, int resId) { show(context, resId); }
    public static void showTextRes(Context context, CharSequence text) { show(context, text); }
    public static void showTextRes(Context context, int resId) { show(context, resId); }
    public static void showToastById(Context context, CharSequence text) { show(context, text); }
    public static void showToastById(Context context, int resId) { show(context, resId); }
    public static void showToastRes(Context context, CharSequence text) { show(context, text); }
    public static void showToastRes(Context context, int resId) { show(context, resId); }
}
