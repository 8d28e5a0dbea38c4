/*
 * Plays back recorded video for one camera and reports each step to a PlaybackView. The
 * constructor picks a pair of record searchers and a player implementation from the camera's
 * isOriginHik flag. Two record sources share one player: the primary flag marks the active source,
 * and primaryRecord or secondaryRecord holds the segment being played, with each seek clearing the
 * other one. Player status comes in as Message codes on the handler, which updates progress,
 * restarts the OSD timer and moves on to the next record file. Each observable from the player is
 * subscribed on the io scheduler and observed on the main thread.
 */
package app.playback.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIPlayer;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.module.home.detector.data.model.NameRecord;
import app.device.info.DateUtils;
import app.device.info.ErrorCodes;
import app.playback.cloud.PlaybackPlayer;
import app.playback.cloud.RecordQuery;
import app.playback.ezviz.EzvizPlayerHolder;
import app.playback.model.RecordSelection;
import app.playback.player.CloudRecordSearcher;
import app.playback.player.DeviceRecordSearcher;
import app.preview.player.PlaybackPlayerApi;
import app.preview.player.PlaybackRecordSearch;
import app.preview.player.RecordListListener;

import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenter {

    protected PlaybackView view;
    protected SurfaceHolder surfaceHolder;
    /**
     * True while the primary source drives playback; seekPrimary and playFromRecord set it,
     * seekSecondary clears it, and playNextRecordFile and resumeCurrentRecord branch on it.
     */
    protected boolean primary = true;

    /**
     * Segment currently played from each source; each seek sets one of these and nulls the other.
     */
    protected RecordSelection primaryRecord = null;
    protected RecordSelection secondaryRecord = null;
    protected PlaybackPlayerApi player = null;

    protected PlaybackRecordSearch primarySource;
    protected PlaybackRecordSearch secondarySource;

    /**
     * Subscription of the OSD polling timer, or null when no timer runs, so cancelOsdTimer can be
     * called at any time.
     */
    protected Disposable osdDisposable = null;
    protected DX_CameraInfo cameraInfo;
    /**
     * Last rate passed to setPlaybackRate, where 1 is normal speed; a success message re-applies
     * any value other than 1 to the player.
     */
    int playbackRate = 1;
    /**
     * Set to true by queryDownloadRecords; while it is true the player callbacks stop clearing the
     * query and feed the download list instead.
     */
    protected boolean pendingQuery = false;
    protected EzvizPlayerHolder playbackSource;

    /**
     * Whenever pendingQuery is false, the finish, fail, prepared and success callbacks call
     * playbackSource.clearQuery. With a pending query, a failure hides loading and shows an empty
     * (null) item list, and onPrepared asks secondarySource for its play list.
     */
    protected EZUIPlayer.EZUIPlayerCallBack playerCallback = new EZUIPlayer.EZUIPlayerCallBack() {

        @Override
        public void onPlayTime(Calendar calendar) {

        }

        @Override
        public void onPlayFinish() {
            if (!pendingQuery) {
                playbackSource.clearQuery();
            }
        }

        @Override
        public void onPlayFail(EZUIError ezuiError) {
            if (!pendingQuery) {
                playbackSource.clearQuery();
            } else {
                view.hideLoading();
                view.showRecordItems(null);
            }
        }

        @Override
        public void onPrepared() {
            if (!pendingQuery) {
                playbackSource.clearQuery();
            } else {
                secondarySource.getPlayList();
            }
        }

        @Override
        public void onPlaySuccess() {
            if (!pendingQuery) {
                playbackSource.clearQuery();
            }
        }

        @Override
        public void onVideoSizeChange(int i, int i1) {

        }
    };

    /**
     * 回放消息处理器。
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // This class also sends 214 itself before each start, so progress shows 20 as soon
                // as playback is requested.
                case 214:
                    view.showProgress(20);
                    break;
                case 126:
                case 218:
                    view.showProgress(60);
                    break;
                // Stops local recording and shows loading; for cameras without isOriginHik the
                // player is closed and the next file of the active source is started.
                case 201:
                    view.stopLocalRecord();
                    view.onLoadingStarted();
                    if (!cameraInfo.isOriginHik()) {
                        player.closePlayer();
                        playNextRecordFile();
                    }
                    break;
                // On 102 or 205, sound opens and OSD polling restarts. With the primary source,
                // the segment start is marked in the cloud selection and the record count goes to
                // setPlaybackSpeed; otherwise the cloud start is reset. Example: rate 2 was set
                // and the user seeks inside the same primary segment, so the stored 2 is sent to
                // the player again here.
                case 102:
                case 205:
                    openSound();
                    view.showPlayButton();
                    startOsdTimer();
                    if (primary) {
                        if (primaryRecord != null) {
                            app.playback.loader.RecordSelection.getInstance().selectCloudRecord(primaryRecord.getStartTime());
                        }
                        int realCount = primarySource.getRecordCount();
                        view.setPlaybackSpeed(realCount);
                    } else {
                        app.playback.loader.RecordSelection.getInstance().resetCloudStart();
                    }
                    int recover = playbackRate;
                    if (recover != 1) {
                        setPlaybackRate(recover);
                    }
                    break;
                // On 103 or 206, arg1 carries the error code, which is turned into message text;
                // the OSD timer is cancelled so no time keeps updating after the failure.
                case 103:
                case 206:
                    String failInfo = "PLAYBACK_FAIL, errorCode:" + msg.arg1;

                    String message = ErrorCodes.getErrorMessage(msg.arg1);
                    if (msg.arg1 == 320011) {
                        player.isPlaybackActive();
                    }
                    cancelOsdTimer();
                    view.showStatusTip(msg.arg1, message);
                    view.stopLocalRecord();
                    break;

            }
            super.handleMessage(msg);
        }

    };

    /**
     * 显示OSD定时器、设置更新页面时间信息。
     */
    protected void startOsdTimer() {
        cancelOsdTimer();
        osdDisposable = Observable.interval(400, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) {
                        Calendar calendar = null;
                        if (player.getPlayStatus() == 3) {
                            calendar = player.getOSDTime();
                        }
                        if (calendar != null) {
                            String dateString = "accept: 获取行业回放录像进度时间" + DateUtils.formatDateTimeSlash(calendar.getTimeInMillis());
                            view.showSelectedDate(calendar);
                        }
                    }
                });
    }

    /**
     * The camera must not be null, since isOriginHik is read at once; the branch fixes the source
     * and player types for the presenter's whole life.
     */
    public PlaybackPresenter(PlaybackView view, DX_CameraInfo camera) {
        this.view = view;
        this.cameraInfo = camera;
        if (camera.isOriginHik()) {
            primarySource = new RecordQuery(true);
            secondarySource = new RecordQuery(false);
            player = new PlaybackPlayer();
        } else {
            primarySource = new CloudRecordSearcher();
            secondarySource = new DeviceRecordSearcher();
            player = new app.playback.player.PlaybackPlayer();
        }
    }

    /**
     * The timer is cancelled before stopping so no poll reads a player that is shutting down; the
     * emitted Integer is ignored.
     */
    public void stopPlayback() {
        cancelOsdTimer();
        player.stopPlayback().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {

                    }
                });

    }

    protected void cancelOsdTimer() {
        if (osdDisposable != null) {
            osdDisposable.dispose();
            osdDisposable = null;
        }
    }

    /**
     * Code 0 from the snapshot calls onVideoReady; code 1 shows the message when enabled and
     * otherwise calls onSeekDone; other codes do nothing.
     */
    public void capture(Context context) {
        Consumer consumer = new Consumer<ResultStatus>() {
            @Override
            public void accept(ResultStatus resultStatus) {
                switch (resultStatus.code) {
                    case 0: {
                        view.onVideoReady();
                        break;
                    }
                    case 1: {
                        if (resultStatus.enabled) {
                            view.showMessage(resultStatus.message, true);
                        } else {
                            view.onSeekDone();
                        }
                    }
                    break;
                }
            }
        };
        player.captureSnapshot(context, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public boolean closeSound() {
        return player.closeSound();
    }

    /**
     * If the time falls inside the current primary segment (bounds inclusive), the player seeks
     * within the running stream. Otherwise the segment for that time is looked up, a stream with
     * status 3 is stopped and the new segment starts. Example: segment 10:00–10:30, a seek to
     * 10:15 calls seekPlayback, while 10:45 goes through findRecord. Coming from the secondary
     * source resets only the stored rate.
     */
    public void seekPrimary(Calendar calendar) {
        if (!primary) {
            resetRate();
        }
        primary = true;
        secondaryRecord = null;
        if (primaryRecord != null && primaryRecord.hasRecord()) {
            long timeInMillis1 = primaryRecord.getStartTime().getTimeInMillis();
            long timeInMillis3 = primaryRecord.getStopTime().getTimeInMillis();
            long timeInMillis2 = calendar.getTimeInMillis();
            if (timeInMillis1 <= timeInMillis2 && timeInMillis3 >= timeInMillis2) {
                // OSD polling stays off after the seek until the player sends a success message.
                cancelOsdTimer();
                player.seekPlayback(calendar).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {

                            }
                        });
                return;
            }
        }
        // If findRecord yields null, startRecordPlayback does nothing, but a stream with status 3
        // has still been stopped.
        primaryRecord = primarySource.findRecord(calendar);
        int count = primarySource.getRecordCount();
        view.setPlaybackSpeed(count);
        if (player.getPlayStatus() == 3) {
            cancelOsdTimer();
            stopPlayback();
        }
        startRecordPlayback(primaryRecord);
    }


    /**
     * Mirrors seekPrimary for the secondary source, except that no record count is passed to
     * setPlaybackSpeed.
     */
    public void seekSecondary(Calendar calendar) {
        if (primary) {
            resetRate();
        }
        primary = false;
        primaryRecord = null;
        if (secondaryRecord != null && secondaryRecord.hasRecord()) {
            long timeInMillis1 = secondaryRecord.getStartTime().getTimeInMillis();
            long timeInMillis3 = secondaryRecord.getStopTime().getTimeInMillis();
            long timeInMillis2 = calendar.getTimeInMillis();
            if (timeInMillis1 <= timeInMillis2 && timeInMillis3 >= timeInMillis2) {
                cancelOsdTimer();
                player.seekPlayback(calendar).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {

                            }
                        });
                return;
            }
        }
        secondaryRecord = secondarySource.findRecord(calendar);
        if (player.getPlayStatus() == 3) {
            cancelOsdTimer();
            stopPlayback();
        }
        startRecordPlayback(secondaryRecord);
    }

    public VideoQualityOptions getPlaybackInfo() {
        return player.getPlayState();
    }

    public int getPlaybackType() {
        return player.countOsdChanges();
    }

    public int getPlayerStatus() {
        return player.getPlayStatus();
    }

    public int getPlaybackRate() {
        return playbackRate;
    }

    /**
     * Plays a segment picked from a list; the value returned by findRecord is not stored, so
     * primaryRecord stays the given selection.
     */
    public void playFromRecord(RecordSelection recordSelection) {
        primary = true;
        primaryRecord = recordSelection;

        primarySource.findRecord(recordSelection.getStartTime());

        app.playback.loader.RecordSelection.getInstance().selectCloudRecord(recordSelection.getStartTime());
        handler.sendEmptyMessage(214);
        if (player.getPlayStatus() == 3) {
            stopPlayback();
        }
        startRecordPlayback(primaryRecord);
    }

    /**
     * Hands the camera, this handler and the holder to player.init, which is how player messages
     * reach the handler.
     */
    public void attachSurface(SurfaceHolder holder, View surface) {
        surfaceHolder = holder;
        player.init(cameraInfo, handler, holder);
    }

    /**
     * 保存查询历史。
     */
    public void saveRecordEntry(Context context, String curTypeTag, DX_CameraInfo cameraInfo) {
        NameRecord record = new NameRecord();
        record.setId(null);
        record.setName(curTypeTag);
        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.cameraName)) {
            record.setCode(cameraInfo.cameraName);
        } else {
            record.setCode("");
        }
        SearchHistoryDao.getInstance(context).insert(record);
    }

    public boolean openSound() {
        return player.openSound();
    }

    public Boolean pause() {
        return player.pausePlayback();
    }

    /**
     * Returns false when the active source is not querying, so nothing starts. Otherwise its
     * current record becomes the active segment and starts after a 300 ms sleep that blocks the
     * calling thread, which is the handler's thread when message 201 triggers it.
     */
    public boolean playNextRecordFile() {
        if (primary) {
            if (primarySource.isQuerying()) {
                primaryRecord = primarySource.getCurrentRecord();
                String dateString = "playNextRecordFile: next record " + DateUtils.formatDateTimeSlash(primaryRecord.getStartTime().getTimeInMillis());
                SystemClock.sleep(300);
                // 播放下一个回放。
                startRecordPlayback(primaryRecord);
                return true;
            } else {
                return false;
            }
        } else {
            if (secondarySource.isQuerying()) {
                secondaryRecord = secondarySource.getCurrentRecord();
                SystemClock.sleep(300);
                startRecordPlayback(secondaryRecord);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The location value defaults to "3" and comes from parseQueryValue when the camera has a
     * non-empty recLocation; loaded segments go to showRecordSegments.
     */
    public void queryRecords(Calendar calendar, String type) {
        view.onPlayError();
        String cloudPos = "3";
        if (!TextUtils.isEmpty(cameraInfo.recLocation)) {
            cloudPos = RecordSelection.parseQueryValue(cameraInfo.recLocation);
            String dateString1 = "queryRecords: sel CloudPos=" + cloudPos;
        }
        if (primarySource != null) {
            primarySource.queryRecords(cameraInfo.deviceSerial, cameraInfo.chanNum, cloudPos, type, calendar, new RecordListListener() {
                @Override
                public void onRecordsLoaded(List<RecordSelection> recordSelections) {
                    PlaybackPresenter.this.view.hideLoading();
                    PlaybackPresenter.this.view.showRecordSegments(recordSelections);
                }
            });
        }
    }

    /**
     * Queries the secondary source with location "1" and sets pendingQuery first, so the player
     * callbacks route to the download list.
     */
    public void queryDownloadRecords(Calendar calendar, String type) {
        view.onPlayError();
        pendingQuery = true;
        secondarySource.queryRecords(cameraInfo.deviceSerial, cameraInfo.chanNum, "1", type, calendar, new RecordListListener() {
            @Override
            public void onRecordsLoaded(List<RecordSelection> recordSelections) {
                PlaybackPresenter.this.view.hideLoading();
                PlaybackPresenter.this.view.showRecordItems(recordSelections);
            }
        });
    }


    /**
     * Tells the player to return to rate 1 only when the stored rate differs, then waits 100 ms on
     * the calling thread.
     */
    public void resetPlaybackRate() {
        int recover = playbackRate;
        //恢复回放倍率
        if (recover != 1) {
            player.setPlaybackRate(1);
            playbackRate = 1;
            SystemClock.sleep(100);
        }
    }

    /**
     * Clears only the stored rate, without calling the player; the seek methods use it when
     * switching sources.
     */
    protected void resetRate() {
        playbackRate = 1;
    }

    public Boolean resume() {
        return player.resumePlayback();
    }

    public void setVerifyCode(String code) {
        if (player != null) {
            player.setPlayVerifyCode(code);
        }
    }

    /**
     * The rate is stored so a later success message can apply it again.
     */
    public void setPlaybackRate(int rate) {
        player.setPlaybackRate(rate);
        playbackRate = rate;
    }

    public void updateSurface(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null) {
            player.bindSurface(holder);
        }
    }

    /**
     * With refresh true and the player not recording, it returns without toggling. Otherwise it
     * toggles local recording and maps status codes 0, 1, 2, 3 and 6 to view calls; any other code
     * is ignored.
     */
    public void watchDownloadStatus(Context context, boolean refresh) {
        if (refresh) {
            if (!player.isRecording()) {
                return;
            }
        }
        Consumer consumer = new Consumer<BaseStatusInfo>() {
            @Override
            public void accept(BaseStatusInfo baseStatusInfo) {
                switch (baseStatusInfo.code) {
                    case 0: {
                        view.onTimeout();
                        break;
                    }

                    case 1: {
                        view.onRecordEnd();
                        view.onPlayStarted();
                        break;
                    }

                    case 2: {
                        view.onPlayStopped();
                        break;
                    }

                    case 3: {
                        view.onPlaybackEnd();
                        view.onRecordStart();
                        break;
                    }

                    case 6: {
                        view.onRecordEnd();
                        view.showMessage(baseStatusInfo.message, false);
                        view.onPlayFinished();
                        break;
                    }

                    default:
                        break;
                }

            }
        };
        player.toggleLocalRecord(context).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Restarts the active source's stored segment from the beginning; with no stored segment,
     * nothing happens.
     */
    public void resumeCurrentRecord() {
        if (primary) {
            if (primaryRecord != null) {
                startRecordPlayback(primaryRecord);
                return;
            }
        }
        if (!primary) {
            if (secondaryRecord != null) {
                startRecordPlayback(secondaryRecord);
                return;
            }
        }
    }

    /**
     * A null record is ignored; otherwise progress is set through message 214 and the player
     * starts asynchronously, with its Boolean result discarded.
     */
    protected void startRecordPlayback(RecordSelection record) {
        if (record != null) {
            handler.sendEmptyMessage(214);
            player.startPlayback(record).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {

                        }
                    });
        }
    }

    /**
     * The code is set before restarting, so the replayed segment uses it.
     */
    public void setVerifyCodeAndResume(String verifyCode) {
        player.setPlayVerifyCode(verifyCode);
        resumeCurrentRecord();
    }
}
