package com.hikvision.dxopensdk.http.responseModel.huashucloud;

/**
 * Cloud storage state as the camera cloud reports it, under ezviz.data.
 */
public class DX_CloudStoreInfoRspModel {
    public Ezviz ezviz;

    public static class Ezviz {
        public DX_CloudStoreInnerData data;
    }
}
