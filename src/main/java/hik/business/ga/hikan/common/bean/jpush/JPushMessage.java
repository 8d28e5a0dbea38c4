/*
 * Parcelable record of a pushed message with alarm, work-order and face-match fields, so that
 * instances can be written to a Parcel and rebuilt from it. writeToParcel writes every field in a
 * fixed order, the Parcel constructor reads them back in exactly the same order and types, and
 * CREATOR exposes that constructor to the framework. Any field added to the class has to be added
 * at the same position in both methods, or every later field will be read from the wrong bytes.
 */
package hik.business.ga.hikan.common.bean.jpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 极光推送历史消息
 */
public class JPushMessage implements Parcelable{
    /**
     * -1 marks an alarm id that was never set; the other numeric fields default to 0 and the
     * strings to null.
     */
    public int alarmId = -1;  //报警Id
    public String alarmTime;  //报警时间
    public int alarmTypeCode;  //报警类型
    /**报警类型名称*/
    public String alarmTypeName;
    /**通道号*/
    public int channelNo;
    /**设备名称*/
    public String deviceName;
    /**设备序列号*/
    public String deviceSerial;
    /**型号*/
    public String modelType;
    /**是否加密*/
    public int isEncrypt;
    /**报警图片地址*/
    public String picUrl;
    /**抓拍图片短地址*/
    public String shortUrl;
    /**抓拍图片验证码*/
    public String validateCode;
    /**推送消息下载图片详情地址*/
    public String detailUrl;
    public int orderId;
    /**最新时间*/
    public long updateTime;
    /**工单号*/
    public String orderNo;
    /**工单类型*/
    public int orderType;
    /**工单标题*/
    public String title;
    /**工单地址*/
    public String address;
    /**工单联系人姓名*/
    public String contactName;
    /**工单联系人电话*/
    public String contact;
    /**工单状态*/
    public int orderStatus;
    /**工单内容*/
    public String orderContent;
    /**工单创建时间*/
    public long createTime;
    /**工单完成时间*/
    public long endTime;
    /**是否紧急*/
    public int isEmerg;
    /**创建人*/
    public String creator;
    /**执行人*/
    public String executor;

    /**人脸布控名称*/
    public String aiFaceDefenceName;
    /**比对正确人员背景图*/
    public String bg_url;
    /**人脸抓拍点*/
    public String captureLocation;
    /**比对正确人员脸状图*/
    public String face_url;
    /**阅读状态*/
    public int read_status;
    /**底库地址*/
    public String result_face_address;
    /**底库性别*/
    public String result_face_gender;
    /**底库身份证号*/
    public String result_face_idCard;
    /**底库证件*/
    public String result_face_idCardType;
    /**底库名字*/
    public String result_face_name;
    /**底库图*/
    public String result_face_url;
    /**人脸相似度*/
    public int result_score;

    /**
     * Leaves every field at its default value, with alarmId at -1.
     */
    public JPushMessage(){

    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: each write must match the read at the same position in
        // the Parcel constructor, including the choice of int, long or String.
        dest.writeInt(this.alarmId);
        dest.writeString(this.alarmTime);
        dest.writeInt(this.alarmTypeCode);
        dest.writeString(this.alarmTypeName);
        dest.writeInt(this.channelNo);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceSerial);
        dest.writeString(this.modelType);
        dest.writeInt(this.isEncrypt);
        dest.writeString(this.picUrl);
        dest.writeString(this.shortUrl);
        dest.writeString(this.validateCode);
        dest.writeString(this.detailUrl);
        dest.writeInt(this.orderId);
        dest.writeLong(this.updateTime);
        dest.writeString(this.orderNo);
        dest.writeInt(this.orderType);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.contactName);
        dest.writeString(this.contact);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderContent);
        dest.writeLong(this.createTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.isEmerg);
        dest.writeString(this.creator);
        dest.writeString(this.executor);

        // The face-match fields are written after the work-order fields and must be read back in
        // the same place.
        dest.writeString(this.aiFaceDefenceName);
        dest.writeString(this.bg_url);
        dest.writeString(this.captureLocation);
        dest.writeString(this.face_url);
        dest.writeInt(this.read_status);
        dest.writeString(this.result_face_address);
        dest.writeString(this.result_face_gender);
        dest.writeString(this.result_face_idCard);
        dest.writeString(this.result_face_idCardType);
        dest.writeString(this.result_face_name);
        dest.writeString(this.result_face_url);
        dest.writeInt(this.result_score);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; a Parcel carries no field names,
     * so a mismatch silently shifts every later value.
     */
    protected JPushMessage(Parcel in) {
        this.alarmId = in.readInt();
        this.alarmTime = in.readString();
        this.alarmTypeCode = in.readInt();
        this.alarmTypeName = in.readString();
        this.channelNo = in.readInt();
        this.deviceName = in.readString();
        this.deviceSerial = in.readString();
        this.modelType = in.readString();
        this.isEncrypt = in.readInt();
        this.picUrl = in.readString();
        this.shortUrl = in.readString();
        this.validateCode = in.readString();
        this.detailUrl = in.readString();
        this.orderId = in.readInt();
        // updateTime, createTime and endTime are longs and must be read with readLong to keep the
        // later positions aligned.
        this.updateTime = in.readLong();
        this.orderNo = in.readString();
        this.orderType = in.readInt();
        this.title = in.readString();
        this.address = in.readString();
        this.contactName = in.readString();
        this.contact = in.readString();
        this.orderStatus = in.readInt();
        this.orderContent = in.readString();
        this.createTime = in.readLong();
        this.endTime = in.readLong();
        this.isEmerg = in.readInt();
        this.creator = in.readString();
        this.executor = in.readString();

        this.aiFaceDefenceName = in.readString();
        this.bg_url = in.readString();
        this.captureLocation = in.readString();
        this.face_url = in.readString();
        this.read_status = in.readInt();
        this.result_face_address = in.readString();
        this.result_face_gender = in.readString();
        this.result_face_idCard = in.readString();
        this.result_face_idCardType = in.readString();
        this.result_face_name = in.readString();
        this.result_face_url = in.readString();
        // result_score is the last value, so anything appended to writeToParcel must be read after
        // this line.
        this.result_score = in.readInt();
    }

    /**
     * Android requires a public static field named CREATOR to rebuild Parcelable objects; this one
     * delegates to the Parcel constructor.
     */
    public static final Creator<JPushMessage> CREATOR = new Creator<JPushMessage>() {
        @Override
        public JPushMessage createFromParcel(Parcel source) {
            return new JPushMessage(source);
        }

        @Override
        public JPushMessage[] newArray(int size) {
            // Creates an array of the requested size with null elements, for use when a Parcel
            // holds an array of messages.
            return new JPushMessage[size];
        }
    };
}
