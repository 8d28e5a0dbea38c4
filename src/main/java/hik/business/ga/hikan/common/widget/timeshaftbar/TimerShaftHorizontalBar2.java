package hik.business.ga.hikan.common.widget.timeshaftbar;

import android.content.Context;
import android.util.AttributeSet;

/** The time shaft shown over the video in landscape. */
public class TimerShaftHorizontalBar2 extends TimerShaftBar {

    public TimerShaftHorizontalBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
