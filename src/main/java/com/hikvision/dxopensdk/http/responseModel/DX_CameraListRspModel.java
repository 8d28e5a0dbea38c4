/*
 * Wraps a List of DX_CameraInfo under the field cameraList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public class DX_CameraListRspModel {
    public List<DX_CameraInfo> cameraList;
}
