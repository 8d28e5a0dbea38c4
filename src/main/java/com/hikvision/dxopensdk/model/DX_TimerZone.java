/*
 * A Parcelable pair of start and end time strings for one timer period. writeToParcel writes
 * timerStart and then timerEnd, and the Parcel constructor reads them back in that same order.
 * CREATOR relies on that order to rebuild instances and arrays.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DX_TimerZone implements Parcelable {
    public String timerStart;
    public String timerEnd;

    public DX_TimerZone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timerStart);
        dest.writeString(this.timerEnd);
    }

    public DX_TimerZone(Parcel in) {
        this.timerStart = in.readString();
        this.timerEnd = in.readString();
    }

    public static final Parcelable.Creator<DX_TimerZone> CREATOR = new Parcelable.Creator<DX_TimerZone>() {
        @Override
        public DX_TimerZone createFromParcel(Parcel source) {
            return new DX_TimerZone(source);
        }

        @Override
        public DX_TimerZone[] newArray(int size) {
            return new DX_TimerZone[size];
        }
    };
}
