/*
 * Callbacks the device activation host activity implements; the detect and guide fragments call
 * onDeviceOnline, onActivationTimeout and onOnlineGuideConfirmed.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view.callback;

public interface DeviceActiveCallback {
    void showWifiStep();

    void finishActivity();

    void showQrScan();

    void showGuideFragment();

    void onOnlineGuideConfirmed();

    void onDeviceOnline();

    void showDetectFragment();

    void onActivationTimeout();
}
