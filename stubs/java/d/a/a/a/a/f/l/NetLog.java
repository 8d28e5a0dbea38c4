package d.a.a.a.a.f.l;

import android.util.Log;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): its log, b debug and c error.
 */
public class NetLog {
    private static final String TAG = "Net";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void c(String message) {
        Log.e(TAG, message);
    }
}
