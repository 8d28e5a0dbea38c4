package com.hikvision.mobile.util;

import android.content.Context;

import java.io.File;

import app.config.ServerConfig;
import app.device.info.StorageDirs;

public class AppUtils {
    /**
     * The app's own folder on storage (StorageDirs.getAppDir).
     */
    public static File getStorageDir(Context context) {
        return StorageDirs.getAppDir(context);
    }

    /**
     * The SDK's parameter: the project id from the manifest.
     */
    public static String getSdkParam(Context context) {
        return ServerConfig.projectId;
    }
}
