/*
 * Mutable data holder for one event entry: an id, a timestamp, a title, a subtitle, a detail text
 * and an integer status. Its getters, setters and all-field constructor touch the public fields
 * directly.
 */
package app.module.home.detector.data.model;

public class EventRecord {
    public String detail;
    /**
     * Boxed, so it may be null; the no-argument constructor leaves id and the three strings null
     * and time and status at zero.
     */
    public Long id;
    public String subtitle;
    public int status;
    public long time;
    public String title;

    public EventRecord(Long id, long time, String title, String subtitle, String detail, int status) {
        this.id = id;
        this.time = time;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EventRecord() {}
}
