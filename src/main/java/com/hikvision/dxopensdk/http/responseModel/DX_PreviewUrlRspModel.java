package com.hikvision.dxopensdk.http.responseModel;

/**
 * Gateway preview reply: the stream address of the camera.
 */
public class DX_PreviewUrlRspModel {
    private String playrealUrl;

    public String getPlayrealUrl() {
        return playrealUrl;
    }
}
