/*
 * Wraps a List of DX_LiveInfo under the field liveList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_LiveInfo;

import java.util.List;

public class DX_LiveListRspModel {
    public List<DX_LiveInfo> liveList;
}
