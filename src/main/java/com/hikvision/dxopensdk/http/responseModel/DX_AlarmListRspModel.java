/*
 * Wraps the alarms of a reply as a List of DX_AlarmInfo in alarmList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_AlarmInfo;

import java.util.List;

public class DX_AlarmListRspModel {
    public List<DX_AlarmInfo> alarmList;
}
