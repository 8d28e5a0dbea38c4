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
     * 显示场景开关的状态（是否支持、是否打开）
     */
    void showPlayItem(PlayItem playItem, boolean sceneSupported, boolean sceneOn);

    /**
     * Shows the full preset list. Results of a single preset operation arrive separately through
     * showPresetResult.
     */
    void showPresets(List<DX_PresetInfo> presets);

    /**
     * 封面上传失败
     */
    void onCoverUploadFail(boolean manual);

    /**
     * 场景开关切换完成
     */
    void onSceneChanged(PlayItem playItem, boolean success, boolean sceneOn);

    /**
     * 设置ssl开关的显示状态
     */
    void setPlayingState(boolean sslOn);

    /**
     * 封面上传成功，带服务器的图片地址
     */
    void onCoverUploadSuccess(boolean manual, String picUrl);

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
     * 显示加载框
     */
    void showLoadingDialog();

    /**
     * 隐藏加载框
     */
    void hideLoadingDialog();

    /**
     * 打开云台面板，ssl页签按是否支持显示
     */
    void setControlsEnabled(boolean sslSupported, boolean sslOn);

    /**
     * 显示错误信息
     */
    void showError(String errMsg);

    /**
     * 预置位操作（0 删除，1 调用）失败
     */
    void showPresetActionError(int type, String msg);

    /**
     * 更新进度
     */
    void updateProgress(int resultCode, int currVal);

    /**
     * 显示错误文字信息
     */
    void showErrorText(String errMsg);

    /**
     * 没有有效的直播分享，打开新建分享
     */
    void openShare();
}
