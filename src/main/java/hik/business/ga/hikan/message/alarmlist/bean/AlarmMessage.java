/*
 * Holds alarm, notice, face-recognition and push messages as one flat, parcelable record that the
 * alarm list can show. Each constructor fills only the fields its source carries and leaves the
 * rest null or 0. The parcel constructor reads fields in the same order that writeToParcel writes
 * them. The boolean helpers classify a message by alarmTypeCode against fixed codes.
 */
package hik.business.ga.hikan.message.alarmlist.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hikvision.dxopensdk.model.DX_AlarmInfo;
import com.hikvision.dxopensdk.model.DX_FaceMsgInfo;
import com.hikvision.dxopensdk.model.DX_NoticeInfo;

import hik.business.ga.hikan.common.bean.jpush.JPushMessage;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;

public class AlarmMessage implements Parcelable {
    public String alarmId;
    public String picUrl;
    /**
     * Notice and non-face push messages set this to 1; alarms copy isChecked, and face messages
     * copy read_status.
     */
    public int checked;
    public String title;
    public String createTime;
    public String detailUrl;
    public String contentHead;
    public String deviceName;
    public String deviceSerial;
    public String modelType;
    public String alarmTime;
    public int channelNo;
    public int alarmTypeCode;
    public String alarmTypeName;
    /**
     * 1 means encrypted, as tested by isEncrypted; any other value counts as not encrypted.
     */
    public int isEncrypt;
    public String shortUrl;
    public String validateCode;

    public String aiFaceDefenceName;
    public String bgUrl;
    public String captureLocation;
    public String faceUrl;
    public String resultFaceAddress;
    public String resultFaceGender;
    public String resultFaceIdCard;
    public String resultFaceIdCardType;
    public String resultFaceName;
    public String resultFaceUrl;
    public int resultScore;

    /**
     * No constructor here except the parcel one sets this to non-null data; it is carried as a
     * length-prefixed byte block.
     */
    public byte[] extraData = null;

    /**
     * Returns the second dash-separated piece of modelType. For example, "AB-C1-X" gives "C1", a
     * value with no dash gives the whole string, and null or empty gives "".
     */
    public String getModelName() {
        if(TextUtils.isEmpty(this.modelType)) {
            return "";
        } else {
            String[] strs = this.modelType.split("-");
            return strs != null && strs.length > 1?strs[1]: this.modelType;
        }
    }

    public boolean isEncrypted() {
        return this.isEncrypt == 1;
    }

    /**
     * 重要报警
     * @return true/false
     */
    public boolean isImportantAlarm() {
        // The motion code 10000 and the face capture code 13200 are in this set, so any message
        // for which isMotionAlarm or isFaceCaptureAlarm is true is also important.
        return 10017 == this.alarmTypeCode || 100171 == this.alarmTypeCode || 100172 == this.alarmTypeCode || 10000 == this.alarmTypeCode || 13200 == this.alarmTypeCode;
    }

    /**
     * 设备异常
     * @return true/false
     */
    public boolean isDeviceAlarm() {
        // 10015 is not among the important codes, so a device alarm is never an important alarm.
        return 10015 == this.alarmTypeCode;
    }

    /**
     * 重要报警中的人车检测
     * @return true/false
     */
    public boolean isMotionAlarm() {
        return 10000 == this.alarmTypeCode;
    }

    /**
     * 重要报警中的人脸捕获
     * @return true/false
     */
    public boolean isFaceCaptureAlarm() {
        return 13200 == this.alarmTypeCode;
    }

