package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZStorageStatus (com.videogo): one storage medium of a
 * device, by index: 0 normal, 1 faulty, 2 not formatted, 3 formatting (with its rate in percent).
 */
public class EZStorageStatus {
    private final int index;
    private final int status;
    private final int formatRate;

    public EZStorageStatus(int index, int status, int formatRate) {
        this.index = index;
        this.status = status;
        this.formatRate = formatRate;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public int getFormatRate() {
        return formatRate;
    }
}
