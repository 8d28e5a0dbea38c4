/*
 * Holds a single result whose public validated field reports the check outcome.
 */
package com.hikvision.dxopensdk.model;

public class DX_TrustConfigInfo {
    public boolean validated;

    public DX_TrustConfigInfo() {
    }
}
