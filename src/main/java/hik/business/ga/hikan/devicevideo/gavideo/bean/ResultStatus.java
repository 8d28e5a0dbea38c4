package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 操作结果状态信息
 */
public class ResultStatus {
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
