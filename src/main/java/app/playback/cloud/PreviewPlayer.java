/*
 * Plays a camera's live preview. loadPreviewUrl or switchVideoLevel asks DXOpenSDK for a play URL,
 * and startRealPlay opens a GA_StreamClient session on that URL. streamDelegate then sends the
 * stream header to startPlayer and later packets to inputStreamData, and both feed the PlayM4
 * Player on playPort. playStatus is the shared gate: it is 1 while fetching, 3 once the first
 * frame is drawn and 2 after stopRealPlay, and PTZ, zoom, sound and snapshots act only at 3. Each
 * control returns an Observable whose body runs only when subscribed, while playback and input
 * failures reach the Handler as message 103 with the code in arg1.
 */
package app.playback.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_PreviewUrlRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import app.device.info.ThumbnailSaver;
import app.device.info.ErrorCodes;
import app.device.info.StorageDirs;

import app.preview.player.PreviewPlayerApi;

import hik.business.ga.hikan.devicevideo.gavideo.bean.GADeviceInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ChannelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;

import hikvision.com.streamclient.jni.GA_StreamClient;
import hikvision.com.streamclient.jni.GA_StreamClientDelegate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 预览播流器
 */
public class PreviewPlayer implements PreviewPlayerApi {

    protected Player player = null; // 播流器
    protected GA_StreamClient streamClient = null; // 流工具类
    /**
     * Only status 3 lets PTZ, zoom, sound and snapshot calls act, and status 2 makes
     * streamDelegate drop every callback. Status 4 is set only briefly inside stopRealPlay.
     */
    protected int playStatus = 0; // 播放状态：0 空闲，1 开始取流，2 停止，3 播放中，4 暂停
    /**
     * Set by loadPreviewUrl, or by switchVideoLevel when it succeeds. While it is null or empty,
     * startRealPlay opens no session and emits false.
     */
    protected String playUrl = null;
    /**
     * Comes from getSessionhandle in startRealPlay, and -1 means no session was created.
     * stopRealPlay pauses and stops the stream with this handle.
     */
    protected int sessionHandle = -1;
    /**
     * -1 means no decoder port is held. startPlayer frees whatever value is here before taking a
     * new port, and stopRealPlay returns it to -1 only when freePort succeeds.
     */
    protected int playPort = -1;
    /**
     * Starts at HD and is reset to HD by loadDeviceInfo. Only a successful switchVideoLevel
     * changes it, and getStreamType turns it into the stream type sent with URL requests.
     */
    protected EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    /**
     * Set by init. Its deviceSerial addresses PTZ, zoom and URL requests, and its cameraId goes
     * into snapshot and recording file names.
     */
    protected DX_CameraInfo cameraInfo = null; // 播放的摄像头
    protected GADeviceInfo deviceInfo = null;
    /**
     * Changes only when playSound or stopSound reports success, so it reflects what the player
     * accepted.
     */
    protected boolean soundOn = false;
    /**
     * Receives 126 when fetching starts, 102 100 ms after the first frame, and 103 with an error
     * code in arg1. The error paths use it without a null check, so init or startRealPlay must
     * have set it.
     */
    protected Handler handler = null;
    protected SurfaceHolder surfaceHolder = null;
    /**
     * Becomes true only after the pre-record callback is installed in toggleLocalRecord;
     * resetState clears it.
     */
    protected boolean recording = false; // 录制
    protected String lastPlayedTime = null; // 上次播放时间
    protected int playTicks = 0; // 记录播放时间的变化次数
    /**
     * Opened lazily by the first pre-record chunk and closed when recording is toggled off, so it
     * stays null if no chunk arrived.
     */
    protected FileOutputStream recordStream = null;
    /**
     * Holds the encrypted album path plus ".mp4" while recording; the pre-record callback opens
     * this file.
     */
    protected String recordPath;
    /**
     * Reported through getPlayState. A successful start command clears it, and a successful stop
     * command sets it.
     */
    protected boolean ptzStopped = true; // 云台未操作
    /**
     * Set when the stream header arrives and cleared by stopRealPlay. Data packets that arrive
     * while it is false are dropped, because no decoder port is open for them yet.
     */
    protected boolean streamStarted = false;
    /**
     * Thumbnail name of the current recording, emitted with code 5 when recording stops. Only
     * reset clears it, not resetState.
     */
    protected String snapshotName;

    /**
     * Only takes the player and stream-client instances. No port or session exists until
     * startRealPlay runs and a stream header arrives.
     */
    public PreviewPlayer() {
        player = Player.getInstance();
        streamClient = GA_StreamClient.getInstance();
    }

