package data.model;

import java.util.List;

/**
 * One day of a record plan: week is the day's index (0 = Sunday), slots its time slots (name the
 * start, detail the end of a range).
 */
public class DayEntry {

    static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public int week;

    public boolean selected;

    public boolean isDefault;

    public List<NamedItem> slots;

    public String getLabel() {
        return WEEK_NAMES[week];
    }
}
