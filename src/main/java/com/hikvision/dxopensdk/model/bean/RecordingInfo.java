/*
 * Exposes one recording's span and playback address through getters only; nothing here sets the
 * fields, so an unset one reads 0 or null.
 */
package com.hikvision.dxopensdk.model.bean;

/**
 * One recording; times in epoch seconds.
 */
public class RecordingInfo {
    private long beginTime;
    private long endTime;
    private String playbackUrl;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }
}
