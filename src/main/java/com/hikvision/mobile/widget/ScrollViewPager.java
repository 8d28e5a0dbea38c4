/*
 * A ViewPager that reports a child of the exact class com.amap.api.maps.TextureMapView as always
 * scrollable, so the pager leaves drags over it alone.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A map view keeps horizontal drags instead of the pager
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y){
        // Only the exact class name matches, so subclasses of the map view get the default check.
        if(v.getClass().getName().equals("com.amap.api.maps.TextureMapView")){
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

}
