/*
 * Looks up one meta-data value from this app's manifest entry through the package manager and
 * returns it as text.
 */
package com.hikvision.mobile.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hikvision.mobile.base.MainApplication;

/**
 * 读取manifest配置文件中的meta-data元素；
 */
public class AppMetaData {
    /**
     * 获取APP的指定meta-data数据
     * @param key
     * @return
     */
    public static String getMetaData(String key) {
        PackageManager manager = MainApplication.getInstance().getPackageManager();
        ApplicationInfo application = null;
        String channelNo = "";
        try {
            String pkgName = MainApplication.getInstance().getPackageName();

            application = manager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle bundle = application.metaData;

            // String.valueOf turns a missing key into the text "null", so the initial channelNo
            // value is returned only when getApplicationInfo throws NameNotFoundException.
            channelNo = String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelNo;
    }
}
