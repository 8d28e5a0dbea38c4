package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_TrustConfigInfo;

/**
 * Response holder whose single data field carries a DX_TrustConfigInfo payload.
 */
public class DX_TrustConfigRspModel {
    public DX_TrustConfigInfo data;
}