    /**
     * Copies the alarm fields only. The notice and face fields stay null, and extraData is null.
     */
    public AlarmMessage(DX_AlarmInfo alarm){
        this.alarmId = alarm.alarmId;
        this.picUrl = alarm.picUrl;
        this.checked = alarm.isChecked;
        this.deviceName = alarm.deviceName;
        this.deviceSerial = alarm.deviceSerial;
        this.modelType = alarm.modelType;
        this.alarmTypeCode = alarm.alarmTypeCode;
        this.alarmTime = alarm.alarmTime;
        this.channelNo = alarm.channelNo;
        this.alarmTypeName = alarm.alarmTypeName;
        this.isEncrypt = alarm.isEncrypt;
        this.shortUrl = alarm.shortUrl;
        this.validateCode = alarm.validateCode;
        this.extraData = null;
    }


    /**
     * The noticeId is reused as alarmId, and the notice is marked checked. alarmTypeCode stays 0,
     * so every classification helper returns false.
     */
    public AlarmMessage(DX_NoticeInfo notice){
        this.alarmId = notice.noticeId;
        this.title = notice.title;
        this.createTime = notice.createTime;
        this.picUrl = notice.picUrl;
        this.detailUrl = notice.detailUrl;
        this.contentHead = notice.contentHead;
        this.checked = 1;
    }

    /**
     * alarmTypeCode and modelType are not set, so isFaceCaptureAlarm is false and getModelName
     * returns "" for messages built here.
     */
    public AlarmMessage(DX_FaceMsgInfo faceInfo){
        this.aiFaceDefenceName = faceInfo.aiFaceDefenceName;
        this.alarmId = String.valueOf(faceInfo.alarmId);
        this.alarmTime = faceInfo.alarmTime;
        this.bgUrl = faceInfo.bg_url;
        this.captureLocation = faceInfo.captureLocation;
        this.channelNo = faceInfo.channelNo;
        this.deviceName = faceInfo.deviceName;
        this.deviceSerial = faceInfo.deviceSerial;
        this.faceUrl = faceInfo.face_url;
        this.checked = faceInfo.read_status;
        this.resultFaceAddress = faceInfo.result_face_address;
        this.resultFaceGender = faceInfo.result_face_gender;
        this.resultFaceIdCard = faceInfo.result_face_idCard;
        this.resultFaceIdCardType = faceInfo.result_face_idCardType;
        this.resultFaceName = faceInfo.result_face_name;
        this.resultFaceUrl = faceInfo.result_face_url;
        this.resultScore = faceInfo.result_score;
    }

    /**
     * isFaceDetection chooses which fields are read from msgContent: false copies the alarm fields
     * and marks the message checked; true copies the face fields and takes checked from
     * read_status.
     */
    public AlarmMessage(JPushMsgContent jpminfo,boolean isFaceDetection){
        if(!isFaceDetection){
            this.alarmId = String.valueOf(jpminfo.msgContent.alarmId);
            this.alarmTime = jpminfo.msgContent.alarmTime;
            this.alarmTypeCode = jpminfo.msgContent.alarmTypeCode;
            this.channelNo = jpminfo.msgContent.channelNo;
            this.deviceName = jpminfo.msgContent.deviceName;
            this.deviceSerial = jpminfo.msgContent.deviceSerial;
            this.modelType = jpminfo.msgContent.modelType;
            this.isEncrypt = jpminfo.msgContent.isEncrypt;
            this.shortUrl = jpminfo.msgContent.shortUrl;
            this.validateCode = jpminfo.msgContent.validateCode;
            this.picUrl = jpminfo.msgContent.picUrl;
            this.alarmTypeName = jpminfo.msgContent.alarmTypeName;
            this.checked = 1;
            this.extraData = null;
        }else{

            this.aiFaceDefenceName = jpminfo.msgContent.aiFaceDefenceName;
            this.alarmId = String.valueOf(jpminfo.msgContent.alarmId);
            this.alarmTime = jpminfo.msgContent.alarmTime;
            this.bgUrl = jpminfo.msgContent.bg_url;
            this.captureLocation = jpminfo.msgContent.captureLocation;
            this.channelNo = jpminfo.msgContent.channelNo;
            this.deviceName = jpminfo.msgContent.deviceName;
            this.deviceSerial = jpminfo.msgContent.deviceSerial;
            this.faceUrl = jpminfo.msgContent.face_url;
            this.checked = jpminfo.msgContent.read_status;
            this.resultFaceAddress = jpminfo.msgContent.result_face_address;
            this.resultFaceGender = jpminfo.msgContent.result_face_gender;
            this.resultFaceIdCard = jpminfo.msgContent.result_face_idCard;
            this.resultFaceIdCardType = jpminfo.msgContent.result_face_idCardType;
            this.resultFaceName = jpminfo.msgContent.result_face_name;
            this.resultFaceUrl = jpminfo.msgContent.result_face_url;
            this.resultScore = jpminfo.msgContent.result_score;
        }

    }

