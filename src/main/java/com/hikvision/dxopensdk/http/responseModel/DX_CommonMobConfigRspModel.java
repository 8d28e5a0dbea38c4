/*
 * Wraps a single DX_CommonMobConfigInfo object in commonMobConfig.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_CommonMobConfigInfo;

public class DX_CommonMobConfigRspModel {
    public DX_CommonMobConfigInfo commonMobConfig;
}
