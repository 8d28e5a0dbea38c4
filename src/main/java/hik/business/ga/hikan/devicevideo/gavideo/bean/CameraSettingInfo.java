/*
 * A CameraSetting subclass that adds nothing and only passes all three values to the parent
 * constructor.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 摄像头设置信息
 */
public class CameraSettingInfo extends CameraSetting {
    public CameraSettingInfo(int channelNo, boolean enabled, String name) {
        super(channelNo, enabled, name);
    }
}
