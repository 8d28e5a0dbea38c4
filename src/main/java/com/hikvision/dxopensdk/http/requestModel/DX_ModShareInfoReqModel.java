/*
 * Adds shareId to the inherited share fields; IDXOpenSDK.modShare takes this type.
 */
package com.hikvision.dxopensdk.http.requestModel;

public class DX_ModShareInfoReqModel extends DX_ShareInfoReqModel {
    public Integer shareId;
}
