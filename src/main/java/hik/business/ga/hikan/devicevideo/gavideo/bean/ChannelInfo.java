package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * Description:Channel 信息
 */
public class ChannelInfo {
    /**
     * 是否有效 enabled
     */
    public boolean enabled = false;

    /**
     * 通道号
     */
    public int channelNo = 0;

    /**
     * 通道序号
     * */
    public int index = -1;

    /**
     * 通道的名称
     */
    public String name = null;
}
