/*
 * Response holder whose openList field carries DX_KeylockOpenInfo entries, null until assigned.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_KeylockOpenInfo;

import java.util.List;

public class DX_KeylockOpenListRspModel {
    public List<DX_KeylockOpenInfo> openList;
}
