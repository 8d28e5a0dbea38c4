/*
 * Carries one plain String, appKey, with no nested model.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_AppKeyRspModel {
    public String appKey;
}
