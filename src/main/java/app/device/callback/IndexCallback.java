package app.device.callback;

/***********************************************************
 * 步骤进度回调
 */
public interface IndexCallback {
    /**
     * 当前正在执行第几个步骤
     *
     * @param index 步骤序号
     */
    void onIndexChanged(int index);
}
