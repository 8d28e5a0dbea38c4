/*
 * Holds a single result whose exist flag tells whether the looked-up user exists.
 */
package com.hikvision.dxopensdk.model;

public class DX_UserExistInfo {
    public boolean exist;

    public DX_UserExistInfo() {
    }
}
