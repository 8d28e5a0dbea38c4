package app.core.business.common.video.record.cache.day;

import java.util.Calendar;

/**
 * The day whose recordings the playback screen opened on, kept for the process.
 */
public class DayRecordHolder {
    protected static final DayRecordHolder instance = new DayRecordHolder();

    protected Calendar calendar = Calendar.getInstance();

    public static DayRecordHolder getInstance() {
        return instance;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
