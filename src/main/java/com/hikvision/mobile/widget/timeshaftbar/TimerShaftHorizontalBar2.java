package com.hikvision.mobile.widget.timeshaftbar;

import android.content.Context;
import android.util.AttributeSet;

/** The landscape time shaft under this package's name. */
public class TimerShaftHorizontalBar2 extends hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftHorizontalBar2 {

    public TimerShaftHorizontalBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
