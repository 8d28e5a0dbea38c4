package com.hikvision.dxopensdk.http.responseModel.huashucloud;

/**
 * status -1 not opened, 1 on; totalDays and validDays of the plan.
 */
public class DX_CloudStoreInnerData {
    public int status;
    public int totalDays;
    public int validDays;
}
