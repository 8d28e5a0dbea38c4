/*
 * Renames a camera channel through the DX open SDK singleton and drives the supplied view. A
 * loading indicator is shown before the request. Whichever SDK callback fires dismisses it.
 * Success calls onFinish, and failure shows the SDK's message after a fixed prefix.
 */
package app.device.settings.pir;

import android.content.Context;

import app.devicevideo.rename.CameraRenamer;
import app.device.storage.view.BasicDeviceView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

/**
 * 摄像机改名实现。
 */
public class CameraRenamerImpl implements CameraRenamer {

    protected Context context;

    BasicDeviceView view;

    public CameraRenamerImpl(Context context, BasicDeviceView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void rename(Integer channelNo, String newName) {
        view.showLoading();
        // The handler is built with the stored context. Each of its three callbacks dismisses
        // loading, so the indicator is cleared whichever of them the SDK invokes.
        DXOpenSDK.getInstance().renameCamera(channelNo, newName, new SdkResponseHandler(context) {
            @Override
            public void handleError(int i, String s) {
                view.dismissLoading();
                view.showMessage("设备改名失败："+s);
            }

            @Override
            public void handleSuccess(int i, Object o) {
                view.dismissLoading();
                view.onFinish();
            }

            @Override
            public void onRequestFinished() {
                view.dismissLoading();
            }
        });
    }
}
