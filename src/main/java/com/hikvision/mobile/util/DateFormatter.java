/*
 * Turns millisecond timestamps into display text, building a new SimpleDateFormat on each call.
 */
package com.hikvision.mobile.util;

import java.text.SimpleDateFormat;

/**
 * 日期格式化
 */
public class DateFormatter {
    /**
     * 格式化为：2012/01/02 19:50:30。
     */
    public static String formatDateTime(long cal) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The long is boxed to Long, which DateFormat reads as epoch milliseconds.
        return format.format(cal);
    }
    /**
     * 格式化为：01/02 19:50。
     */
    public static String formatShortDateTime(long cal) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        return format.format( cal);
    }
}
