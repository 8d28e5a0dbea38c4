/*
 * Checks the current local time against schedules and expiry strings from the server.
 * getFunctionTimeZone tests a day-of-week digit list plus HH:mm windows. getIsDeviceOutOfDate and
 * isNowInTime parse "yyyy-MM-dd HH:mm:ss" strings in the device's default time zone and compare
 * them with now. Each method creates its own formatter per call.
 */
package com.hikvision.dxopensdk.util;

import android.text.TextUtils;

import com.hikvision.dxopensdk.model.DX_TimerZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @describe 设备权限时间段判断
 */

public class DX_TimeZoneUtil {

    /**
     * dayData lists allowed day digits, 0 for Monday through 6 for Sunday, matched with contains,
     * so any separator works. Each timeData window uses string comparison on zero-padded HH:mm,
     * with the start inclusive and the end exclusive. For 09:00–18:00, 09:00 matches and 18:00
     * does not.
     */
    public static boolean getFunctionTimeZone(String dayData, List<DX_TimerZone> timeData) {
        DateFormat format = new SimpleDateFormat("HH:mm");
        if (TextUtils.isEmpty(dayData)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        if (dayData != null) {
            // 星期一为0，星期日为6
            int i = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (i == -1)
                i = 6;
            if (!dayData.contains(i + ""))
                return false;
        }
        String nowTime = format.format(calendar.getTime());
        // With no windows, an allowed day grants access all day.
        if (timeData == null || timeData.size() == 0) {
            return true;
        } else {
            int size = timeData.size();
            for (int i = 0; i < size; i++) {
                DX_TimerZone timerZone = timeData.get(i);
                if (null == timerZone)
                    continue;
                if (null != timerZone.timerStart && null != timerZone.timerEnd) {
                    if (nowTime.compareTo(timerZone.timerStart) >= 0 && nowTime.compareTo(timerZone.timerEnd) < 0) {
                        return true;
                    }
                } else if (null == timerZone.timerStart || null == timerZone.timerEnd) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when the current time is strictly after endDate. Empty or unparseable input gives
     * false, so the device counts as not expired.
     */
    public static boolean getIsDeviceOutOfDate(String endDate) {
        if (!TextUtils.isEmpty(endDate)) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date nowDate = format.parse(endDate);
                Calendar serverCalendar = Calendar.getInstance();
                serverCalendar.setTime(nowDate);
                if (calendar.compareTo(serverCalendar) > 0)
                    return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Both bounds are inclusive, and a missing bound is left open. Example: only startTime given
     * gives true from that moment on. If either string fails to parse, the stack trace is printed
     * and the initial true is returned.
     */
    public static boolean isNowInTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) return true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar nowTime = Calendar.getInstance();

        boolean result = true;
        try {
            Date startDate, endDate;
            Calendar startTimeCl = null, endTimeCl = null;
            if (!TextUtils.isEmpty(startTime)) {
                startDate = sdf.parse(startTime);
                startTimeCl = Calendar.getInstance();
                startTimeCl.setTime(startDate);
            }

            if (!TextUtils.isEmpty(endTime)) {
                endDate = sdf.parse(endTime);
                endTimeCl = Calendar.getInstance();
                endTimeCl.setTime(endDate);
            }

            if (startTimeCl != null && endTimeCl == null) {
                result = !startTimeCl.after(nowTime);
            } else if (startTimeCl == null && endTimeCl != null) {
                result = !endTimeCl.before(nowTime);
            } else {
                result = !startTimeCl.after(nowTime) && !endTimeCl.before(nowTime);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

}
