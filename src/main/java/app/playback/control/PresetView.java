package app.playback.control;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;

import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;

import java.util.List;

/**
 * 直播预览页面的view
 * 负责显示UI
 */
public interface PresetView {

    /**
     * 设置播放的标题
     */
    void showTitle(String title);

    /**
     * 播放正常码流
     */
    void showPlayItem(PlayItem playItem, boolean isFullscreen, boolean isEagle);

    /**
     * Shows the full preset list. Results of a single preset operation arrive separately through
     * showPresetResult, and onPresetUnsupported covers recording playback, where presets are not
     * supported.
     */
    void showPresets(List<DX_PresetInfo> presets);

    /**
     * 设置声音按钮是否可用
     */
    void setSoundEnabled(boolean enabled);

    /**
     * 播放预览中录像
     */
    void showRecordPlay(PlayItem playItem, boolean isFullscreen, boolean isEagle);

    /**
     * 设置正在播放状态，影响到声音按钮等的图像显示
     */
    void setPlayingState(boolean currState);

    /**
     * 设置声音开关状态
     */
    void setSoundState(boolean currState, String message);

    /**
     * 显示通道信息
     */
    void showCameraInfo(DX_CameraInfo cameraInfo);

    /**
     * 显示分享的界面
     */
    void showShareInfo(DX_LiveShareInfo videoShareInfo);

    /**
     * 显示预置位结果
     */
    void showPresetResult(int resultCode, String msg);

    /**
     * 显示视频开始加载
     */
    void showLoading();

    /**
     * 显示视频结束加载
     */
    void hideLoading();

    /**
     * 设置云台控件是否可用
     */
    void setControlsEnabled(boolean ptzEnabled, boolean presetEnabled);

    /**
     * 显示错误信息
     */
    void showError(String errMsg);

    /**
     * 通过错误码显示播放错误信息
     */
    void showErrorWithCode(int errCode, String msg);

    /**
     * 更新进度
     */
    void updateProgress(int resultCode, int currVal);

    /**
     * 显示错误文字信息
     */
    void showErrorText(String errMsg);

    /**
     * 录像播放中，不支持预置位
     */
    void onPresetUnsupported();
}
