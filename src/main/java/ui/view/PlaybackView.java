/*
 * Declares what a playback screen must provide: recorded playback control (start, start or seek at
 * a Calendar time, pause, resume, stop), live play, stopping recording, snapshots, camera and date
 * choice, loading and error display, and separate Handlers for play, playback and recording.
 */
package ui.view;

import android.os.Handler;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.Calendar;

public interface PlaybackView {
    void captureSnapshot();

    void hideLoading();

    void hidePlayerControls();

    void pausePlayback();

    void releasePlayer();

    void resumePlayback();

    void seekPlayback(Calendar calendar);

    void selectCamera(DX_CameraInfo cameraInfo);

    void setPlayHandler(Handler handler);

    void setPlaybackDate(Calendar calendar);

    void setPlaybackHandler(Handler handler);

    void setRecordHandler(Handler handler);

    void showError(int code, String message);

    void startPlayback();

    void startPlaybackAt(Calendar calendar);

    void startRealPlay(String source, boolean enabled);

    void stopPlayback();

    void stopRealPlay();

    void stopRecording();
}
