package hikvision.com.streamclient.jni;

import java.util.Calendar;

/**
 * Stand-in for the video gateway stream client's absolute time (hikvision.com.streamclient.jni), the
 * maker's native library: a local date and time to the second, months counted from 1.
 */
public class GA_ABSTime {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public GA_ABSTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    long millis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
