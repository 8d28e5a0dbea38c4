/*
 * Asks the camera repository to confirm automatic authorization for a device and reports the
 * outcome to a DeviceOpCallback view. A successful response whose nested meta reports success
 * leads to onAddCameraRequested, and a successful response without it leads to
 * onValidateCodeRequired. An unsuccessful response or a request error ends with onFinish. Each
 * subscription is collected in a CompositeDisposable so that release can cancel outstanding
 * requests. handleErrorCode separately maps numeric error codes to a progress tip or a message,
 * plus a count value for the view.
 */
package app.devicevideo.presenter.impl;

import android.text.TextUtils;

import app.common.constant.StringRes;
import app.devicevideo.api.CameraRepository;
import app.device.callback.DeviceOpCallback;
import app.devicevideo.presenter.AuthPresenter;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.devicevideo.data.bean.CameraAuthAutoConfirmRsp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AuthPresenterImpl implements AuthPresenter {

    protected DeviceOpCallback view = null;
    /**
     * Holds every subscription made by confirmAutoAuth. Once release disposes it, later additions
     * are disposed immediately, so requests started after release never deliver to the view.
     */
    protected CompositeDisposable disposables;

    public AuthPresenterImpl(DeviceOpCallback view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void confirmAutoAuth(String deviceSerial, String clientIP) {
        // The repository delivers on the main thread, so both consumers below call the view from
        // the main thread.
        Disposable disposable = CameraRepository.getInstance()
                .authAutoConfirm(deviceSerial, clientIP)
                .subscribe(new Consumer<BaseResponse<CameraAuthAutoConfirmRsp>>() {
                    @Override
                    public void accept(BaseResponse<CameraAuthAutoConfirmRsp> rsp) {
                        if (rsp != null && rsp.succeed()) {
                            // Every level of params.data.meta is null-checked. A missing level
                            // counts as failure and sends the user to validation-code entry rather
                            // than finishing.
                            if (rsp.params != null && rsp.params.data != null
                                    && rsp.params.data.meta != null && rsp.params.data.meta.isSucceed()) {
                                view.onAddCameraRequested();
                            } else {
                                view.onValidateCodeRequired();
                            }
                        } else {
                            TextUtils.isEmpty(rsp.description);
                            view.onFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing errors end the flow the same way as an unsuccessful
                        // response, with no distinction of cause.
                        view.onFinish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void release() {
        // Disposing cancels in-flight requests, so the consumers above no longer reach the view
        // after release.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void handleErrorCode(int errCode) {
        // Each listed code sends one view update, either a StringRes tip through onProgress or a
        // literal text through onMessage, followed by a fixed count through onCountChanged. For
        // example, 275 yields code275Tip and 546. Several codes share a count: 110018, 273, 274,
        // 277, 281, 288 and 289 all send 548.
        switch (errCode) {
            case 0:
                view.onProgress(StringRes.code0Tip);
                view.onCountChanged(550);
                break;
            case 110018:
                view.onProgress(StringRes.code110018Tip);
                view.onCountChanged(548);
                break;
            case 273:
                view.onProgress(StringRes.code273Tip);
                view.onCountChanged(548);
                break;
            case 274:
                view.onProgress(StringRes.code274Tip);
                view.onCountChanged(548);
                break;
            case 275:
                view.onProgress(StringRes.code275Tip);
                view.onCountChanged(546);
                break;
            case 276:
                view.onMessage("");
                view.onCountChanged(547);
                break;
            case 277:
                view.onProgress(StringRes.code277Tip);
                view.onCountChanged(548);
                break;
            case 278:
                view.onProgress(StringRes.code278Tip);
                view.onCountChanged(549);
                break;
            case 279:
                view.onProgress(StringRes.code279Tip);
                view.onCountChanged(549);
                break;
            case 280:
                view.onProgress(StringRes.code280Tip);
                view.onCountChanged(546);
                break;
            case 281:
                view.onProgress(StringRes.code281Tip);
                view.onCountChanged(548);
                break;
            case 288:
                view.onMessage("未知错误");
                view.onCountChanged(548);
                break;
            case 289:
                view.onProgress(StringRes.code289Tip);
                view.onCountChanged(548);
                break;
            case 290:
                view.onProgress(StringRes.code290Tip);
                view.onCountChanged(551);
                break;
            case 291:
                view.onProgress(StringRes.code291Tip);
                view.onCountChanged(552);
                break;
            // Unlisted codes produce no view calls at all.
            default:
                break;
        }
    }
}
