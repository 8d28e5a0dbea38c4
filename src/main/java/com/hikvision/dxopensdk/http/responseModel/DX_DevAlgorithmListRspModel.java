/*
 * Wraps a List of DX_DevAlgorithmConfigInfo under the generic field name data.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_DevAlgorithmConfigInfo;

import java.util.List;

public class DX_DevAlgorithmListRspModel {
    public List<DX_DevAlgorithmConfigInfo> data;
}
