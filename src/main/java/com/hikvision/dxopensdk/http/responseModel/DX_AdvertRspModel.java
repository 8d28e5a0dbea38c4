/*
 * Holds a single DX_AdvertInfo, not a collection, in advertMap.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_AdvertInfo;

public class DX_AdvertRspModel {
    public DX_AdvertInfo advertMap;
}
