/*
 * Plain mutable record of four public int fields, with no behaviour of its own.
 */
package data.model;

public class DayRecord {

    public int count;

    public int extra;

    public int selected;

    public int index;
}
