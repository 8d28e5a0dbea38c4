package app.device.callback;

/***********************************************************
 * 设备操作的回调接口
 */
public interface DeviceOpCallback {
    //某些步骤需要提示信息
    void onMessage(String msg);

    //设备数量变更
    void onCountChanged(int count);

    //需要验证设备（激活）时的回调
    void onValidateCodeRequired();

    //结束某任务的回调
    void onFinish();

    //授权已确认，重新添加设备的回调
    void onAddCameraRequested();

    //某任务任务的进度变更
    void onProgress(int index);
}
