/*
 * Plays back one recording of the camera held by PreviewPlayer through the inherited EZ player,
 * either from cloud storage or from the device, and offers start, seek, pause, resume, speed and
 * stop. startPlayback, seekPlayback and stopPlayback return Observables that do nothing until
 * subscribed, so the caller chooses the thread. setPlaybackRate subscribes itself on the io
 * scheduler. playStatus becomes 3 after a successful start or resume, 4 after a successful pause
 * and 2 after stop or close. player is created on the first start and reused by later calls.
 */
package app.playback.player;

import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import app.preview.player.PlaybackPlayerApi;
import app.preview.player.PreviewPlayer;
import app.playback.model.RecordSelection;

public class PlaybackPlayer extends PreviewPlayer implements PlaybackPlayerApi {
    /**
     * Last rate code given to setPlaybackRate, stored even when the player refused it or did not
     * exist.
     */
    int playbackRate = 1;

    @Override
    public void closePlayer() {
        // Records status 2 through setPlayStatus and does not touch the player object here.
        setPlayStatus(2);
    }

    /**
     * Maps the rate codes listed on setPlaybackRate to SDK rates, for example 7 to
     * EZ_PLAYBACK_RATE_8_1. Any other code, such as 2, 3 or 10, falls back to normal speed, so
     * code 10 has to be handled before this is called.
     */
    protected EZConstants.EZPlaybackRate toPlaybackRate(int speed) {
        EZConstants.EZPlaybackRate rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
        switch (speed) {
            case 1: //正常倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                break;

            case 4: //4倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                break;

            case 5: //1/4倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4_1;
                break;

            case 6: //8倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8;
                break;

            case 7: //1/8倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8_1;
                break;

            case 8: //16倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16;
                break;

            case 9: //1/16倍速
                rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16_1;
                break;
        }
        return rate;
    }

    @Override
    public Calendar getOSDTime() {
        Calendar osdTime = null;
        if (player != null) {
            osdTime = player.getOSDTime();
        }
        return osdTime;
    }

    @Override
    public boolean isPlaybackActive() {
        return false;
    }

    @Override
    public void bindSurface(SurfaceHolder surfaceHolder) {
    }

    /**
     * 开始播放
     */
    @Override
    public Observable<Boolean> startPlayback(final RecordSelection selection) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The player is bound to the camera's serial and channel on first use, and later
                // starts reuse it even if cameraInfo has changed.
                if (player == null) {
                    // 实例化播放器
                    player = EZOpenSDK.getInstance().createPlayer(cameraInfo.deviceSerial, cameraInfo.chanNum);
                }
                //设置验证码
                if (!TextUtils.isEmpty(verifyCode)) {
                    player.setPlayVerifyCode(verifyCode);
                }

                // Handler and surface are set on every start, so the reused player reports to the
                // current handler and draws on the current surface.
                player.setHandler(handler);
                player.setSurfaceHold(surfaceHolder);
                boolean startState = false;
                // isCloud decides whether cloudFile or deviceFile is played. A missing file leaves
                // startState false.
                if (selection.isCloud) {
                    if(selection != null && selection.cloudFile != null){
                        startState = player.startPlayback(selection.cloudFile);
                    }
                }
                else
                {
                    if(selection != null && selection.deviceFile != null){
                        startState = player.startPlayback(selection.deviceFile);
                    }
                }
                if (startState) {
                    playStatus = 3;
                }
                // Emits the start result once. Subscribers see false when the file was missing or
                // the SDK refused to start.
                emitter.onNext(startState);
            }
        });
        return observable;
    }

    /**
     * 暂停播放
     */
    @Override
    public Boolean pausePlayback() {
        boolean pauseState = false;
        if (player != null) {
            pauseState = player.pausePlayback();
        }
        // The status becomes 4 only when the SDK confirms the pause. With no player, the method
        // returns false and the status stays as it was.
        if (pauseState) {
            playStatus = 4;
        }
        return pauseState;
    }

    /**
     * 恢复播放
     */
    @Override
    public boolean resumePlayback() {
        boolean resumeState = false;
        if (player != null) {
            resumeState = player.resumePlayback();
        }
        // The status returns to 3 only on a confirmed resume, so a failed resume keeps the paused
        // status 4.
        if (resumeState) {
            playStatus = 3;
        }
        return resumeState;
    }

    /**
     * 视频跳转时间点
     */
    @Override
    public Observable<Boolean> seekPlayback(final Calendar time) {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) {
                // Emits false without a player. Otherwise it emits true as soon as seekPlayback
                // has been called.
                if (player == null) {
                    observableEmitter.onNext(false);
                } else {
                    player.seekPlayback(time);
                    observableEmitter.onNext(true);
                }
            }
        });
        return observable;
    }

    /**
     * 设置视频播放的倍速
     *
     * @param rateCode 1:正常倍速
     *                 4:4倍速
     *                 5:1/4倍速
     *                 6:8倍速
     *                 7:1/8倍速
     *                 8:16倍速
     *                 9:1/16倍速
     *                 10:云存储32倍速
     */
    @Override
    public void setPlaybackRate(final int rateCode) {
        Observable<Boolean> rateObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean rateState = false;
                if (player == null) {
                    rateState = false;
                } else if (rateCode == 10) {
                    rateState = player.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_32);
                } else {
                    rateState = player.setPlaybackRate(toPlaybackRate(rateCode));
                }
                playbackRate = rateCode;
                emitter.onNext(rateState);
            }
        });
        // Runs the rate change on the io scheduler, observes on the main thread and discards the
        // Boolean, so callers get no result back.
        rateObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
            }
        });
    }

    @Override
    public Observable<Integer> stopPlayback() {
        Observable<Integer> stopOb = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // emitted keeps the 0 to a single emission. With no player or playStatus 0 it goes
                // out here, and the later branches skip their own. Example: with an existing
                // player and playStatus 0, it emits 0 first, then still calls stopPlayback and
                // sets status 2.
                boolean emitted = false;
                if (player == null || playStatus == 0) {
                    emitter.onNext(0);
                    emitted = true;
                }
                if (player == null) {
                    playStatus = 2;
                    if (!emitted) {
                        emitter.onNext(0);
                    }
                } else {
                    player.stopPlayback();
                    playStatus = 2;
                    if (!emitted) {
                        emitter.onNext(0);
                    }
                }
            }
        });
        return stopOb;
    }
}
