/*
 * Maps time to x linearly around the middle of the view, with hourWidth pixels per hour, and uses
 * the same mapping to draw the recording blocks, the hour ticks and the labels. setPlayCalendar
 * moves centerTime while no drag is in progress. A touch drag moves centerTime itself, clamped to
 * the calendar day held in day, and reports it once when the touch ends. The dragging flag is
 * shared by the touch handler and setPlayCalendar, so playback updates cannot pull the scale from
 * under the finger.
 */
package hik.business.ga.hikan.common.widget.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A day's time scale that scrolls under a fixed centre line. The recordings of the day are drawn as
 * blocks; the centre follows the play time, and dragging the scale picks another time, which the
 * listener gets when the finger lifts.
 */
public class TimerShaftBar extends View {
    private static final long HOUR = 3600000L;
    private static final int CLOUD_COLOR = 0xFF4FC3F7;
    private static final int DEVICE_COLOR = 0xFF81C784;

    /** Told the time the user dragged to; listeners answer under either name. */
    public interface OnTimeChangeListener {
        /**
         * Forwards to onTimeChange, so an implementer may override either one. Overriding this one
         * means onTimeChange is no longer called.
         */
        default void onTimeChanged(Calendar time) {
            onTimeChange(time);
        }

        default void onTimeChange(Calendar time) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 60 dp per hour, so a full day spans 1440 dp and only part of it fits on screen.
     */
    private final float hourWidth;
    private final List<TimeShaftItem> items = new ArrayList<>();
    private OnTimeChangeListener listener;
    /**
     * Sets the day whose midnight bounds both the hour ticks and the drag clamp. It also supplies
     * the time zone of the calendar handed to the listener.
     */
    private Calendar day = Calendar.getInstance();
    /**
     * The epoch millisecond drawn under the centre line.
     */
    private long centerTime = System.currentTimeMillis();
    private boolean dragging;
    private float lastX;
    private boolean originHik;
    private int textColor = Color.DKGRAY;

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        hourWidth = 60 * density;
        paint.setTextSize(10 * density);
    }

    public void setTimerShaftLayoutListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into the view's own list. A null argument simply leaves the bar empty.
     */
    public void setTimeShaftItems(List<? extends TimeShaftItem> shaftItems) {
        items.clear();
        if (shaftItems != null) {
            items.addAll(shaftItems);
        }
        invalidate();
    }

    /** Moves the centre to the play time, unless the user is dragging. */
    public void setPlayCalendar(Calendar calendar) {
        // Ignored during a drag so that the user's chosen time is not overwritten before it is
        // reported.
        if (calendar == null || dragging) {
            return;
        }
        // Cloned so that later changes the caller makes to its calendar do not shift the bar.
        day = (Calendar) calendar.clone();
        centerTime = calendar.getTimeInMillis();
        invalidate();
    }

    /** Whether the camera came from the Hik platform; the bar draws the same for both. */
    public void setOrigin(boolean originHik) {
        this.originHik = originHik;
    }

    /** Dark labels on the light portrait background, white ones on the dark landscape one. */
    public void setTextColorDefault(boolean isDefault) {
        textColor = isDefault ? Color.DKGRAY : Color.WHITE;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void onPlayStarted() {
        invalidate();
    }

    /**
     * Midnight of day, in day's time zone, found by zeroing the time fields of a copy so that day
     * itself is unchanged.
     */
    private long dayStart() {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    /**
     * Example: a view 400 px wide with the centre at 12:00. Then 13:00 lands at 200 + hourWidth,
     * and 11:30 lands at 200 − hourWidth/2.
     */
    private float xOf(long time) {
        return getWidth() / 2f + (time - centerTime) * hourWidth / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float labelHeight = paint.getTextSize() * 1.5f;
        for (TimeShaftItem item : items) {
            // Record type 1 is drawn in the cloud colour, and every other type in the device
            // colour.
            paint.setColor(item.getRecordType() == 1 ? CLOUD_COLOR : DEVICE_COLOR);
            canvas.drawRect(xOf(item.getStartTime()), labelHeight, xOf(item.getEndTime()), height, paint);
        }
        long start = dayStart();
        paint.setColor(textColor);
        // Runs for hours 0 to 24 inclusive, which is 25 ticks, so the midnight that closes the day
        // is labelled as well. Each label is centred on its tick by half the width of "00:00".
        for (int hour = 0; hour <= 24; hour++) {
            float x = xOf(start + hour * HOUR);
            canvas.drawLine(x, labelHeight, x, labelHeight + height / 4, paint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x - paint.measureText("00:00") / 2,
                    paint.getTextSize(), paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                long start = dayStart();
                // Dragging right by one hourWidth moves the centre one hour earlier, because the
                // scale follows the finger.
                centerTime -= (long) ((event.getX() - lastX) * HOUR / hourWidth);
                // Keeps the centre between midnight and one second before the next midnight, so
                // the reported time stays on the same day.
                centerTime = Math.max(start, Math.min(start + 24 * HOUR - 1000, centerTime));
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like lift, so a drag cut short still clears the flag and
                // reports the time reached.
                dragging = false;
                if (listener != null) {
                    // day is cloned only for its time zone and settings; setTimeInMillis then
                    // replaces its time with centerTime.
                    Calendar time = (Calendar) day.clone();
                    time.setTimeInMillis(centerTime);
                    listener.onTimeChanged(time);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
