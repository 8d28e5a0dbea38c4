/*
 * Callbacks showing a record plan and its switch status, with errors, messages and loading
 * dismissal.
 */
package app.device.storage.view;

import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanInfo;

public interface PirRecordPlanView {
    void showRecordPlan(int planType, PIRRecordPlanInfo info);

    void showPlanSwitch(int status);

    void showError(String text);

    void showMessage(String text);

    void dismissLoading();
}
