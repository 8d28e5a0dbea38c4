/*
 * Holds one image-search push message as public mutable fields with no methods. Filling and
 * reading happen elsewhere. Unset int fields read as 0 and unset String fields as null.
 */
package com.hikvision.dxopensdk.model;

/**
 * 以图搜图推送消息实体类
 */

public class DX_FaceMsgInfo {

    public String aiFaceDefenceName;
    public String bg_url;
    public int alarmId;
    public int read_status;
    public int result_score;
    public String deviceName;
    public String alarmTime;
    public String captureLocation;
    public String result_face_name;
    public String deviceSerial;
    public String result_face_address;
    public String result_face_idCard;
    public String result_face_idCardType;
    public String face_url;
    public int channelNo;
    public String result_face_gender;
    public String result_face_url;
}
