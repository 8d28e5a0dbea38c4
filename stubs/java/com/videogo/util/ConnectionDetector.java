// Stand-in for the camera cloud SDK's network check (com.videogo.util): whether a network is connected,
// as the SDK layer's check says.
package com.videogo.util;

import android.content.Context;

import d.a.a.a.a.h.NetworkUtil;

public class ConnectionDetector {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
