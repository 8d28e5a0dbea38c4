package app.device.storage.view;

import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

/**
 * Callbacks for the device info screen: model title, device and version info, PIR status, reboot
 * and version-check states, and loading indicators.
 */
public interface DeviceInfoView {
    void showTitle(String model);

    void showDeviceInfo(EZDeviceInfo info);

    void showPirStatus(PIRCameraStatusInfo status);

    void showVersionInfo(EZDeviceVersion ver);

    void showStatusCode(Integer code);

    void showDeviceOnline();

    void showRebootDone();

    void showVersionChecking();

    void showNoVersion();

    void showMessage(String text);

    void showError(String text);

    void showPirLoading();

    void showLoadingDone();

    void dismissLoading();
}