    /**
     * 按新的清晰度重新获取取流地址
     */
    public Observable<VideoLevelInfo> switchVideoLevel(final EZConstants.EZVideoLevel videoLevel) {
        // Requests a URL whose stream type matches the new level; for example, VIDEO_LEVEL_FLUNET
        // sends "1". On success the level and URL fields are replaced, but nothing here restarts
        // the running session, so the new URL is used on the next startRealPlay. On failure the
        // previous level is emitted with enabled false.
        return Observable.create(new ObservableOnSubscribe<VideoLevelInfo>() {
            @Override public void subscribe(ObservableEmitter<VideoLevelInfo> emitter) throws Exception {
                VideoLevelInfo videoLevelInfo = new VideoLevelInfo();
                int streamType = getStreamType(videoLevel);
                DX_PreviewUrlRspModel urlRspModel = DXOpenSDK.getInstance().findPreviewUrlByUserAndCamera(cameraInfo.deviceSerial, "0", streamType + "");
                if (urlRspModel != null && !TextUtils.isEmpty(urlRspModel.getPlayrealUrl())) {
                    String url = urlRspModel.getPlayrealUrl();
                    String msg = "subscribe: 清晰度切换行业设备取流url：" + url;
                    PreviewPlayer.this.videoLevel = videoLevel;
                    videoLevelInfo.enabled = true;
                    videoLevelInfo.videoLevel = PreviewPlayer.this.videoLevel;
                    PreviewPlayer.this.playUrl = urlRspModel.getPlayrealUrl();
                    emitter.onNext(videoLevelInfo);
                } else {
                    videoLevelInfo.enabled = false;
                    videoLevelInfo.videoLevel = PreviewPlayer.this.videoLevel;
                    emitter.onNext(videoLevelInfo);
                }
            }
        });
    }

