/*
 * Wraps a List of DX_LiveClassInfo under the field liveClassList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_LiveClassInfo;

import java.util.List;

public class DX_LiveClassListRspModel {
    public List<DX_LiveClassInfo> liveClassList;
}
