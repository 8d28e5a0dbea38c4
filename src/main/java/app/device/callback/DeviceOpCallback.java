package app.device.callback;

/***********************************************************
 * 设备操作的回调接口
 */
public interface DeviceOpCallback {
    //某些步骤需要提示信息
    void onMessage(String msg);

    //设备数量变更
    void onCountChanged(int count);

    //开始某任务的回调
    void onStart();

    //结束某任务的回调
    void onFinish();

    //某任务任务的执行停止
    void onStop();

    //某任务任务的进度变更
    void onProgress(int index);
}