    /**
     * Called from streamDelegate with the stream header. The previous port is freed before a new
     * one is taken, so a repeated header does not hold two ports. If getPort returns -1 or the
     * stream mode cannot be set, it returns silently with playPort at -1.
     */
    protected void startPlayer(int sessionhandle, int dataType, byte [] data, int dataLength) {
        player.freePort(playPort);
        playPort = player.getPort();
        String p = "startPlayer: getPlayer Port=" + playPort;
        if (playPort == -1) {
            return;
        }
        // Rendering is bound to the surfaceHolder stored by init or startRealPlay, so that surface
        // must be set before the header arrives.
        player.setVideoWindow(playPort, 0, surfaceHolder);
        player.setDisplayRegion(playPort, 0, null, surfaceHolder, 1);
        player.setHardDecode(playPort, 1);
        // 0：实时流模式
        if (!player.setStreamOpenMode(playPort, 0)) {
            player.freePort(playPort);
            playPort = -1;
            return;
        }
        // The header bytes open the stream, with a source buffer of 1024*1024*8 = 8,388,608 bytes.
        player.openStream(playPort, data, dataLength, 1024 * 1024 * 8);
        // The first drawn frame seen while status is 1 moves it to 3 and posts 102 after 100 ms.
        // Later frames do nothing here because the status is no longer 1.
        player.setDisplayCB(playPort, new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int port,
                    byte[] frameData,
                    int frameLength,
                    int width,
                    int height,
                    int frameTime,
                    int frameType,
                    int reserved) {
                // 首帧显示后进入播放中
                if (playStatus == 1) {
                    playStatus = 3;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(102, 100);
                    }
                }
            }
        });
        //播放
        boolean result = player.play(playPort, surfaceHolder);
        // The library error is offset by 320000 before it is reported; for example, error 11
        // becomes 320011, sent as 103 with arg1 = 320011.
        if (!result) {
            int ret = player.getLastError(playPort);
            int errorCode = 320000 + ret;
            String fullMsg = "startPlayer: failed! Port=" + playPort + " 播放库errorCode=" + ret
                    + " errMsg=" + ErrorCodes.getErrorMessage(errorCode);
            Message message = handler.obtainMessage();
            message.what = 103;
            message.arg1 = errorCode;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends the mapped command with "1" as the action argument, where stopPtzControl sends "0" for
     * the same name. Any non-null reply counts as accepted. If the session is not playing, the
     * subscriber receives no item and no completion.
     */
    public Observable<ChannelInfo> ptzControl(final EZConstants.EZPTZCommand command) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                String ptzCommand = getPtzCommandName(command);
                ptzStopped = false;
                if (streamClient != null && playStatus == 3) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.channelNo = 0;
                    if (DXOpenSDK.getInstance().startGaPtzControl(
                            cameraInfo.deviceSerial, "1", ptzCommand) != null) {
                        ptzStopped = false;
                        channelInfo.enabled = true;
                    } else {
                        ptzStopped = true;
                        channelInfo.enabled = false;
                    }
                    emitter.onNext(channelInfo);
                }
            }
        });
    }

    /**
     * Maps the six direction and zoom commands to request strings. Any other command, including
     * null, falls back to "up" because every == check fails.
     */
    protected String getPtzCommandName(EZConstants.EZPTZCommand command) {
        String result;
        if (command == EZConstants.EZPTZCommand.EZPTZCommandUp) {
            result = "up";
        } else if (command == EZConstants.EZPTZCommand.EZPTZCommandDown) {
            result = "down";
        } else if (command == EZConstants.EZPTZCommand.EZPTZCommandLeft) {
            result = "left";
        } else if (command == EZConstants.EZPTZCommand.EZPTZCommandRight) {
            result = "right";
        } else if (command == EZConstants.EZPTZCommand.EZPTZCommandZoomIn) {
            result = "zoom_in";
        } else if (command == EZConstants.EZPTZCommand.EZPTZCommandZoomOut) {
            result = "zoom_out";
        } else {
            result = "up";
        }
        return result;
    }

    // 流畅为子码流(1)，其余为主码流(0)
    protected int getStreamType(EZConstants.EZVideoLevel level) {
        // The enums are compared by their integer levels, so level must not be null. For example,
        // HD gives 0 (main stream) and FLUNET gives 1.
        if (level.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            return 1;
        }
        return 0;
    }

    /**
     * The handler and surface are stored as soon as this is called, before subscription, so
     * startPlayer and the error paths can use them. The cameraInfo argument is not read; init sets
     * the field.
     */
    public Observable<Boolean> startRealPlay(
            final DX_CameraInfo cameraInfo, Handler handler, SurfaceHolder surfaceHolder) {
        PreviewPlayer.this.handler = handler;
        PreviewPlayer.this.surfaceHolder = surfaceHolder;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = false;
                if (PreviewPlayer.this.playUrl != null
                        && !TextUtils.isEmpty(PreviewPlayer.this.playUrl)) {
                    streamClient.setStreamUrl(playUrl);
                    // Passing streamDelegate here routes the header and data of this session into
                    // startPlayer and inputStreamData.
                    sessionHandle = streamClient.getSessionhandle(streamDelegate);
                    // If no session is created, status returns to 0 and 103 is posted with arg1 =
                    // -1 as is, without the 320000 offset.
                    if (sessionHandle == -1) {
                        playStatus = 0;
                        sendErrorMessage(sessionHandle);
                    } else {
                        // Status 1 is what the display callback waits for before it switches to 3.
                        playStatus = 1;
                        PreviewPlayer.this.handler.sendEmptyMessage(126);
                        int ret = streamClient.startGetRealPlayStream(sessionHandle);
                        // A nonzero return from starting the stream is posted as the error code
                        // unchanged, and status goes back to 0.
                        if (ret != 0) {
                            playStatus = 0;
                            sendErrorMessage(ret);
                        } else {
                            result = true;
                        }
                    }
                }
                // true only means that stream fetching was started; playback reaches status 3
                // later through the display callback. No onComplete is issued.
                emitter.onNext(result);
            }
        });
    }

    public void onZoomStep(int step) {
    }

    /**
     * Same flow as ptzControl, but the command string comes from getZoomCommandName; for example,
     * 9 gives "zoom_out". ptzStopped changes only when the playing guard passes.
     */
    public Observable<ChannelInfo> zoomControl(int zoomCommand) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                String zoomDirection = getZoomCommandName(zoomCommand);
                if (streamClient != null && playStatus == 3) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.channelNo = 1;
                    String msg = "subscribe: zoomCommand=" + zoomDirection;
                    if (DXOpenSDK.getInstance().startGaPtzControl(
                            cameraInfo.deviceSerial, "1", zoomDirection) != null) {
                        ptzStopped = false;
                        channelInfo.enabled = true;
                    } else {
                        ptzStopped = true;
                        channelInfo.enabled = false;
                    }
                    emitter.onNext(channelInfo);
                }
            }
        });
    }

    /**
     * 8 zoom in, 9 zoom out, 10 focus far, 11 focus near (the screen's split). Every other value
     * is sent as focus_far.
     */
    protected String getZoomCommandName(int zoomCommand) {
        String zoomDirection;
        if (zoomCommand == 8) {
            zoomDirection = "zoom_in";
        } else if (zoomCommand == 9) {
            zoomDirection = "zoom_out";
        } else if (zoomCommand == 10) {
            zoomDirection = "focus_far"; // 调焦远
        } else if (zoomCommand == 11) {
            zoomDirection = "focus_near"; // 调焦近
        } else {
            zoomDirection = "focus_far"; // 调焦远
        }
        return zoomDirection;
    }

    /**
     * 停止预览：暂停并停止取流，清空播放库缓冲，停止播放并释放端口
     */
    public Observable<Integer> stopRealPlay() {
        // Idle (0) or already stopped (2) emits 0 without touching the player. Otherwise it pauses
        // rendering and fetching, stops the stream, resets the buffers, detaches the callback and
        // surface, then stops, closes and frees the port. It emits 0 whatever the individual calls
        // return.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if ((player == null)
                        || (streamClient == null)
                        || (playStatus == 2)
                        || (playStatus == 0)) {
                    emitter.onNext(0);
                    return;
                }

                if (player != null && streamClient != null) {
                    player.pause(playPort, 1);
                    if (streamClient.pauseGetStream(sessionHandle) == 0) {
                        // Status 4 is held only until the end of this body, which always sets 2.
                        playStatus = 4;
                    }
                }

                streamClient.stopGetStream(sessionHandle);
                player.resetSourceBuffer(playPort);
                player.resetBuffer(playPort, 1);
                player.resetBuffer(playPort, 2);
                player.resetBuffer(playPort, 3);
                player.resetBuffer(playPort, 5);
                player.resetBuffer(playPort, 6);
                player.resetBuffer(playPort, 4);
                player.resetBuffer(playPort, 0);
                player.resetBuffer(playPort, 1);
                player.refreshPlay(playPort);
                player.setDisplayCB(playPort, null);
                // Clears the surface and display callback that startPlayer installed on this port
                // before the port is stopped and released.
                player.setVideoWindow(playPort, 0, null);
                player.setDisplayRegion(playPort, 0, null, null, 1);
                boolean stop = player.stop(playPort);
                String msg = "subscribe: port=" + playPort;
                if (!stop) {
                    String stopMsg = "subscribe: stopRealPlay stop port ErrorCode is=" + player.getLastError(playPort);
                }

                if (!player.closeStream(playPort)) {
                    String closeStreamMsg = "subscribe: stopRealPlay closeStream ErrorCode is=" + player.getLastError(playPort);
                }

                // When freePort fails, the old number is kept, and the next startPlayer calls
                // freePort on it again before getPort.
                if (!player.freePort(playPort)) {
                    String freePortMsg = "subscribe: stopRealPlay freePort ErrorCode is=" + player.getLastError(playPort);
                } else {
                    PreviewPlayer.this.playPort = -1;
                }
                // Data packets are ignored until the next header arrives, and status 2 makes
                // streamDelegate drop every callback from the old session.
                streamStarted = false;
                playStatus = 2;
                emitter.onNext(0);
            }
        });
    }

    /**
     * Sends the mapped command with "0". On success ptzStopped becomes true and enabled true;
     * otherwise both are cleared. Nothing is emitted unless the session is playing.
     */
    public Observable<ChannelInfo> stopPtzControl(final EZConstants.EZPTZCommand command) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                String ptzCommand = getPtzCommandName(command);
                if (streamClient != null && playStatus == 3) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.channelNo = 1;
                    if (DXOpenSDK.getInstance().startGaPtzControl(
                            cameraInfo.deviceSerial, "0", ptzCommand) != null) {
                        ptzStopped = true;
                        channelInfo.enabled = true;
                    } else {
                        ptzStopped = false;
                        channelInfo.enabled = false;
                    }
                    emitter.onNext(channelInfo);
                }
            }
        });
    }

    /**
     * The zoom counterpart of stopPtzControl: the same "0" request and ptzStopped handling, with
     * the string from getZoomCommandName.
     */
    public Observable<ChannelInfo> stopZoomControl(int zoomCommand) {
        return Observable.create(new ObservableOnSubscribe<ChannelInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelInfo> emitter) {
                String zoomDirection = getZoomCommandName(zoomCommand);
                if (streamClient != null && playStatus == 3) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.channelNo = 1;
                    String msg = "subscribe: zoomCommand=" + zoomDirection;
                    if (DXOpenSDK.getInstance().startGaPtzControl(
                            cameraInfo.deviceSerial, "0", zoomDirection) != null) {
                        ptzStopped = true;
                        channelInfo.enabled = true;
                    } else {
                        ptzStopped = false;
                        channelInfo.enabled = false;
                    }
                    emitter.onNext(channelInfo);
                }
            }
        });
    }

    @Override public boolean isRecording() {
        return recording;
    }

    @Override
    public void setPlayVerifyCode(String code) {

    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    // 播放中时清空播放库的源缓冲
    public boolean isPlaybackActive() {
        // Returns false without touching the player unless status is 3 and a port is held.
        // Otherwise it returns the result of resetSourceBuffer. inputStreamData calls it to
        // recover from error 320011.
        return player != null && playStatus == 3 && playPort != -1 ? player.resetSourceBuffer(playPort) : false;
    }

    @Override
    public VideoQualityOptions getPlayState() {
        // Takes a snapshot of the sound, ptzStopped and level fields; the same object is returned
        // whether or not player is null.
        VideoQualityOptions options = new VideoQualityOptions(
                soundOn, ptzStopped, videoLevel);
        if (player == null) {
            return options;
        }
        return options;
    }

    /**
     * Toggles recording and emits codes in sequence. Stopping emits 5 with snapshotName, detaches
     * pre-record, closes the file, emits 6 and clears state. Starting emits 0, saves a JPEG
     * thumbnail (2 with its name, or 1 on failure, which stops there), enables pre-record, then emits 3. Code 1
     * always means a failure.
     */
    @Override public Observable<BaseStatusInfo> toggleLocalRecord(final Context context) {
        return Observable.create(new ObservableOnSubscribe<BaseStatusInfo>() {
            @Override public void subscribe(ObservableEmitter<BaseStatusInfo> emitter)
                    throws IOException {
                BaseStatusInfo musicOptions = new BaseStatusInfo();
                // Stopping: code 5 is emitted before any teardown, so subscribers get the
                // thumbnail name even if closing the file throws.
                if (recording) {
                    musicOptions.code = 5;
                    musicOptions.message = snapshotName;
                    emitter.onNext(musicOptions);
                    // The pre-record callback is detached first so that it no longer writes to
                    // recordStream once the file is closed below.
                    if (player != null && playPort != -1) {
                        player.setPreRecordCallBack(playPort, null);
                        player.setPreRecordFlag(playPort, false);
                    }
                    // The stream may be null if no pre-record chunk arrived, so there is then
                    // nothing to flush or close.
                    if (recordStream != null) {
                        recordStream.flush();
                        recordStream.close();
                        recordStream = null;
                        recordPath = null;
                    }
                    musicOptions.code = 6;
                    musicOptions.enabled = true;
                    emitter.onNext(musicOptions);
                    // Clears recording, recordPath and the OSD counters; snapshotName stays until
                    // reset.
                    resetState();
                } else {
                    musicOptions.code = 0;
                    emitter.onNext(musicOptions);
                    Player.MPInteger louth = new Player.MPInteger();
                    Player.MPInteger height = new Player.MPInteger();
                    int size = 0;
                    // Room for three bytes per pixel; for example, 1920x1080 gives 6,220,800
                    // bytes. If getPictureSize fails, size stays 0.
                    if (player.getPictureSize(playPort, louth, height)) {
                        size = louth.value * height.value * 3;
                    }
                    byte[] bytesPicture = new byte[size];
                    byte[] bytesPicture2 = null;
                    try {
                        bytesPicture2 = new byte[size];
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        musicOptions.code = 1;
                        musicOptions.enabled = false;
                        emitter.onNext(musicOptions);
                    }

                    Player.MPInteger stSize = new Player.MPInteger();
                    // getJPEG fills bytesPicture2, and the decoder below reads the whole array
                    // length, not the size reported in stSize.
                    boolean isGetJPEGPic = player.getJPEG(playPort, bytesPicture2, size, stSize);

                    // On a JPEG failure the recording state is cleared, code 1 is emitted and
                    // recording never starts.
                    if (!isGetJPEGPic) {
                        musicOptions.code = 1;
                        musicOptions.enabled = false;
                        resetState();
                        emitter.onNext(musicOptions);
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytesPicture2, 0, bytesPicture2.length);
                    if (bitmap != null) {
                        // The album path, the cameraId as a string and the deviceSerial go through
                        // encryptText. Its digest names the thumbnail file, and the path itself
                        // later names the video.
                        recordPath = ThumbnailSaver.encryptText(
                                StorageDirs.getAlbumDir(context).getAbsolutePath(), ""
                                        + cameraInfo.cameraId, cameraInfo.deviceSerial);
                        String digest = ThumbnailSaver.digestText(recordPath);
                        // With an empty path or digest the Observable completes without codes 2 or
                        // 3, and the bitmap is freed.
                        if (TextUtils.isEmpty(recordPath) || TextUtils.isEmpty(digest)) {
                            bitmap.recycle();
                            bitmap = null;
                            emitter.onComplete();
                            return;
                        }
                        String thumbnailName = digest + ".jpeg";
                        snapshotName = thumbnailName;
                        musicOptions.message = thumbnailName;
                        // Unlike the snapshot methods, null is passed as the first name, so only
                        // the digest-based album name is given.
                        ThumbnailSaver.saveThumbnails(null, thumbnailName, bitmap);
                        musicOptions.code = 2;
                        emitter.onNext(musicOptions);
                    } else {
                        recording = false;
                        musicOptions.code = 1;
                        musicOptions.enabled = false;
                        emitter.onNext(musicOptions);
                        return;
                    }
                    // The video file is the encrypted path plus ".mp4", while the thumbnail is
                    // named by its digest plus ".jpeg".
                    recordPath = recordPath + ".mp4";
                    player.setPreRecordFlag(playPort, true);
                    player.setPreRecordCallBack(playPort, new PlayerCallBack.PlayerPreRecordCB() {
                        // Each chunk is appended to recordStream, which the first chunk opens. On
                        // an IOException the stream is closed and nulled, and code 1 goes through
                        // the captured emitter. The callback stays installed, so a later chunk
                        // opens recordPath again.
                        @Override public void onPreRecord(int Port, byte[] pDataBuf, int size) {
                            try {
                                if (recordStream == null) {
                                    recordStream = new FileOutputStream(recordPath);
                                }
                                recordStream.write(pDataBuf, 0, size);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (recordStream != null) {
                                    try {
                                        recordStream.close();
                                        recordStream = null;
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                musicOptions.code = 1;
                                musicOptions.enabled = false;
                                emitter.onNext(musicOptions);
                            }
                        }
                    });
                    // recording becomes true only after the flag and callback are set, and code 3
                    // marks that recording has started.
                    recording = true;
                    musicOptions.code = 3;
                    emitter.onNext(musicOptions);
                }
            }
        });
    }

    /**
     * Acts only while playing; soundOn is cleared only when stopSound succeeds, and false is
     * returned otherwise.
     */
    @Override public boolean closeSound() {
        boolean result = false;
        if (player != null && playStatus == 3) {
            result = player.stopSound();
            if (result) {
                soundOn = false;
            }
        }
        return result;
    }

    /**
     * Acts only while playing; sound is enabled on the current playPort, and soundOn is set only
     * when that succeeds.
     */
    @Override public boolean openSound() {
        boolean result = false;
        if (player != null && playStatus == 3) {
            result = player.playSound(this.playPort);
            if (result) {
                soundOn = true;
            }
        }
        return result;
    }

    /**
     * reset returns status to 0 and clears sound, snapshotName and the recording counters. It
     * leaves playPort, sessionHandle and playUrl as they are.
     */
    @Override public void init(final DX_CameraInfo cameraInfo, Handler handler, SurfaceHolder surfaceHolder) {
        this.cameraInfo = cameraInfo;
        playStatus = 0;
        this.handler = handler;
        this.surfaceHolder = surfaceHolder;
        reset();
    }

    @Override
    public Observable<ResultStatus> captureSnapshot(final Context context, int deviceId) {
        // The deviceId argument is not read. The first emission is code 0 as a start marker. Both
        // success and failure then emit code 1, so enabled is what tells them apart. Nothing is
        // emitted unless the session is playing.
        return Observable.create(new ObservableOnSubscribe<ResultStatus>() {
            @Override public void subscribe(ObservableEmitter<ResultStatus> emitter) {
                if ((player == null)
                        || (streamClient == null)
                        || (playStatus != 3)) {
                    emitter.onComplete();
                    return;
                }

                ResultStatus result = new ResultStatus();
                result.code = 0;
                emitter.onNext(result);
                int size = 0;
                Player.MPInteger mLouth = new Player.MPInteger();
                Player.MPInteger mHeigth = new Player.MPInteger();
                // Same sizing as in toggleLocalRecord: width × height × 3, or 0 when the size
                // query fails.
                if (player.getPictureSize(playPort, mLouth, mHeigth)) {
                    size = mLouth.value * mHeigth.value * 3;
                }
                byte[] bytesPicture = new byte[size];
                byte[] bytesPicture2 = null;
                try {
                    bytesPicture2 = new byte[size];
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                }

                Player.MPInteger stSize = new Player.MPInteger();
                boolean isGetJPEGPic = player.getJPEG(playPort, bytesPicture2, size, stSize);

                if (!isGetJPEGPic) {
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytesPicture2, 0, bytesPicture2.length);
                if (bitmap != null) {
                    String encryptPath = ThumbnailSaver.encryptText(
                            StorageDirs.getAlbumDir(context).getAbsolutePath(), ""
                                    + cameraInfo.cameraId, cameraInfo.deviceSerial);
                    String digest = ThumbnailSaver.digestText(encryptPath);
                    if (TextUtils.isEmpty(encryptPath) || TextUtils.isEmpty(digest)) {
                        bitmap.recycle();
                        bitmap = null;
                        emitter.onComplete();
                        return;
                    }
                    // saveThumbnails receives two names: the encrypted path plus ".jpg" and the
                    // digest plus ".jpg". Only the digest name is returned in message.
                    String thumbnailName = encryptPath + ".jpg";
                    String pictureFileInAlbum = digest + ".jpg";
                    result.message = pictureFileInAlbum;
                    ThumbnailSaver.saveThumbnails(thumbnailName, pictureFileInAlbum, bitmap);
                    result.code = 1;
                    result.enabled = true;
                    emitter.onNext(result);
                } else {
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                }
            }
        });
    }

    /**
     * 截图并保存到封面目录
     */
    public Observable<ResultStatus> capturePictureToDir(final Context context) {
        // Same steps as captureSnapshot, but it uses the camera cover directory and emits no code
        // 0 start marker.
        return Observable.create(new ObservableOnSubscribe<ResultStatus>() {
            @Override public void subscribe(ObservableEmitter<ResultStatus> emitter) {
                if ((player == null)
                        || (streamClient == null)
                        || (playStatus != 3)) {
                    emitter.onComplete();
                    return;
                }

                ResultStatus result = new ResultStatus();
                int size = 0;
                Player.MPInteger mLouth = new Player.MPInteger();
                Player.MPInteger mHeigth = new Player.MPInteger();
                if (player.getPictureSize(playPort, mLouth, mHeigth)) {
                    size = mLouth.value * mHeigth.value * 3;
                }
                byte[] bytesPicture = new byte[size];
                byte[] bytesPicture2 = null;
                try {
                    bytesPicture2 = new byte[size];
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                }

                Player.MPInteger stSize = new Player.MPInteger();
                boolean isGetJPEGPic = player.getJPEG(playPort, bytesPicture2, size, stSize);

                if (!isGetJPEGPic) {
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytesPicture2, 0, bytesPicture2.length);
                if (bitmap != null) {
                    String encryptPath = ThumbnailSaver.encryptText(
                            StorageDirs.getCameraCoverDir(context).getAbsolutePath(), ""
                                    + cameraInfo.cameraId, cameraInfo.deviceSerial);
                    String digest = ThumbnailSaver.digestText(encryptPath);
                    if (TextUtils.isEmpty(encryptPath) || TextUtils.isEmpty(digest)) {
                        bitmap.recycle();
                        bitmap = null;
                        emitter.onComplete();
                        return;
                    }
                    String thumbnailName = encryptPath + ".jpg";
                    String pictureFileInAlbum = digest + ".jpg";
                    result.message = pictureFileInAlbum;
                    ThumbnailSaver.saveThumbnails(thumbnailName, pictureFileInAlbum, bitmap);

                    result.code = 1;
                    result.enabled = true;
                    emitter.onNext(result);
                } else {
                    result.code = 1;
                    result.enabled = false;
                    emitter.onNext(result);
                }
            }
        });
    }

    /**
     * 统计已播放时间发生变化的次数
     */
    @Override
    public int countOsdChanges() {
        // The first call only stores the played time. Each later call whose value differs,
        // compared as a string, adds one tick. For example, times 5, 5, 6, 8 return 0, 0, 1, 2.
        // resetState sets the count back to 0.
        if (!recording && player == null) {
            return 0;
        }
        int time = player.getPlayedTime(playPort);
        String playedTime = String.valueOf(time);
        if (TextUtils.isEmpty(lastPlayedTime)) {
            lastPlayedTime = String.valueOf(time);
        }
        if (playedTime != null && !TextUtils.equals(playedTime, lastPlayedTime)) {
            // 有变化
            lastPlayedTime = playedTime;
            playTicks++;
        }
        return playTicks;
    }

    /**
     * Requires cameraInfo from init. Because videoLevel is reset to HD here, loadPreviewUrl always
     * requests stream type 0, whatever level was selected before.
     */
    protected void loadDeviceInfo() {
        deviceInfo = new GADeviceInfo();
        deviceInfo.setDeviceSerial(cameraInfo.deviceSerial);
        deviceInfo.setDeviceName(cameraInfo.cameraName);
        videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    }

    public EZConstants.EZVideoLevel getVideoLevel2() {
        return videoLevel;
    }

    /**
     * Stays null until loadPreviewUrl has run loadDeviceInfo.
     */
    public EZDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The URL lookup uses the deviceSerial argument, while the device info comes from cameraInfo.
     * Emits 102 once playUrl is stored and 103 when no URL came back, and never completes.
     */
    public Observable<Integer> loadPreviewUrl(final String deviceSerial) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override public void subscribe(ObservableEmitter<Integer> emitter) {
                loadDeviceInfo();
                int streamType = getStreamType(videoLevel);

                DX_PreviewUrlRspModel urlRspModel = DXOpenSDK.getInstance().findPreviewUrlByUserAndCamera(deviceSerial, "0", streamType + "");
                if (urlRspModel != null && !TextUtils.isEmpty(urlRspModel.getPlayrealUrl())) {
                    String url = urlRspModel.getPlayrealUrl();
                    String msg = "subscribe: 行业设备取流url：" + url;
                    playUrl = url;
                    emitter.onNext(102);
                } else {
                    emitter.onNext(103);
                }
            }
        });

    }

    /**
     * Builds a fixed two-entry list on each call: level 2 with stream type 0, and level 0 with
     * stream type 1. The device is not queried.
     */
    public ArrayList<EZVideoQualityInfo> getVideoQualities() {
        ArrayList<EZVideoQualityInfo> videoQualityInfos = new ArrayList<EZVideoQualityInfo>();
        EZVideoQualityInfo videoQualityInfo = new EZVideoQualityInfo();
        videoQualityInfo.setVideoLevel(2);
        videoQualityInfo.setVideoQualityName("高清");
        videoQualityInfo.setStreamType(0);

        EZVideoQualityInfo videoQualityInfo2 = new EZVideoQualityInfo();
        videoQualityInfo2.setVideoLevel(0);
        videoQualityInfo2.setVideoQualityName("流畅");
        videoQualityInfo2.setStreamType(1);
        videoQualityInfos.add(videoQualityInfo);
        videoQualityInfos.add(videoQualityInfo2);

        for (int i = 0; i < videoQualityInfos.size(); i++) {
            String msg = "getSupportVideoDefinitions: vidolevel=" + videoQualityInfos.get(i).getVideoLevel();
        }

        return videoQualityInfos;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    /**
     * 送入播放库解码
     */
    protected void inputStreamData(byte[] data, int dataLength) {
        // Null or zero-length packets are skipped, so the player never receives empty input.
        if (data == null || dataLength == 0) {
            return;
        }
        int ret = playPort;
        if (player != null) {
            if (!player.inputData(playPort, data, dataLength)) {
                ret = player.getLastError(playPort);
                // Adds the same 320000 offset as startPlayer; for example, library error 11 gives
                // 320011, which only triggers a source-buffer reset and is not reported.
                int errCode = 320000 + ret;
                String msg = "processSreamData: inputData fail errorCode=" + ret + " errMsg=" + ErrorCodes.getErrorMessage(errCode);
                // 该错误码只清空源缓冲，不上报失败
                if (errCode == 320011) {
                    isPlaybackActive();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 103;
                    message.arg1 = errCode;
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Sorts session callbacks by dataType: 1 is the header that opens the player, and 2 is payload
     * fed only after a header. Other types are ignored, and everything is dropped once status is
     * 2.
     */
    protected GA_StreamClientDelegate streamDelegate = new GA_StreamClientDelegate() {
        @Override
        public void streamClientDelegate(int sessionhandle, final int dataType, final byte[] data, int dataLength) {
            String streamStr = "streamClientDelegate:rtsp sessionhandle=" + sessionhandle + " dataType=" + dataType + " dataLength=" + dataLength + " +playStatus=" + playStatus;
            if (playStatus == 2) {
                return;
            } else if (dataType == 1) {
                // 流头：打开播放库
                streamStarted = true;
                startPlayer(sessionhandle, dataType, data, dataLength);
            } else if (dataType == 2) {
                // 流数据
                if (streamStarted) {
                    inputStreamData(data, dataLength);
                }
            }
        }

        @Override
        public void streamClientDelegateError(int sessionhandle, Integer errorCode) {
            String errorStr = "streamClientDelegateError: rtsp sessionhandle=" + sessionhandle + " errorCode=" + errorCode.intValue();
        }
    };

    /**
     * Clears only the recording flags and OSD counters. It does not close recordStream and does
     * not change playStatus or snapshotName.
     */
    protected void resetState() {
        lastPlayedTime = null;
        playTicks = 0;
        recording = false;
        recordPath = null;
    }

    /**
     * Full reset used by init: resetState, plus sound off, status 0 and no snapshot name.
     */
    protected void reset() {
        soundOn = false;
        playStatus = 0;
        snapshotName = null;
        resetState();
    }

    /**
     * Posts 103 with ret as arg1 unchanged, without the 320000 offset used for player errors.
     * handler must be non-null.
     */
    protected void sendErrorMessage(int ret) {
        Message message = handler.obtainMessage();
        message.what = 103;
        message.arg1 = ret;
        handler.sendMessage(message);
    }
}
