package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_UserExistInfo;

/**
 * Response holder whose single data field carries a DX_UserExistInfo payload.
 */
public class DX_UserExistRspModel {
    public DX_UserExistInfo data;
}
