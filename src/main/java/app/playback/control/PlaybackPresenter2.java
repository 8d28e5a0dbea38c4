/*
 * Drives recorded-video playback for one camera and reports each step to a PlaybackView2.
 * setCameraInfo builds a PlaybackPlayer only when isOriginHik() is true, and the playback methods
 * return early, return 0 or return false for other cameras; those cameras only get record lists
 * through CloudRecordQuery and DeviceRecordQuery. For origin cameras, queryRecords fills one
 * CloudRecordManager per direction. playOrSeekForward and playOrSeekBackward then either seek
 * inside the selected RecordSelection or stop and start a new one. Player events arrive as Message
 * codes on eventHandler, which reads the shared forward flag, updates PlaybackTimeKeeper and
 * starts the OSD progress timer. observePlayStatus, observeDownloadStatus, pausePlayback and
 * resumePlayback dereference player, so they need setCameraInfo with an origin camera first.
 */
package app.playback.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.DateUtils;
import app.device.info.DeviceAdapter;
import app.playback.cloud.CloudRecordManager;
import app.playback.cloud.CloudRecordQuery;
import app.playback.cloud.DeviceRecordQuery;
import app.playback.cloud.PlaybackPlayer;
import app.playback.model.RecordSelection;
import app.playback.timeline.PlaybackTimeKeeper;
import app.module.home.detector.data.model.NameRecord;

import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 回放 presenter，负责处理回放业务逻辑
 */
public class PlaybackPresenter2 {
    /**
     * 设备通道信息
     */
    protected DX_CameraInfo cameraInfo;

    /**
     * 视图层
     */
    protected PlaybackView2 view;

    /**
     * 播放器
     */
    protected PlaybackPlayer player;

    /**
     * 前进方向的播放记录
     */
    protected RecordSelection currentRecord = null;

    /**
     * 回退方向的播放记录
     */
    protected RecordSelection pendingRecord = null;

    /**
     * 获取播放回放时间进度的任务
     */
    protected Disposable playTimer = null;

    /**
     * 设备录像、云端录像查询
     */
    protected DeviceRecordQuery deviceRecordQuery;
    protected CloudRecordQuery cloudRecordQuery;

    /**
     * 视频预览码流的显示SurfaceHolder
     */
    protected SurfaceHolder surfaceHolder;

