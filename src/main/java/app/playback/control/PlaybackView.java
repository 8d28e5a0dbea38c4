/*
 * Callbacks a playback screen implements so the controlling code can report playback state,
 * loading, errors and timeouts, progress and speed, the chosen day and its record lists, and the
 * start and end of local recording.
 */
package app.playback.control;

import app.playback.model.RecordSelection;

import java.util.Calendar;
import java.util.List;

public interface PlaybackView {

    void onVideoReady();
    void onPlayStarted();
    void onLoadingStarted();
    void hideLoading();

    void onPlayStopped();
    void onPlayFinished();

    void showProgress(int progress);
    void showSelectedDate(Calendar day);
    void showRecordSegments(List<RecordSelection> segments);
    void showRecordItems(List<RecordSelection> records);

    void showPlayButton();

    void setPlaybackSpeed(int speed);

    void showMessage(String text, boolean isFwkMsg);

    void showStatusTip(final int returnCode, final String simpleTip);

    void onRecordEnd();

    void onRecordStart();

    void stopLocalRecord();

    void onPlaybackEnd();

    void onSeekDone();
    void onPlayError();

    void onTimeout();
}
