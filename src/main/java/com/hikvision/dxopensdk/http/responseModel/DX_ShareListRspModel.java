/*
 * Wraps a List of DX_ShareInfo under the field shareList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_ShareInfo;

import java.util.List;

public class DX_ShareListRspModel {
    public List<DX_ShareInfo> shareList;
}
