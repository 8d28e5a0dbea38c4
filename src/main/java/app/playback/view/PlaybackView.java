/*
 * Contract for the playback review screen: its implementer refreshes buttons and the timeline
 * date, shows cloud or device recordings alongside their hour groups, reacts to playback and local
 * recording state changes, controls sound, shows toasts, messages and loading, and performs pause,
 * resume and stop on request. The on* methods report a state that has already changed, while the
 * device operation methods further down ask the screen to change it. The interface fixes no call
 * order.
 */
package app.playback.view;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import app.playback.model.CloudHourGroup;
import app.playback.model.DeviceHourGroup;

import java.util.Calendar;
import java.util.List;

/**
 * 播放回顾页面接口
 */
public interface PlaybackView {

    ///////////////////////////界面操作 开始//////////////////////////

    /**
     * 刷新播放回顾按钮状态
     */
    void refreshPlaybackUi();

    /**
     * 设置时间轴选中的日期
     */
    void setSelectedDate(Calendar calendar);

    /**
     * 显示云录像信息
     */
    void showCloudRecordFiles(List<CloudHourGroup> hourGroupList, List<EZCloudRecordFile> cloudRecordFileList);

    /**
     * 显示设备录像信息
     */
    void showDeviceRecordFiles(List<DeviceHourGroup> hourGroupList, List<EZDeviceRecordFile> deviceRecordFileList);

    /**
     * 播放出错
     */
    void onPlaybackError();

    /**
     * 播放超时
     */
    void onTimeout();

    /**
     * 开始录像
     */
    void onRecordStarted();

    /**
     * 停止录像
     */
    void onRecordStopped();

    /**
     * 停止播放
     */
    void onPlaybackStopped();

    /**
     * Paired with onPlaybackPaused below, as the report that playback continues.
     */
    void onPlaybackResumed();

    void onPlaybackPaused();

    void onPlaybackFinished();

    ///////////////////////////界面操作 结束//////////////////////////

    ///////////////////////////画面功能 开始//////////////////////////
    void openSound();

    void closeSound();

    /**
     * The only query here; every other method returns nothing.
     */
    boolean isPlaying();
    ///////////////////////////画面功能 结束//////////////////////////

    ///////////////////////////工具方法 开始//////////////////////////

    void showToast(String message);

    /**
     * Declared separately from showToast, so the implementer picks a different presentation for
     * each.
     */
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void dismissDialog();
    ///////////////////////////工具方法 结束//////////////////////////


    ///////////////////////////设备操作 开始//////////////////////////
    void pausePlayback();

    /**
     * Request counterpart to onPlaybackResumed; stopPlayback and stopLocalRecord pair with
     * onPlaybackStopped and onRecordStopped in the same way.
     */
    void resumePlayback();

    void stopPlayback();

    void stopLocalRecord();
    ///////////////////////////设备操作 结束//////////////////////////


    void showNoData();

    // 显示转换状态
    void showRecordStatus(String status, boolean isError);

    // 隐藏进度条
    void hideTimeBar();
}
