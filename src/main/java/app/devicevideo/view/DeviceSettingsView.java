package app.devicevideo.view;

/**
 * View callbacks for a device settings screen: loading, success, serial display, timeout, delay
 * and retry.
 */
public interface DeviceSettingsView {
    void hideLoading();

    void showSuccess();

    void showDeviceSerial(String serial);

    void setTimeout(long timeout);

    void setDelayTime(long delay);

    void showRetry();
}
