/*
 * Reads this app's own version name and code from the package manager, using the context's package
 * name and no flags, and falls back to a fixed value instead of failing: "2.0" for the name, -1
 * for the code.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersion {
    private static final String DEF_VERSION = "2.0";
    public static String getVersionName (Context context) {
    	String versionName = DEF_VERSION;
    	try {
    		PackageManager packageManager = context.getPackageManager();
    		if (packageManager == null) {
    			return versionName;
    		}
    		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
    		if (packageInfo == null) {
    			return versionName;
    		}
    		versionName = packageInfo.versionName;
    		// A missing or empty versionName also becomes "2.0", so the name returned is never
    		// null or empty.
    		if (TextUtils.isEmpty(versionName)) {
    			versionName = DEF_VERSION;
    		}
    		
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	return versionName;
    }
    
    public static int getVersionCode (Context context) {
    	// Stays -1 when the package manager or package info is missing or the package name is not
    	// found.
    	int versionCode = -1;
    	try {
    		PackageManager packageManager = context.getPackageManager();
    		if (packageManager == null) {
    			return versionCode;
    		}
    		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
    		if (packageInfo == null) {
    			return versionCode;
    		}
    		versionCode = packageInfo.versionCode;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return versionCode;
    }
}
