/*
 * Declares control of one player. Live view runs through startRealPlay and stopRealPlay. Playback
 * starts from a cloud record, a device record or a time span, and can then be paused, resumed,
 * sought or stopped. The player also handles sound, voice talk, local recording, snapshots and the
 * display region. The record file types are the ones that IDXOpenSDK's two record searches return.
 */
package com.hikvision.dxopensdk.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZLeaveMessage;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

/**
 * Player of one device channel or one URL.
 */
public interface IDXPlayer {
    Bitmap capturePicture();

    boolean closeSound();

    void getLeaveMessageData(EZLeaveMessage ezLeaveMessage, EZOpenSDKListener.EZLeaveMessageFlowCallback leaveMessageFlowCallback);

    Calendar getOSDTime();

    long getStreamFlow();

    boolean openSound();

    boolean pausePlayback();

    /**
     * IDXOpenSDK.releasePlayer also takes a player; this is the player's own release.
     */
    void releasePlayer();

    boolean resumePlayback();

    boolean seekPlayback(Calendar seekTime);

    void setDisplayRegion(boolean isGlState, CustomRect oldRect, CustomRect realRect);

    boolean setHandler(Handler handler);

    void setLeaveMessageFlowCallback(EZOpenSDKListener.EZLeaveMessageFlowCallback leaveMessageFlowCallback);

    void setPlayVerifyCode(String verifyCode);

    boolean setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVoiceTalkStatus(boolean isOpen);

    boolean startLocalRecordWithFile(String file);

    boolean startPlayback(EZCloudRecordFile ezCloudRecordFile);

    boolean startPlayback(EZDeviceRecordFile ezDeviceRecordFile);

    /**
     * Time-span playback with Calendar bounds, the same type the record searches take.
     */
    boolean startPlayback(Calendar startTime, Calendar endTime);

    boolean startRealPlay();

    boolean startVoiceTalk();

    boolean stopLocalRecord();

    boolean stopPlayback();

    boolean stopRealPlay();

    boolean stopVoiceTalk();
}