    /**
     * 云录像播放方向标识，true，前进，false回退
     */
    protected boolean forward = true;

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the presenter. The same handler is passed to player.init, and startPlayback and playRecord
     * also post code 214 to it themselves.
     */
    protected Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 播放器回调的消息码
            switch (msg.what) {
                // Code 214 is posted before every start by this class too, so the view's timeout
                // is armed before the player reports anything.
                case 214:
                    // 开始连接
                    view.scheduleTimeout(20);
                    break;
                case 102:
                case 205:
                    // 回放码流开始
                    player.openSound();
                    // The same steps run for both start codes: sound on, view notified, then OSD
                    // polling restarted.
                    view.onPlaybackStarted();
                    // Restarts polling for every start event, so a seek or a new record never
                    // leaves a second timer running.
                    startProgressTimer();
                    // forward holds the direction of the last playOrSeek or playRecord call.
                    // Forward playback marks the record's begin time and passes forwardRecords'
                    // index to the view; backward playback only resets the cloud start.
                    if(forward) {
                        //录像回放流开始缓冲
                        if (currentRecord != null) {
                            PlaybackTimeKeeper.getInstance().selectCloudRecord(currentRecord.getHikFile().getBeginTime());
                        }
                        int current = forwardRecords.getCurrentIndex();
                        view.setPlaybackMode(current);
                    } else {
                        PlaybackTimeKeeper.getInstance().resetCloudStart();
                    }
                    break;
                case 126:
                case 218:
                    // Codes 126 and 218 arm a longer timeout than the connect code: 60 against 20.
                    view.scheduleTimeout(60);
                    break;
                case 103:
                case 206:
                    // 回放失败
                    String msgStr = "PLAYBACK_FAIL, errorCode:" + msg.arg1;
                    // The text shown is the one DeviceAdapter maps from the error code in arg1.
                    msgStr = DeviceAdapter.getErrorString(msg.arg1);
                    // Only arg1 320011 is handed back to the player's own error handling. Every
                    // other failure code opens the verify-code dialog with the mapped text.
                    if (msg.arg1 == 320011) {
                        player.handlePlayError();
                    } else {
                        view.showVerifyCodeDialog(msgStr);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造器
     *
     * @param v 视图
     */
    public PlaybackPresenter2(PlaybackView2 v) {
        // player stays null here. It is created later by setCameraInfo, and only for isOriginHik
        // cameras.
        view = v;
        deviceRecordQuery = new DeviceRecordQuery();
        cloudRecordQuery = new CloudRecordQuery();
        // The forward manager backs queryRecords(time, true) and playOrSeekForward. The reverse
        // manager backs the false direction and playOrSeekBackward.
        forwardRecords = new CloudRecordManager(true);
        reverseRecords = new CloudRecordManager(false);
    }

    /**
     * 订阅播放器的状态回调
     *
     */
    public void observePlayStatus(Context activity) {
        // Code 0 shows sound on. Code 1 plays the stream named in message when enabled is true and
        // shows sound off otherwise. All other codes are ignored.
        Consumer<ResultStatus> subscriber = new Consumer<ResultStatus>() {
            @Override
            public void accept(ResultStatus playingInfo) {
                switch (playingInfo.code) {
                    case 0:
                        view.onSoundOn();
                        break;
                    case 1:
                        if (playingInfo.enabled) {
                            view.playStream(playingInfo.message, true);
                        } else {
                            view.onSoundOff();
                        }
                        break;
                }
            }
        };

        // Needs a non-null player, so this call must come after setCameraInfo with an origin
        // camera. Work runs on an IO thread and results come back on the main thread.
        player.observeStatus(activity, 0)
                .subscribeOn(Schedulers.io())                    //在IO线程进行请求
                .observeOn(AndroidSchedulers.mainThread())        //回到主线程去处理请求结果
                .subscribe(subscriber);
    }

    /**
     * 关闭声音
     */
    public boolean closeSound() {
        // Returns false both for non-origin cameras and when no player has been built.
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return false;
        }

        if (player != null) {
            return player.closeSound();
        }
        return false;
    }

    /**
     * 从指定的时间开始播放, 方向向前
     *
     * @param time 播放时的起始时间
     */
    public void playOrSeekForward(Calendar time) {
        // forward is set before the camera check, so the handler's direction branch always follows
        // the most recent call.
        forward = true;
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return;
        }

        // Clearing the backward record means a later backward seek cannot reuse a stale segment;
        // it has to look its record up again.
        pendingRecord = null;
        String logMsg = "cloudTimebarPlayOrSeek: seekTime=" + DateUtils.formatDateTimeSlash(time.getTimeInMillis());

        //判断当前处于在播放时，如果seekTime位于当前播放片段中，就直接进行Seek操作，
        //如果超过了当前播放的范围，需要找到相应的播放段的录像文件
        if (currentRecord == null || currentRecord.getHikFile() == null
                || (currentRecord.getHikFile().getBeginTime().getTimeInMillis() > time.getTimeInMillis())
                || (currentRecord.getHikFile().getEndTime().getTimeInMillis() < time.getTimeInMillis())
           ) {
        } else {
            // Reached only when time lies inside currentRecord, with both ends included. For a
            // 10:00–10:30 record, 10:15 seeks within the running stream, while 10:31 falls through
            // to a new lookup.
            seekPlayback(currentRecord, time);
            return;
        }

        // The lookup uses the list loaded by queryRecords(time, true). When no record covers the
        // time, nothing plays and currentRecord stays null.
        currentRecord = forwardRecords.findRecord(time);
        if (currentRecord == null || currentRecord.getHikFile() == null) {
            return;
        }

        int current = forwardRecords.getCurrentIndex();
        view.setPlaybackMode(current);

        // 状态3为正在播放
        if (player.getState() == 3) {
            stopPlayback();
            // stopPlayback only schedules the stop on an IO thread, so this 200 ms pause, which
            // blocks the calling thread, comes between issuing the stop and starting the new
            // record.
            SystemClock.sleep(200);
        }

        // startPlayback re-initialises the player and starts it only for records of type "hik".
        startPlayback(currentRecord);
    }

