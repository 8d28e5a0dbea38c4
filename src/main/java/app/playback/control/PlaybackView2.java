/*
 * Lists the callbacks a playback screen provides: cloud, download and record lists, loading
 * indicators, OSD time updates, a verify-code prompt, sound on and off, a timeout, and download
 * start, pause, finish and failure. It holds no state; each method is a notification or display
 * request for the implementing view.
 */
package app.playback.control;

import app.playback.model.RecordSelection;

import java.util.Calendar;
import java.util.List;

public interface PlaybackView2 {

    void setPlaybackMode(int mode);

    void showCloudList(List<RecordSelection> recordSet);

    void showDownloadList(List<RecordSelection> recordSegment);

    void hideLoading();

    void playStream(String streamUrl, boolean isPlayNone);

    void onPlaybackStopped();

    void updateOsdTime(Calendar calendar);

    void showPlaybackLoading();

    void showVerifyCodeDialog(String multiverifyCode);

    void showNoRecord();

    void onPlaybackStarted();

    void onSoundOff();

    void scheduleTimeout(int timeout);

    void hidePlaybackLoading();

    void onDownloadFinished();

    void onDownloadFailed();

    void showNewRecordList(List<RecordSelection> recordPlaylist);

    void showRecordList(List<RecordSelection> recordList);

    void onSoundOn();

    void onDownloadStart();

    void onDownloadPaused();

    void stopDownloadView();
}
