/*
 * Carries the unread count as a primitive int, which is zero when never assigned.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_UnReadAlarmRspModel {
    public int unReadCount;
}
