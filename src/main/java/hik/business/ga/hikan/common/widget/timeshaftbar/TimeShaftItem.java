package hik.business.ga.hikan.common.widget.timeshaftbar;

/** A recording on the time shaft: its start and end in milliseconds and its kind (1 cloud, 2 device). */
public class TimeShaftItem {
    private final long startTime;
    private final long endTime;
    private final int recordType;

    public TimeShaftItem(long startTime, long endTime, int recordType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordType = recordType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRecordType() {
        return recordType;
    }
}
