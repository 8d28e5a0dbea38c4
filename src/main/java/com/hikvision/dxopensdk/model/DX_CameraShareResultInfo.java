/*
 * Result row for one shared channel: device identity, cover picture, permission and up to three
 * start/end time windows, all as public fields. It is Parcelable. The Parcel constructor and
 * writeToParcel both walk the fields in the order they are declared, so a field added to one must
 * be added to the other at the same position. None of the values are checked or interpreted here.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DX_CameraShareResultInfo implements Parcelable {
    /**
     * 设备ID
     */
    public int cameraId;
    /**
     * 设备名称
     */
    public String cameraName;
    /*
     * 萤石云设备ID
     */
    public String ysCameraId;
    /**
     * 视频序列号
     */
    public String deviceSerial;
    /**
     * 通道号
     */
    public int chanNum;
    /**
     * 视频封面地址
     */
    public String picUrl;
    /**
     * 共享权限
     */
    public String permission;
    /**
     * 时间段模式  0：无时间限制，1：一个时间段，2：三个时间段）
     */
    public String timerPeriod;
    /**
     * 共享时间段
     */
    public String timerStart1;
    /**
     * timerStart1 pairs with timerEnd1, and likewise for the 2 and 3 fields. Per the timerPeriod
     * comment, mode 1 uses one window and mode 2 uses three; slots beyond the mode carry whatever
     * was supplied, possibly null.
     */
    public String timerEnd1;
    public String timerStart2;
    public String timerEnd2;
    public String timerStart3;
    public String timerEnd3;

    public DX_CameraShareResultInfo() {
    }

    /**
     * Reads two ints and twelve strings in declaration order. Null strings survive the round trip
     * because writeString and readString keep null.
     */
    public DX_CameraShareResultInfo(Parcel in) {
        cameraId = in.readInt();
        cameraName = in.readString();
        ysCameraId = in.readString();
        deviceSerial = in.readString();
        chanNum = in.readInt();
        picUrl = in.readString();
        permission = in.readString();
        timerPeriod = in.readString();
        timerStart1 = in.readString();
        timerEnd1 = in.readString();
        timerStart2 = in.readString();
        timerEnd2 = in.readString();
        timerStart3 = in.readString();
        timerEnd3 = in.readString();
    }

    public static final Creator<DX_CameraShareResultInfo> CREATOR = new Creator<DX_CameraShareResultInfo>() {
        @Override
        public DX_CameraShareResultInfo createFromParcel(Parcel in) {
            return new DX_CameraShareResultInfo(in);
        }

        @Override
        public DX_CameraShareResultInfo[] newArray(int size) {
            return new DX_CameraShareResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraId);
        dest.writeString(cameraName);
        dest.writeString(ysCameraId);
        dest.writeString(deviceSerial);
        dest.writeInt(chanNum);
        dest.writeString(picUrl);
        dest.writeString(permission);
        dest.writeString(timerPeriod);
        dest.writeString(timerStart1);
        dest.writeString(timerEnd1);
        dest.writeString(timerStart2);
        dest.writeString(timerEnd2);
        dest.writeString(timerStart3);
        dest.writeString(timerEnd3);
    }
}
