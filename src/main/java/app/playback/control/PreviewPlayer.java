/*
 * Declares what a live preview player offers: starting and stopping play with a verify code, PTZ
 * and zoom/focus commands, recording with elapsed seconds, snapshots and cover and preset
 * captures, sound and voice talk, video level and quality list, stream flow, and binding to a
 * SurfaceHolder. The camera is given as a DX_CameraInfo, while device details, PTZ commands and
 * video levels use the EZ open API types.
 */
package app.playback.control;

import android.content.Context;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;

import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

public interface PreviewPlayer {
    boolean isRecording();

    VideoQualityOptions getPlayState();

    void switchRecord(Context context);

    boolean closeSound();

    int getRecordSeconds();

    int getPlayStatus();

    /**
     * Zoom and focus take a plain int command and a Context, while PTZ start and stop take an
     * EZPTZCommand.
     */
    void stopZoomFocus(int command, Context context);

    EZDeviceInfo getDeviceInfo();

    long getStreamFlow();

    void startPlay(String verifyCode);

    void stopSpeaking();

    void prepare();

    void stopPtz(EZConstants.EZPTZCommand ezptzCommand);

    void startPtz(EZConstants.EZPTZCommand ezptzCommand);

    void startVoiceTalk();

    void cleanup();

    void startZoomFocus(int command, Context context);

    EZConstants.EZVideoLevel getVideoLevel();

    void startSpeaking();

    void captureCover(Context context, boolean manual);

    void release();

    void setVideoLevel(EZConstants.EZVideoLevel level);

    void setSurfaceHolder(SurfaceHolder holder);

    void stopPlay();

    void stopVoiceTalk();

    void setCamera(DX_CameraInfo camera);

    void capturePresetPicture(Context context);

    boolean isSoundOpen();

    void capture(Context context);

    void setSoundState(boolean state);

    boolean openSound();

    ArrayList<EZVideoQualityInfo> getVideoQualityList();

    void refresh();
}
