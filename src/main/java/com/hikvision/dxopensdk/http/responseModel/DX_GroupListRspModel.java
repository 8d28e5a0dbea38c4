/*
 * Wraps a List of DX_GroupInfo under the field groupList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_GroupInfo;

import java.util.List;

public class DX_GroupListRspModel {
    public List<DX_GroupInfo> groupList;
}
