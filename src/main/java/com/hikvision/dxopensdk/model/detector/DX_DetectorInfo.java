/*
 * Carries one detector's state between Android components as a Parcelable, with string and int
 * constants that give the meanings of its type, online-state, alarm-status and per-mode arming
 * fields. writeToParcel and the Parcel constructor must move the twelve fields in the same order:
 * four strings and eight ints, interleaved. CREATOR is the entry point Android uses to rebuild an
 * instance from a Parcel. The constants only document values; nothing in this class checks
 * incoming fields against them.
 */
package com.hikvision.dxopensdk.model.detector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 探测器详细信息
 */

public class DX_DetectorInfo implements Parcelable {
    public String detectorSerial;   //探测器序列号
    public String detectorType;    //探测源型号(详见DX_DetectorInfo常量类)
    public int detectorState;       //设备在线状态(详见DX_DetectorInfo常量类)
    public String detectorTypeName; //设备名称
    public String location;         //设备位置
    public int zfStatus;            //上一次变化触发的报警内容-值乘对应状态值即为该设备支持的状态
    public int uvStatus;            //电池电量低触发的报警内容
    public int iwcStatus;           //半小时内连续3次状态被更改的报警内容
    public int olStatus;            //上一次离线触发的报警内容
    public int atHomeEnable;        //设备在家模式下的布防状态
    public int outerEnable;         //设备离家模式下的布防状态
    public int sleepEnable;         //设备撤防模式下的布防状态

    public static String DETECTOR_TYPE_I = "i";//红外探测器
    public static String DETECTOR_TYPE_MAGNETOMETER = "magnetometer";//门磁G1
    public static String DETECTOR_TYPE_TELECONTROL = "telecontrol"; //遥控器R5
    public static String DETECTOR_TYPE_O = "o";//烟感探测器
    public static String DETECTOR_TYPE_MOVE_MAGNETOMETER = "move_magnetometer";//移动门磁G1
    public static String DETECTOR_TYPE_CURTAIN = "curtain";//窗帘
    public static String DETECTOR_TYPE_GAS = "gas";//燃气
    public static String DETECTOR_TYPE_KEYBOARD = "keyboard";//键盘
    public static String DETECTOR_TYPE_V = "v"; //空气探测器
    public static String DETECTOR_TYPE_PIR = "pir"; //PIR
    public static String DETECTOR_TYPE_FIRE = "fire"; //火警R1
    public static String DETECTOR_TYPE_ALERTOR = "alertor";//蜂鸣器
    public static String DETECTOR_TYPE_WATERLOGGING = "waterlogging"; //水警
    public static String DETECTOR_TYPE_CALLHELP = "callhelp";  //e家庭

    /**
     * Values for detectorState.
     */
    public static final int DETECTOR_STATE_UN_CONNECT = 0;  //离线
    public static final int DETECTOR_STATE_CONNECT = 1;  //在线

    /**
     * Each pair gives the values of one alarm field: 0 means the condition has cleared, 1 means it
     * is active (zfStatus, uvStatus, iwcStatus and olStatus in turn).
     */
    public static final int ZF_STATUS_RECOVER = 0;//探测源变化 -- 恢复
    public static final int ZF_STATUS_GENERATE = 1;//探测源变化 -- 产生
    public static final int UV_STATUS_RECOVER = 0;//欠压低电量 -- 恢复
    public static final int UV_STATUS_GENERATE = 1;//欠压低电量 -- 产生
    public static final int IWC_STATUS_RECOVER = 0;//半小时内连续3次状态被更改 -- 恢复
    public static final int IWC_STATUS_GENERATE = 1;//半小时内连续3次状态被更改 -- 产生
    public static final int OL_STATUS_RECOVER = 0;//探测源离线 -- 恢复
    public static final int OL_STATUS_GENERATE = 1;//探测源离线 -- 产生

    /**
     * Each of the three modes has its own arming field: 0 matches atHomeEnable, 1 outerEnable, 2
     * sleepEnable.
     */
    public static final int SAFE_MODE_AT_HOME = 0;  //在家模式
    public static final int SAFE_MODE_OUTER = 1;  //离家模式
    public static final int SAFE_MODE_SLEEP = 2;  //撤防模式

    /**
     * The values 0 (off) and 1 (on) apply to atHomeEnable, outerEnable and sleepEnable.
     */
    public static final int AT_HOME_ENABLE_OFF = 0; //在家撤防
    public static final int AT_HOME_ENABLE_ON = 1; //在家布防
    public static final int OUTER_ENABLE_OFF = 0; //离家撤防
    public static final int OUTER_ENABLE_ON = 1; //离家布防
    public static final int SLEEP_ENABLE_OFF = 0;//睡眠撤防
    public static final int SLEEP_ENABLE_ON = 1;//睡眠布防

    /**
     * Leaves every string field null and every int field 0, so a bare instance reads as offline
     * with all alarms cleared and all modes disarmed.
     */
    public DX_DetectorInfo() {

    }


    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the wire format. Reordering, adding or removing a field without
        // doing the same in DX_DetectorInfo(Parcel) makes the reader take values into the wrong
        // fields.
        parcel.writeString(this.detectorSerial);
        parcel.writeString(this.detectorType);
        parcel.writeInt(this.detectorState);
        parcel.writeString(this.detectorTypeName);
        parcel.writeString(this.location);
        parcel.writeInt(this.zfStatus);
        parcel.writeInt(this.uvStatus);
        parcel.writeInt(this.iwcStatus);
        parcel.writeInt(this.olStatus);
        parcel.writeInt(this.atHomeEnable);
        parcel.writeInt(this.outerEnable);
        parcel.writeInt(this.sleepEnable);
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<DX_DetectorInfo> CREATOR = new Creator<DX_DetectorInfo>() {
        @Override
        public DX_DetectorInfo createFromParcel(Parcel in) {
            return new DX_DetectorInfo(in);
        }

        @Override
        public DX_DetectorInfo[] newArray(int size) {
            // The returned array holds only nulls; Android fills it afterwards.
            return new DX_DetectorInfo[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    public DX_DetectorInfo(Parcel in) {
        this.detectorSerial = in.readString();
        this.detectorType = in.readString();
        this.detectorState = in.readInt();
        this.detectorTypeName = in.readString();
        this.location = in.readString();
        this.zfStatus = in.readInt();
        this.uvStatus = in.readInt();
        this.iwcStatus = in.readInt();
        this.olStatus = in.readInt();
        this.atHomeEnable = in.readInt();
        this.outerEnable = in.readInt();
        this.sleepEnable = in.readInt();
    }
}
