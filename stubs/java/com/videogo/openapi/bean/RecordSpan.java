package com.videogo.openapi.bean;

import java.util.Calendar;

/**
 * Stand-in for the camera cloud SDK (com.videogo): the time span its cloud and device recordings share.
 */
abstract class RecordSpan {
    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
