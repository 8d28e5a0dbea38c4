package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK (com.videogo): a recording's span in epoch milliseconds.
 */
public class EZRecordFile {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
