/*
 * Queries and formats the SD cards of one device through EZOpenSDK, running each SDK call on the
 * io scheduler and reporting to StorageFormatView on the main thread. The calls must come in
 * order: querySdStatus fills storageList, formatSdCard formats every entry of that list, and a
 * successful format starts pollFormatProgress, which checks the status every three seconds until
 * it reaches a final state. Every subscription goes into one CompositeDisposable, so dispose()
 * cancels any query, format or poll still running, and any added after that is disposed at once.
 */
package app.device.settings.pir;

import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import app.preview.player.RxBus;
import data.model.DayRecord;
import data.model.ToggleValue;
import app.device.storage.view.StorageFormatView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StorageFormatPresenter {
    protected StorageFormatView view;
    protected String deviceSerial;
    protected List<EZStorageStatus> storageList;
    protected CompositeDisposable disposables;

    public StorageFormatPresenter(StorageFormatView v, String serial) {
        view = v;
        deviceSerial = serial;
        disposables = new CompositeDisposable();
    }

    /**
     * Each tick fills a DayRecord used as a carrier: index holds the state (-1 no storage, 1 a
     * storage in status 1, 3 formatting, 0 neither), while count, selected and extra hold the
     * storage count, the position of the formatting storage and its format rate.
     */
    public void pollFormatProgress() {
        Disposable d = Observable.interval(0, 3, TimeUnit.SECONDS, Schedulers.io()).flatMap(new Function<Long, ObservableSource<DayRecord>>() {
            @Override
            public ObservableSource<DayRecord> apply(Long aLong) throws Exception {
                return Observable.create(new ObservableOnSubscribe<DayRecord>() {
                    @Override
                    public void subscribe(ObservableEmitter<DayRecord> emitter) throws BaseException {
                        DayRecord result = new DayRecord();
                        List<EZStorageStatus> list = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                        // A null or empty storage list is reported as -1, which ends the poll.
                        if (list == null || list.size() == 0) {
                            result.index = -1;
                            emitter.onNext(result);
                        } else {
                            // The first storage in status 1 or 3 decides the result and any other
                            // status is skipped; statuses [0, 3] give index 3, count 2, selected 1
                            // and the rate of the second storage.
                            for (int i = 0; i < list.size(); ++i) {
                                EZStorageStatus status = list.get(i);
                                switch (status.getStatus()) {
                                    case 1:
                                        result.index = 1;
                                        emitter.onNext(result);
                                        return;
                                    case 3:
                                        result.index = 3;
                                        result.count = list.size();
                                        result.selected = i;
                                        result.extra = status.getFormatRate();
                                        emitter.onNext(result);
                                        return;
                                }
                            }
                            // Reached only when no storage is in status 1 or 3.
                            result.index = 0;
                            emitter.onNext(result);
                        }
                    }
                });
            }
        }).takeUntil(new Predicate<DayRecord>() {
            @Override
            public boolean test(DayRecord s) throws Exception {
                // takeUntil passes the matching item on and then completes, so -1, 0 and 1 are
                // shown and stop the interval, while 3 keeps it polling.
                return s.index == -1 || s.index == 0 || s.index == 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DayRecord>() {
            @Override
            public void accept(DayRecord s) {
                switch (s.index) {
                    case -1:
                        view.dismissLoading();
                        view.showMessage("未检测到存储介质");
                        break;
                    case 1:
                        view.dismissLoading();
                        view.showMessage("存储介质错误");
                        break;
                    case 0:
                        view.dismissLoading();
                        view.showMessage("SD卡格式化完成");
                        break;
                    // Progress only updates the text; the loading view stays up until a final
                    // state arrives.
                    case 3:
                        int progress = s.extra;
                        view.showProgress("正在格式化SD卡，\n当前进度：" + progress + "%，\n请不要退出!");
                        break;
                }
                // Every result, progress ticks included, posts ToggleValue(true) on the RxBus.
                RxBus.getInstance().post(new ToggleValue(true));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                // An error ends the poll; the throwable's message is shown, or a default text when
                // it is empty.
                t.printStackTrace();
                view.dismissLoading();
                String err = t.getMessage();
                if (TextUtils.isEmpty(err)) {
                    err = "SD卡格式化失败";
                }
                view.showMessage(err);
            }
        });
        disposables.add(d);
    }

    public void formatSdCard() {
        // storageList is set only by querySdStatus, so that query must run first; with no list or
        // an empty list nothing is sent to the SDK.
        if (storageList == null || storageList.isEmpty()) {
            view.showMessage("当前未查询到SD卡，无需格式化");
            return;
        }

        view.showProgress("准备格式化SD卡，\n请稍候...");
        Disposable d = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws BaseException {
                // Storages are formatted in list order; the first call that returns false emits -3
                // and stops, so the entries before it are already formatted and the ones after it
                // are not.
                for (EZStorageStatus status : storageList) {
                    int index = status.getIndex();
                    boolean flag = EZOpenSDK.getInstance().formatStorage(deviceSerial, index);
                    if (!flag) {
                        emitter.onNext(-3);
                        return;
                    }
                }
                // The value 4 signals that every format call was accepted and moves control to
                // polling.
                emitter.onNext(3 + 1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer state) {
                switch (state) {
                    case -3:
                        view.dismissLoading();
                        view.showMessage("SD卡格式化失败");
                        break;
                    case 3 + 1:
                        // From here pollFormatProgress owns the progress text and dismisses
                        // loading when a final state arrives.
                        pollFormatProgress();
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                t.printStackTrace();
                view.dismissLoading();
                String err = t.getMessage();
                if (TextUtils.isEmpty(err)) {
                    err = "SD卡格式化失败";
                } else if (err.contains("20008")) {
                    err = "格式化失败，请连接外接电源后重试";
                } else if (err.contains("unknown")) {
                    err = "请稍后再试";
                }
                view.showMessage(err);
            }
        });
        disposables.add(d);
    }

    public void querySdStatus() {
        view.showProgress("查询中，请稍候...");
        Disposable d = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws BaseException {
                // The list is assigned on the io thread and kept for formatSdCard.
                storageList = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                if (storageList == null || storageList.isEmpty()) {
                    emitter.onNext(-1);
                    return;
                }

                // The first storage in status 1 or 2 is reported; otherwise 0 is sent, so statuses
                // [0, 2, 1] report 2.
                for (EZStorageStatus status : storageList) {
                    int s = status.getStatus();
                    if (s == 1 || s == 2) {
                        emitter.onNext(status.getStatus());
                        return;
                    }
                }

                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer state) {
                view.dismissLoading();
                // state is one of -1, 0, 1 or 2 as emitted above.
                view.showStorageStatus(state);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                t.printStackTrace();
                view.dismissLoading();

                String err = t.getMessage();
                if (TextUtils.isEmpty(err)) {
                    err = "SD卡状态获取失败";
                } else if (err.contains("20008")) {
                    err = "状态获取失败，请连接外接电源后重试";
                }
                // Query failures go to showError, while format failures go to showMessage.
                view.showError(err);
            }
        });
        disposables.add(d);
    }

    /**
     * Cancels every subscription still running; call it when the view goes away so no callback
     * reaches a dead view.
     */
    public void dispose() {
        disposables.dispose();
    }
}
