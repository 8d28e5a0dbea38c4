/*
 * Carries a push body between components as a Parcelable.
 */
package hik.business.ga.hikan.common.bean.jpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of a push: its type (1 alarm, 3 notice, 4 work order) and the message.
 */
public class JPushMsgContent implements Parcelable {
    public int msgType;
    public JPushMessage msgContent;

    public JPushMsgContent() {
    }

    protected JPushMsgContent(Parcel in) {
        // Reads in the same order writeToParcel writes, msgType then msgContent; changing one
        // order without the other scrambles the fields.
        msgType = in.readInt();
        // JPushMessage's class loader lets the nested parcelable be rebuilt; a null msgContent
        // that was written reads back as null.
        msgContent = in.readParcelable(JPushMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeParcelable(msgContent, flags);
    }

    public static final Creator<JPushMsgContent> CREATOR = new Creator<JPushMsgContent>() {
        @Override
        public JPushMsgContent createFromParcel(Parcel source) {
            return new JPushMsgContent(source);
        }

        @Override
        public JPushMsgContent[] newArray(int size) {
            return new JPushMsgContent[size];
        }
    };
}
