package app.playback.control;

import android.content.Context;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;

import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

/**
 * Playback contract for one bound camera, built on the EZ open SDK types. It covers live and
 * recorded play, PTZ, voice talk, recording, image capture, sound and video quality levels.
 */
public interface PreviewPlayer {
    boolean isPlaying();

    VideoQualityOptions getPlayerInfo();

    void initPlayer(Context context);

    boolean closeSound();

    int getVideoLevelIndex();

    int getPlayStatus();

    void startPlayback(int childIndex, Context context);

    EZDeviceInfo getDeviceInfo();

    long getStreamFlow();

    void setDeviceSerial(String deviceSerial);

    void startRealPlay();

    void pausePlay();

    /**
     * PTZ motion is issued as a start/stop pair for the same EZPTZCommand.
     */
    void startPtzControl(EZConstants.EZPTZCommand ezptzCommand);

    void stopPtzControl(EZConstants.EZPTZCommand ezptzCommand);

    void startVoiceTalk();

    void releaseVoiceTalk();

    void startRecord(int channelNo, Context context);

    EZConstants.EZVideoLevel getVideoLevel();

    void stopRecord();

    void captureImage(Context context, boolean isAlarm);

    void release();

    void setVideoLevel(EZConstants.EZVideoLevel level);

    void setSurfaceHolder(SurfaceHolder holder);

    void stopPlay();

    void stopVoiceTalk();

    void bindCamera(DX_CameraInfo camera);

    void openPlayerPage(Context context);

    boolean isRecording();

    void resumePlay(Context context);

    void setSoundState(boolean state);

    boolean openSound();

    ArrayList<EZVideoQualityInfo> getQualityList();
}
