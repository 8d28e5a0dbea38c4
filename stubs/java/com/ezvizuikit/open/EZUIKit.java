package com.ezvizuikit.open;

import android.app.Application;

/**
 * Stand-in for the camera cloud's UI kit (com.ezvizuikit): keeps the app key it is started with.
 */
public class EZUIKit {
    private static String appKey;

    public static void initWithAppKey(Application application, String appKey) {
        EZUIKit.appKey = appKey;
    }
}
