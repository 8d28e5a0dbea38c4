package com.videogo.openapi.bean;

import java.util.Calendar;

/**
 * Stand-in for the camera cloud SDK's cloud recording (com.videogo EZCloudRecordFile): its span,
 * its cover picture and the key its cover is encrypted with (none here).
 */
public class EZCloudRecordFile {
    private Calendar startTime;
    private Calendar stopTime;
    private String coverPic;
    private String encryption;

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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getEncryption() {
        return encryption;
    }
}
