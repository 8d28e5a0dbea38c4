/*
 * Renames the common time shaft's change callback for this package's screens.
 */
package com.hikvision.mobile.widget.timeshaftbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** The time shaft under this package's name; its listener answers onTimeSelected. */
public class TimerShaftBar extends hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftBar {

    public interface OnTimerShaftLayoutListener extends OnTimeChangeListener {
        void onTimeSelected(Calendar time);

        @Override
        default void onTimeChanged(Calendar time) {
            onTimeSelected(time);
        }
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
