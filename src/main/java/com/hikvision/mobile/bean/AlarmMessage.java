/*
 * Parcelable message item built from one of three sources: an SDK alarm record, an SDK notice
 * record or a push message. Each of those constructors sets only its source's fields and leaves
 * the rest null or 0; notice and push items are marked read. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and types, since a Parcel carries
 * no field names, so a new field goes at the same position in both.
 */
package com.hikvision.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.dxopensdk.model.DX_AlarmInfo;
import com.hikvision.dxopensdk.model.DX_NoticeInfo;

import hik.business.ga.hikan.common.bean.jpush.JPushMessage;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;

/**
 * 告警消息实体类
 *
 */
public class AlarmMessage implements Parcelable {
    public static final int CHECKED_YES = 1; // 已读
    public static final int CHECKED_NO = 0;  // 未读
    public static final int ENCRYPT_YES = 1;
    public static final int ENCRYPT_NO = 0;
    public static final int ALARM_TYPE_CODE_BODY = 10000;
    public static final int ALARM_TYPE_CODE_MOVE = 10002;
    public static final int ALARM_TYPE_CODE_FACE = 10015;
    public static final Creator<AlarmMessage> CREATOR = new Creator<AlarmMessage>() {
        @Override
        public AlarmMessage createFromParcel(Parcel in) {
            return new AlarmMessage(in);
        }

        @Override
        public AlarmMessage[] newArray(int size) {
            return new AlarmMessage[size];
        }
    };
    // 通用
    public String id;
    public String picUrl;
    public int isRead;

    // 新闻消息用
    public String title;
    public String contentHead;
    public String createTime;
    public String detail;

    // 告警消息用
    public String deviceName;
    public String deviceSerial;
    public String alarmTime;
    public int channelNo;
    public int alarmTypeCode;
    public String alarmTypeName;
    public int isEncrypt;
    public String shortUrl;
    public String validateCode;

    // 告警消息图片用
    public byte[] picData = null;

    public AlarmMessage(DX_AlarmInfo alarmInfo) {
        id = alarmInfo.alarmId;
        picUrl = alarmInfo.picUrl;
        // The SDK's isChecked value is copied as is, so it is expected to use the CHECKED_YES and
        // CHECKED_NO values.
        isRead = alarmInfo.isChecked;
        deviceName = alarmInfo.deviceName;
        deviceSerial = alarmInfo.deviceSerial;
        alarmTypeCode = alarmInfo.alarmTypeCode;
        alarmTime = alarmInfo.alarmTime;
        channelNo = alarmInfo.channelNo;
        alarmTypeName = alarmInfo.alarmTypeName;
        isEncrypt = alarmInfo.isEncrypt;
        shortUrl = alarmInfo.shortUrl;
        validateCode = alarmInfo.validateCode;
        this.picData = null;
    }
    public boolean isMsgEncrypt() {
        // True only when isEncrypt equals ENCRYPT_YES; any other value, not just ENCRYPT_NO,
        // counts as unencrypted.
        return isEncrypt == ENCRYPT_YES ?true : false;
    }
    public boolean isMsgFromHikXYDevice() {
        // True only when alarmTypeCode equals ALARM_TYPE_CODE_FACE.
        return ALARM_TYPE_CODE_FACE == alarmTypeCode ? true : false;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(picUrl);
        dest.writeInt(isRead);
        dest.writeString(title);
        dest.writeString(contentHead);
        dest.writeString(createTime);
        dest.writeString(detail);
        dest.writeString(deviceName);
        dest.writeString(deviceSerial);
        dest.writeString(alarmTime);
        dest.writeInt(channelNo);
        dest.writeInt(alarmTypeCode);
        dest.writeString(alarmTypeName);
        dest.writeInt(isEncrypt);
        dest.writeString(shortUrl);
        dest.writeString(validateCode);

        // 图片数据
        if (picData == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(picData.length);
        }
        if (picData != null && picData.length > 0) {
            dest.writeByteArray(picData);
        }
    }
    public AlarmMessage(DX_NoticeInfo news) {
        id = news.noticeId;
        title = news.title;
        createTime = news.createTime;
        picUrl = news.picUrl;
        // For notices, detail holds the notice's detail URL rather than text.
        detail = news.detailUrl;
        contentHead = news.contentHead;
        isRead = CHECKED_YES;
    }
    public AlarmMessage(JPushMsgContent msgContent) {
        // The push payload's alarmId goes through String.valueOf so that it fits the String id
        // used by SDK alarms.
        id = String.valueOf(msgContent.msgContent.alarmId);
        alarmTime = msgContent.msgContent.alarmTime;
        alarmTypeCode = msgContent.msgContent.alarmTypeCode;
        channelNo = msgContent.msgContent.channelNo;
        deviceName = msgContent.msgContent.deviceName;
        deviceSerial = msgContent.msgContent.deviceSerial;
        isEncrypt = msgContent.msgContent.isEncrypt;
        shortUrl = msgContent.msgContent.shortUrl;
        validateCode = msgContent.msgContent.validateCode;
        picUrl = msgContent.msgContent.picUrl;
        alarmTypeName = msgContent.msgContent.alarmTypeName;
        isRead = CHECKED_YES;
        picData = null;
    }
    protected AlarmMessage(Parcel in) {
        id = in.readString();
        picUrl = in.readString();
        isRead = in.readInt();
        title = in.readString();
        contentHead = in.readString();
        createTime = in.readString();
        detail = in.readString();
        deviceName = in.readString();
        deviceSerial = in.readString();
        alarmTime = in.readString();
        channelNo = in.readInt();
        alarmTypeCode = in.readInt();
        alarmTypeName = in.readString();
        isEncrypt = in.readInt();
        shortUrl = in.readString();
        validateCode = in.readString();


        // 图片数据
        int dataLen = in.readInt();
        // A length of 0 leaves picData null, so an empty array comes back as null; readByteArray
        // throws if the stored array length differs from dataLen.
        if (dataLen > 0) {
            picData = new byte[dataLen];
            in.readByteArray(picData);
        }
    }
}
