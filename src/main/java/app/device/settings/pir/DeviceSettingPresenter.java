/*
 * Drives a device settings screen for one camera: each public method starts one asynchronous
 * request keyed by the camera's serial and reports progress and outcome through the view, adding
 * its subscription to one shared CompositeDisposable. Setting changes, deletion and remote lookups
 * go through the CameraRepository singleton and follow one pattern: show loading, hide it on every
 * outcome, call a view success callback on success, and otherwise show the server description or a
 * fixed fallback text carrying the status code. Device info, version and storage status come from
 * blocking SDK calls wrapped in Observables that run on the IO scheduler and are observed on the
 * Android main thread. loadCameraStatus can chain into loadStorageStatus, and so can a ToggleValue
 * event once registerEventListener has been called; release must come last because it disposes
 * every pending request.
 */
package app.device.settings.pir;

import android.text.TextUtils;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZStorageStatus;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRFlowUrlRsp;

import app.devicevideo.api.CameraRepository;
import app.device.storage.view.DeviceInfoView;
import app.preview.player.RxBus;
import data.model.ToggleValue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceSettingPresenter
{
    /**
     * Source of the serial passed to every request and of the online flag checked before storage
     * status is fetched.
     */
    protected DX_CameraInfo cameraInfo;
    /**
     * Receives every loading, message and result callback; callbacks stop reaching it only once
     * release has disposed the subscriptions.
     */
    protected DeviceInfoView view;
    /**
     * Collects every subscription this presenter starts so that release can cancel them together;
     * once disposed, a CompositeDisposable also disposes anything added later, so the presenter
     * cannot be reused after release.
     */
    protected CompositeDisposable disposables;

    /**
     * 构造函数。
     * @param view   页面视图。
     */
    public DeviceSettingPresenter(DX_CameraInfo cameraInfo, DeviceInfoView view)
    {
        this.cameraInfo = cameraInfo;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Sends the arm state for this camera's serial unchanged, so its meaning is whatever the
     * repository's setDefence expects.
     */
    public void setArmState(Integer armState)
    {
        // Null asks the view for its default loading text; both consumers below call hideLoading,
        // so the indicator closes whichever way the request ends.
        view.showLoading(null);

        Disposable disposable = CameraRepository.getInstance().setDefence(cameraInfo.deviceSerial, armState)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> rsp)
                    {
                        view.hideLoading();

                        // A null body is treated as bad data, not as a server failure, so the user
                        // gets a generic message with no status code.
                        if (rsp == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        // succeed() alone decides the outcome; a non-null body that did not
                        // succeed falls through to the message branch.
                        if (rsp.succeed())
                        {
                            view.onSetDefenceSuccess();
                            return;
                        }

                        // The server description is preferred; only when it is null or empty is a
                        // fixed text built with the status in brackets, e.g. an empty description
                        // with status 500 gives the fallback text ending in (500).
                        String msg = rsp.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "设置布撤防状态失败（" + rsp.status + "）";
                        }

                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        // Errors from the request land here instead of the first consumer; the
                        // stack trace is only printed and the user sees a fixed message.
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("设置布撤防状态异常");
                    }
                });

        // Registering the subscription lets release cancel the request if the screen goes away
        // before the response arrives.
        disposables.add(disposable);
    }

    /**
     * Same request and response handling as setArmState, applied to image flipping; the flip mode
     * string is passed through as given and success calls onSetImageFlipSuccess.
     */
    public void setImageMirror(String flipMode)
    {
        view.showLoading(null);
        Disposable disposable = CameraRepository.getInstance().configImageFlip(cameraInfo.deviceSerial, flipMode)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            view.onSetImageFlipSuccess();
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "设置图像镜像失败（" + response.status + "）";
                        }
                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("设置图像镜像异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Same pattern for the LED indicator; the Integer is handed to configLedLight unchanged.
     */
    public void setLedIndicator(Integer ledIndicator)
    {
        view.showLoading(null);
        Disposable disposable = CameraRepository.getInstance().configLedLight(cameraInfo.deviceSerial, ledIndicator)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            view.onSetLedLightSuccess();
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "设置LED指示灯状态失败（" + response.status + "）";
                        }
                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("设置LED指示灯状态异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Same pattern for the supplement light; the mode string is handed to configSupplementLight
     * unchanged.
     */
    public void setSupplementLight(String supplementMode)
    {
        view.showLoading(null);
        Disposable disposable = CameraRepository.getInstance().configSupplementLight(cameraInfo.deviceSerial, supplementMode)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            view.onSetSupplementLightSuccess();
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "设置补光灯状态失败（" + response.status + "）";
                        }
                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("设置补光灯状态异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Asks the repository to delete the camera with this serial; the presenter keeps its own
     * state, and what happens next is up to the view's onDeleteDeviceSuccess.
     */
    public void deleteDevice()
    {
        view.showLoading(null);
        Disposable disposable = CameraRepository.getInstance().deleteCamera(cameraInfo.deviceSerial)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            view.onDeleteDeviceSuccess();
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "删除设备失败（" + response.status + "）";
                        }
                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("删除设备异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Fetches a flow URL for this camera and hands the response data to the view.
     */
    public void loadFlowUrl()
    {
        view.showLoading(null);
        Disposable disposable = CameraRepository.getInstance().getFlowUrl(cameraInfo.deviceSerial)
                .subscribe(new Consumer<BaseResponse<PIRFlowUrlRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<PIRFlowUrlRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            // Unlike the setters, success alone is not enough: a success response
                            // without params or data is reported as bad data, so
                            // onGetFlowUrlSuccess never receives null.
                            if (response.params == null || response.params.data == null)
                            {
                                view.showMessage("数据异常");
                                return;
                            }

                            view.onGetFlowUrlSuccess(response.params.data);
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "获取SIM卡流量地址失败（" + response.status + "）";
                        }
                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("获取SIM卡流量地址异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Loads device details through the SDK, which blocks and can throw BaseException, so the call
     * runs on an IO thread; unlike the repository calls, it shows no loading indicator.
     */
    public void loadDeviceInfo()
    {
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<EZDeviceInfo>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<EZDeviceInfo> emitter) throws BaseException
                    {
                        // An exception thrown by the SDK call is routed by the create operator to
                        // the error consumer instead of the success consumer.
                        emitter.onNext(EZOpenSDK.getInstance().getDeviceInfo(cameraInfo.deviceSerial));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EZDeviceInfo>()
                {
                    @Override
                    public void accept(EZDeviceInfo info)
                    {
                        if (info == null)
                        {
                            return;
                        }

                        view.onGetDeviceInfoSuccess(info);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        // Failures are only logged; the view gets no callback, so whatever it
                        // already shows for device info stays as it was.
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Same threading as loadDeviceInfo, but both failure paths show a message to the user.
     */
    public void loadDeviceVersion()
    {
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<EZDeviceVersion>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<EZDeviceVersion> emitter) throws BaseException
                    {
                        emitter.onNext(EZOpenSDK.getInstance().getDeviceVersion(cameraInfo.deviceSerial));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EZDeviceVersion>()
                {
                    @Override
                    public void accept(EZDeviceVersion deviceVersion)
                    {
                        if (deviceVersion == null)
                        {
                            view.showMessage("获取设备版本失败");
                            return;
                        }

                        view.onGetDeviceVersionSuccess(deviceVersion);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.showMessage("获取设备版本异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Reduces the SDK's storage list to a single status code; it never shows a loading indicator
     * itself but hides one on both outcomes, which pairs with the showLoading done before the call
     * in registerEventListener's handler.
     */
    public void loadStorageStatus()
    {
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<List<EZStorageStatus>>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<List<EZStorageStatus>> emitter) throws BaseException
                    {
                        emitter.onNext(EZOpenSDK.getInstance().getStorageStatus(cameraInfo.deviceSerial));
                    }
                })
                .map(new Function<List<EZStorageStatus>, Integer>()
                {
                    @Override
                    public Integer apply(List<EZStorageStatus> storageStatuses)
                    {
                        // A null or empty list maps to -1 so the view always receives a value;
                        // e.g. an empty list yields -1, while a two-entry list reports only the
                        // first entry's status and ignores the second.
                        if (storageStatuses == null || storageStatuses.isEmpty())
                        {
                            return -1;
                        }

                        return storageStatuses.get(0).getStatus();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>()
                {
                    @Override
                    public void accept(Integer storageStatus)
                    {
                        view.hideLoading();
                        view.onGetStorageStatusSuccess(storageStatus);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        // Any SDK exception, including one from the mapping step, ends in
                        // onGetStorageStatusFail rather than in a message.
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.onGetStorageStatusFail();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Loads the PIR camera status with a visible loading text and, in some cases, chains a storage
     * status lookup.
     */
    public void loadCameraStatus()
    {
        view.showLoading("数据获取中，请稍候...");
        Disposable disposable = CameraRepository.getInstance().getPirCameraStatus(cameraInfo.deviceSerial)
                .subscribe(new Consumer<BaseResponse<PIRCameraStatusRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<PIRCameraStatusRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.showMessage("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            // As in loadFlowUrl, success without data is reported as bad data, and
                            // the storage lookup is then skipped too.
                            if (response.params == null || response.params.data == null)
                            {
                                view.showMessage("数据异常");
                                return;
                            }

                            PIRCameraStatusInfo statusInfo = response.params.data;
                            view.onGetCameraStatusSuccess(statusInfo);

                            // Storage is queried only for an online camera that is not in low
                            // power mode; e.g. an offline camera, or one in low power mode, gets
                            // the status callback but neither storage callback.
                            if (cameraInfo.isOnline() && !statusInfo.isLowPowerMode())
                            {
                                // The status callback has already been delivered above, so the
                                // view has the camera status before any storage result arrives.
                                loadStorageStatus();
                            }
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "获取设备状态失败（" + response.status + "）";
                        }

                        view.showMessage(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showMessage("获取设备状态异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Subscribes to ToggleValue events on RxBus until release; each call adds one more
     * subscription, so calling it twice makes every enabled event start two storage requests.
     */
    public void registerEventListener()
    {
        Disposable disposable = RxBus.getInstance()
                .observe(ToggleValue.class)
                .subscribe(new Consumer<ToggleValue>()
                {
                    @Override
                    public void accept(ToggleValue value)
                    {
                        // Only enabled values trigger a refresh; disabled ones are ignored.
                        if (!value.enabled)
                        {
                            return;
                        }

                        // Loading is shown here because loadStorageStatus only hides it.
                        view.showLoading("");
                        loadStorageStatus();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Cancels every subscription this presenter started so that no further view callbacks fire;
     * any request started afterwards is disposed as soon as it is added.
     */
    public void release()
    {
        disposables.dispose();
    }
}
