/*
 * Wraps a single DX_UserInfo object in the userInfo field.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_UserInfo;

public class DX_UserInfoRspModel {
    public DX_UserInfo userInfo;
}