    /**
     * 从指定的时间开始播放, 方向向后
     *
     * @param time 播放时的起始时间
     */
    public void playOrSeekBackward(Calendar time) {
        // Mirrors the forward path, using pendingRecord and reverseRecords in place of
        // currentRecord and forwardRecords.
        forward = false;
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return;
        }

        // Clearing currentRecord keeps the forward path from seeking inside the segment that was
        // playing before the direction changed.
        currentRecord = null;

        //判断当前处于在播放时，如果seekTime位于当前播放片段中，就直接进行Seek操作，
        //如果超过了当前播放的范围，需要找到相应的播放段的录像文件
        if (pendingRecord == null || pendingRecord.getHikFile() == null
                || (pendingRecord.getHikFile().getBeginTime().getTimeInMillis() > time.getTimeInMillis())
                || (pendingRecord.getHikFile().getEndTime().getTimeInMillis() < time.getTimeInMillis())
            ) {
        } else {
            seekPlayback(pendingRecord, time);
            return;
        }

        // The lookup uses the list loaded by queryRecords(time, false). Unlike the forward path,
        // the view's playback mode is not updated here.
        pendingRecord = reverseRecords.findRecord(time);
        if (pendingRecord == null || pendingRecord.getHikFile() == null) {
            return;
        }

        if (player.getState() == 3) {
            stopPlayback();
            SystemClock.sleep(200);
        }

