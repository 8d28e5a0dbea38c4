/*
 * Wraps a single DX_AppInfo object in the appInfo field.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_AppInfo;

public class DX_AppInfoRspModel {
    public DX_AppInfo appInfo;
}
