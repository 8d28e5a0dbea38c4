/*
 * Lists what a playback screen offers its controller: loading, error and message display, progress
 * and status updates, control and record bar refresh, and alarm video playback, plus its Context
 * and a Handler.
 */
package app.player.control;

import android.content.Context;
import android.os.Handler;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

public interface PlaybackView {
    void showLoading();

    void showError(int errorCode);

    void hideLoading();

    void clearScreen();

    void setProgress(int progress);

    void onStatusChanged(int status);

    void showMessage(String msg);

    void setScreenIndex(int index);

    Context getContext();

    void setTitleText(String s);

    void dismissDialog();

    void playAlarmVideo(AlarmMessage message, DX_CameraInfo deviceCameraInfo);

    void updateControlBar(boolean isCloud, int state);

    void updateRecordBar(boolean isPlayback, int voiceState);

    Handler getHandler();
}
