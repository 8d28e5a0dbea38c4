/*
 * Declares the calls a device playback screen controller must support. It covers looking up and
 * playing device recordings and cloud recordings by Calendar time, and the transport calls stop,
 * pause, resume, restart, seek and refresh. It also covers registering Handlers that receive
 * playback flow messages, and a group of DX SDK calls for live view, camera info and recording.
 * Callers need only this contract, not a concrete implementation.
 */
package app.playback;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

//设备视频回放播放界面的流程
public interface PlaybackController {


    // 终端录像相关 ----------------------------------------------------------------------------------

    /**
     * 按时间查询终端录像文件
     */
    EZDeviceRecordFile findDeviceRecordFile(Calendar calendar);

    /**
     * 播放终端录像
     */
    void playDeviceRecord(String cameraId, int channelNo, Calendar calendar);


    // 云录像相关 ------------------------------------------------------------------------------------

    /**
     * 按时间查询云录像文件
     */
    EZCloudRecordFile findCloudRecordFile(Calendar calendar);


    /**
     * 播放云录像
     */
    void playCloudRecord(String cameraId, int channelNo, Calendar calendar);


    /**
     * 设置云录像数据
     */
    void setCloudRecordFile(EZCloudRecordFile record);

    /**
     * 获取云录像数据
     */
    EZCloudRecordFile getCloudRecordFile();

    /**
     * 停止回放
     */
    void stopPlayback();

    /**
     * 暂停回放
     */
    void pausePlayback();

    /**
     * 继续回放
     */
    void resumePlayback();

    /**
     * 刷新视频画面
     */
    void refreshPlayback();

    /**
     * 重播回放
     */
    void restartPlayback();

    /**
     * 释放播放资源
     */
    void releasePlayer();

    /**
     * 获取播放状态
     */
    int getPlayStatus();

    /**
     * 设置播放流程handler
     */
    void setHandler(Handler handler);

    /**
     * 添加播放流程handler
     */
    void addHandler(Handler handler);
    /**
     * 移除播放流程handler
     */
    void removeHandler(Handler handler);

    /**
     * 跳转到指定时间
     *
     * @param time    绝对时间
     */
    void seekPlayback(Calendar time);


    /**
     * 设置播放的日期
     */
    void setPlaybackDate(Calendar date);



    /**
     * Supplies the SurfaceHolder that playback output is drawn into.
     */
    void setSurfaceHolder(SurfaceHolder playSurface);

    void releaseCamera();

    /**
     * 获取正在播放状态
     */
    boolean isPlaying();


    /**
     * 显示控制界面
     */
    void showControls();

    void hideControls();

    void setSoundEnabled(boolean enable);

    /**
     * A Handler slot separate from setHandler, addHandler and removeHandler, declared just before
     * the DX SDK group below.
     */
    void setDxHandler(Handler handler);


    //大象SDK控制接口 --------------start--------------
    void startLiveView();

    void stopLiveView();

    void pauseLiveView();

    /**
     * Takes the same DX_CameraInfo model type that CameraControlPresenter keeps in its cameraInfo
     * field.
     */
    void setCameraInfo(DX_CameraInfo cameraInfo);

    /**
     * @param isOpen true: 开始录制 false:停止录制
     */
    void setRecordStatus(String cameraCode, boolean isOpen);

    /**
     * Unlike findDeviceRecordFile and findCloudRecordFile, this query returns nothing, so its
     * results do not come back to the caller through the return value.
     */
    void queryRecordFiles(Calendar calendar);


    /**
     * Setter only; unlike the cloud record pair, this interface declares no matching getter for
     * the device record file.
     */
    void setDeviceRecordFile(EZDeviceRecordFile deviceRecordFile);



    /**
     * Takes an integer code with a text message, the same pair CameraControlPresenter puts into
     * Message.arg1 and Message.obj when reporting PTZ errors.
     */
    void notifyError(int errorCode, String msg);

}
