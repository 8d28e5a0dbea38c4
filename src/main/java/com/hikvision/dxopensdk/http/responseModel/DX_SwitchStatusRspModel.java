/*
 * Wraps a single DX_SwitchStatusInfo under the generic field data.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_SwitchStatusInfo;

public class DX_SwitchStatusRspModel {
    public DX_SwitchStatusInfo data;
}
