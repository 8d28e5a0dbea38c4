/*
 * Callbacks a device information screen receives: one success method for each value fetched or
 * setting changed, passing the fetched value where there is one, plus a storage status failure,
 * messages, a loading text and hiding it.
 */
package app.device.storage.view;

import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

public interface DeviceInfoView {
    void onGetFlowUrlSuccess(String model);

    void onGetDeviceInfoSuccess(EZDeviceInfo info);

    void onGetCameraStatusSuccess(PIRCameraStatusInfo status);

    void onGetDeviceVersionSuccess(EZDeviceVersion ver);

    void onGetStorageStatusSuccess(Integer code);

    void onSetImageFlipSuccess();

    void onDeleteDeviceSuccess();

    void onSetLedLightSuccess();

    void onSetSupplementLightSuccess();

    void showMessage(String text);

    void showLoading(String text);

    void onSetDefenceSuccess();

    void onGetStorageStatusFail();

    void hideLoading();
}
