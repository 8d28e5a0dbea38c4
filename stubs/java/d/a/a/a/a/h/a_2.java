package d.a.a.a.a.h;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the SDK's helper library: a time in ms formatted with a pattern.
 */
public class a_2 {

    public static String a(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
