/*
 * Fetches one camera channel's night mode status from the camera repository and reports the result
 * to a NightModeView. Usable data goes to showNightModeInfo. Every other outcome ends in a single
 * showError call: a missing payload, a server failure or a stream error. When no message is
 * available, a fixed fallback text is shown.
 */
package app.device.settings.pir;

import android.text.TextUtils;

import app.device.storage.view.NightModeView;
import app.devicevideo.api.CameraRepository;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.devicevideo.data.bean.DeviceNightModeRsp;

import io.reactivex.functions.Consumer;

/**
 * 获取夜间模式数据
 */
public class NightModeLoader {

    private NightModeView view;

    public NightModeLoader(NightModeView view) {
        this.view = view;
    }

    public void loadNightMode(String serial, Integer channelNo) {
        CameraRepository.getInstance().getNightModeStatus(serial, channelNo).subscribe(new Consumer<BaseResponse<DeviceNightModeRsp>>() {
            @Override
            public void accept(BaseResponse<DeviceNightModeRsp> rsp) throws Exception {
                if (rsp.succeed()) {
                    // A successful status alone is not enough, because params and params.data must
                    // both be present. Either one being null is reported as a data error instead
                    // of being passed to the view.
                    if (rsp.params == null || rsp.params.data == null) {
                        view.showError("数据异常");
                    } else {
                        view.showNightModeInfo(rsp.params.data);
                    }
                } else {
                    String errMsg = rsp.description;
                    // TextUtils.isEmpty treats null and "" alike, so a missing description also
                    // falls back to the generic failure text.
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "获取失败";
                    }
                    view.showError(errMsg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                String errMsg = throwable.getMessage();
                // Some exceptions carry no message, and this check gives them the same fallback
                // text as a server failure without a description.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "获取失败";
                }
                view.showError(errMsg);
            }
        });
    }
}
