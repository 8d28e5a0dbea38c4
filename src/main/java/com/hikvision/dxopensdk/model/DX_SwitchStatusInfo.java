/*
 * Holds one device channel's switch state, where enable equals ENABLE_YES (1) when the switch is
 * on.
 */
package com.hikvision.dxopensdk.model;

public class DX_SwitchStatusInfo {
    
    public Integer channelNo;
    public String deviceSerial;
    public Integer enable;
    
    public static final int ENABLE_NO = 0;
    public static final int ENABLE_YES = 1;

    public DX_SwitchStatusInfo() {
    }

    /**
     * Unboxes enable, so it must be set before this is called.
     */
    public boolean isEnable() {
        return enable == ENABLE_YES;
    }
}
