/*
 * Image flip settings: an on/off flag plus a flip style string.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRImageFlipInfo {

    /**
     * 是否开启图像翻转
     */
    public boolean enabled;
    public String imageFlipStyle;
}
