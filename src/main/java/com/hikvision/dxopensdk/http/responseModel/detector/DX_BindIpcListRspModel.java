/*
 * Adds no fields to DX_BaseEZApiRspModel, so it holds only code and msg.
 */
package com.hikvision.dxopensdk.http.responseModel.detector;

public class DX_BindIpcListRspModel extends DX_BaseEZApiRspModel {
}
