/*
 * Shows a countdown while it keeps asking the server whether the device with the passed serial has
 * come online, and reports the result to the host activity. onCreateView runs the steps in a fixed
 * order. Views are looked up first, then the arguments and the CompositeDisposable are set up and
 * the hint is shown. The one-second countdown starts before the five-second polling, because the
 * polling subscriber disposes the countdown. Both streams are held in the CompositeDisposable, and
 * onDestroy disposes it, stopping any timer or request still running.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.devicevideo.api.CameraRepository;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 设备上线检测
 */

public class DeviceOnlineDetectFragment extends Fragment {
    protected Disposable pollDisposable; //轮询每隔5秒请求一次
    protected Disposable countDownDisposable; //倒计时，每隔1秒取一次值
    /**
     * Host activity, cast from ActiveDeviceActivity in initData; it receives onDeviceOnline or
     * onActivationTimeout.
     */
    protected DeviceActiveCallback callback;
    /**
     * Created in initData, so startCountdown and startPolling must run after it; it holds both
     * streams so onDestroy can dispose them.
     */
    protected CompositeDisposable disposables;
    protected String deviceSerial;
    TextView countDownTV;
    TextView hintView;
    TextView tipsView2;
    public static DeviceOnlineDetectFragment newInstance(String deviceSerial) {
        DeviceOnlineDetectFragment instance = new DeviceOnlineDetectFragment();
        Bundle args = new Bundle();
        args.putString("intent_key_device_serial", deviceSerial);
        instance.setArguments(args);
        return instance;
    }
    public DeviceOnlineDetectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.fragment_device_online_detect, null);
        initViews(contentView);
        initData();
        showHint();
        startCountdown();
        startPolling();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * 初始化view
     */
    protected void initViews(View v) {
        countDownTV = v.findViewById(IdRes.tv_countdown);
        hintView = v.findViewById(IdRes.tv_detect_hint);
        tipsView2 = v.findViewById(IdRes.tv_detect_tips);
    }

    /**
     * 获取参数，初始化
     */
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments deviceSerial stays null; a missing key gives an empty string instead.
        if (arguments != null) {
            deviceSerial = arguments.getString("intent_key_device_serial", "");
        }
        // The host must be an ActiveDeviceActivity; the cast fails for any other activity.
        callback = (ActiveDeviceActivity) requireActivity();
        disposables = new CompositeDisposable();

    }

    /**
     * 显示提示信息
     */
    protected void showHint() {
        hintView.setText(StringRes.device_online_detect_hint);
        tipsView2.setVisibility(View.VISIBLE);
    }

    /**
     * 启动轮询线程5秒发送一次请求
     * 注：倒计时将在接口返回成功时自动关闭
     */
    protected void startPolling() {
        // Emits indexes 0 to 36, the first at once and then every 5 seconds, so index 36 arrives
        // at 36 × 5 = 180 seconds, when the countdown also reaches 0.
        pollDisposable = Observable.intervalRange(0, 37, 0, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<BaseResponse<HttpEmptyRsp>>>() {
                    @Override
                    public ObservableSource<BaseResponse<HttpEmptyRsp>> apply(Long aLong) throws TimeoutException {
                        // The last index ends the stream with a TimeoutException instead of
                        // sending a 37th request; the error subscriber below turns it into the
                        // timeout callback.
                        if (aLong >= 36) {
                            throw new TimeoutException();
                        }
                        // A failing request resumes as an empty stream, so it emits nothing and
                        // the interval keeps going instead of the whole chain ending with that
                        // error.
                        return CameraRepository.getInstance().onlineConfirm(deviceSerial)
                                .onErrorResumeNext(Observable.<BaseResponse<HttpEmptyRsp>>empty());
                    }
                })
                .takeUntil(new Predicate<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public boolean test(BaseResponse<HttpEmptyRsp> httpData) {
                        // takeUntil passes this first successful response downstream and then
                        // completes, which stops the interval so no more requests are sent.
                        return httpData != null && httpData.succeed();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> httpEmptyRspResponse) {
                        // Unsuccessful responses still reach this subscriber before the stopping
                        // one; they are ignored and polling continues.
                        if (httpEmptyRspResponse != null && httpEmptyRspResponse.succeed()) {
                            // Freezes the countdown display at whatever number it shows when the
                            // device is confirmed.
                            countDownDisposable.dispose();
                            callback.onDeviceOnline();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only the timeout is reported. A request that fails is skipped above,
                        // so polling goes on until then.
                        if (throwable instanceof TimeoutException) {
                            countDownDisposable.dispose();
                            ToastUtils.showToast(requireContext(), "激活超时！");
                            callback.onActivationTimeout();
                        }
                    }
                });
        disposables.add(pollDisposable);
    }

    /**
     * 启动倒计时180秒
     */
    protected void startCountdown() {
        // Emits ticks 0 to 180 one second apart, 181 values in all, starting immediately.
        countDownDisposable = Observable.intervalRange(0, 181, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        // Turns elapsed seconds into remaining seconds: tick 0 shows 180, tick 30
                        // shows 150, tick 180 shows 0.
                        return 180 - aLong.intValue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Runs on the main thread because of observeOn, so the TextView can be
                        // updated here.
                        countDownTV.setText(String.format(Locale.getDefault(), "%d", integer));
                    }
                });
        disposables.add(countDownDisposable);
    }

}
