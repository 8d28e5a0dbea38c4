package data.model;

/**
 * A day offered in a plan popup: its index (0 = Sunday), how many slots it holds already and
 * whether it is chosen.
 */
public class DaySelection {

    public int day;

    public int count;

    public boolean selected;

    public DaySelection(int day, int count, boolean selected) {
        this.day = day;
        this.count = count;
        this.selected = selected;
    }

    public String getLabel() {
        return DayEntry.WEEK_NAMES[day];
    }
}
