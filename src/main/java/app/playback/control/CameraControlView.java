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
     * 更新云台控制的视图
     * @param info 通道信息
     * @param deviceSerial 设备序列号
     * @param channel 通道
     */
    void updateControl(DX_CameraInfo info, String deviceSerial, String channel);

    /**
     * 显示云台控件
     */
    void showPtzControl(String deviceSerial, DX_CameraInfo info);

    /**
     * 请求控制参数，用来更新界面上的控制信息
     *
     * @param info
     */
    void requestControlParams(DX_CameraInfo info);

    /**
     * 显示云台的控制项，如预置位
     *
     * @param info
     */
    void showControlItems(DX_CameraInfo info);

    /**
     * 重置云台的步长
     *
     * @param newStep
     */
    void resetStep(int newStep);

    /**
     * 隐藏控制界面
     */
    void hideControls(PlayItem info);

    /**
     * @param item    云台单击的操作
     */
    void onPtzClick(PlayItem item);

    /**
     * Sends one pan-tilt opcode as an int. The caller supplies the Context; the set of valid
     * opcodes is up to the implementation.
     */
    void sendPtzCommand(int ptzOpcode, Context context);

    /**
     * @param item    云台松手的操作
     */
    void onPtzRelease(PlayItem item);

    /**
     *
     * @param item    云台长按的操作
     */
    void onPtzLongPress(PlayItem item);

    /**
     * 显示加减速窗口
     *
     * @param speed 加减速的操作
     */
    void showSpeedWindow(int speed, int ptzPanMin, DX_PresetInfo info, int ptzPanMax);

    /**
     * 获取是否支持云台控制信息
     *
     * @param speed
     */
    int checkPtzSupport(DX_CameraInfo speed);

    /**
     * 初始化固定的预置位
     *
     * @param info
     */
    boolean initPresets(DX_CameraInfo info);

    /**
     * 获取预置位状态
     *
     * @param info
     */
    PresetStatus getPresetStatus(DX_CameraInfo info);

    /**
     * 里面是否包含云台信息
     *
     * @param info
     */
    boolean hasPtzInfo(DX_CameraInfo info);

    /**
     * 显示预置位调整界面
     *
     * @param state 状态
     * @param msg 消息
     * @param groupId 标识
     */
    void showPresetAdjust(int state, String msg, boolean groupId);
}
