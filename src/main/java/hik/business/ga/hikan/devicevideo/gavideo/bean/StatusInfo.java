/*
 * A BaseStatusInfo subclass that only adds constructors. The no-argument form keeps the defaults:
 * enabled false, code 0 and message null.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 状态信息
 */
public class StatusInfo extends BaseStatusInfo {
    public StatusInfo() {
    }

    public StatusInfo(boolean enabled, int code) {
        this.enabled = enabled;
        this.code = code;
    }

    public StatusInfo(boolean enabled, int code, String message) {
        this.enabled = enabled;
        this.code = code;
        this.message = message;
    }
}
