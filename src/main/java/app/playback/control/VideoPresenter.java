/*
 * Drives one live-preview tile by forwarding each play, sound, recording, PTZ, zoom, capture,
 * voice-talk and quality request to one of two player objects, chosen on every call by
 * cameraInfo.isOriginHik(): hikPlayer when true, ezPlayer when false or, in the methods that check
 * for null, when no camera is set. setCamera must run before most calls, and setSurfaceHolder
 * before prepare and playStream, because both values are handed to the player's init and start
 * methods. The players report start-up progress, success, failure and talk results back through
 * messageHandler, whose cases update the view and post events on RxBus. Most asynchronous player
 * calls do their work on the io scheduler and deliver results on the Android main thread, where
 * the callbacks update the view and publish result beans on RxBus for other listeners.
 */
package app.playback.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import app.device.info.ErrorCodes;
import app.playback.ezviz.EzvizPlayerCallback;
import app.preview.player.RxBus;

import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraDeviceInfoWithOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSettingInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ChannelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.DeviceFlagInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StreamEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VideoPresenter implements PreviewPlayer {

    /**
     * Created in the constructor, so it is non-null from the start, and replaced by a fresh
     * instance on each setCamera call for a camera whose isOriginHik() is false. Its camera and
     * device info also feed the StreamEvents posted on the talk paths, whichever player is active.
     */
    protected app.preview.player.PreviewPlayer ezPlayer = null;
    /**
     * Stays null until setCamera receives a camera whose isOriginHik() is true. Some methods check
     * it for null before use and others call it directly.
     */
    protected app.playback.cloud.PreviewPlayer hikPlayer = null;
    protected PreviewView view;
    protected int playState = 0;
    /**
     * Null until setCamera, and set back to null by setSoundState(true) after a successful stop.
     * The methods that check for null then route to ezPlayer.
     */
    protected DX_CameraInfo cameraInfo;
    protected SurfaceHolder surfaceHolder;
    /**
     * Handler() without a Looper argument binds to the Looper of the thread that builds the
     * presenter, so the presenter must be created on a thread with a Looper for these cases to
     * run. msg.what selects the case, and msg.arg1 carries the code used by cases 103, 114 and
     * 115.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102: {
                    app.preview.player.PreviewPlayer previewPlayer;
                    // On the ezPlayer path the player is marked with status 3 and its sound is
                    // opened. On the hikPlayer path sound is opened only if that player exists.
                    // Either way the view is moved to 100 percent and told that playback
                    // succeeded.
                    if (!cameraInfo.isOriginHik() && (previewPlayer = ezPlayer) != null) {
                        previewPlayer.setPlayStatus(3);
                        ezPlayer.openSound();
                    } else if (cameraInfo.isOriginHik()) {
                        if (hikPlayer != null) {
                            hikPlayer.openSound();
                        }
                    }
                    view.showPlayProgress(100);
                    view.onRealPlaySuccess();
                }
                break;
                case 103: {
                    // The text is looked up once from arg1 and passed to the view by whichever
                    // branch reports the failure.
                    String errorMessage = ErrorCodes.getErrorMessage(msg.arg1);

                    // The local copy shadows the field, so each case reads whatever camera is
                    // current when the message is handled, not when it was sent.
                    DX_CameraInfo cameraInfo = VideoPresenter.this.cameraInfo;
                    if (cameraInfo != null && !cameraInfo.isOriginHik()) {
                        ezPlayer.setPlayStatus(2);
                        view.onRealPlayFail(msg.arg1, errorMessage);
                    } else {
                        // error 320011 is left to the Hik player instead of the view
                        if (msg.arg1 == 320011) {
                            // The boolean result is discarded, and the view receives no failure
                            // callback for this code.
                            hikPlayer.isPlaybackActive();
                        } else {
                            view.onRealPlayFail(msg.arg1, errorMessage);
                        }
                    }
                }
                break;
                case 113: {
                    DX_CameraInfo cameraInfo = VideoPresenter.this.cameraInfo;
                    if (cameraInfo != null && !cameraInfo.isOriginHik()) {
                        ezPlayer.setTalking(true);
                    }

                    // The event uses ezPlayer's camera and device info even when the camera goes
                    // through hikPlayer. Its type is 0 here, 1 with the error code and text in
                    // case 114, and 2 with arg1 in case 115.
                    RxBus.getInstance().post(new StreamEvent(ezPlayer.getCameraInfo(),
                            ezPlayer.getDeviceInfo2(),
                            0
                    ));
                }
                break;
                case 114: {
                    DX_CameraInfo cameraInfo = VideoPresenter.this.cameraInfo;
                    if (cameraInfo != null && !cameraInfo.isOriginHik()) {
                        ezPlayer.setTalking(false);
                    }

                    String errorMessage = ErrorCodes.getErrorMessage(msg.arg1);
                    RxBus.getInstance().post(new StreamEvent(ezPlayer.getCameraInfo(),
                            ezPlayer.getDeviceInfo2(),
                            1,
                            msg.arg1,
                            errorMessage
                    ));
                }
                break;
                case 115: {
                    DX_CameraInfo cameraInfo = VideoPresenter.this.cameraInfo;
                    if (cameraInfo != null && !cameraInfo.isOriginHik()) {
                        ezPlayer.setTalking(false);
                    }

                    RxBus.getInstance().post(new StreamEvent(ezPlayer.getCameraInfo(),
                            ezPlayer.getDeviceInfo2(),
                            2,
                            msg.arg1
                    ));
                }
                break;
                // Worked progress sequence for a normal start: prepare shows 0 and then 20,
                // playStream shows 40, messages 125, 126 and 127 show 40, 60 and 80, and message
                // 102 shows 100.
                case 125: {
                    view.showPlayProgress(40);
                }
                break;
                case 126: {
                    view.showPlayProgress(60);
                }
                break;
                case 127: {
                    view.showPlayProgress(80);
                }
                break;
                default:
                    break;
            }
        }
    };
    protected EzvizPlayerCallback playerSurface;

    /**
     * Only ezPlayer is built here. hikPlayer waits for setCamera, so methods that reach hikPlayer
     * need setCamera first.
     */
    public VideoPresenter(PreviewView view) {
        this.view = view;
        this.ezPlayer = new app.preview.player.PreviewPlayer();
    }

    /**
     * cameraInfo must already be set. Neither subscription acts on the Boolean result, so the
     * outcome reaches the view only through messageHandler. The ezPlayer path sets no schedulers,
     * so its threading is whatever startPreview's Observable provides.
     */
    public void playStream() {
        view.showPlayProgress(40);
        if (!cameraInfo.isOriginHik()) {
            ezPlayer.startPreview(cameraInfo, messageHandler, surfaceHolder)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {
                            if (result) {

                            } else {

                            }
                        }
                    });
        } else {
            hikPlayer.startRealPlay(cameraInfo, messageHandler, surfaceHolder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {

                        }
                    });
        }
    }

    @Override
    public boolean isRecording() {
        // Routes to hikPlayer only when a camera is set and isOriginHik() is true. Every other
        // case, including no camera, uses ezPlayer.
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            return hikPlayer.isRecording();
        } else {
            return ezPlayer.isRecording();
        }
    }

    @Override
    public VideoQualityOptions getPlayState() {
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            return hikPlayer.getPlayState();
        }
        return ezPlayer.getPlayState();
    }

    @Override
    public void switchRecord(Context context) {
        Consumer<BaseStatusInfo> callback = new Consumer<BaseStatusInfo>() {
            @Override
            public void accept(BaseStatusInfo result) {
                // After the switch, a StatusInfo without a message is always posted. For example,
                // code 6 hides the record time, reports the message to the view as failed, posts a
                // StatusInfo carrying the message, and then posts a second StatusInfo without it.
                // Codes other than 1, 3 and 6 only produce that final event.
                switch (result.code) {
                    case 1:
                        view.hideRecordTime();
                        break;
                    case 3:
                        view.showRecordTime();
                        break;
                    case 6:
                        view.hideRecordTime();
                        view.onSslStatus(result.message, false);
                        RxBus.getInstance().post(new StatusInfo(result.enabled, result.code, result.message));
                        break;
                    default:
                        break;
                }

                RxBus.getInstance().post(new StatusInfo(result.enabled, result.code));
            }
        };

        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.toggleLocalRecord(context).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ezPlayer.toggleLocalRecord(context).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public boolean closeSound() {
        // Returns false when no camera is set or when the player chosen for the camera does not
        // exist.
        if (cameraInfo != null && cameraInfo.isOriginHik() && hikPlayer != null) {
            return hikPlayer.closeSound();
        }
        if (cameraInfo != null && !cameraInfo.isOriginHik() && ezPlayer != null) {
            return ezPlayer.closeSound();
        }
        return false;
    }

    @Override
    public int getRecordSeconds() {
        // Dereferences cameraInfo without a null check, so a camera must be set. The value is the
        // active player's countOsdChanges().
        return cameraInfo.isOriginHik() ?
                hikPlayer.countOsdChanges() : ezPlayer.countOsdChanges();
    }

    @Override
    public int getPlayStatus() {
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            return hikPlayer.getPlayStatus();
        }
        return ezPlayer.getPlayStatus();
    }

    @Override
    public void stopZoomFocus(int index, Context context) {
        Consumer<ChannelInfo> callback = new Consumer<ChannelInfo>() {
            @Override
            public void accept(ChannelInfo result) {
                if (result.enabled) {

                } else {

                }
            }
        };

        // Same routing rule as isRecording. The hikPlayer path addresses the zoom by index, and
        // the ezPlayer path also needs the Context.
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.stopZoomControl(index)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ezPlayer.stopDxPtz(index, context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public EZDeviceInfo getDeviceInfo() {
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            return hikPlayer.getDeviceInfo();
        }
        return ezPlayer.getDeviceInfo2();
    }

    @Override
    public long getStreamFlow() {
        // The hikPlayer path always reports 0. The ezPlayer path reads the player's flow, and no
        // camera gives 0.
        if (cameraInfo != null && cameraInfo.isOriginHik())
            return 0;

        if (cameraInfo != null && !cameraInfo.isOriginHik()
                && ezPlayer != null) {
            return ezPlayer.getStreamFlow();
        }
        return 0;
    }

    @Override
    public void startPlay(String verifyCode) {
        // The verify code is given only to ezPlayer and must be stored before playStream starts
        // the preview. The hikPlayer path starts without it.
        if (!cameraInfo.isOriginHik()) {
            ezPlayer.setPlayVerifyCode(verifyCode);
        }
        playStream();
    }

    @Override
    public void stopSpeaking() {
        // Voice talk exists only on the ezPlayer path. For hikPlayer cameras or with no camera
        // this does nothing.
        if (cameraInfo != null && !cameraInfo.isOriginHik()
                && ezPlayer != null) {
            ezPlayer.disableVoiceTalk();
        }
    }

    @Override
    public void prepare() {
        // Loads data and moves the view to 0 and then 20 percent, but does not start the video.
        // playStream, called from startPlay or refresh, does that. Both the player init and the
        // load use the current cameraInfo and surfaceHolder.
        if (!cameraInfo.isOriginHik()) {
            ezPlayer.init(cameraInfo, messageHandler, surfaceHolder);
            view.showPlayProgress(0);
            ezPlayer.loadDeviceInfo(cameraInfo.deviceSerial)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer code) {
                            // Only codes 101 and 100 are handled, and any other code leaves the
                            // view unchanged.
                            if (code == 101) {
                                view.showPlayPrepareFail();
                            } else if (code == 100) {
                                view.hideLoading2();
                                view.showPlayProgress(20);
                                // Built after the device info has loaded. At this point the
                                // presenter getters route to ezPlayer because isOriginHik() is
                                // false.
                                CameraDeviceInfoWithOptions result = new CameraDeviceInfoWithOptions(
                                        view.getChildIndex(),
                                        cameraInfo,
                                        VideoPresenter.this.getDeviceInfo(),
                                        VideoPresenter.this.getPlayStatus(),
                                        VideoPresenter.this.getPlayState()
                                );
                                RxBus.getInstance().post(result);

                                // After the snapshot is posted, the view gets a text naming the
                                // current quality level through onPreviewError. A level outside
                                // the four listed shows nothing.
                                EZConstants.EZVideoLevel videolevel = ezPlayer.getVideoLevel();
                                if (videolevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET) {
                                    view.onPreviewError("清晰度：流畅");
                                } else if (videolevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED) {
                                    view.onPreviewError("清晰度：均衡");
                                } else if (videolevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD) {
                                    view.onPreviewError("清晰度：高清");
                                } else if (videolevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR) {
                                    view.onPreviewError("清晰度：超清");
                                }
                            }
                        }
                    });
        } else {
            hikPlayer.init(cameraInfo, messageHandler, surfaceHolder);
            view.showPlayProgress(0);
            hikPlayer.loadPreviewUrl(cameraInfo.deviceSerial)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer code) {
                            // The hikPlayer path uses its own codes: 103 shows a tip and 102 hides
                            // the loading indicator and shows 20 percent. Other codes are ignored.
                            if (code == 103) {
                                view.showPlayTip();
                            } else if (code == 102) {
                                view.hideLoading2();
                                view.showPlayProgress(20);
                            }
                        }
                    });
        }
    }

    @Override
    public void stopPtz(EZConstants.EZPTZCommand command) {
        Consumer<ChannelInfo> callback = new Consumer<ChannelInfo>() {
            @Override
            public void accept(ChannelInfo result) {
                if (result.enabled) {

                } else {

                }
            }
        };

        // Routing follows the isRecording rule. The callback does nothing with the result on
        // either path.
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.stopPtzControl(command)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ezPlayer.stopPtz(command)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public void startPtz(EZConstants.EZPTZCommand command) {
        Consumer<ChannelInfo> callback = new Consumer<ChannelInfo>() {
            @Override
            public void accept(ChannelInfo result) {
                if (result.enabled) {

                } else {

                }
            }
        };

        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.ptzControl(command)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ezPlayer.startPtz(command)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public void startVoiceTalk() {
        if (cameraInfo != null && !cameraInfo.isOriginHik()
                && ezPlayer != null) {
            // This path sets no subscribeOn, so the work runs where startVoiceTalk's Observable
            // places it. An event of type 1 is posted only when the result is 0. For hikPlayer
            // cameras or with no camera, the else branch posts the same type-1 event at once,
            // built from ezPlayer's info.
            ezPlayer.startVoiceTalk().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            if (integer == 0) {
                                RxBus.getInstance().post(new StreamEvent(
                                        ezPlayer.getCameraInfo(),
                                        ezPlayer.getDeviceInfo2(),
                                        1
                                ));
                            }
                        }
                    });
        } else {
            RxBus.getInstance().post(new StreamEvent(
                    ezPlayer.getCameraInfo(),
                    ezPlayer.getDeviceInfo2(),
                    1
            ));
        }
    }

    @Override
    public void cleanup() {
        // A null token removes every pending message and callback, so anything a player queued
        // before this call never reaches handleMessage.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startZoomFocus(final int index, Context context) {
        Consumer<ChannelInfo> callback = new Consumer<ChannelInfo>() {
            @Override
            public void accept(ChannelInfo result) {
                if (result.enabled) {

                } else {
                    // On failure the view receives the requested index together with the index and
                    // name returned in the result.
                    view.showError2(index, result.index, result.name);
                }
            }
        };

        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.zoomControl(index)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            // Unlike the hikPlayer path, this one sets no subscribeOn, so the work runs where
            // startDxPtz's Observable places it.
            ezPlayer.startDxPtz(index, context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public boolean openSound() {
        // Uses the same rules as closeSound: it returns false when no camera is set or the
        // matching player is missing.
        if (cameraInfo != null && cameraInfo.isOriginHik() && hikPlayer != null) {
            return hikPlayer.openSound();
        }
        if (cameraInfo != null && !cameraInfo.isOriginHik() && ezPlayer != null) {
            return ezPlayer.openSound();
        }
        return false;
    }

    @Override
    public EZConstants.EZVideoLevel getVideoLevel() {
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            // Each player exposes the level through a differently named getter, and with no camera
            // the call routes to ezPlayer.
            return hikPlayer.getVideoLevel2();
        } else {
            return ezPlayer.getVideoLevel();
        }
    }

    @Override
    public void startSpeaking() {
        if (cameraInfo != null && !cameraInfo.isOriginHik() && ezPlayer != null) {
            // Like stopSpeaking, this applies only to the ezPlayer path and is a no-op otherwise.
            ezPlayer.enableVoiceTalk();
        }
    }

    @Override
    public void captureCover(Context context, final boolean flag) {
        Consumer<ResultStatus> callback = new Consumer<ResultStatus>() {
            @Override
            public void accept(ResultStatus result) {
                // Only code 1 is acted on. The caller's flag is passed unchanged to both the view
                // and the DeviceFlagInfo event.
                if (result.code == 1) {
                    view.onCoverCaptured(result.message, result.enabled, flag);

                    RxBus.getInstance().post(new DeviceFlagInfo(
                            result.message,
                            result.enabled,
                            flag
                    ));
                }
            }
        };

        if (!cameraInfo.isOriginHik()) {
            // The ezPlayer snapshot call is given 2 here, 1 in capturePresetPicture and 0 in
            // capture. The hikPlayer path uses capturePictureToDir instead. A camera must be set.
            ezPlayer.captureSnapshot(context, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            hikPlayer.capturePictureToDir(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public void release() {
        if (playerSurface != null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void setVideoLevel(EZConstants.EZVideoLevel level) {
        Consumer<VideoLevelInfo> callback = new Consumer<VideoLevelInfo>() {
            @Override
            public void accept(VideoLevelInfo result) {
                // Both branches post the same VideoLevelSetting built from the result. Only the
                // success branch also restarts the stream through refresh.
                if (result.enabled) {
                    RxBus.getInstance().post(new VideoLevelSetting(
                            result.enabled,
                            result.videoLevel
                    ));
                    // This runs on the main thread because of observeOn, so the 500 ms sleep in
                    // refresh blocks the main thread. The setting event is posted before the
                    // restart begins.
                    refresh();
                } else {
                    RxBus.getInstance().post(new VideoLevelSetting(
                            result.enabled,
                            result.videoLevel
                    ));
                }
            }
        };

        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            hikPlayer.switchVideoLevel(level)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ezPlayer.setVideoLevel(level)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        // Read only by prepare and playStream, which hand it to the player, so it must be set
        // before those calls.
        this.surfaceHolder = holder;
    }

    @Override
    public void stopPlay() {
        // Passes false so cameraInfo is kept, which lets playStream run again afterwards, as
        // refresh relies on.
        setSoundState(false);
    }

    @Override
    public void stopVoiceTalk() {
        if (cameraInfo != null && !cameraInfo.isOriginHik() && ezPlayer != null) {
            // As in startVoiceTalk, a type-1 StreamEvent is posted on result 0. On the other path
            // it is posted immediately from ezPlayer's info.
            ezPlayer.stopVoiceTalk().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            if (integer == 0) {
                                RxBus.getInstance().post(new StreamEvent(
                                        ezPlayer.getCameraInfo(),
                                        ezPlayer.getDeviceInfo2(),
                                        1
                                ));
                            }
                        }
                    });
        } else {
            RxBus.getInstance().post(new StreamEvent(
                        ezPlayer.getCameraInfo(),
                        ezPlayer.getDeviceInfo2(),
                        1
            ));
        }
    }

    @Override
    public void setCamera(DX_CameraInfo info) {
        // Only the player matching the new camera is replaced, and the other keeps its previous
        // instance. Each call creates a fresh player, so anything stored on the old one, such as a
        // verify code from startPlay, is not carried over.
        this.cameraInfo = info;
        if (info.isOriginHik()) {
            this.hikPlayer = new app.playback.cloud.PreviewPlayer();
        } else {
            this.ezPlayer = new app.preview.player.PreviewPlayer();
        }
    }

    @Override
    public void capturePresetPicture(Context context) {
        Consumer<ResultStatus> callback = new Consumer<ResultStatus>() {
            @Override
            public void accept(ResultStatus result) {
                if (result.code == 1) {
                    RxBus.getInstance().post(new CameraSettingInfo(
                            result.code,
                            result.enabled,
                            result.message
                    ));
                }
            }
        };

        // Only the ezPlayer path captures here. For hikPlayer cameras nothing is captured and no
        // event is posted. A camera must be set.
        if (!cameraInfo.isOriginHik()) {
            ezPlayer.captureSnapshot(context, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public boolean isSoundOpen() {
        // Falls back to ezPlayer when no camera is set or hikPlayer is null.
        if (cameraInfo != null && cameraInfo.isOriginHik() && hikPlayer != null) {
            return hikPlayer.isSoundOn();
        }
        return ezPlayer.isSoundOn();
    }

    @Override
    public void capture(Context context) {
        Consumer<ResultStatus> callback = new Consumer<ResultStatus>() {
            @Override
            public void accept(ResultStatus code) {
                // Code 0 posts a bare CameraSetting. Code 1 either reports the message to the view
                // and posts it, or shows a capture failure when it is not enabled. Other codes are
                // ignored.
                switch (code.code) {
                    case 0:
                        RxBus.getInstance().post(new CameraSetting(
                                0
                        ));
                        break;
                    case 1:
                        if (code.enabled) {
                            view.onSslStatus(code.message, true);
                            RxBus.getInstance().post(new CameraSetting(
                                    1,
                                    true,
                                    code.message
                            ));
                        } else {
                            view.showCaptureFail();
                        }
                        break;
                }
            }
        };

        if (!cameraInfo.isOriginHik()) {
            ezPlayer.captureSnapshot(context, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            hikPlayer.captureSnapshot(context, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        }
    }

    @Override
    public void setSoundState(final boolean clearCamera) {
        // Despite its name, this stops playback on the active player. On a result of 0 it tells
        // the view, optionally forgets the camera, and posts a PlayItem snapshot. The ezPlayer
        // path sets no schedulers, while the hikPlayer path runs on io and reports on the main
        // thread.
        if (cameraInfo != null && !cameraInfo.isOriginHik() && ezPlayer != null) {
            ezPlayer.stopPreview().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    if (integer == 0) {
                        view.onRealPlayStop(true);
                        if (clearCamera) {
                            // Clearing happens before the PlayItem is built, so the item carries a
                            // null camera. Because the getters route a null camera to ezPlayer, it
                            // also carries ezPlayer's device info and status.
                            cameraInfo = null;
                        }
                        PlayItem info = new PlayItem(
                                view.getChildIndex(),
                                cameraInfo,
                                VideoPresenter.this.getDeviceInfo(),
                                VideoPresenter.this.getPlayStatus(),
                                VideoPresenter.this.getPlayState()
                        );
                        RxBus.getInstance().post(info);
                    }
                }
            });
            // The return keeps the fallback onRealPlayStop below from running. That fallback is
            // only for the case where no player applies.
            return;
        }
        if (cameraInfo != null && cameraInfo.isOriginHik() && hikPlayer != null) {
            if (hikPlayer == null)
                return;
            hikPlayer.stopRealPlay().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            if (integer == 0) {
                                view.onRealPlayStop(true);
                                if (clearCamera) {
                                    cameraInfo = null;
                                }
                                PlayItem info = new PlayItem(
                                        view.getChildIndex(),
                                        cameraInfo,
                                        VideoPresenter.this.getDeviceInfo(),
                                        VideoPresenter.this.getPlayStatus(),
                                        VideoPresenter.this.getPlayState()
                                );
                                RxBus.getInstance().post(info);
                            }
                        }
                    });
            return;
        }
        // Reached with no camera or no matching player: the view is told at once, and no PlayItem
        // is posted.
        view.onRealPlayStop(true);
    }

    @Override
    public ArrayList<EZVideoQualityInfo> getVideoQualityList() {
        // Routing follows isRecording. The two players use different method names for the same
        // list.
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            return hikPlayer.getVideoQualities();
        }
        return ezPlayer.getVideoQualityList();
    }

    @Override
    public void refresh() {
        // stopPlay only starts an asynchronous stop, and nothing here waits for its result. The
        // 500 ms sleep is the only gap before playStream. When refresh runs on the main thread,
        // the hikPlayer stop callback, which is delivered on the main thread, runs only after
        // playStream has been called.
        stopPlay();
        SystemClock.sleep(500);
        playStream();
    }

}
