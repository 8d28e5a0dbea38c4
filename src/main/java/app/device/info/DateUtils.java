/*
 * Converts between Date, Calendar, epoch milliseconds and strings, and turns second counts into
 * hour:minute:second text. Each date formatter builds a new SimpleDateFormat on every call, in the
 * default time zone and locale, so no formatter is shared between calls. Some methods only forward
 * to another: formatTime to formatDateTime, toIso8601 to formatCurrentIso8601 and dateTimeSlash to
 * formatDateTimeSlash.
 */
package app.device.info;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static String formatCalendar(Calendar calendar, String pattern)
	{
        if(calendar == null) return "";
        
		DateFormat format = new SimpleDateFormat(pattern);
		
		return format.format(calendar.getTime());
	}
	
	public static String formatDuration(int duration)
	{
        String time;  
        String second = "";
        String minute = "";
        String hour = "";
        // Worked example: 3725 gives sec 5 and 62 minutes, which exceed 59 and become hou 1 and
        // min 2, so the result is "01:02:05".
        int sec = duration%60;
        duration = duration/60;
        int min = duration;
        int hou = 0;
        if(min>59){
            hou = min/60;
            min = min%60;
        }
        
        // Each part is padded to two digits, and zero or negative parts print as "00". Hours of 10
        // or more print unpadded: 360000 gives "100:00:00".
        if(sec<10){
            if(sec > 0)
            {
                second = "0" + sec;
            }else{
                second = "00";
            }
        }else{
            second = ""+sec;
        }
        
        if(min<10){
            if(min > 0)
            {
                minute = "0"+min;
            }else{
                minute = "00";
            }
        }else{
            minute = ""+min;
        }
        
        if(hou<10){
            if(hou > 0)
            {
                hour = "0"+hou;
            }else{
                hour = "00";
            }
        }else{
            hour = ""+hou;
        }
        
        time = hour+":"+minute+":"+second;
        
        return time;
	}
	
	/**
	 * Date转换为Calendar
	 * 
	 * @param date
	 * @return
	 */
	public static Calendar toCalendar(Date date) {
		if (date == null) return null;
		
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
		
        return calendar;
	}
	
	/**
	 * 格式化日期时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDateTime(Date date) {
		// The date must be non-null, because this method has no empty-string fallback as
		// formatDate does.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	public static String formatTime(Date date) {
		return formatDateTime(date);
	}
	
	public static String formatCurrentIso8601(Date date) {
        // XXX prints the zone offset with a colon, such as +08:00, or Z for UTC. A null date
        // formats the current moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        return sdf.format(date != null ? date : new Date());
    }

	public static String toIso8601(Date date) {
		return formatCurrentIso8601(date);
	}
	
	/**
	 * 格式化日期时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) return "";
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}
	
	/**
	 * 格式化时间流逝时间
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatElapsedHms(long duration) {
		// Uses integer division: 3725 gives 1 hour, a remainder of 125 for 2 minutes, and 5
		// seconds, so "01:02:05". Hours don't wrap at 24, and Locale.ENGLISH keeps the digits
		// ASCII.
		long hour = duration / 3600;
		long minute = (duration % 3600) / 60;
		long second = duration % 60;
		
		return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
	}
	
	/**
	 * 是否当天数据
	 * @param timeMillis
	 * @return
	 */
	public static boolean isSameDay(long timeMillis){
	    boolean result = false;
	    // Two instants count as the same day only when their local yyyy-MM-dd texts match in the
	    // default time zone.
	    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	    String  today = dateFormatter.format(new Date());
	    // The long is boxed into DateFormat.format(Object), which treats a Number as epoch
	    // milliseconds. The formatters below rely on the same thing.
	    String  eventDay = dateFormatter.format(timeMillis);
	    if(eventDay.equals(today)){
	        result = true;
	    }

	    return result;
	}
	
	public static Calendar toCalendarFromMillis(Long timeMillis) {
		if (timeMillis == null) return null;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return calendar;
	}
	
	/**
	 * 格式化为年/月/日
	 * @param timeMillis
	 * @return
	 */
	public static String formatDateSlash(long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return dateFormat.format(timeMillis);
	}
	
	/**
	 * 格式化日期
	 * @param timeMillis
	 * @return
	 */
	public static String formatDateTimeSlash(long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(timeMillis);
	}

	public static String dateTimeSlash(Long timeMillis) {
		// Unboxing the Long means the argument must be non-null.
		return formatDateTimeSlash(timeMillis);
	}
	
	/**
	 * 格式化日期
	 * @param timeMillis
	 * @return
	 */
	public static String formatTimestampString(String timeMillis) {
		// The string must hold a decimal millisecond count. Anything else, null included, makes
		// Long.valueOf throw NumberFormatException.
		long timeStmp=Long.valueOf(timeMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(timeStmp);
	}
	
	/**
	 * 格式化为时:分
	 * @param timeMillis
	 * @return
	 */
	public static String formatHourMinute(long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(timeMillis);
	}

	public static String formatMonthDayTime(long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		return dateFormat.format(timeMillis);
	}
	
    public static Calendar parseCalendar(String dtStr, String pattern)
    {
        // Null or empty input returns null before parsing. Unparseable text also ends in null,
        // after the stack trace is printed.
        if(dtStr == null || dtStr.length() == 0) return null;
        
        // The format is lenient by default, so an out-of-range field such as month 13 rolls over
        // instead of failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);  
        try
        {
        	Date date = dateFormat.parse(dtStr);
        	
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(date);
        	
        	return cal;
        } 
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
}
