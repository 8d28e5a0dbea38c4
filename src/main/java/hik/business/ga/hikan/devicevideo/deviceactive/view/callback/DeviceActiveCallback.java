package hik.business.ga.hikan.devicevideo.deviceactive.view.callback;

/**
 * Activation flow steps; the fragments reach it by casting their host ActiveDeviceActivity.
 */
public interface DeviceActiveCallback {
    void showOnlineGuide();

    void onDeviceOnline();

    void showOnlineDetect();

    void onActivationSuccess();

    void onActivationTimeout();

    void onActivationFailed();

    void onOnlineGuideConfirmed();

    void exitActivation();
}
