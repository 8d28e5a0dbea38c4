/*
 * Mutable data holder for one configuration entry: an id, a timestamp, a label, an x/y pair, a
 * level and an enabled flag. The getters and setters read and write the public fields directly.
 */
package app.module.home.detector.data.model;

public class ConfigRecord {
    public boolean enabled;
    /**
     * Boxed Long, so it can be null; the no-argument constructor leaves id and label null, time,
     * x, y and level at zero, and enabled false.
     */
    public Long id;
    public int level;
    public String label;
    public long time;
    public double x;
    public double y;

    /**
     * Parameter order (id, time, label, x, y, level, enabled) differs from the field declaration
     * order, so pass arguments by this order.
     */
    public ConfigRecord(Long id, long time, String label, double x, double y, int level, boolean enabled) {
        this.id = id;
        this.time = time;
        this.label = label;
        this.x = x;
        this.y = y;
        this.level = level;
        this.enabled = enabled;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Long getId() {
        return this.id;
    }

    public double getY() {
        return this.y;
    }

    public double getX() {
        return this.x;
    }

    public String getLabel() {
        return this.label;
    }

    public long getTime() {
        return this.time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ConfigRecord() {}
}
