/*
 * Response holder whose single data field carries a DX_ValidateCodeInfo payload.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_ValidateCodeInfo;

public class DX_CheckValidateCodeRspModel {
    public DX_ValidateCodeInfo data;
}
