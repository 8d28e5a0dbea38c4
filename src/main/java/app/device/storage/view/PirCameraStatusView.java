/*
 * Callbacks for fetching PIR camera status and setting defence, each with a success and a failure
 * text, plus loading shown and hidden.
 */
package app.device.storage.view;

import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

public interface PirCameraStatusView {
    void onGetCameraStatusSuccess(PIRCameraStatusInfo status);

    void onSetDefenceSuccess();

    void showLoading();

    void onSetDefenceFail(String text);

    void onGetCameraStatusFail(String text);

    void hideLoading();
}
