/*
 * Holds the sharing permission for a device or channel: a permission string, a timer-period mode
 * string, and a list of DX_TimerZone time slots. It travels as a Parcelable nested inside
 * DX_CameraInfo. The Parcel constructor reads the two strings and then the slot array, in the same
 * order writeToParcel writes them.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * 用于表现设备、通道共享权限相关信息
 */
public class DX_CameraPrivilege implements Parcelable {
    /**
     * 共享权限
     */
    public String permission;
    /**
     * 时间段模式  0：无时间限制，1：一个时间段，2：三个时间段）
     */
    public String timerPeriod;
    /**
     * 限定时间段详情列表
     */
    public List<DX_TimerZone> timerZone;

    public DX_CameraPrivilege() {
    }


    /**
     * Reads permission, then timerPeriod, then the slot array, matching writeToParcel. A null
     * array restores a null timerZone. Otherwise the result is a fixed-size list built from a
     * typed DX_TimerZone[] copy.
     */
    public DX_CameraPrivilege(Parcel in) {
        permission = in.readString();
        timerPeriod = in.readString();
        Parcelable parcelableArray[] = in.readParcelableArray(DX_TimerZone.class.getClassLoader());
        timerZone = parcelableArray == null ? null : Arrays.asList(Arrays.asList(parcelableArray).toArray(new DX_TimerZone[parcelableArray.length]));
    }

    public static final Creator<DX_CameraPrivilege> CREATOR = new Creator<DX_CameraPrivilege>() {
        @Override
        public DX_CameraPrivilege createFromParcel(Parcel in) {
            return new DX_CameraPrivilege(in);
        }

        @Override
        public DX_CameraPrivilege[] newArray(int size) {
            return new DX_CameraPrivilege[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
        dest.writeString(timerPeriod);
        // timerZone may be null and is then written as a null array. toArray with a presized array keeps the elements in
        // list order.
        dest.writeParcelableArray(timerZone == null ? null : timerZone.toArray(new DX_TimerZone[timerZone.size()]), flags);
    }
}
