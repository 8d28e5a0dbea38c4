/*
 * Describes one camera or other device and its channel as public mutable fields, with constant
 * tables for the int and String codes those fields hold. The boolean helpers each compare one
 * field with one of those constants, and isSleepStatus and isEnable combine several checks.
 * getGBDeviceSerial trims a colon-prefixed serial for GB28181 devices. For Parcelable transport,
 * writeToParcel and the Parcel constructor walk the same fixed field order, so the two must be
 * changed together. That order includes a nested DX_CameraPrivilege and an array of
 * DX_KeylockOpenInfo.
 */
package com.hikvision.dxopensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.dxopensdk.util.DX_TimeZoneUtil;

import java.util.Arrays;
import java.util.List;

/*
 * 设备相关信息
 */
public class DX_CameraInfo implements Parcelable{

    /**
     * 摄像机启用停用状态超级停用（爱家等管理者禁用其所有家人设备时应该使用）
     */
    public static final int STATUS_SUPER_DISABLE = -1;

    /**
     * 摄像机启用停用状态停用
     */
    public static final int STATUS_DISABLE= 0;

    /**
     * 摄像机启用停用状态启用
     */
    public static final int STATUS_ENABLE = 1;

    /**
     * 摄像机是否支持设防撤防停用
     */
    public static final int DEFENCE_NO = 0;

    /**
     * 摄像机是否支持设防撤防启用
     */
    public static final int DEFENCE_YES = 1;

    /**
     * 摄像机是否支持设防撤防睡眠模式
     */
    public static final int DEFENCE_SLEEP = 0;

    /**
     * 摄像机是否支持设防撤防离家模式
     */
    public static final int DEFENCE_OUT = 16;

    /**
     * 摄像机是否支持设防撤防在家模式
     */
    public static final int DEFENCE_HOME = 8;

    /**
     * 摄像机不支持声音传输
     */
    public static final int PASSENGER_NO = 0;

    /**
     * 摄像机支持声音传输
     */
    public static final int PASSENGER_YES = 1;

    /**
     * 未加密
     */
    public static final int ENCRYPT_NO = 0;

    /**
     * 加密
     */
    public static final int ENCRYPT_YES = 1;

    /**
     * 设备不在线
     */
    public static final int ONLINE_NO = 0;

    /**
     * 设备在线
     */
    public static final int ONLINE_YES = 1;

    /**
     * 没有分享
     */
    public static final int SHARED_NO = 0;

    /**
     * 分享
     */
    public static final int SHARED_YES = 1;

    /**
     * 接受分享
     */
    public static final int SHARED_ACCEPT = 2;

    /**
     * 设备未分配
     */
    public static final int ALLOCATION_STATUS_NO = 0;

    /**
     * 设备已分配
     */
    public static final int ALLOCATION_STATUS_YES = 1;

    /**
     * 操作关闭(关闭视频、关闭声音)
     */
    public static final int FLOW_STATUS_OFF = 0;

    /**
     * 操作开启(打开视频、打开声音)
     */
    public static final int FLOW_STATUS_ON = 1;

    /**
     * 属于托管设备
     */
    public static final int TRUST_CAMERA_YES = 1;

    /**
     * 不属托管设备
     */
    public static final int TRUST_CAMERA_NO = 0;

    /**
     * 4G+PIR(带M1卡的4G一体机)设备低功耗模式（休眠）
     */
    public static final int POWER_MODE_LOW = 0;

    /**
     * 4G+PIR(带M1卡的4G一体机)设备全供电模式
     */
    public static final int POWER_MODE_FULL = 1;

    /**
     * 设备来源 - 海康威视SDK
     */
    public static final String ORIGIN_HIK = "hik";

    /**
     * 设备来源 - 萤石云可分享
     */
    public static final String ORIGIN_YS7 = "ys7";

    /**
     * 设备来源 - 萤石云不可分享
     */
    public static final String ORIGIN_TRUST = "trust";

    /**
     * 设备型号 - 网络报警
     */
    public static final String MODEL_ALARM = "ALARM";

    /**
     * 设备型号 - 网络摄像头、行灯、物灯
     */
    public static final String MODEL_CAMERA = "CAMERA";

    /**
     * 设备型号 - 网络门铃
     */
    public static final String MODEL_NCGCAMERA = "NCGCAMERA";

