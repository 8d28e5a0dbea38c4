package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 基础status
 */
public class BaseStatusInfo {
    /**
     * 请求状态
     */
    public boolean enabled = false;

    /**
     * 编码
     */
    public int code = 0;

    /**
     * 返回的错误消息
     */
    public String message;
}
