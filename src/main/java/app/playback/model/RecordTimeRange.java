/*
 * Names a recording segment and holds its start and stop times; RecordSelection uses it as the
 * "hik" record. The setters store the given Calendar objects themselves, so later changes to those
 * objects show through.
 */
package app.playback.model;

import java.util.Calendar;

/**
 * 录像段: 名称、起始和终止时间
 */
public class RecordTimeRange {

    protected Calendar startTime;
    protected Calendar stopTime;
    protected String name;

    public String getName() {
        return name;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
