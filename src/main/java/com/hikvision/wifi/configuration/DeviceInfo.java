package com.hikvision.wifi.configuration;

/**
 * A device announced on the local network: its service name, address, and the type, serial and
 * state read from that name.
 */
public class DeviceInfo {
    /** Nothing yet, on the Wi-Fi, on the platform, reporting an alarm. */
    public enum DevceState {
        NOTH, WIFI, PLAT, REPORT
    }

    private String name;
    private String ip;
    private int port;
    private String type;
    private String serialNo;
    private DevceState state = DevceState.NOTH;

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setState(DevceState state) {
        this.state = state;
    }
}
