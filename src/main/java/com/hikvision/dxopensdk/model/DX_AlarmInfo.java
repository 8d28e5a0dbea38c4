/*
 * Holds one alarm message as public fields; isEncrypt and isChecked are ints whose 1 and 0 values
 * the ENCRYPT_ and CHECKED_ constants name, and no method here interprets them.
 */
package com.hikvision.dxopensdk.model;

public class DX_AlarmInfo {
    public String alarmId;// 消息（告警）ID
    public String deviceSerial;// 设备序列号
    public String deviceName;
    public String modelType;// 产品类型
    public int channelNo;// 通道号
    public String alarmTime;
    public String picUrl;
    public String shortUrl;
    public int alarmTypeCode;
    public String alarmTypeName;
    public String validateCode;// 校验码
    public int isEncrypt;// 是否加密，1：加密；0：不加密
    public int isChecked;// 消息是否已读；0：未读，1：已读

    public static final int ENCRYPT_YES = 1;//加密
    public static final int ENCRYPT_NO = 0;//不加密

    public static final int CHECKED_YES = 1;//已读
    public static final int CHECKED_NO = 0;//未读

}