        startPlayback(pendingRecord);
    }

    /**
     * 是否为回放暂停状态
     *
     * @return 是否为暂停状态
     */
    public int getPauseStatus() {
        // Unlike the other getters, this one does not check cameraInfo for null, so it needs
        // setCameraInfo first.
        if (cameraInfo.isOriginHik()) {
            return player.getPauseStatus();
        }
        return 0;
    }

    /**
     * 获取播放器对象的状态
     *
     * @return 播放器状态
     */
    public int getPlayerState() {
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return 0;
        }

        return player.getState();
    }

    /**
     * 开始播放录制记录
     */
    public void playRecord(RecordSelection item) {
        // The timeline is marked before the camera check, so non-origin cameras still move the
        // time bar. "ys7" records take the cloud file's start time and all other types take the
        // hik file's begin time.
        forward = true;
        currentRecord = item;
        if (item.type.equals("ys7")) {
            PlaybackTimeKeeper.getInstance().selectCloudRecord(item.getCloudFile().getStartTime());
        } else {
            PlaybackTimeKeeper.getInstance().selectCloudRecord(item.getHikFile().getBeginTime());
        }
        if (!cameraInfo.isOriginHik()) {
            return;
        }
        // Code 214 arms the timeout here, and startPlayback posts it again before the player
        // starts.
        eventHandler.sendEmptyMessage(214);
        if (player.getState() == 3) {
            stopPlayback();
            SystemClock.sleep(200);
        }

        startPlayback(item);
    }

    /**
     * 向数据库增加一条搜索历史数据
     *
     * @param searchStr 输入的字符串
     * @param taxesInfo 通道信息
     */
    public void saveSearchHistory(Context context, String searchStr, DX_CameraInfo taxesInfo) {
        // When taxesInfo is null or its camera name is empty, code is stored as an empty string
        // rather than null.
        NameRecord newRecord = new NameRecord();
        newRecord.setId(null);
        newRecord.setName(searchStr);
        if (taxesInfo != null && !TextUtils.isEmpty(taxesInfo.cameraName)) {
            newRecord.setCode(taxesInfo.cameraName);
        } else {
            newRecord.setCode("");
        }
        SearchHistoryDao.getInstance(context).insert(newRecord);
    }

    /**
     * 回放是否正在播放状态
     *
     * @return 是否出于播放状态
     */
    public boolean isPlaying() {
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return false;
        }
        if(player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 开启声音播放
     */
    public boolean openSound() {
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return false;
        }

        if (player != null) {
            return player.openSound();
        }
        return false;
    }

    /**
     * 回放暂停
     */
    public boolean pausePlayback() {
        return player.pausePlayback();
    }

    /**
     * 查询设备对应日期的录像列表
     *
     * @param time 查询的日期
     */
    public void queryRecords(Calendar time, boolean forward) {
        // Origin cameras query through the CloudRecordManagers. Forward queries use the type
        // parsed from recLocation, or "3" when it is empty; backward queries always use "1".
        if (cameraInfo != null && cameraInfo.isOriginHik()) {
            String recType;

            if (forward) {
                if (!TextUtils.isEmpty(cameraInfo.recLocation)) {
                    recType = RecordSelection.parseQueryValue(cameraInfo.recLocation);
                    String logMsg = "queryRecords: sel CloudPos=" + recType;
                } else {
                    recType = "3";
                }

                view.showLoading();
                forwardRecords.startQuery(cameraInfo.deviceSerial, recType, time, "admin", new CloudRecordManager.RecordListCallback() {
                    @Override
                    public void onResult(List<RecordSelection> records) {
                        if (records != null) {
                            records.size();
                        }

                        view.hideLoading();

                        // A playing stream is stopped before the new list is shown, so the view
                        // never lists records while an old segment is still running.
                        if (player.getState() == 3) {
                            stopPlayback();
                        }

                        view.showRecordList(records);
                        // The manager is reset once its list has been delivered to the view.
                        forwardRecords.reset();
                    }
                });
            } else {
                view.showLoading();
                //向后查询
                reverseRecords.startQuery(cameraInfo.deviceSerial, "1", time, "admin", new CloudRecordManager.RecordListCallback() {
                    @Override
                    public void onResult(List<RecordSelection> records) {
                        view.hideLoading();

                        if (player.getState() == 3) {
                            stopPlayback();
                        }

                        // Backward results go to showNewRecordList rather than showRecordList.
                        view.showNewRecordList(records);
                        reverseRecords.reset();
                    }
                });
            }

        } else if (cameraInfo != null && !cameraInfo.isOriginHik()) {
            //视频云设备录像查询
            if (forward) {
                //云端录像查询
                cloudRecordQuery.query(cameraInfo.deviceSerial, cameraInfo.chanNum, time, new CloudRecordQuery.CloudQueryListener() {
                    // For other cameras, forward lists cloud recordings and backward lists device
                    // recordings, shown with showCloudList and showDownloadList. Neither path
                    // touches the player or the CloudRecordManagers.
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onResult(List<RecordSelection> records) {
                        view.hideLoading();
                        view.showCloudList(records);
                    }
                });
            } else {
                //设备录像查询
                deviceRecordQuery.query(cameraInfo.deviceSerial, cameraInfo.chanNum, time, new DeviceRecordQuery.DeviceQueryListener() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onResult(List<RecordSelection> records) {
                        view.hideLoading();
                        view.showDownloadList(records);
                    }
                });
            }
        }
    }

    /**
     * 恢复回放
     */
    public boolean resumePlayback() {
        // The OSD timer is restarted only when the player reports that the resume succeeded.
        boolean result = player.resumePlayback();
        if (result) {
            startProgressTimer();
        }

        return result;
    }

    /**
     * 从seekTime指定的时间点开始播放
     *
     * @param query    records
     * @param seekTime 开始时间
     */
    public void seekPlayback(RecordSelection query, Calendar seekTime) {
        // Only "hik" records can seek; other types are ignored. A failed seek leaves the view
        // unchanged.
        if (query != null && "hik".equals(query.type)) {
            player.seekPlayback(seekTime)
                    .subscribeOn(Schedulers.io())                    //在IO线程进行请求
                    .observeOn(AndroidSchedulers.mainThread())        //回到主线程去处理请求结果
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) {
                            if (success) {
                                view.onPlaybackStarted();
                            }
                        }
                    });
        }
    }

    /**
     * 根据预览信息创建视频对象信息
     *
     * @param cameraInfo 预览信息
     */
    public void setCameraInfo(DX_CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;

        //如果是自有品牌视频监控设备
        if (this.cameraInfo != null && this.cameraInfo.isOriginHik()) {
            // A new player is built on every call for an origin camera. It receives whatever
            // surfaceHolder has already been set, which may still be null.
            player = new PlaybackPlayer();
            player.init(this.cameraInfo, eventHandler, surfaceHolder);
        }
    }

    /**
     * 设置预览的surfaceHolder
     *
     * @param surfaceHolder 视频预览显示图层
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // A holder set after the player exists is forwarded to it, so setSurfaceHolder and
        // setCameraInfo may be called in either order.
        if (player != null) {
            player.setSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * 开启下载回调
     */
    public void observeDownloadStatus(Context context) {
        Consumer<BaseStatusInfo> operation = new Consumer<BaseStatusInfo>() {
            @Override
            public void accept(BaseStatusInfo result) {
                // Code 0 reports failure, 1 a start, 2 progress, 3 shows and then hides the
                // playback loading view, and 6 plays the file named in message and reports it
                // finished. All other codes are ignored.
                switch (result.code) {
                    case 0:
                        view.onDownloadFailed();
                        break;
                    case 1:
                        view.stopDownloadView();
                        view.onDownloadStart();
                        break;
                    case 2:
                        view.onDownloading();
                        break;
                    case 3:
                        view.showPlaybackLoading();
                        view.hidePlaybackLoading();
                        break;
                    case 6:
                        view.stopDownloadView();
                        view.playStream(result.message, false);
                        view.onDownloadFinished();
                        break;
                    default:
                        break;
                }
            }
        };

        // Needs a non-null player, just like observePlayStatus.
        player.observeDownload(context)
                .subscribeOn(Schedulers.io())                    //在IO线程进行请求
                .observeOn(AndroidSchedulers.mainThread())        //回到主线程去处理请求结果
                .subscribe(operation);
    }

    /**
     * 播放指定的录像
     *
     * @param item
     */
    public void startPlayback(RecordSelection item) {
        if (item == null) {
            return;
        }

        eventHandler.sendEmptyMessage(214);

        if ("hik".equals(item.type)) {
            // The player is re-initialised before each start with the current camera, handler and
            // holder.
            player.init(cameraInfo, eventHandler, surfaceHolder);

            // The Boolean result is ignored. Start and failure reach the view only through
            // eventHandler codes.
            player.startPlayback(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {
                            // 播放结果无需处理
                        }
                    });
        }
    }

    /**
     * Both fields are assigned in the constructor and used by queryRecords and the two playOrSeek
     * methods.
     */
    protected CloudRecordManager forwardRecords;
    protected CloudRecordManager reverseRecords;

    /**
     * 启动播放进度定时器
     */
    protected void startProgressTimer() {
        // Disposing of the previous subscription first keeps at most one interval running.
        stopProgressTimer();

        // Ticks come 400 ms after subscribing and then every 1000 ms, at 0.4 s, 1.4 s, 2.4 s and
        // so on.
        playTimer = Observable.interval(400, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (null == player) {
                            return;
                        }

                        // OSD time is read only in state 3, so in any other player state the ticks
                        // do nothing.
                        if (player.getState() == 3) {
                            Calendar osdTime = null;

                            osdTime = player.getOSDTime();

                            view.updateOsdTime(osdTime);
                        }
                    }
                });
    }

    /**
     * 停止回放进度定时器
     */
    protected void stopProgressTimer() {
        if (playTimer != null) {
            playTimer.dispose();
            playTimer = null;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (cameraInfo == null || !cameraInfo.isOriginHik()) {
            return;
        }

        if (player == null) {
            return;
        }

        // The stop runs asynchronously. Only a result of 0 shows the no-record view and stops the
        // OSD timer; any other result leaves the timer running.
        player.stopPlayback().subscribeOn(Schedulers.io())                    //在IO线程进行请求
                .observeOn(AndroidSchedulers.mainThread())        //回到主线程去处理请求结果
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        if (result == 0) {
                            view.showNoRecord();
                            stopProgressTimer();
                        }
                    }
                });
    }
}
