/*
 * Holds plain public fields for one camera that can be bound, such as its ids, name, device
 * serial, channel, online and arming states, and a cover picture that starts null.
 */
package com.hikvision.dxopensdk.model.detector;

public class DX_BindableCameraInfo {
    public int cameraId;                    //摄像头id
    public String cameraName;               //摄像头名称
    public String deviceSerial;             //摄像头所在的设备序列号
    public int chanNum;                     //摄像头通道号
    public int onlineStatus;                //摄像头在线状态(1:在线,0:离线)
    public String ysCameraId;               //萤石摄像头id，可以通过萤石的接口获取到预览地址
    public int defence;                     //布撤防状态(0-撤防,非0-布防)

    public String picDevCover = null;



}
