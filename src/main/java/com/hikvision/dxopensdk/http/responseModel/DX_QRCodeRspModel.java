/*
 * Carries a single String field, QRcodeURL, with no nested model.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_QRCodeRspModel {
    public String QRcodeURL;
}
