/*
 * Holds one verification code string in its public verifyCode field.
 */
package com.hikvision.dxopensdk.model;

public class DX_ValidateCodeInfo {
    public String verifyCode;

    public DX_ValidateCodeInfo() {
    }
}
