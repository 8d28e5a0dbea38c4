// Stand-in for the camera cloud SDK's log helper (com.videogo.util): writes to the Android log.
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
