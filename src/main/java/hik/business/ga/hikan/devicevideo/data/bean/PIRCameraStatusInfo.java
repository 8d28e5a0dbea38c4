/*
 * Status snapshot with boolean helpers that test its integer fields against the class constants.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRCameraStatusInfo {

    public static final int DEFENCE_ON = 1;
    public static final int POWER_MODE_LOW = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    /**
     * {@link #DEFENCE_ON}为“布防”状态；其余为“撤销”状态。
     */
    public Integer armAndDisarmStatus;
    public String imageFlipStyle;

    /**
     * 1为开启；0为关闭
     */
    public Integer lEDEnableStatus;

    /**
     * {@link #POWER_MODE_LOW}，低功耗模式
     */
    public Integer powerMode;
    public String sDCardStatus;

    /**
     * 0关闭，1开启
     */
    public Integer supplementLightStatus;

    /**
     * 电量
     */
    public Integer electricity;
    /**
     * 信号强度
     */
    public Integer signalStrengthLevel;
    /**
     * 流量卡id
     */
    public String iccId;

    /**
     * Comparing an Integer field with an int constant unboxes it, so each helper needs its field
     * non-null; e.g. armAndDisarmStatus 1 gives true and 0 or 2 gives false.
     */
    public boolean isDefence(){
        return DEFENCE_ON == armAndDisarmStatus;
    }

    public boolean isLowPowerMode(){
        // Only powerMode 0 counts as low power; 1 or any other value returns false.
        return powerMode == POWER_MODE_LOW;
    }

    public boolean isSupplementLightOn(){
        return STATUS_ON == supplementLightStatus;
    }

    public boolean isLEDLightOn(){
        return STATUS_ON == lEDEnableStatus;
    }
}
