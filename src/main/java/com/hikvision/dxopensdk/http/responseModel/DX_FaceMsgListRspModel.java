/*
 * Response holder whose faceAlarmList field carries DX_FaceMsgInfo entries, null until assigned.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_FaceMsgInfo;

import java.util.List;

public class DX_FaceMsgListRspModel {
    public List<DX_FaceMsgInfo> faceAlarmList;
}
