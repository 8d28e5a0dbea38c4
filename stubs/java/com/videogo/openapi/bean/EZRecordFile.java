package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK (com.videogo): a recording whose times are epoch milliseconds.
 */
public class EZRecordFile {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
