package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZLeaveMessage;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import standin.media.PlainVideo;

/**
 * Stand-in for the camera cloud SDK's player (com.videogo EZPlayer). It has no stream: starting
 * paints a plain frame on the surface and reports to the handler that play began (102 live, 205
 * playback, the codes the app's handlers take as playing), once the camera cloud (the stand-in
 * server) opens the device's stream: an encrypted device's opens only with its verify code, else the
 * error goes to the handler (103 live, 206 playback; 400036 a wrong code). Playback time runs with
 * the clock from where it started or was sought to, and holds while paused. Talk (every stand-in
 * device offers it) starts while playing and reports 113, its end 115; asked while not playing it
 * fails with 114.
 */
public class EZPlayer {
    private static final int MSG_REALPLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_FAIL = 103;
    private static final int MSG_PLAYBACK_SUCCESS = 205;
    private static final int MSG_PLAYBACK_FAIL = 206;
    private static final int MSG_TALK_STARTED = 113;
    private static final int MSG_TALK_FAILED = 114;
    private static final int MSG_TALK_STOPPED = 115;

    private final String deviceSerial;
    private final int cameraNo;
    private final String url;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean playing;
    private boolean talking;
    private Calendar playbackTime;
    private long playbackFrom;
    private boolean paused;
    private String recordFile;
    private long recordStart;

    EZPlayer(String deviceSerial, int cameraNo, String url) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.url = url;
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        return true;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setDisplayRegion(boolean enable, CustomRect original, CustomRect current) {
    }

    public boolean startRealPlay() {
        playbackTime = null;
        return start(MSG_REALPLAY_SUCCESS);
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return startPlayback(file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return startPlayback(file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        setPlaybackTime(startTime, false);
        return start(MSG_PLAYBACK_SUCCESS);
    }

    public boolean stopPlayback() {
        playing = false;
        return true;
    }

    public boolean pausePlayback() {
        setPlaybackTime(getOSDTime(), true);
        return playing;
    }

    public boolean resumePlayback() {
        setPlaybackTime(getOSDTime(), false);
        return playing;
    }

    public boolean seekPlayback(Calendar time) {
        setPlaybackTime(time, paused);
        return playing;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        return playing;
    }

    public boolean setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate rate) {
        return playing;
    }

    public Calendar getOSDTime() {
        if (playbackTime == null) {
            return Calendar.getInstance();
        }
        Calendar time = (Calendar) playbackTime.clone();
        time.setTimeInMillis(time.getTimeInMillis() + (paused ? 0 : System.currentTimeMillis() - playbackFrom));
        return time;
    }

    public long getStreamFlow() {
        return 0;
    }

    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        talking = playing;
        if (handler != null) {
            handler.sendEmptyMessage(talking ? MSG_TALK_STARTED : MSG_TALK_FAILED);
        }
        return talking;
    }

    public boolean stopVoiceTalk() {
        if (talking && handler != null) {
            handler.sendEmptyMessage(MSG_TALK_STOPPED);
        }
        talking = false;
        return true;
    }

    public void setVoiceTalkStatus(boolean talking) {
    }

    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        return PlainVideo.picture();
    }

    /**
     * The recording holds no video: the file is made at once, so the app finds it, and on stop it
     * becomes a movie as long as the recording lasted.
     */
    public boolean startLocalRecordWithFile(String file) {
        try {
            File out = new File(file);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            out.createNewFile();
            recordFile = file;
            recordStart = System.currentTimeMillis();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean stopLocalRecord() {
        boolean recording = recordFile != null;
        if (recording) {
            try {
                PlainVideo.writeMovie(recordFile, System.currentTimeMillis() - recordStart);
            } catch (IOException e) {
                recording = false;
            }
        }
        recordFile = null;
        return recording;
    }

    public void getLeaveMessageData(EZLeaveMessage message, EZOpenSDKListener.EZLeaveMessageFlowCallback callback) {
    }

    public void setLeaveMessageFlowCallback(EZOpenSDKListener.EZLeaveMessageFlowCallback callback) {
    }

    void release() {
        playing = false;
        handler = null;
        surfaceHolder = null;
    }

    /** Playback shows this time now, and on with the clock unless paused. */
    private void setPlaybackTime(Calendar time, boolean paused) {
        playbackTime = (Calendar) time.clone();
        playbackFrom = System.currentTimeMillis();
        this.paused = paused;
    }

    private boolean start(int message) {
        int error = deviceSerial == null ? 0 : EZOpenSDK.streamError(deviceSerial, cameraNo, verifyCode);
        if (error != 0) {
            if (handler != null) {
                handler.obtainMessage(message == MSG_REALPLAY_SUCCESS ? MSG_REALPLAY_FAIL : MSG_PLAYBACK_FAIL, error, 0)
                        .sendToTarget();
            }
            return false;
        }
        playing = true;
        PlainVideo.paint(surfaceHolder);
        if (handler != null) {
            handler.sendEmptyMessage(message);
        }
        return true;
    }
}
