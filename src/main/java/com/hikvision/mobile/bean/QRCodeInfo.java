/*
 * Holds the serial, validation code and device type exactly as passed to the constructor.
 */
package com.hikvision.mobile.bean;

/**
 * 二维码实体类
 *
 */
public class QRCodeInfo {
    public String deviceSerial;
    public String validateCode;
    public String deviceType;

    public QRCodeInfo(String deviceSerial,
                      String validateCode,
                      String deviceType) {
        this.deviceSerial = deviceSerial;
        this.validateCode = validateCode;
        this.deviceType = deviceType;
    }
}
