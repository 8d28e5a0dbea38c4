/*
 * Holds bindIpcList without code or msg, since it extends no base reply.
 */
package com.hikvision.dxopensdk.http.responseModel.detector;

import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;

import java.util.List;

public class DX_BindableCameraRspModel {
    public List<DX_BindableCameraInfo> bindIpcList;
}
