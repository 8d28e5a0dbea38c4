/*
 * Response holder whose single data field carries a plain String payload.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_CheckPhoneRspModel {
    public String data;
}
