/*
 * Handles a PIR camera status screen that knows the camera only by its serial string: it loads the
 * camera's status and changes its arm state through the CameraRepository singleton. Both requests
 * show loading and hide it on every outcome, and unlike DeviceSettingPresenter they report each
 * failure through a dedicated view callback that carries the message, leaving its display to the
 * view. Subscriptions gather in one CompositeDisposable, which release disposes.
 */
package app.device.settings.pir;

import android.text.TextUtils;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusRsp;

import app.devicevideo.api.CameraRepository;
import app.device.storage.view.PirCameraStatusView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PirStatusPresenter
{
    /**
     * Serial sent with both requests; it is fixed for the life of the presenter.
     */
    private String deviceSerial;
    private PirCameraStatusView view;
    private CompositeDisposable disposables;

    /**
     * 构造函数。
     * @param view          页面视图。
     * @param deviceSerial  设备序列号。
     */
    public PirStatusPresenter(PirCameraStatusView view, String deviceSerial)
    {
        this.view = view;
        this.deviceSerial = deviceSerial;
        disposables = new CompositeDisposable();
    }

    /**
     * Sends the arm state unchanged; every outcome other than success, including a null body or an
     * error, ends in onSetDefenceFail with a message.
     */
    public void setArmState(Integer armState)
    {
        view.showLoading();

        Disposable disposable = CameraRepository.getInstance().setDefence(deviceSerial, armState)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> rsp)
                    {
                        view.hideLoading();

                        if (rsp == null)
                        {
                            view.onSetDefenceFail("数据异常");
                            return;
                        }

                        if (rsp.succeed())
                        {
                            view.onSetDefenceSuccess();
                            return;
                        }

                        // The server description comes first, otherwise a fixed text plus the
                        // status code, e.g. an empty description with status 404 gives the
                        // fallback text ending in (404).
                        String msg = rsp.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "设置布防状态失败（" + rsp.status + "）";
                        }

                        view.onSetDefenceFail(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.onSetDefenceFail("设置布防状态异常");
                    }
                });

        disposables.add(disposable);
    }

    public void loadCameraStatus()
    {
        view.showLoading();
        Disposable disposable = CameraRepository.getInstance().getPirCameraStatus(deviceSerial)
                .subscribe(new Consumer<BaseResponse<PIRCameraStatusRsp>>()
                {
                    @Override
                    public void accept(BaseResponse<PIRCameraStatusRsp> response)
                    {
                        view.hideLoading();

                        if (response == null)
                        {
                            view.onGetCameraStatusFail("数据异常");
                            return;
                        }

                        if (response.succeed())
                        {
                            // A success response without params or data counts as a failure, so
                            // onGetCameraStatusSuccess never receives null.
                            if (response.params == null || response.params.data == null)
                            {
                                view.onGetCameraStatusFail("数据异常");
                                return;
                            }

                            view.onGetCameraStatusSuccess(response.params.data);
                            return;
                        }

                        String msg = response.description;
                        if (TextUtils.isEmpty(msg))
                        {
                            msg = "获取设备状态失败（" + response.status + "）";
                        }

                        view.onGetCameraStatusFail(msg);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.onGetCameraStatusFail("获取设备状态异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Disposes all pending requests; the presenter cannot be used afterwards, because later
     * subscriptions are disposed as soon as they are added.
     */
    public void release()
    {
        disposables.dispose();
    }
}
