package app.device.storage.view;

import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

/**
 * Shows PIR camera status together with its loading state, title and errors.
 */
public interface PirCameraStatusView {
    void showPirStatus(PIRCameraStatusInfo status);

    void showPirLoading();

    void hideLoading();

    void showTitle(String text);

    void showError(String text);

    void onFinish();
}
