package com.hikvision.dxopensdk.http.responseModel;

/**
 * Map settings as the server sends them, a JSON text.
 */
public class DX_MapInfoRspModel {
    public String mapInfo;
}
