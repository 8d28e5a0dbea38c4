/*
 * Wraps a List of DX_PresetInfo under the generic field data.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_PresetInfo;

import java.util.List;

public class DX_PresetListRspModel {
    public List<DX_PresetInfo> data;
}
