/*
 * Submits a recording setting for one device channel by passing recordType and recordPlan to the
 * repository's configNightModeSwitch call. The results drive a StorageStatusView through its
 * loading, success and failure states. onSetFailed can receive null, because a failed response
 * without a description and an exception without a message both pass their null straight through.
 * The subscription is not stored, so nothing in this class can cancel a request once it starts.
 */
package app.device.settings.pir;

import app.device.storage.view.StorageStatusView;
import app.devicevideo.api.CameraRepository;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;

import io.reactivex.functions.Consumer;

/**
 * 提交录像计划的逻辑。
 */
public class RecordPlanSubmitter {

    private StorageStatusView view;

    public RecordPlanSubmitter(StorageStatusView view) {
        this.view = view;
    }

    /**
     * Sends recordType and recordPlan for this serial and channel. Loading is dismissed on every
     * outcome. Success calls onSetSuccess; otherwise onSetFailed gets the server description or
     * the exception message.
     */
    public void submitPlan(String serial, Integer channelNo, Integer recordType, Integer recordPlan) {
        view.showLoading();
        CameraRepository.getInstance().configNightModeSwitch(serial, channelNo, recordType, recordPlan)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> rsp) throws Exception {
                        view.hideLoading();
                        if (rsp.succeed()) {
                            view.onSetSuccess();
                        } else {
                            view.onSetFailed(rsp.description);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.onSetFailed(throwable.getMessage());
                    }
                });
    }

}