    /**
     * The read order must match writeToParcel field by field; adding or moving a field on one side
     * only shifts every later value.
     */
    protected AlarmMessage(Parcel in) {
        this.alarmId = in.readString();
        this.picUrl = in.readString();
        this.checked = in.readInt();
        this.title = in.readString();
        this.createTime = in.readString();
        this.detailUrl = in.readString();
        this.contentHead = in.readString();
        this.deviceName = in.readString();
        this.deviceSerial = in.readString();
        this.modelType = in.readString();
        this.alarmTime = in.readString();
        this.channelNo = in.readInt();
        this.alarmTypeCode = in.readInt();
        this.alarmTypeName = in.readString();
        this.isEncrypt = in.readInt();
        this.shortUrl = in.readString();
        this.validateCode = in.readString();

        this.aiFaceDefenceName = in.readString();
        this.bgUrl = in.readString();
        this.captureLocation = in.readString();
        this.faceUrl = in.readString();
        this.resultFaceAddress = in.readString();
        this.resultFaceGender = in.readString();
        this.resultFaceIdCard = in.readString();
        this.resultFaceIdCardType = in.readString();
        this.resultFaceName = in.readString();
        this.resultFaceUrl = in.readString();
        this.resultScore = in.readInt();

        // A length of 0 leaves extraData null, so an empty array written out comes back as null.
        int bytesLen = in.readInt();
        if(bytesLen > 0){
            this.extraData = new byte[bytesLen];
            // The array is sized from the preceding int, so it matches the array that
            // writeByteArray stored.
            in.readByteArray(this.extraData);
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(picUrl);
        dest.writeInt(checked);
        dest.writeString(title);
        dest.writeString(createTime);
        dest.writeString(detailUrl);
        dest.writeString(contentHead);
        dest.writeString(deviceName);
        dest.writeString(deviceSerial);
        dest.writeString(modelType);
        dest.writeString(alarmTime);
        dest.writeInt(channelNo);
        dest.writeInt(alarmTypeCode);
        dest.writeString(alarmTypeName);
        dest.writeInt(isEncrypt);
        dest.writeString(shortUrl);
        dest.writeString(validateCode);

        dest.writeString(aiFaceDefenceName);
        dest.writeString(bgUrl);
        dest.writeString(captureLocation);
        dest.writeString(faceUrl);
        dest.writeString(resultFaceAddress);
        dest.writeString(resultFaceGender);
        dest.writeString(resultFaceIdCard);
        dest.writeString(resultFaceIdCardType);
        dest.writeString(resultFaceName);
        dest.writeString(resultFaceUrl);
        dest.writeInt(resultScore);

        // The length int is written even when extraData is null, so the reader always finds it
        // before the optional bytes.
        if(this.extraData == null){
            dest.writeInt(0);
        }else{
            dest.writeInt(this.extraData.length);
        }
        if(this.extraData != null && this.extraData.length > 0){
            dest.writeByteArray(this.extraData);
        }
    }
    /**
     * Used by Parcelable to rebuild messages, and arrays of messages, from a Parcel through the
     * protected parcel constructor.
     */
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
}