    /**
     * 设备型号 - 萤石门锁
     */
    public static final String MODEL_KEYLOCK = "KEYLOCK";

    /**
     * 设备型号 - M1卡的4G一体机
     */
    public static final String MODEL_4GPIRCAMERA = "PIR4GCAMERA";

    /**
     * 设备型号 - GB28181国标设备
     */
    public static final String MODEL_GBDEVICE = "GBDEVICE";

    /**
     * 声音模式 - 提示音
     */
    public static final int SOUND_MODE_REMIND = 0;

    /**
     * 声音模式 - 警报音
     */
    public static final int SOUND_MODE_ALARM = 1;

    /**
     * 声音模式 - 静音音
     */
    public static final int SOUND_MODE_MUTE = 2;

    /**
     * 流畅
     */
    public static final int VIDEO_LEVEL_FLUENCY = 0;

    /**
     * 均衡
     */
    public static final int VIDEO_LEVEL_BALANCE = 1;

    /**
     * 高清
     */
    public static final int VIDEO_LEVEL_HIGH = 2;
    /**
     * 视频质量
     */
    public int videoLevel;
    /**
     * 启用停用状态
     */
    public int status;

    /**
     * 设备ID
     */
    public int cameraId;

    /**
     * 通道号
     */
    public int chanNum;

    /*
     * 设备名称
     */
    public String cameraName;

    /*
     * 萤石云设备ID
     */
    public String ysCameraId;

    /**
     * 头像url
     */
    public String picUrl;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 设备录制地址
     */
    public String recLocation;

    /**
     * 枪机角度
     */
    public String angle;

    /**
     * 枪机云机半径
     */
    public String radius;

    /**
     * 球机方位角
     */
    public String direction;

    /**
     * 视频加密，0：表示未加密、1：表示已加密
     */
    public int isEncrypt;

    /**
     * 在线状态, 0：不在线、1：在线
     */
    public int onlineStatus;

    /**
     * 设备启用停用的开始时间
     */
    public String startTime;

    /**
     * 设备启用停用的结束时间
     */
    public String expireTime;

    /**
     * 设备序列号
     */
    public String deviceSerial;

    /**
     * Read back with readLong in the Parcel constructor, so after a parcel round trip this is
     * always a non-null value.
     */
    public Long groupId;

    /**
     * 设防撤防状态, 1：设防、0：撤防
     */
    public int defence;

    /**
     * 是否能打开摄像头拾音，1：能，0：不能
     */
    public int ispassenger;

    /**
     *是否打开摄像头视频，0：关闭，1：打开
     */
    public int flowstatus;

    /**
     * 声音模式,0：提示音，1：警报音，2：静音
     */
    public int alarmSoundMode;

    /**
     * 共享状态
     */
    public int isShared;

    /**
     * 表示谁分享给你的
     */
    public String fromFriend;

    /**
     * 共享权限
     */
    public DX_CameraPrivilege privilege;

    /**
     * 设备是否属于托管设备
     */
    public int isTrust;

    /**
     * 托管Token
     */
    public String trustToken;

    /**
     * 验证码
     */
    public String validateCode;

    /**
     * 设备来源
     */
    public String origin = ORIGIN_YS7;

    /**
     * 国标视频平台ID
     */
    public String gbPlatformId;

    /**
     * 设备状态信息 0：未分配，1：已分配
     */
    public int allocationStatus;

    /**
     * 模组型号类型
     */
    public String modelType;

    /**
     * 4G+PIR(带M1卡即4G的一体机)设备供电模式
     * 0：休眠（低功耗）模式
     * 1：全供电模式
     */
    public int powerMode;

    /**
     * 萤石门锁用户近7天开门记录
     */
    public List<DX_KeylockOpenInfo> openList;

    /**
     * 判断是否为共享视频
     * @return
     */
    public boolean isShareToMe() {
        // Decides sharing from fromFriend alone, not from isShared. Null or "" gives false, and
        // any other text, even a single space, gives true.
        return fromFriend != null && (!"".equals(fromFriend));
    }

    /**
     * 判断视频是否在线
     * @return
     */
    public boolean isOnline() {
        // The literal 1 here is the same value as ONLINE_YES. Any other onlineStatus, including a
        // fresh instance's default 0, counts as offline.
        return onlineStatus == 1;
    }

