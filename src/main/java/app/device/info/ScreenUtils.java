/*
 * Returns the default display's size in pixels, read through the window manager into a fresh
 * DisplayMetrics on each call.
 */
package app.device.info;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
	    public static int getScreenWidth(Context cxt){
	            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
	            DisplayMetrics dm = new DisplayMetrics();
	            // The metrics follow the current rotation, so width and height swap when the
	            // screen turns.
	            wm.getDefaultDisplay().getMetrics(dm);
	            return dm.widthPixels;
	    }
	    public static int getScreenHeight(Context cxt){
	            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
	            DisplayMetrics dm = new DisplayMetrics();
	            wm.getDefaultDisplay().getMetrics(dm);
	            return dm.heightPixels;
	    }

}
