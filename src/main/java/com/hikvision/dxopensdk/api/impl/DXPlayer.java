/*
 * Wraps one EZPlayer from the EZOpenSDK singleton, created either for a device serial and channel
 * or for a video URL, and forwards each IDXPlayer call to it. Every method checks the wrapped
 * player first and, if it is null, returns a neutral value (null, false, 0 or nothing) instead of
 * calling through. Several methods also refuse null or empty arguments before forwarding.
 * releasePlayer hands the player back to the SDK and clears the field, so every later call on the
 * same wrapper becomes a no-op.
 */
package com.hikvision.dxopensdk.api.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.api.IDXPlayer;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZLeaveMessage;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public class DXPlayer implements IDXPlayer {
    private static final String TAG = DXPlayer.class.getSimpleName();
    /**
     * The only player this wrapper owns. It is null after releasePlayer, or if the SDK returned
     * none, and each method tests it so such calls do not throw.
     */
    private EZPlayer ezPlayer = null;

    /**
     * Both constructors fetch the player from the same EZOpenSDK singleton. They differ only in
     * how the stream is addressed, and all later calls behave the same.
     */
    public DXPlayer(String deviceSerial, int channelNum) {
        ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNum);
    }

    public DXPlayer(String videoUrl) {
        ezPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(videoUrl);
    }

    @Override
    public Bitmap capturePicture() {
        if (null == ezPlayer) {
            // A null bitmap stands for both "no player" and whatever the SDK returns on failure,
            // so callers must null-check it.
            return null;
        }
        return ezPlayer.capturePicture();
    }

    @Override
    public boolean closeSound() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.closeSound();
    }

    @Override
    public void getLeaveMessageData(EZLeaveMessage ezLeaveMessage,
                                    EZOpenSDKListener.EZLeaveMessageFlowCallback leaveMessageFlowCallback) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.getLeaveMessageData(ezLeaveMessage, leaveMessageFlowCallback);
    }

    @Override
    public Calendar getOSDTime() {
        if (null == ezPlayer) {
            return null;
        }
        return ezPlayer.getOSDTime();
    }

    @Override
    public long getStreamFlow() {
        if (null == ezPlayer) {
            return 0;
        }
        return ezPlayer.getStreamFlow();
    }

    @Override
    public boolean openSound() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.openSound();
    }

    @Override
    public boolean pausePlayback() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.pausePlayback();
    }

    @Override
    public void releasePlayer() {
        // A second release is harmless: it finds the field already null and returns here.
        if (null == ezPlayer) {
            return;
        }
        // The SDK release runs only when the singleton is available, but the field is cleared
        // either way, so the wrapper is inert afterwards.
        if (EZOpenSDK.getInstance() != null) {
            EZOpenSDK.getInstance().releasePlayer(ezPlayer);
        }
        ezPlayer = null;
    }

    @Override
    public boolean resumePlayback() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.resumePlayback();
    }

    @Override
    public boolean seekPlayback(Calendar seekTime) {
        // A null time is answered with false here rather than passed to the SDK.
        if (null == ezPlayer || null == seekTime) {
            return false;
        }
        return ezPlayer.seekPlayback(seekTime);
    }

    @Override
    public void setDisplayRegion(boolean isGlState, CustomRect oldRect, CustomRect realRect) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.setDisplayRegion(isGlState, oldRect, realRect);
    }

    @Override
    public boolean setHandler(Handler handler) {
        if (null == ezPlayer || null == handler) {
            return false;
        }
        return ezPlayer.setHandler(handler);
    }

    @Override
    public void setLeaveMessageFlowCallback(EZOpenSDKListener.EZLeaveMessageFlowCallback leaveMessageFlowCallback) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.setLeaveMessageFlowCallback(leaveMessageFlowCallback);
    }

    @Override
    public void setPlayVerifyCode(String verifyCode) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.setPlayVerifyCode(verifyCode);
    }

    public void setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.setPlaybackRate(rate);
    }

    @Override
    public boolean setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // A null holder is refused with false. The forwarded call uses the SDK's own method name,
        // setSurfaceHold.
        if (null == ezPlayer || null == surfaceHolder) {
            return false;
        }
        return ezPlayer.setSurfaceHold(surfaceHolder);
    }

    @Override
    public void setVoiceTalkStatus(boolean isOpen) {
        if (null == ezPlayer) {
            return;
        }
        ezPlayer.setVoiceTalkStatus(isOpen);
    }

    @Override
    public boolean startLocalRecordWithFile(String file) {
        // TextUtils.isEmpty catches both null and "", so an empty path never reaches the SDK and
        // the result is false.
        if (null == ezPlayer || TextUtils.isEmpty(file)) {
            return false;
        }
        return ezPlayer.startLocalRecordWithFile(file);
    }

    @Override
    public boolean startPlayback(EZCloudRecordFile ezCloudRecordFile) {
        if (null == ezPlayer || null == ezCloudRecordFile) {
            return false;
        }
        return ezPlayer.startPlayback(ezCloudRecordFile);
    }

    @Override
    public boolean startPlayback(EZDeviceRecordFile ezDeviceRecordFile) {
        if (null == ezPlayer || null == ezDeviceRecordFile) {
            return false;
        }
        return ezPlayer.startPlayback(ezDeviceRecordFile);
    }

    @Override
    public boolean startPlayback(Calendar startTime, Calendar endTime) {
        // Both ends of the range are required. If either is null, nothing starts and false comes
        // back.
        if (null == ezPlayer || null == startTime || null == endTime) {
            return false;
        }
        return ezPlayer.startPlayback(startTime, endTime);
    }

    @Override
    public boolean startRealPlay() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.startRealPlay();
    }

    @Override
    public boolean startVoiceTalk() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.startVoiceTalk();
    }

    @Override
    public boolean stopLocalRecord() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.stopLocalRecord();
    }

    @Override
    public boolean stopPlayback() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.stopPlayback();
    }

    @Override
    public boolean stopRealPlay() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.stopRealPlay();
    }

    @Override
    public boolean stopVoiceTalk() {
        if (null == ezPlayer) {
            return false;
        }
        return ezPlayer.stopVoiceTalk();
    }

}