    /**
     * 判断设备是否支持设防撤防
     * @return
     */
    public boolean isDefense() {
        // True only for DEFENCE_YES (1). A defence value of DEFENCE_HOME (8) or DEFENCE_OUT (16)
        // returns false here.
        return defence == DEFENCE_YES;
    }

    /**
     * 判断视频是否加密
     * @return 默认false
     */
    public boolean isEncrypt() {
        return ENCRYPT_YES == isEncrypt;
    }

    /**
     * 判断设备是否支持声音传输
     * @return 默认false
     */
    public boolean isPassengers() {
        return ispassenger == PASSENGER_YES;
    }

    /**
     * True only when flowstatus equals FLOW_STATUS_ON (1). The default 0 reads as off.
     */
    public boolean isFlowOn() {
        return flowstatus == FLOW_STATUS_ON;
    }

    /**
     * 判断是否托管设备
     * @return 默认false
     */
    public boolean isTrusted() {
        return TRUST_CAMERA_YES == isTrust;
    }

    /**
     * 判断设备来源是否是SDK
     * @return
     */
    public boolean isOriginHik() {
        // origin starts as ORIGIN_YS7, so a newly built instance answers false here and true in
        // isOriginYS7. After unparcelling, a null origin makes all three origin checks false.
        return ORIGIN_HIK.equals(origin);
    }

    /**
     * 判断设备来源是否是可分享萤石云
     * @return
     */
    public boolean isOriginYS7() {
        return ORIGIN_YS7.equals(origin);
    }

    /**
     * 判断设备来源是否是可不分享萤石云(托管设备属于可不分享)
     * @return
     */
    public boolean isOriginTrust() {
        return ORIGIN_TRUST.equals(origin);
    }


    /**
     * 判断设备是否是网络报警器
     * @return
     */
    public boolean isModelAlarm() {
        return MODEL_ALARM.equals(model);
    }

    /**
     * 判断设备是否 GB28181国标设备
     * @return
     */
    public boolean isOriginGB() {
        // Despite its name, this tests model against MODEL_GBDEVICE, not the origin field.
        return MODEL_GBDEVICE.equals(model);
    }

    /**
     * 判断设备是否是萤石门锁
     * @return
     */
    public boolean isModelKeylock() {
        return MODEL_KEYLOCK.equals(model);
    }

    /**
     * 判断设备是否是未分配
     * @return
     */
    public boolean isNotAllocation() {
        return allocationStatus == ALLOCATION_STATUS_NO;
    }

    /**
     * 判断设备是否是M1卡的4G一体机
     * @return
     */
    public boolean isModel4GPIR() {
        return MODEL_4GPIRCAMERA.equals(model);
    }

    /***
     *判断设备是否是低功耗模式
     * @return
     */
    public boolean isLowPowerMode() {
        // powerMode defaults to 0, which equals POWER_MODE_LOW, so any device whose powerMode was
        // never set counts as low-power.
        return powerMode == POWER_MODE_LOW;
    }

    /***
     * 判断设备是否正在休眠
     * @return
     */
    public boolean isSleepStatus() {
        // All three must hold. For example, model "PIR4GCAMERA", onlineStatus 1 and powerMode 0
        // give true. An offline or full-power device, or any other model, gives false.
        return isModel4GPIR() && isOnline() && isLowPowerMode();
    }

    /**
     * 是否是在有效期有效的资源
     *
     * @return
     */
    public boolean isEnable() {
        // status must be exactly 1 (STATUS_ENABLE), so STATUS_SUPER_DISABLE (-1) and
        // STATUS_DISABLE (0) fail. Because && short-circuits, the time-window check in
        // DX_TimeZoneUtil runs only once status passes.
        return this.status == 1 && DX_TimeZoneUtil.isNowInTime(this.startTime, this.expireTime);
    }

    /**
     * 获取设备真实序列号
     *
     * @return
     */
    public String getGBDeviceSerial() {
        String realDeviceSerial = deviceSerial;
        // Only GB28181 devices with a colon in the serial are rewritten; every other device
        // returns deviceSerial unchanged.
        if (isOriginGB() && deviceSerial.contains(":")) {
            String splitSerials[] = deviceSerial.split(":");
            // Takes the second colon-separated segment. "A:B" gives "B", "A:B:C" also gives "B",
            // and ":B" gives "B". "A:" splits to just ["A"] because trailing empty parts are
            // dropped, so the whole "A:" is returned.
            if (splitSerials.length > 1) {
                realDeviceSerial = splitSerials[1];
            }
        }
        return realDeviceSerial;
    }

