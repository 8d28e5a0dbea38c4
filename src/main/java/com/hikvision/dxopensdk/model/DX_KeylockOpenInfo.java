/*
 * Records one door-lock opening: who opened it, how, and when. It is Parcelable and is carried
 * inside DX_CameraInfo.openList. The parcel holds the user name string, then openType as an int,
 * then openTime as a long.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DX_KeylockOpenInfo implements Parcelable{
    /**
     * 密码开锁
     */
    public static final int KEYLOCK_OPEN_TYPE_PASSWORD = 1;

    /**
     * 卡开锁
     */
    public static final int KEYLOCK_OPEN_TYPE_CARD = 2;

    /**
     * 指纹开锁
     */
    public static final int KEYLOCK_OPEN_TYPE_FINGER = 0;

    /**
     * 开锁用户名
     */
    public String lockUserName;
    /**
     * Holds one of the KEYLOCK_OPEN_TYPE_* codes: 0 for finger, 1 for password, 2 for card.
     */
    public Integer openType;
    public Long openTime;

    public DX_KeylockOpenInfo() {
    }

    protected DX_KeylockOpenInfo(Parcel in) {
        lockUserName = in.readString();
        // readInt and readLong return primitives, which are boxed into the Integer and Long
        // fields, so after unparcelling neither is null.
        openType = in.readInt();
        openTime = in.readLong();
    }

    public static final Creator<DX_KeylockOpenInfo> CREATOR = new Creator<DX_KeylockOpenInfo>() {
        @Override
        public DX_KeylockOpenInfo createFromParcel(Parcel in) {
            return new DX_KeylockOpenInfo(in);
        }

        @Override
        public DX_KeylockOpenInfo[] newArray(int size) {
            return new DX_KeylockOpenInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as plain int and long, which unboxes openType and openTime. The order matches
        // the Parcel constructor.
        dest.writeString(lockUserName);
        dest.writeInt(openType);
        dest.writeLong(openTime);
    }
}
