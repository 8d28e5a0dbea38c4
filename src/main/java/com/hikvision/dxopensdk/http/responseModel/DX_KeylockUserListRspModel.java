/*
 * Response holder whose keylockUsers field carries DX_KeylockUserInfo entries, null until
 * assigned.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_KeylockUserInfo;

import java.util.List;

public class DX_KeylockUserListRspModel {
    public List<DX_KeylockUserInfo> keylockUsers;
}
