/*
 * Adds a List of DX_DetectorInfo in data to the inherited code and msg.
 */
package com.hikvision.dxopensdk.http.responseModel.detector;

import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import java.util.List;

public class DX_DetectorListRspModel extends DX_BaseEZApiRspModel {
    public List<DX_DetectorInfo> data;
}
