/*
 * Holds the id of an issued verification code in verifyCodeId.
 */
package com.hikvision.dxopensdk.model;

public class DX_VerifyCodeInfo {
    public String verifyCodeId;

    public DX_VerifyCodeInfo() {
    }
}
