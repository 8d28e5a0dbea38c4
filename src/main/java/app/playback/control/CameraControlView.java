package app.playback.control;

import android.content.Context;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;

import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.cache.PresetStatus;

/**
 * 云台控制的view
 */
public interface CameraControlView {
    /**
     * 添加预置位
     * @param info 通道信息
     * @param name 预置位名称
     * @param filePath 预置位图片
     */
    void addPreset(DX_CameraInfo info, String name, String filePath);

    /**
     * 记录截图
     */
    void saveCapture(String filePath, DX_CameraInfo info);

    /**
     * 查找上一个摄像头
     *
     * @param info
     */
    void searchPreviousCamera(DX_CameraInfo info);

    /**
     * 查找下一个摄像头
     *
     * @param info
     */
    void searchNextCamera(DX_CameraInfo info);

    /**
     * 获取预置位列表
     *
     * @param cameraId
     */
    void loadPresets(int cameraId);

    /**
     * 切换场景开关
     */
    void switchScene(PlayItem info);

    /**
     * @param item    打开云台面板（查询ssl开关）
     */
    void openPtz(PlayItem item);

    /**
     * Looks up the camera's live share: a running one is shown, otherwise a new share is opened.
     */
    void shareCamera(int cameraId, Context context);

    /**
     * @param item    查询场景开关状态
     */
    void loadCameraState(PlayItem item);

    /**
     *
     * @param item    切换ssl开关
     */
    void switchSsl(PlayItem item);

    /**
     * 预置位操作
     *
     * @param type 0 删除，1 调用
     */
    void operatePreset(int type, int position, DX_PresetInfo info, int cameraId);

    /**
     * 摄像头在列表中的位置：0 只有上一个，1 只有下一个，2 都有，3 都没有
     *
     * @param info
     */
    int getSwitchCameraState(DX_CameraInfo info);

    /**
     * 停止后是否不显示播放按钮
     *
     * @param info
     */
    boolean canAutoPlay(DX_CameraInfo info);

    /**
     * 获取预置位状态
     *
     * @param info
     */
    PresetStatus getPresetStatus(DX_CameraInfo info);

    /**
     * 是否支持预置位
     *
     * @param info
     */
    boolean isPresetSupported(DX_CameraInfo info);

    /**
     * 上传封面
     *
     * @param cameraId 摄像头
     * @param filePath 封面图片
     * @param manual 手动刷新
     */
    void uploadCover(int cameraId, String filePath, boolean manual);
}
