/*
 * Wraps Android runtime permission checks and requests, and treats devices below API 23 as already
 * granted because they have no runtime permissions.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Zero is PackageManager.PERMISSION_GRANTED.
        return context.checkSelfPermission(permission) == 0;
    }

    public static void requestPermission(Activity activity, String[] permission, int requestCode) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        // The reference is built from the parameter itself, so get() is null only when a null
        // activity was passed; below API 23 nothing is requested.
        if (Build.VERSION.SDK_INT >= 23 && weakReference.get() != null) {
            activity.requestPermissions(permission, requestCode);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermission(activity, permissions, requestCode);
    }
}
