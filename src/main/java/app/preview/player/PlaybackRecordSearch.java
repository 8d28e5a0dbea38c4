/*
 * Contract for looking up recordings: queryRecords sends a device camera's records for a time
 * range to a RecordListListener, and findRecord maps a Calendar seek time to a RecordSelection.
 */
package app.preview.player;

import app.playback.model.RecordSelection;

import java.util.Calendar;

public interface PlaybackRecordSearch {
    void getPlayList();
    void queryRecords(String deviceSn, int cameraNo, String beginTime,
                      String endTime, Calendar day, RecordListListener listener);
    RecordSelection getCurrentRecord();
    RecordSelection findRecord(Calendar seekTime);
    int getRecordCount();
    boolean isQuerying();
}
