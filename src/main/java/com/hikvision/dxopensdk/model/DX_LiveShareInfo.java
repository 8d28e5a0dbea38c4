/*
 * Describes one live-share link: URL, share ID and type, and a begin/end time. It is Parcelable
 * with no presence flags. shareId, shareType, beginTime and endTime are unboxed on write and boxed
 * on read.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DX_LiveShareInfo implements Parcelable {

    public String shareUrl;
    public Integer shareId;
    public Integer shareType;
    public Long beginTime;
    public Long endTime;

    /**
     * Reads the URL, two ints and two longs in writeToParcel's order. The numeric fields are
     * therefore always non-null after unparcelling.
     */
    protected DX_LiveShareInfo(Parcel in) {
        shareUrl = in.readString();
        shareId = in.readInt();
        shareType = in.readInt();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<DX_LiveShareInfo> CREATOR = new Creator<DX_LiveShareInfo>() {
        @Override
        public DX_LiveShareInfo createFromParcel(Parcel in) {
            return new DX_LiveShareInfo(in);
        }

        @Override
        public DX_LiveShareInfo[] newArray(int size) {
            return new DX_LiveShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unboxes each numeric field into a plain int or long. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeInt(shareId);
        dest.writeInt(shareType);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }
}
