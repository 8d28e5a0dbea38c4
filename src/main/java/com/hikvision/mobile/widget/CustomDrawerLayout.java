/*
 * A DrawerLayout that, while told its drawer is open, stops intercepting touches to the left of a
 * fixed 250 dp line, so views inside the drawer receive them. Every other touch goes to
 * DrawerLayout's own interception. The open flag is never tracked here and only changes through
 * setDrawerOpenState, so the owner must keep it in step with the real drawer.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class CustomDrawerLayout extends DrawerLayout {

    Context context;

    protected float menuHeight = -1;
    protected boolean drawerOpenState = false;

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Scales dp by the display density and adds 0.5. For density 2, 250 dp gives 500.5 px, so with
     * the drawer open a touch at x = 500 goes to the children.
     */
    protected float dpToPx(Context context, float valueInDp) {
        return valueInDp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Resolves the theme's actionBarSize attribute to a resource and stores its pixel size in
     * menuHeight, which stays -1 until this runs.
     */
    protected void getMenuHeight() {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeight = context.getResources().getDimensionPixelSize(tv.resourceId);
        menuHeight = actionBarHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        // While the drawer is open, touches inside the drawer area go to its children
        if (drawerOpenState && x < dpToPx(context, 250)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setDrawerOpenState(boolean drawerOpenState){
        this.drawerOpenState = drawerOpenState;
    }

}
