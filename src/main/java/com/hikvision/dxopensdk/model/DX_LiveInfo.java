/*
 * Describes one live broadcast: camera, addresses, timing and display flags, as boxed or String
 * public fields. It is Parcelable, and its only constructor reads from a Parcel. For the nullable
 * Long and Integer fields beginTime, chanNum, endTime, expireTime, topOn and voiceOn, each value
 * is preceded by a presence byte. The byte is 0 for null with nothing after it, or 1 followed by
 * the value. Reader and writer must agree on both the field order and which fields carry this
 * flag.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DX_LiveInfo implements Parcelable{
    public Long beginTime;
    public String cameraName;
    public Integer chanNum;
    public String className;
    public String deviceSerial;
    public Long endTime;
    public Long expireTime;
    public String liveAddress;
    public String liveHdAddress;
    public Integer liveId;
    public String liveName;
    public String liveType;
    public String macAddress;
    public String picUrl;
    public Integer topOn;
    public String userName;
    public Integer voiceOn;


    protected DX_LiveInfo(Parcel in) {
        // Example: a null beginTime was written as the single byte 0, so nothing more is read for
        // it. A beginTime of 5 was written as byte 1 followed by long 5, so readLong restores 5.
        if (in.readByte() == 0) {
            beginTime = null;
        } else {
            beginTime = in.readLong();
        }
        cameraName = in.readString();
        chanNum = in.readByte() == 0 ? null : in.readInt();
        className = in.readString();
        deviceSerial = in.readString();
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
        if (in.readByte() == 0) {
            expireTime = null;
        } else {
            expireTime = in.readLong();
        }
        liveAddress = in.readString();
        liveHdAddress = in.readString();
        // liveId carries no presence byte, unlike the other boxed fields. It is read as a bare
        // int, so after unparcelling it is never null.
        liveId = in.readInt();
        liveName = in.readString();
        liveType = in.readString();
        macAddress = in.readString();
        picUrl = in.readString();
        topOn = in.readByte() == 0 ? null : in.readInt();
        userName = in.readString();
        voiceOn = in.readByte() == 0 ? null : in.readInt();
    }

    public static final Creator<DX_LiveInfo> CREATOR = new Creator<DX_LiveInfo>() {
        @Override
        public DX_LiveInfo createFromParcel(Parcel in) {
            return new DX_LiveInfo(in);
        }

        @Override
        public DX_LiveInfo[] newArray(int size) {
            return new DX_LiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. For every flagged field, the presence
     * byte must come before the value, and the value must be skipped when null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (beginTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(beginTime);
        }
        dest.writeString(cameraName);
        // Same presence scheme as beginTime, written as a ternary byte plus a separate guarded
        // writeInt. A chanNum of 3 yields bytes 1 then int 3, while null yields only 0.
        dest.writeByte((byte) (chanNum == null ? 0 : 1));
        if (chanNum != null) {
            dest.writeInt(chanNum);
        }
        dest.writeString(className);
        dest.writeString(deviceSerial);
        if (endTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(endTime);
        }

        if (expireTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expireTime);
        }
        dest.writeString(liveAddress);
        dest.writeString(liveHdAddress);
        // Written as a bare int with no presence byte, matching the plain readInt in the
        // constructor.
        dest.writeInt(liveId);
        dest.writeString(liveName);
        dest.writeString(liveType);
        dest.writeString(macAddress);
        dest.writeString(picUrl);
        dest.writeByte((byte) (topOn == null ? 0 : 1));
        if (topOn != null) {
            dest.writeInt(topOn);
        }
        dest.writeString(userName);
        dest.writeByte((byte) (voiceOn == null ? 0 : 1));
        if (voiceOn != null) {
            dest.writeInt(voiceOn);
        }
    }

}
