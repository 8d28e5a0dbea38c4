/*
 * Runs a live camera preview through an EZPlayer. startPreview creates or reuses the player for a
 * camera's serial and channel; several stream actions (sound, voice talk, PTZ, snapshots) first
 * check that a player exists and that playStatus is 3. Most actions are returned as cold
 * Observables whose work runs on subscription and reports progress with small status beans and
 * numeric codes. Shared mutable fields hold the play status, the sound, talk, recording and PTZ
 * flags, the video level and the OSD counter, and getPlayState copies them into one
 * VideoQualityOptions. Call init before anything that reads cameraInfo, and call loadDeviceInfo
 * before getVideoQualityList.
 */
package app.preview.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.Utils;

import app.device.info.ErrorCodes;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ChannelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PreviewPlayer {

    /**
     * Full path of the current local recording: toggleLocalRecord sets it to the encrypted album
     * path plus ".mp4", and resetState clears it.
     */
    protected String recordFilePath;

    /**
     * Thumbnail file name saved when a recording starts; it is emitted as the message of code 5
     * when that recording is stopped.
     */
    protected String snapshotFilePath;

    /**
     * Camera set by init; its deviceSerial, chanNum and cameraId feed most SDK calls, so those
     * calls need init to have run first.
     */
    protected DX_CameraInfo cameraInfo;

    // 0: idle, 1: starting, 2: stopped, 3: playing
    protected int playStatus = 0;

    /**
     * Null until startPreview creates it for the camera passed there; it is replaced when a
     * preview is restarted after a stop.
     */
    protected EZPlayer player;

    /**
     * Starts at VIDEO_LEVEL_HD, then follows the matching camera in loadDeviceInfo and every
     * setVideoLevel call that reaches the SDK without an exception.
     */
    protected EZConstants.EZVideoLevel videoLevel;

    /**
     * Camera entry of deviceInfo whose camera number equals cameraInfo.chanNum; it keeps the last
     * match found.
     */
    protected EZCameraInfo cameraDetail;

    protected boolean recording;

    /**
     * Result of the last loadDeviceInfo; null before any load, after a failed lookup and while a
     * lookup is running.
     */
    protected EZDeviceInfo deviceInfo;

    /**
     * Changed only when the player confirms openSound or closeSound.
     */
    protected boolean soundOn;

    /**
     * Set by startVoiceTalk, stopVoiceTalk and setTalking.
     */
    protected boolean talking;

    /**
     * Mirrors the last value passed to the player by enableVoiceTalk or disableVoiceTalk.
     */
    protected boolean voiceTalking;

    /**
     * Last formatted OSD time seen by countOsdChanges; null after resetOsdCount, so the next
     * reading seeds it.
     */
    protected String lastOsdTime;

    protected int osdChangeCount;

    /**
     * Set to false as soon as startPtz or stopPtz is called; a start that returns false or a stop
     * that returns true sets it back to true.
     */
    protected boolean ptzIdle;

    /**
     * Handler from init; every startPreview subscription overwrites it and hands it to the player.
     */
    protected Handler handler;

    /**
     * Holder from init; startPreview attaches its own holder argument instead.
     */
    protected SurfaceHolder surfaceHolder;

    /**
     * Applied to the player on startPreview only when not empty; resetState clears it.
     */
    protected String verifyCode;

    public PreviewPlayer() {
        player = null;
        cameraInfo = null;
        videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
        cameraDetail = null;
        deviceInfo = null;
        recording = false;
        soundOn = false;
        voiceTalking = false;
        talking = false;
        lastOsdTime = null;
        osdChangeCount = 0;
        ptzIdle = true;
        handler = null;
        surfaceHolder = null;
        verifyCode = "";
    }

    /**
     * Stores the camera, handler and holder, and clears per-session state through resetState; the
     * existing player and the video level are left as they are.
     */
    public void init(DX_CameraInfo cameraInfo, Handler handler, SurfaceHolder surfaceHolder) {
        this.cameraInfo = cameraInfo;
        this.handler = handler;
        this.surfaceHolder = surfaceHolder;
        resetState();
    }

    public DX_CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    public EZDeviceInfo getDeviceInfo2() {
        return deviceInfo;
    }

    /**
     * Load device info
     * @param deviceSerial device serial（sn）
     */
    public Observable<Integer> loadDeviceInfo(final String deviceSerial) {
        // Runs the blocking DXOpenSDK lookup on subscription and emits one code without
        // onComplete: 100 on success, 101 when no device comes back or a BaseException is thrown.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // Cleared first, so readers see null while the lookup runs and after it fails.
                deviceInfo = null;
                try {

                    deviceInfo = DXOpenSDK.getInstance().getDeviceInfo(deviceSerial);
                    if (deviceInfo == null) {
                        emitter.onNext(101);
                        return;
                    }

                    if (deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() > 0) {
                        for (EZCameraInfo info : deviceInfo.getCameraInfoList()) {
                            // Needs cameraInfo from init; if several cameras share the channel
                            // number, the last one sets cameraDetail and videoLevel.
                            if (cameraInfo.chanNum == info.getCameraNo()) {
                                cameraDetail = info;
                                videoLevel = info.getVideoLevel();
                                String levelMessage = "subscribe: 首次预览时获取到的清晰度" + videoLevel.getVideoLevel();
                            }
                        }
                    }

                    emitter.onNext(100);

                } catch (BaseException e) {
                    e.printStackTrace();
                    emitter.onNext(101);
                }
            }
        });
    }

    /**
     * Always ends with playStatus 2 and a single 0. stopRealPlay runs only when a player exists
     * and a preview was started. The player object is kept, so startPreview releases and recreates
     * it.
     */
    public Observable<Integer> stopPreview() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                if (player == null || playStatus == 0) {
                    playStatus = 2;
                    emitter.onNext(0);
                    return;
                }

                if (player == null) {
                    playStatus = 2;
                    emitter.onNext(0);
                    return;
                }

                player.stopRealPlay();
                playStatus = 2;

                emitter.onNext(0);
            }
        });
    }

    /**
     * Emits 0 only when there is no player or the status is not 3; after stopping the talk it
     * clears talking without emitting.
     */
    public Observable<Integer> stopVoiceTalk() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                if (player == null || playStatus != 3) {
                    emitter.onNext(0);
                    return;
                }
                player.stopVoiceTalk();
                talking = false;
            }
        });
    }

    /**
     * Uses the same guard as stopVoiceTalk; otherwise it closes the player's sound, starts the
     * talk and sets talking, without emitting.
     */
    public Observable<Integer> startVoiceTalk() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                if (player == null || playStatus != 3) {
                    emitter.onNext(0);
                    return;
                }
                player.closeSound();
                player.startVoiceTalk();
                talking = true;
            }
        });
    }

    /**
     * 开启声音
     */
    public boolean openSound() {
        // Short-circuits: the player is called only while the status is 3, and soundOn changes
        // only when the player reports success.
        boolean s = playStatus == 3 && player != null && player.openSound();

        if (s) {
            soundOn = true;
        }
        return s;
    }


    /**
     *  得到播放流量
     */
    public long getStreamFlow() {
        // Reports 0 whenever no preview is playing, instead of asking the player.
        return playStatus == 3 && player != null ? player.getStreamFlow() : 0;
    }

    /**
     * soundOn is cleared only when the player reports the sound closed; a skipped or failed close
     * leaves it unchanged.
     */
    public boolean closeSound() {
        boolean closed = false;
        if (playStatus == 3 && player != null) {
            closed = player.closeSound();
        }
        if (closed) {
            soundOn = false;
        }
        return closed;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    /**
     * ptzIdle is cleared when this method is called, before any subscription. The subscription
     * sends one START with the fixed last argument 1 and emits one ChannelInfo, or emits nothing
     * at all while no preview is playing.
     */
    public Observable<ChannelInfo> startPtz(final EZConstants.EZPTZCommand command) {
        ptzIdle = false;
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                if (player == null || playStatus != 3) {
                    return;
                }

                ChannelInfo chanInfo = new ChannelInfo();
                // Start results carry channelNo 0 and stop results carry 1.
                chanInfo.channelNo = 0;

                try {
                    boolean bok = EZOpenSDK.getInstance().controlPTZ(cameraInfo.deviceSerial, cameraInfo.chanNum,
                            command, EZConstants.EZPTZAction.EZPTZActionSTART, 1);
                    // A successful start leaves PTZ marked busy; a refused start marks it idle
                    // again.
                    ptzIdle = !bok;
                    chanInfo.enabled = bok;
                    emitter.onNext(chanInfo);

                } catch (BaseException e) {
                    // On error, index carries the SDK error code and name carries the text from
                    // ErrorCodes, while ptzIdle stays false.
                    chanInfo.enabled = false;
                    int code = e.getErrorCode();
                    String errorMsg = ErrorCodes.getErrorMessage(code);
                    chanInfo.index = code;
                    chanInfo.name = errorMsg;
                    emitter.onNext(chanInfo);
                }
            }
        });
    }

    /**
     * Mirrors startPtz with a STOP action and channelNo 1, so subscribers can tell stop results
     * from start results.
     */
    public Observable<ChannelInfo> stopPtz(final EZConstants.EZPTZCommand command) {
        ptzIdle = false;
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                if (player == null || playStatus != 3) {
                    return;
                }

                ChannelInfo chanInfo = new ChannelInfo();
                chanInfo.channelNo = 1;
                try {
                    boolean bok = EZOpenSDK.getInstance().controlPTZ(cameraInfo.deviceSerial, cameraInfo.chanNum,
                            command, EZConstants.EZPTZAction.EZPTZActionSTOP, 1);
                    // PTZ counts as idle only when the stop was accepted; an exception leaves it
                    // busy.
                    if (bok) {
                        ptzIdle = true;
                    } else {
                        ptzIdle = false;
                    }

                    chanInfo.enabled = bok;
                    emitter.onNext(chanInfo);

                } catch (BaseException e) {
                    chanInfo.enabled = false;
                    int code = e.getErrorCode();
                    String errorMsg = ErrorCodes.getErrorMessage(code);
                    chanInfo.index = code;
                    chanInfo.name = errorMsg;
                    emitter.onNext(chanInfo);
                }
            }
        });
    }

    /**
     * Sends a PTZ start for cameraInfo.cameraId through DXOpenSDK without checking player or
     * status. Only the error callback emits, with the error code in index and the message in name;
     * success only sets enabled.
     */
    public Observable<ChannelInfo> startDxPtz(final int command, final Context context) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                final ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.channelNo = 1;
                DXOpenSDK.getInstance().ptzStart(cameraInfo.cameraId, command, 1,
                        new SdkResponseHandler(context) {
                    @Override
                    public void handleSuccess(int reqId, Object response) {
                        channelInfo.enabled = true;
                    }

                    @Override
                    public void handleError(int errorCode, String errorMessage) {
                        channelInfo.enabled = false;
                        channelInfo.index = errorCode;
                        channelInfo.name = errorMessage;
                        emitter.onNext(channelInfo);
                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });

            }
        });
    }

    /**
     * Stop counterpart of startDxPtz with the same emission rule; both tag their results with
     * channelNo 1.
     */
    public Observable<ChannelInfo> stopDxPtz(final int command, final Context context) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                final ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.channelNo = 1;
                DXOpenSDK.getInstance().ptzStop(cameraInfo.cameraId,
                        new SdkResponseHandler(context) {
                            @Override
                            public void handleSuccess(int reqId, Object response) {
                                channelInfo.enabled = true;
                            }

                            @Override
                            public void handleError(int errorCode, String errorMessage) {
                                channelInfo.enabled = false;
                                channelInfo.index = errorCode;
                                channelInfo.name = errorMessage;
                                emitter.onNext(channelInfo);
                            }

                            @Override
                            public void onRequestFinished() {

                            }
                        });
            }
        });
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Builds the same flag snapshot whether or not a player exists, so it can be read before a
     * preview starts.
     */
    public VideoQualityOptions getPlayState() {
        VideoQualityOptions options;
        if (player != null) {
            options = new VideoQualityOptions(soundOn, ptzIdle, videoLevel, talking, voiceTalking, recording);
            return options;
        }

        options = new VideoQualityOptions(soundOn, ptzIdle, videoLevel, talking, voiceTalking, recording);
        return options;
    }

    /**
     * Stops the running recording or starts a new one on subscription. The same BaseStatusInfo
     * object is mutated and re-emitted at every step, so subscribers must read its fields as each
     * event arrives. Both branches call player without a check, so a player must exist.
     */
    public Observable<BaseStatusInfo> toggleLocalRecord(final Context context) {
        return Observable.create(new ObservableOnSubscribe<BaseStatusInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BaseStatusInfo> emitter) {
                BaseStatusInfo statusInfo = new BaseStatusInfo();
                // Stop branch: emits 5 with the thumbnail name, then 6 with enabled set to the
                // stop result. recording clears only if the stop succeeded, and the OSD count
                // resets either way.
                if (recording) {
                    statusInfo.code = 5;
                    statusInfo.message = snapshotFilePath;
                    emitter.onNext(statusInfo);
                    boolean bstop = player.stopLocalRecord();
                    if (bstop) {
                        recording = false;
                    }
                    statusInfo.enabled = bstop;
                    statusInfo.code = 6;
                    emitter.onNext(statusInfo);

                    resetOsdCount();

                } else {
                    // Start branch: code 0 goes out first; if the capture returns null, the
                    // subscription ends with no further code.
                    statusInfo.code = 0;
                    emitter.onNext(statusInfo);
                    Bitmap bitmap = player.capturePicture();
                    if (bitmap == null) {
                        return;
                    }
                    try {

                        // Example: with encrypted path P and digest D, the thumbnail is saved as
                        // D.jpeg and code 2 carries D.jpeg; recording then goes to P.mp4, which
                        // recordFilePath keeps.
                        recordFilePath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
                                cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                        String pre_name = ThumbnailSaver.digestText(recordFilePath);
                        // An empty path or digest ends the subscription after code 0 with no
                        // failure code; finally still recycles the bitmap.
                        if (TextUtils.isEmpty(recordFilePath) || TextUtils.isEmpty(pre_name)) {
                            return;
                        }

                        String localThumbnail_name = recordFilePath + ".jpeg";
                        String thumbnail_name = pre_name + ".jpeg";
                        snapshotFilePath = thumbnail_name;
                        ThumbnailSaver.saveThumbnails(null, thumbnail_name, bitmap);

                        statusInfo.code = 2;
                        statusInfo.message = thumbnail_name;
                        emitter.onNext(statusInfo);

                        recordFilePath = recordFilePath + ".mp4";
                        boolean bok = player.startLocalRecordWithFile(recordFilePath);
                        // Code 3 marks a started recording. Code 1 with enabled false marks a
                        // refused start, and the OSD count is reset so no stale count remains.
                        if (bok) {
                            recording = true;
                            statusInfo.code = 3;
                        } else {
                            statusInfo.code = 1;
                            statusInfo.enabled = false;
                            resetOsdCount();
                        }
                        emitter.onNext(statusInfo);

                    } catch (InnerException e) {
                        // An InnerException in the save or start steps reports code 1 with enabled
                        // false and leaves recording off.
                        e.printStackTrace();
                        recording = false;
                        statusInfo.enabled = false;
                        statusInfo.code = 1;
                        resetOsdCount();
                        emitter.onNext(statusInfo);

                    } finally {
                        // Runs on every path after a non-null capture, including the early return
                        // inside try.
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * Reads the player's OSD time and counts how often its formatted text changed since the last
     * reset; the first reading after a reset only seeds lastOsdTime. Example: readings A, A, B, B,
     * C return 0, 0, 1, 1, 2.
     */
    public int countOsdChanges() {
        // Returns 0 without reading only when there is neither a recording nor a player.
        if (!recording && player == null) {
            return 0;
        }

        Calendar calender = player.getOSDTime();
        String newOsd = null;
        // A null OSD time leaves newOsd null, so the count does not move.
        if (calender != null) {
            newOsd = Utils.OSD2Time(calender);
        }

        if (TextUtils.isEmpty(lastOsdTime)) {
            lastOsdTime = newOsd;
        }

        if (newOsd != null && !TextUtils.equals(newOsd, lastOsdTime)) {
            osdChangeCount++;
            lastOsdTime = newOsd;
        }

        return osdChangeCount;
    }

    /**
     *
     * 清除osd计数
     */
    protected void resetOsdCount() {
        lastOsdTime = null;
        osdChangeCount = 0;
    }

    /**
     *
     * 获取播放状态
    */
    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * cameraState picks the target: 1 uses the preset picture dir, 2 the camera cover dir,
     * anything else the album dir. Emits code 0, then code 1 with enabled. If not playing, it
     * completes without emitting.
     */
    public Observable<ResultStatus> captureSnapshot(final Context context, final int cameraState) {
        return Observable.create(new ObservableOnSubscribe<ResultStatus>() {
            @Override
            public void subscribe(ObservableEmitter<ResultStatus> emitter) {

                // Completes without emitting when there is nothing playing to capture.
                if (player == null || playStatus != 3) {
                    emitter.onComplete();
                    return;
                }

                // The bitmap is captured before the first emission; finally recycles it unless the
                // empty-path branch already did so and set it to null.
                Bitmap bmp = player.capturePicture();
                ResultStatus re = new ResultStatus();
                try {

                    String pre_name;
                    String path;
                    boolean bok = true;
                    re.code = 0;
                    emitter.onNext(re);

                    String thumbnail_name = "";

                    if (bmp != null) {
                        switch (cameraState) {
                            // Case 1 leaves thumbnail_name empty and bok true, so only an empty
                            // path stops it.
                            case 1:
                                path = ThumbnailSaver.encryptText(StorageDirs.getPresetPicDir(context).getAbsolutePath(),
                                        cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                                break;

                            case 2:
                                path = ThumbnailSaver.encryptText(StorageDirs.getCameraCoverDir(context).getAbsolutePath(),
                                        cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                                thumbnail_name = ThumbnailSaver.digestText(path);
                                // An empty digest marks the name as unusable, which ends the
                                // capture below.
                                bok = !TextUtils.isEmpty(thumbnail_name);
                                break;

                            default:
                                path = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
                                        cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                                thumbnail_name = ThumbnailSaver.digestText(path);
                                bok = !TextUtils.isEmpty(thumbnail_name);
                                break;
                        }

                        // An empty path or digest completes after code 0 with no code 1; bmp is
                        // set to null so finally does not recycle it a second time.
                        if (TextUtils.isEmpty(path) || !bok) {
                            bmp.recycle();
                            emitter.onComplete();
                            bmp = null;
                            return;
                        }

                        // Example for case 2 and the default: path P and digest D give P.jpg and
                        // message D.jpg, and saveThumbnails receives both. Case 1 instead reports
                        // the full P.jpg and saves it with a null first argument.
                        path = path + ".jpg";
                        pre_name = thumbnail_name + ".jpg";
                        re.message = pre_name;
                        if (cameraState == 1) {
                            re.message = path;
                            ThumbnailSaver.saveThumbnails(null, path, bmp);

                        } else {
                            ThumbnailSaver.saveThumbnails(path, pre_name, bmp);
                        }

                        re.code = 1;
                        re.enabled = true;
                    } else {
                        // A null capture still reports code 1, with enabled false.
                        re.code = 1;
                        re.enabled = false;
                    }

                    emitter.onNext(re);

                } catch (InnerException e) {
                    e.printStackTrace();
                    // An InnerException while building names or saving reports code 1 with enabled
                    // false; the bitmap is recycled in finally.
                    re.code = 1;
                    re.enabled = false;
                    emitter.onNext(re);

                } finally {
                    if (null != bmp) {
                        bmp.recycle();
                    }
                }

            }
        });
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    /**
     * Needs a player; passes the flag to it and mirrors it in voiceTalking.
     */
    public void disableVoiceTalk() {
        player.setVoiceTalkStatus(false);
        voiceTalking = false;
    }

    /**
     * Needs a player; passes the flag to it and mirrors it in voiceTalking.
     */
    public void enableVoiceTalk() {
        player.setVoiceTalkStatus(true);
        voiceTalking = true;
    }

    /**
     * Only setter in this class that can reach status 3, which most stream actions require;
     * startPreview itself only reaches 1.
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Clears session flags, paths, verify code and the OSD counter, and sets status 0; player,
     * handler, holder, video level and loaded device info are left untouched.
     */
    protected void resetState() {
        soundOn = false;
        playStatus = 0;
        recording = false;
        recordFilePath = null;
        snapshotFilePath = null;
        ptzIdle = true;
        talking = false;
        verifyCode = "";
        voiceTalking = false;
        resetOsdCount();
    }

    /**
     * Creates the player and attaches the surface from its own cameraInfo and holder arguments,
     * not from the fields set by init.
     */
    public Observable<Boolean> startPreview(final DX_CameraInfo cameraInfo,
                                            final Handler handler, final SurfaceHolder holder) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                PreviewPlayer.this.handler = handler;
                // When already starting or playing, it completes without emitting, so a second
                // start does nothing.
                if (playStatus == 3 || playStatus == 1) {
                    emitter.onComplete();
                    return;
                }

                // A new player is made when none exists or the last preview was stopped, releasing
                // the old one first; an existing player with status 0 is reused.
                if (player == null || playStatus == 2) {
                    if (player != null) {
                        EZOpenSDK.getInstance().releasePlayer(player);
                    }
                    player = EZOpenSDK.getInstance().createPlayer(cameraInfo.deviceSerial, cameraInfo.chanNum);
                }

                if (!TextUtils.isEmpty(verifyCode)) {
                    player.setPlayVerifyCode(verifyCode);
                }

                player.setHandler(handler);
                player.setSurfaceHold(holder);

                boolean bok = player != null && player.startRealPlay();
                // Status becomes 1 whatever startRealPlay returns; only setPlayStatus moves it on
                // to 3.
                playStatus = 1;
                emitter.onNext(bok);
            }
        });
    }

    public void setPlayVerifyCode(String playVerifyCode) {
        verifyCode = playVerifyCode;
    }

    /**
     * Returns an empty list until loadDeviceInfo has stored device info. Otherwise it refreshes
     * cameraDetail for cameraInfo.chanNum and copies that camera's quality entries into a new
     * list.
     */
    public ArrayList<EZVideoQualityInfo> getVideoQualityList() {
        ArrayList<EZVideoQualityInfo> supportList = new ArrayList<>();
        if (deviceInfo != null) {
            List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
            for (EZCameraInfo info : cameraInfoList) {
                if (cameraInfo.chanNum == info.getCameraNo()) {
                    cameraDetail = info;
                }
            }

            // If no camera matches now, a cameraDetail from an earlier match is used.
            if (cameraDetail != null) {
                List<EZVideoQualityInfo> videoQualityInfoList = cameraDetail.getVideoQualityInfos();
                for (EZVideoQualityInfo ezVideoQualityInfo : videoQualityInfoList) {
                    supportList.add(ezVideoQualityInfo);
                    String qualityMessage = "getSupportVideoDefinitions: qualitiName=" + ezVideoQualityInfo.getVideoQualityName();
                }
            }
        }
        return supportList;
    }

    /**
     * Emits nothing when no player exists; otherwise asks the SDK to change this camera's level
     * and emits one VideoLevelInfo.
     */
    public Observable<VideoLevelInfo> setVideoLevel(final EZConstants.EZVideoLevel vLevel) {
        return Observable.create(new ObservableOnSubscribe<VideoLevelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VideoLevelInfo> emitter) {
                VideoLevelInfo videoLevelInfo = new VideoLevelInfo();
                if (player == null) {
                    return;
                }

                try {
                    boolean isSetSuc = EZOpenSDK.getInstance().setVideoLevel(cameraInfo.deviceSerial, cameraInfo.chanNum, vLevel.getVideoLevel());
                    String beforeMessage = "subscribe: 设置前的清晰度" + videoLevel.getVideoLevel();
                    // The local level changes even when the SDK returns false; enabled carries the SDK
                    // result. On BaseException the old level stays.
                    videoLevel = vLevel;
                    videoLevelInfo.enabled = isSetSuc;
                    videoLevelInfo.videoLevel = videoLevel;

                    String afterMessage = "subscribe: 设置好的清晰度" + vLevel.getVideoLevel();
                    emitter.onNext(videoLevelInfo);

                } catch (BaseException e) {
                    e.printStackTrace();
                    // On error only enabled is set; videoLevelInfo.videoLevel is not filled in.
                    videoLevelInfo.enabled = false;
                    emitter.onNext(videoLevelInfo);
                }
            }
        });
    }
}
