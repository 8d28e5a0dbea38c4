package com.ezvizuikit.open;

import android.app.Application;

/**
 * Stand-in for the camera cloud's UI kit (com.ezvizuikit): keeps the app key it is started with and the
 * access token its player plays with; there is no log to turn on.
 */
public class EZUIKit {
    private static String appKey;
    static String accessToken;

    public static void initWithAppKey(Application application, String appKey) {
        EZUIKit.appKey = appKey;
    }

    public static void setDebug(boolean debug) {
    }

    public static void setAccessToken(String accessToken) {
        EZUIKit.accessToken = accessToken;
    }
}
