/*
 * Polls CameraRepository.offlineConfirm for the serial every five seconds, while a separate
 * one-second timer counts down from 120 on screen. Both streams start in onCreateView and sit in
 * one CompositeDisposable that onDestroy disposes. A successful reply stops the countdown, shows a
 * toast and asks the host for the online guide. Reaching the 120-second mark without one raises a
 * TimeoutException, which stops the countdown and asks for the failure screen. Replies with status
 * 2009 are counted in retryCount, which can also end the polling.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.info.ToastUtils;
import app.devicevideo.R;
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

public class DeviceOfflineDetectFragment extends Fragment {

    /**
     * The serial travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static DeviceOfflineDetectFragment newInstance(String deviceSerial){
        DeviceOfflineDetectFragment f = new DeviceOfflineDetectFragment();
        Bundle b = new Bundle();
        b.putString("intent_key_device_serial",deviceSerial);
        f.setArguments(b);
        return f;
    }

    TextView countdownText;

    protected CompositeDisposable disposables;

    protected Disposable countdownDisposable;
    protected Disposable detectDisposable;

    protected String deviceSerial;

    /**
     * Counts replies with status 2009. The subscriber writes it on the main thread, and the
     * takeUntil predicate reads it upstream.
     */
    protected int retryCount = 0;

    protected DeviceActiveCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.P,null);
        initViews(root);
        initData();
        initExtras();
        // startCountdown runs first so that countdownDisposable is set before any detect callback
        // disposes it.
        startCountdown();
        startDetect();
        return root;
    }



    protected void initViews(View root){
        countdownText = root.findViewById(R.id.V8);
    }

    protected void initData(){
        Bundle b = getArguments();
        if (b != null) {
            // A missing key gives an empty serial; with no arguments at all, deviceSerial stays
            // null.
            deviceSerial = b.getString("intent_key_device_serial","");
        }
        // The host must be ActiveDeviceActivity, otherwise the cast throws ClassCastException.
        listener = ((ActiveDeviceActivity) requireActivity());
        disposables = new CompositeDisposable();
    }

    /**
     * Empty hook that runs after initData and before both timers start.
     */
    protected void initExtras(){

    }

    protected void startDetect(){
        // intervalRange(0, 25, 0, 5 s) emits ticks 0 to 24 at 0, 5, … 120 seconds; ticks 0 to 23
        // send 24 requests, and tick 24 ends the polling.
        Disposable d = detectDisposable = Observable.intervalRange(0,25,0,5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<BaseResponse<HttpEmptyRsp>>>() {
                    @Override
                    public ObservableSource<BaseResponse<HttpEmptyRsp>> apply(Long tick) throws TimeoutException {
                        // Throwing turns tick 24, at 120 s, into an error that the error consumer
                        // below treats as a timeout; this happens as the countdown shows 0.
                        if (tick >= 24) {
                            throw new TimeoutException();
                        }
                        // flatMap does not wait for a reply, so a slow reply may overlap the next
                        // request and arrive out of order. A request that fails is skipped, and
                        // polling goes on.
                        return CameraRepository.getInstance()
                                .offlineConfirm(deviceSerial)
                                .onErrorResumeNext(Observable.<BaseResponse<HttpEmptyRsp>>empty());
                    }
                })
                .takeUntil(new Predicate<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public boolean test(BaseResponse<HttpEmptyRsp> rsp) {
                        // The stream completes right after passing on the first reply for which
                        // this holds. Once two 2009 replies have been counted, the next reply of
                        // any kind ends the polling and reaches the else branch below.
                        return (rsp != null && rsp.succeed() || retryCount >= 2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> rsp) throws Exception {
                        if (rsp == null) return;
                        // A failed reply with any other status changes nothing, and polling goes
                        // on.
                        if (!rsp.succeed() && retryCount < 2) {
                            // e.g. two replies with status 2009 raise retryCount to 2; the next
                            // reply then stops the stream and is handled like a success.
                            if (TextUtils.equals("2009",rsp.status)) {
                                retryCount++;
                            }
                        } else {
                            // Stops the countdown so it no longer updates the text once this step
                            // is left.
                            countdownDisposable.dispose();
                            ToastUtils.show(requireContext(),"设备离线成功！");
                            listener.showGuideFragment();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only the timeout is acted on, because a failed request resumes with an
                        // empty stream and never reaches this point.
                        if (e instanceof TimeoutException) {
                            countdownDisposable.dispose();
                            ToastUtils.show(requireContext(),"检测超时！");
                            listener.showDetectFragment();
                        }
                    }
                });
        disposables.add(d);
    }

    protected void startCountdown(){
        // intervalRange(0, 121, 0, 1 s) emits 0 to 120 once a second, mapped to 120 down to 0;
        // e.g. tick 5 shows 115, and the last tick shows 0.
        Disposable d = countdownDisposable = Observable.intervalRange(0,121,0,1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long countdown) {
                        return 120 - countdown.intValue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer countdown) throws Exception {
                        countdownText.setText(String.format(Locale.getDefault(),"%d",countdown));
                    }
                });
        disposables.add(d);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables is null if onCreateView never ran. Disposing stops both timers and any
        // request still in flight, so no callback reaches a destroyed fragment.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
