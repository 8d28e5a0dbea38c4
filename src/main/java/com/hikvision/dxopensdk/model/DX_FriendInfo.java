/*
 * Describes a friend who shares devices: name, numeric ID, phone number, memo and icon URL. It
 * travels as a Parcelable. The parcel order puts friendId first, then friendName, friendIcon,
 * phoneNo and memo, which differs from the declaration order.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享相关信息类
 */
public class DX_FriendInfo implements Parcelable {
    /**
     * 共享好友的名字
     */
    public String friendName;
    /**
     * 共享好友的ID
     */
    public int friendId;
    /**
     * 共享好友的手机号码
     */
    public String phoneNo;
    /**
     * 共享好友的备注名
     */
    public String memo;
    /**
     * 共享好友的头像URL
     */
    public String friendIcon;

    public DX_FriendInfo() {
    }

    /**
     * Follows writeToParcel's order, not the declaration order. The int friendId is read first,
     * then the four strings.
     */
    protected DX_FriendInfo(Parcel in) {
        friendId = in.readInt();
        friendName = in.readString();
        friendIcon = in.readString();
        phoneNo = in.readString();
        memo = in.readString();
    }

    public static final Creator<DX_FriendInfo> CREATOR = new Creator<DX_FriendInfo>() {
        @Override
        public DX_FriendInfo createFromParcel(Parcel in) {
            return new DX_FriendInfo(in);
        }

        @Override
        public DX_FriendInfo[] newArray(int size) {
            return new DX_FriendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. Swapping two of the strings here would
        // silently swap those fields on the receiving side.
        dest.writeInt(friendId);
        dest.writeString(friendName);
        dest.writeString(friendIcon);
        dest.writeString(phoneNo);
        dest.writeString(memo);
    }
}
