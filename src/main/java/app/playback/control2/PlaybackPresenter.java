/*
 * Drives recorded-video playback for a camera screen whose activity also serves as the view. It
 * checks playback permission through the SDK, creates a player when needed, and forwards play,
 * pause, resume, seek, stop, sound, snapshot and local-recording commands to the player, mirroring
 * each change on the view. The integer playState ties the flow together: a granted permission sets
 * 1, start and resume set 3, pause sets 4, and stop and errors set 2; togglePlayback,
 * saveStateAndPause and restorePlayback branch on it. A one-second timer posts progress and
 * recording-duration messages to the caller's Handler, and picture capture runs on its own thread
 * and reports back through message codes. setCameraInfo must be called before startPlayback,
 * because permission checks, player creation and file names all read cameraInfo.
 */
package app.playback.control2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZPlaybackRate;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import app.module.home.detector.data.model.NameRecord;
import app.device.info.AppSettingsHelper;
import app.device.info.ErrorCodes;
import app.device.info.SharedPrefs;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.common.constant.StringRes;
import app.playback.model.CloudHourGroup;
import app.playback.model.DeviceHourGroup;
import app.playback.PlaybackController;
import app.playback.loader.CloudRecordLoader;
import app.playback.loader.RecordSearcher;
import app.playback.view.PlaybackCallback;
import app.playback.view.PlaybackView;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.video.view.impl.CameraPlaybackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackPresenter implements PlaybackController {

    protected DX_CameraInfo cameraInfo; // 设备列表实体类

    /**
     * A granted permission check sets 1, playback start or resume sets 3, pause sets 4, and stop
     * or a play error sets 2. The initial 0 matches no branch in togglePlayback, so toggling does
     * nothing until playback has been started.
     */
    protected int playState = 0;

    /**
     * Copy of playState taken by saveStateAndPause, so restorePlayback can seek only when playback
     * had been in state 1 or 3.
     */
    protected int lastPlayState = 0;

    /**
     * Sound preference that outlives a single playback, because onPlaybackStarted reapplies it
     * each time playback starts.
     */
    protected boolean soundOn = true;

    protected boolean recording = false;

    protected boolean controlsVisible = true;

    /**
     * Tick countdown after a recording result is shown. showRecordResult and stopLocalRecord set
     * it to 0, and each timer tick adds one until it reaches 5. Only at 5 does a tick send 0x454
     * while the view reports playing, so after a result about five ticks pass without 0x454.
     * cancelTimer, refreshControlState and abortLocalRecord jump it straight to 5.
     */
    protected int retryCount = 5;

    protected CloudRecordLoader cloudRecordQuery;

    protected PlaybackView playbackView;

    protected Context context;

    /**
     * Recording duration in seconds. It advances once per tick, and only when the player's OSD
     * time text differs from the previous tick's.
     */
    protected int recordSeconds = 0;

    /**
     * OSD time text from the previous counted tick, compared to detect that stream time has moved.
     */
    protected String lastOsdTime = null;

    protected Timer timer = null;

    protected TimerTask timerTask = null;

    protected AppSettingsHelper storageConfig = null;

    protected DXPlayer player;

    protected FileOutputStream recordStream = null;

    /**
     * Full .jpg path of the last picture from capturePicture, also sent as the message object.
     */
    protected String lastSnapshotPath = null;

    /**
     * Digest-named .jpeg thumbnail written by captureRecordSnapshot; stopLocalRecord passes it to
     * showRecordResult.
     */
    protected String snapshotPath = null;

    /**
     * Base album path set by captureRecordSnapshot. startLocalRecord appends ".mp4" to it, and
     * stopLocalRecord scans the resulting file.
     */
    protected String recordFilePath = null;

    protected RecordSearcher localRecordQuery;

    protected CameraPlaybackActivity activity;

    /**
     * Created on the first verification-code error and reused afterwards, so its listener is
     * registered only once.
     */
    protected CustomVerifyCodeDialog verifyDialog = null;

    /**
     * Verification code handed to the player. It is loaded from shared preferences per device
     * serial and replaced by the dialog input.
     */
    protected String verifyCode = "";

    /**
     * The activity acts as view, context and activity at once. Setting the volume-control stream
     * to STREAM_MUSIC makes the hardware volume keys change media volume while this screen is in
     * front.
     */
    public PlaybackPresenter(CameraPlaybackActivity activity) {
        playbackView = activity;
        this.context = activity;
        this.activity = activity;
        this.storageConfig = AppSettingsHelper.getInstance(activity.getApplication());
        int isStreamMusic = AudioManager.STREAM_MUSIC;
        activity.setVolumeControlStream(isStreamMusic);
        this.localRecordQuery = new RecordSearcher();
        this.cloudRecordQuery = new CloudRecordLoader();
    }

    /**
     * First step of a local recording, reached from toggleLocalRecord. It captures one frame,
     * derives the recording's base path from the album directory, camera id and device serial, and
     * saves the frame as a thumbnail under the digest name. It returns early when there is no
     * player or Handler. It shows a toast and returns when the SD card is unusable or reports less
     * than 10485760 (10 × 1024 × 1024) remaining. The recording itself is started by
     * startLocalRecord, which expects recordFilePath to have been set here.
     */
    protected void captureRecordSnapshot(Handler handler) {
        boolean playing = this.player != null;
        if (!playing) return;

        boolean available = handler != null;
        if (!available) return;

        int available2 = SDCardUtil.isSDCardUseable() ? 1 : 0;
        if (available2 == 0) {
            Utils.showToast(this.context, StringRes.sdcard_unavailable);
            return;
        }

        long remain = SDCardUtil.getSDCardRemainSize();
        if (remain < 10485760) {
            Utils.showToast(this.context, StringRes.sdcard_no_space);
            return;
        }
        refreshControlState();

        this.playbackView.dismissDialog();
        // Capture and file writing run on a new thread, and results reach the UI only through the
        // Handler. 0x453 is sent when no frame is returned or an InnerException is thrown; 0x452
        // is sent after the thumbnail is saved and scanned.
        new Thread() {

            @Override
            public void run() {
                super.run();

                final Bitmap bitmap = PlaybackPresenter.this.player.capturePicture();
                if (null == bitmap) {
                    handler.sendEmptyMessage(0x453);
                    return;
                }
                try {
                    PlaybackPresenter.this.recordFilePath =
                            ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(PlaybackPresenter.this.context).getAbsolutePath(), PlaybackPresenter.this.cameraInfo.cameraId + "",
                                    PlaybackPresenter.this.cameraInfo.deviceSerial);
                    String albumFilePathDigest = ThumbnailSaver.digestText(PlaybackPresenter.this.recordFilePath);
                    final boolean validRecord = !TextUtils.isEmpty(PlaybackPresenter.this.recordFilePath)
                            && !TextUtils.isEmpty(albumFilePathDigest);
                    // When either the path or its digest is empty, no message is sent, so the
                    // handler hears nothing for this attempt.
                    if (validRecord) {
                        String filePathDigest = albumFilePathDigest + ".jpeg";
                        PlaybackPresenter.this.snapshotPath = filePathDigest;
                        ThumbnailSaver.saveThumbnails(filePathDigest, null, bitmap);
                        MediaScanner mediaScanner = new MediaScanner(PlaybackPresenter.this.context);
                        mediaScanner.scanFile(filePathDigest, "jpeg");
                        handler.sendEmptyMessage(0x452);
                        PlaybackPresenter.this.saveSnapshotInfo(PlaybackPresenter.this.snapshotPath, PlaybackPresenter.this.cameraInfo);
                    } else {
                        bitmap.recycle();
                    }
                } catch (InnerException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x453);
                } finally {
                    bitmap.recycle();
                }
            }
        }.start();
    }


    /**
     * Restarts the one-second ticker. cancelTimer runs first so only one timer posts at a time,
     * and it also resets retryCount to 5. Each tick runs on the Timer's thread: it posts 0x3ea,
     * advances the retryCount countdown, and then counts a recording second only while recording,
     * with a player and a non-null OSD time.
     */
    protected void startProgressTimer(final Handler handler) {
        cancelTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {

            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(0x3ea);
                }

                if (PlaybackPresenter.this.retryCount < 5) {
                    PlaybackPresenter.this.retryCount++;
                } else if (PlaybackPresenter.this.playbackView.isPlaying()) {
                    handler.sendEmptyMessage(0x454);
                }

                if (PlaybackPresenter.this.player == null) { return; }
                if (!PlaybackPresenter.this.recording) { return; }

                Calendar osdTime = PlaybackPresenter.this.player.getOSDTime();
                if (osdTime == null) { return; }

                String offset = Utils.OSD2Time(osdTime);
                // Counting changes in OSD text rather than ticks ties the duration to stream time.
                // If the stream stalls and the same text repeats for three ticks, recordSeconds
                // does not move.
                boolean changed = !TextUtils.equals(offset, PlaybackPresenter.this.lastOsdTime);
                if (changed) {
                    PlaybackPresenter.this.recordSeconds++;
                    PlaybackPresenter.this.lastOsdTime = offset;
                    PlaybackPresenter.this.sendRecordTime(handler);
                }
            }
        };

        // The first run is immediate (delay 0), then the task repeats every 1000 ms.
        this.timer.schedule(this.timerTask, 0, 1000);
    }

    /**
     * Ends a recording. It stops the player's local record, asks the media scanner to index the
     * mp4 at recordFilePath, clears recording, restarts the retryCount countdown at 0, and shows
     * the snapshot thumbnail as the result. Without a player nothing happens, and recording keeps
     * its value.
     */
    protected void stopLocalRecord() {
        if (this.player == null) { return; }
        this.storageConfig.setStorageType(AppSettingsHelper.STORAGE_RECORD);
        this.player.stopLocalRecord();
        new MediaScanner(this.context).scanFile(this.recordFilePath, "mp4");
        this.recording = false;
        this.retryCount = 0;
        showRecordResult(this.snapshotPath, false);
        this.playbackView.stopLocalRecord();
    }

    /**
     * Besides stopping the timer, sets retryCount to 5, so the countdown is already finished when
     * a new timer starts.
     */
    protected void cancelTimer() {
        this.retryCount = 5;

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Builds an mm:ss string from recordSeconds and posts it as 0x3eb. Hours are dropped: 3725
     * seconds gives 3725 % 3600 = 125, then minute 125 / 60 = 2 and second 125 % 60 = 5, so the
     * text is "02:05".
     */
    protected void sendRecordTime(Handler handler) {
        boolean isValid = handler != null;
        if (!isValid) { return; }
        String timeText;
        int minute = this.recordSeconds % 3600 / 60;
        int second = this.recordSeconds % 3600 % 60;
        timeText = String.format("%02d:%02d", minute, second);
        Message msg = handler.obtainMessage();
        msg.what = 0x3eb;
        msg.obj = timeText;
        handler.sendMessage(msg);
    }

    @Override
    public void onRecordStopped() {
        this.playbackView.onRecordStopped();
    }

    @Override
    public int getSelectedCloudRecordIndex() {
        return this.cloudRecordQuery.getSelectedIndex();
    }

    /**
     * Ignored while no player has been created or when the file is null.
     */
    @Override
    public void playDeviceRecord(EZDeviceRecordFile recordFile) {
        if (this.player == null) return;
        if (recordFile == null) return;
        this.player.startPlayback(recordFile);
    }

    @Override
    public EZDeviceRecordFile findDeviceRecordFile(Calendar calendar) {
        return this.localRecordQuery.takeFirstRecord(calendar);
    }

    @Override
    public boolean selectNextCloudRecord() {
        return this.cloudRecordQuery.selectNext();
    }

    @Override
    public void searchDeviceRecords(String deviceSerial, int cameraNumber, Calendar calendar) {
        this.localRecordQuery.search(deviceSerial, cameraNumber, calendar, new RecordSearcher.SearchListener() {

            @Override
            public void onSearchFailed() {
                PlaybackPresenter.this.playbackView.onPlaybackFinished();
            }

            @Override
            public void onSearchSuccess(List<DeviceHourGroup> hourGroupList, List<EZDeviceRecordFile> dayRecordFiles) {
                PlaybackPresenter.this.playbackView.refreshPlaybackUi();
                PlaybackPresenter.this.playbackView.showDeviceRecordFiles(hourGroupList, dayRecordFiles);
            }
        });
    }

    /**
     * Does nothing when the state already matches, so repeated calls do not flip the loading
     * indicator again. Showing the controls hides the loading indicator, and hiding the controls
     * shows it.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        if (this.controlsVisible == visible) return;

        if (visible) {
            this.showControls2();
        } else {
            this.hideControls2();
        }
    }

    @Override
    public EZCloudRecordFile findCloudRecordFile(Calendar calendar) {
        EZCloudRecordFile recordFile = this.cloudRecordQuery.selectRecord(calendar);
        return recordFile;
    }

    @Override
    public void resetCloudRecords() {
        this.cloudRecordQuery.reset();
    }

    @Override
    public void playCloudRecord(EZCloudRecordFile recordFile) {
        if (this.player == null) return;
        if (recordFile == null) return;
        this.player.startPlayback(recordFile);
    }

    @Override
    public EZCloudRecordFile getSelectedCloudRecord() {
        return this.cloudRecordQuery.getSelectedRecord();
    }

    @Override
    public void searchCloudRecords(String deviceSerial, int cameraNumber, Calendar calendar) {
        this.cloudRecordQuery.search(deviceSerial, cameraNumber, calendar, new CloudRecordLoader.LoadListener() {
            @Override
            public void onLoadFailed() {
                PlaybackPresenter.this.playbackView.onPlaybackFinished();
            }

            @Override
            public void onLoadSuccess(List<CloudHourGroup> list, List<EZCloudRecordFile> list2) {
                PlaybackPresenter.this.playbackView.refreshPlaybackUi();
                PlaybackPresenter.this.playbackView.showCloudRecordFiles(list, list2);
            }
        });
    }

    /**
     * Fetches the current camera by cameraInfo.cameraId. The function is granted only when the
     * response has a non-empty list whose first camera carries a privilege that DX_PermissionUtil
     * accepts; each other outcome calls onFailure. Requires cameraInfo to have been set.
     */
    protected void checkPermission(DX_Function function, final PlaybackCallback callback) {
        DXOpenSDK sdkInstance = DXOpenSDK.getInstance();
        int cameraId = this.cameraInfo.cameraId;
        sdkInstance.getCamera(cameraId, new SdkResponseHandler(this.context) {
            @Override
            public void handleSuccess(int page, Object result) {
                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) result;
                boolean nonNull = rspModel != null && rspModel.cameraList != null && !rspModel.cameraList.isEmpty();
                if (!nonNull) {
                    callback.onFailure();
                    return;
                }
                DX_CameraInfo cameraInfo = rspModel.cameraList.get(0);
                if (cameraInfo == null) {
                    callback.onFailure();
                    return;
                }
                DX_CameraPrivilege privilege = cameraInfo.privilege;
                if (privilege == null) {
                    callback.onFailure();
                    return;
                }
                boolean granted = DX_PermissionUtil.getFunctionPermission(privilege.permission, function);
                if (granted) {
                    callback.onSuccess();
                } else {
                    // 没有回放权限
                    callback.onFailure();
                }
            }

            @Override
            public void handleError(int code, String message) {
                callback.onFailure();
            }

            @Override
            public void onRequestFinished() {
                callback.onFailure();
            }

        });

    }

    protected void showControls2() {
        this.controlsVisible = true;
        this.playbackView.hideLoading();
    }

    protected void hideControls2() {
        this.controlsVisible = false;
        this.playbackView.showLoading();
    }

    /**
     * Clears soundOn only when a player exists; without one, the preference stays as it was.
     */
    protected void muteSound() {
        if (this.player == null) { return; }

        this.soundOn = false;
        this.player.closeSound();
        this.playbackView.closeSound();
    }

    /**
     * Maps an integer speed setting to an SDK playback rate. The values 1, 4, 5, 6, 7, 8 and 9
     * each have their own case; any other value, such as 0 or 2, falls back to EZ_PLAYBACK_RATE_1.
     */
    protected EZConstants.EZPlaybackRate toPlaybackRate(int allowed) {
        EZPlaybackRate rate;
        rate = EZPlaybackRate.EZ_PLAYBACK_RATE_1;
        switch (allowed) {
            case 1:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                break;
            case 4:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                break;
            case 5:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_4_1;
                break;
            case 6:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_8;
                break;
            case 7:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_8_1;
                break;
            case 8:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_16;
                break;
            case 9:
                rate = EZPlaybackRate.EZ_PLAYBACK_RATE_16_1;
                break;
        }
        return rate;
    }

    @Override
    public void abortLocalRecord() {
        if (this.recording) {
            if (this.player != null) {
                this.player.stopLocalRecord();
                this.retryCount = 5;
                this.recording = false;
            }
        }
        this.playbackView.showNoData();
    }

    /**
     * Stores a photo entry in the search-history table. The name is the file path, and the code is
     * the camera name, or an empty string when info is null or has no name. The id is left null
     * for the DAO insert.
     */
    public void saveSnapshotInfo(String tmpName, DX_CameraInfo info) {
        NameRecord nameRecord = new NameRecord();
        nameRecord.setId(null);
        nameRecord.setName(tmpName);
        if (info != null && !TextUtils.isEmpty(info.cameraName)) {
            String message = "insertAlbumPhotoInfo: name is not empty filePath=" + tmpName;
            nameRecord.setCode(info.cameraName);
        } else {
            nameRecord.setCode("");
        }
        SearchHistoryDao.getInstance(this.context).insert(nameRecord);
    }

    @Override
    public void startLocalRecord() {
        this.storageConfig.setStorageType(AppSettingsHelper.STORAGE_RECORD);
        this.recordFilePath = this.recordFilePath + ".mp4";
        String message = "recordPath:" + this.recordFilePath;
        boolean result;
        result = this.player.startLocalRecordWithFile(this.recordFilePath);
        if (result) {
            this.recording = true;
            this.recordSeconds = 0;
            this.playbackView.onPlaybackPaused();
        } else {
            this.playbackView.showNoData();
        }
    }

    @Override
    public void refreshControlState() {
        if (this.playbackView.isPlaying()) {
            this.playbackView.onPlaybackResumed();
        }
        this.retryCount = 5;
    }

    @Override
    public void showRecordResult(String albumFilePath, boolean online) {
        boolean proceed = !TextUtils.isEmpty(albumFilePath);
        if (!proceed) return;
        proceed = new File(albumFilePath).exists();
        if (!proceed) return;

        this.playbackView.showRecordStatus(albumFilePath, online);
        this.retryCount = 0;
    }

    protected void unmuteSound() {
        if (this.player == null) {return;}

        this.soundOn = true;
        this.player.openSound();
        this.playbackView.openSound();
    }

    @Override
    public void handlePlaybackStopped() {
        boolean shouldStop = this.playState == 3 || this.playState == 4 || this.playState == 2;
        if (shouldStop) {
            this.playbackView.onPlaybackStopped();
        }
    }

    /**
     * Sets state 4 before pausing, so the next togglePlayback resumes or seeks. Without a player
     * nothing changes.
     */
    protected void pausePlayback2() {
        if (this.player == null) {return;}

        this.playState = 4;
        this.player.pausePlayback();
        this.playbackView.pausePlayback();
    }

    /**
     * Sets state 3, the state in which updateOsdTime reports time to the view. Without a player
     * nothing changes.
     */
    protected void resumePlayback2() {
        if (this.player == null) {return;}

        this.playState = 3;
        this.player.resumePlayback();
        this.playbackView.resumePlayback();
    }

    /**
     * Requires a player. Speed values without their own case play at EZ_PLAYBACK_RATE_1 through
     * toPlaybackRate.
     */
    public void setPlaybackSpeed(int allowed) {
        this.player.setPlaybackRate(this.toPlaybackRate(allowed));
    }

    @Override
    public void startPlayback() {
        boolean shouldStop = this.playState == 1 || this.playState == 3;
        if (shouldStop) {
            this.stopPlayback();
        }

        boolean available = ConnectionDetector.isNetworkAvailable(context);
        if (!available) {
            this.playbackView.showMessage(this.context.getString(StringRes.network_unavailable));
            return;
        }
        final PlaybackCallback callback = new PlaybackCallback() {
            @Override
            public void onFailure() {
                PlaybackPresenter.this.playbackView.hideTimeBar();
            }

            @Override
            public void onSuccess() {
                PlaybackPresenter.this.playState = 1;
                if (PlaybackPresenter.this.player == null) {
                    PlaybackPresenter.this.player = DXOpenSDK.getInstance().createPlayer(PlaybackPresenter.this.cameraInfo.deviceSerial, PlaybackPresenter.this.cameraInfo.chanNum);
                }
                if (PlaybackPresenter.this.player == null) return;
                String message = "startPlayback verifyCode:" + PlaybackPresenter.this.verifyCode;
                PlaybackPresenter.this.player.setPlayVerifyCode(PlaybackPresenter.this.verifyCode);
                PlaybackPresenter.this.playbackView.onTimeout();
            }

        };
        this.checkPermission(DX_Function.PLAYBACK, callback);
    }

    @Override
    public void togglePlayback(Calendar dateTime) {
        if (this.playState == 1|| this.playState == 3) {
            this.pausePlayback2();
        } else if (this.playState == 4) {
            if (dateTime == null) {
                this.resumePlayback2();
            } else {
                this.seekPlayback(dateTime);
            }
        } else if (this.playState == 2) {
            this.startPlayback();
        }
    }

    @Override
    public void capturePicture(final Handler handler) {
        boolean available = this.player != null;
        if (!available) { return; }
        available = handler != null;
        if (!available) { return; }
        available = SDCardUtil.isSDCardUseable();
        if (!available) {
            Utils.showToast(this.context, StringRes.sdcard_unavailable);
            return;
        }
        long remain = SDCardUtil.getSDCardRemainSize();
        if (remain < 10485760) {
            Utils.showToast(this.context, StringRes.sdcard_no_space);
            return;
        }

        this.refreshControlState();

        new Thread() {

            @Override
            public void run() {
                super.run();
                Bitmap bitmap = PlaybackPresenter.this.player.capturePicture();
                if (null == bitmap) {
                    handler.sendEmptyMessage(0x451);
                    return;
                }

                try {
                    PlaybackPresenter.this.storageConfig.setStorageType(AppSettingsHelper.STORAGE_SNAPSHOT);
                    String albumFilePath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(PlaybackPresenter.this.context).getAbsolutePath(),
                            PlaybackPresenter.this.cameraInfo.cameraId + "", PlaybackPresenter.this.cameraInfo.deviceSerial);
                    String albumFilePathDigest = ThumbnailSaver.digestText(albumFilePath);
                    boolean validImage = !TextUtils.isEmpty(albumFilePath) && !TextUtils.isEmpty(albumFilePathDigest);
                    if (validImage) {
                        String imageSavePath = albumFilePath + ".jpg";
                        String savePathDigest = albumFilePathDigest + ".jpg";
                        PlaybackPresenter.this.lastSnapshotPath = imageSavePath;
                        ThumbnailSaver.saveThumbnails(imageSavePath, savePathDigest, bitmap);
                        new MediaScanner(PlaybackPresenter.this.context).scanFile(imageSavePath, "jpg");
                        Message msg = handler.obtainMessage();
                        msg.what = 0x450;
                        msg.obj = PlaybackPresenter.this.lastSnapshotPath;
                        handler.sendMessage(msg);
                        PlaybackPresenter.this.saveSnapshotInfo(savePathDigest, PlaybackPresenter.this.cameraInfo);
                    }
                } catch (InnerException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x451);
                } finally {
                    if (bitmap != null)
                        bitmap.recycle();
                }
            }
        }.start();
    }

    @Override
    public void releasePlayer() {
        this.cancelTimer();
        if (this.player != null) {
            this.player.releasePlayer();
        }
    }

    @Override
    public void onPlaybackStarted(Handler handler) {
        this.playState = 3;
        if (this.soundOn) {
            this.unmuteSound();
        } else {
            this.muteSound();
        }

        this.startProgressTimer(handler);
        this.playbackView.onRecordStarted();

        // 播放成功后保存设备验证码
        if (!TextUtils.isEmpty(this.verifyCode) && !this.verifyCode.equals(SharedPrefs.getValue(this.activity, this.cameraInfo.deviceSerial, ""))) {
            SharedPrefs.putValue(this.activity, this.cameraInfo.deviceSerial, this.verifyCode);
        }
    }

    @Override
    public void seekPlayback(Calendar dateTime) {
        if (this.player == null) {return;}

        this.player.seekPlayback(dateTime);
        this.playbackView.onPlaybackError();
    }

    @Override
    public void setHandler(Handler handler) {
        if (this.player != null) {
            this.player.setHandler(handler);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (this.player != null) {
            this.player.setSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void stopPlayback() {
        if (this.player == null) {return;}

        if (this.recording) {
            this.stopLocalRecord();
        }

        this.playState = 2;
        this.cancelTimer();
        this.player.stopPlayback();
        this.playbackView.stopPlayback();
    }

    @Override
    public void updateOsdTime() {
        boolean playing = this.player != null;
        if (!playing) {return;}

        playing = this.playState == 3;
        if (!playing) {return;}

        Calendar time = this.player.getOSDTime();
        if (time != null) {
            this.playbackView.setSelectedDate(time);
        }
    }

    @Override
    public void setCameraInfo(DX_CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        String verifyCode = (String) SharedPrefs.getValue(this.activity, cameraInfo.deviceSerial, "");
        boolean valid = !TextUtils.isEmpty(verifyCode);
        if (valid) {
            String message = "deviceVerifyCode:" + verifyCode;
            this.verifyCode = verifyCode;
        }
    }

    @Override
    public void restorePlayback(Calendar dateTime) {
        if (this.lastPlayState == 1 || this.lastPlayState == 3) {
            this.seekPlayback(dateTime);
        }
    }

    @Override
    public void handlePlayError(int errorCode, String desc) {
        this.playState = 2;
        this.cancelTimer();
        if (this.recording) {
            this.stopLocalRecord();
        }
        String errorDesc = ErrorCodes.getErrorMessage(errorCode);
        if (TextUtils.isEmpty(desc)) {
            desc = errorDesc;
        }

        if (errorCode == 400036) {
            if (TextUtils.isEmpty(verifyCode)) {
                desc = ErrorCodes.getErrorMessage(400035);
            }
        }

        this.playbackView.showToast(desc);

        if (errorCode == 400035 || errorCode == 400036) {
            if (null == this.verifyDialog) {
                this.verifyDialog = new CustomVerifyCodeDialog(this.context, null);
                this.verifyDialog.setListener(new DialogCallback() {

                    @Override
                    public void onConfirm() {
                        PlaybackPresenter.this.verifyCode = PlaybackPresenter.this.verifyDialog.getCode();
                        PlaybackPresenter.this.startPlayback();
                    }

                    @Override
                    public void onCancel() {}
                });
            } else {
                // On reuse only the input is cleared; the listener set at creation stays in place.
                this.verifyDialog.clearInput();
            }
            this.verifyDialog.show();
        }
    }

    @Override
    public void toggleSound() {
        if (this.soundOn) {
            this.muteSound();
        } else {
            this.unmuteSound();
        }
    }

    @Override
    public void toggleLocalRecord(Handler handler) {
        if (this.recording) {
            this.stopLocalRecord();
        } else {
            this.captureRecordSnapshot(handler);
        }
    }

    @Override
    public void saveStateAndPause() {
        this.lastPlayState = this.playState;
        if (this.playState == 1 || this.playState == 3) {
            this.pausePlayback2();
        }
    }
}
