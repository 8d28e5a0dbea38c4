/*
 * Mutable request holder with public fields; boxed Integer fields can stay null when a value is
 * left unset.
 */
package com.hikvision.dxopensdk.http.requestModel;

public class DX_AddLiveReqModel {
    public String macAddress;
    public String liveName;
    public Integer cameraId;
    public Integer topOn;
    public Integer voiceOn;
    public Integer classId;
    public String liveType;
    public Integer expireTime;
    public String remark;
}
