/*
 * Wraps a single DX_LiveShareInfo, not a list, under the field data.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_LiveShareInfo;

public class DX_LiveShareRspModel {
    public DX_LiveShareInfo data;
}
