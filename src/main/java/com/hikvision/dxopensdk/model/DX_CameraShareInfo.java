package com.hikvision.dxopensdk.model;

/**
 * One camera of a share: permission csv and up to three time windows.
 */
public class DX_CameraShareInfo {
    public int cameraId;
    public String permission;
    public String timerPeriod;
    public String timerStart1;
    public String timerEnd1;
    public String timerStart2;
    public String timerEnd2;
    public String timerStart3;
    public String timerEnd3;
}