    /**
     * Fields start at Java defaults, except origin, which starts as ORIGIN_YS7.
     */
    public DX_CameraInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong data.
     */
    public DX_CameraInfo(Parcel in) {
        defence = in.readInt();
        isEncrypt = in.readInt();
        onlineStatus = in.readInt();
        cameraName = in.readString();
        ysCameraId = in.readString();
        chanNum = in.readInt();
        cameraId = in.readInt();
        picUrl = in.readString();
        groupId = in.readLong();
        deviceSerial = in.readString();
        videoLevel = in.readInt();
        status = in.readInt();
        isShared = in.readInt();
        fromFriend = in.readString();
        // Passes DX_CameraPrivilege's class loader so the Parcel can find that class's CREATOR
        // when rebuilding the nested object.
        privilege = in.readParcelable(DX_CameraPrivilege.class.getClassLoader());
        model = in.readString();
        isTrust = in.readInt();
        expireTime = in.readString();
        startTime = in.readString();
        validateCode = in.readString();
        flowstatus = in.readInt();
        ispassenger = in.readInt();
        alarmSoundMode = in.readInt();
        direction = in.readString();
        angle = in.readString();
        radius = in.readString();
        origin = in.readString();
        recLocation = in.readString();
        modelType = in.readString();
        trustToken = in.readString();
        allocationStatus = in.readInt();
        gbPlatformId = in.readString();
        powerMode = in.readInt();
        Parcelable parcelableArray[] = in.readParcelableArray(DX_KeylockOpenInfo.class.getClassLoader());
        // readParcelableArray yields a Parcelable[], which is copied into a DX_KeylockOpenInfo[]
        // so the list has the right element type. Arrays.asList makes a fixed-size list, so add or
        // remove on the restored openList throws. A null array stays null, and an empty list comes
        // back as an empty list.
        openList = parcelableArray == null ? null : Arrays.asList(Arrays.asList(parcelableArray).toArray(new DX_KeylockOpenInfo[parcelableArray.length]));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defence);
        dest.writeInt(isEncrypt);
        dest.writeInt(onlineStatus);
        dest.writeString(cameraName);
        dest.writeString(ysCameraId);
        dest.writeInt(chanNum);
        dest.writeInt(cameraId);
        dest.writeString(picUrl);
        dest.writeLong(groupId);
        dest.writeString(deviceSerial);
        dest.writeInt(videoLevel);
        dest.writeInt(status);
        dest.writeInt(isShared);
        dest.writeString(fromFriend);
        dest.writeParcelable(privilege, flags);
        dest.writeString(model);
        dest.writeInt(isTrust);
        dest.writeString(expireTime);
        dest.writeString(startTime);
        dest.writeString(validateCode);
        dest.writeInt(flowstatus);
        dest.writeInt(ispassenger);
        dest.writeInt(alarmSoundMode);
        dest.writeString(direction);
        dest.writeString(angle);
        dest.writeString(radius);
        dest.writeString(origin);
        dest.writeString(recLocation);
        dest.writeString(modelType);
        dest.writeString(trustToken);
        dest.writeInt(allocationStatus);
        dest.writeString(gbPlatformId);
        dest.writeInt(powerMode);
        // A null openList is written as a null array so the reader can restore null, rather than
        // an empty list.
        if (openList != null) {
            dest.writeParcelableArray(openList.toArray(new DX_KeylockOpenInfo[openList.size()]), flags);
        } else {
            dest.writeParcelableArray(null, flags);
        }
    }

    /**
     * Android rebuilds instances through this static CREATOR. newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<DX_CameraInfo> CREATOR = new Creator<DX_CameraInfo>() {
        @Override
        public DX_CameraInfo createFromParcel(Parcel source) {
            return new DX_CameraInfo(source);
        }

        @Override
        public DX_CameraInfo[] newArray(int size) {
            return new DX_CameraInfo[size];
        }
    };
}
