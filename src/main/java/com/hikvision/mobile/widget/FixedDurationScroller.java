/*
 * A Scroller whose two startScroll overloads both run for the duration field instead of any value
 * the caller supplies, so every scroll it drives takes the same time.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    /**
     * Package-private so code in this package can set it; it starts at 0.
     */
    int duration = 0;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    // The requested duration is ignored in favour of the fixed one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
