/*
 * Response holder whose single data field carries a DX_ChallengeCodeInfo payload.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_ChallengeCodeInfo;

public class DX_ChallengeCodeRspModel {
    public DX_ChallengeCodeInfo data;
}
