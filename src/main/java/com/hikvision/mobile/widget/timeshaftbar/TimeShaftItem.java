package com.hikvision.mobile.widget.timeshaftbar;

/** A recording on the time shaft, under this package's name. */
public class TimeShaftItem extends hik.business.ga.hikan.common.widget.timeshaftbar.TimeShaftItem {

    public TimeShaftItem(long startTime, long endTime, int recordType) {
        super(startTime, endTime, recordType);
    }
}
