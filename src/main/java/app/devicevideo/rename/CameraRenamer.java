/*
 * Contract for renaming one camera channel. rename returns nothing.
 */
package app.devicevideo.rename;

/**
 * 修改摄像机名称接口定义。
 */
public interface CameraRenamer {
    void rename(Integer channelNo, String newName);
}
