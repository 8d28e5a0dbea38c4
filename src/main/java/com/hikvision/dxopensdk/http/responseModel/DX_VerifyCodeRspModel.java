package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_VerifyCodeInfo;

/**
 * Response holder whose single data field carries a DX_VerifyCodeInfo payload.
 */
public class DX_VerifyCodeRspModel {
    public DX_VerifyCodeInfo data;
}
