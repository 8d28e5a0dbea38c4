/*
 * Carries one share record across Android components through Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel stores no field
 * names. CREATOR is what the framework calls to rebuild instances and arrays.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DX_ShareInfo implements Parcelable {
    
    public String description;
    public String shareDate;
    public ArrayList<DX_CameraShareResultInfo> cameraList;
    public ArrayList<DX_FriendInfo> friendList;
    public int shareId;


    public DX_ShareInfo() {
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads back in exactly this order: description, shareDate, cameraList,
        // friendList, shareId. A null list is written as a marker and read back as null.
        dest.writeString(this.description);
        dest.writeString(this.shareDate);
        dest.writeTypedList(cameraList);
        dest.writeTypedList(this.friendList);
        dest.writeInt(this.shareId);
    }

    protected DX_ShareInfo(Parcel in) {
        this.description = in.readString();
        this.shareDate = in.readString();
        this.cameraList = in.createTypedArrayList(DX_CameraShareResultInfo.CREATOR);
        this.friendList = in.createTypedArrayList(DX_FriendInfo.CREATOR);
        this.shareId = in.readInt();
    }

    public static final Parcelable.Creator<DX_ShareInfo> CREATOR = new Parcelable.Creator<DX_ShareInfo>() {
        @Override
        public DX_ShareInfo createFromParcel(Parcel source) {
            return new DX_ShareInfo(source);
        }

        @Override
        public DX_ShareInfo[] newArray(int size) {
            return new DX_ShareInfo[size];
        }
    };
}
