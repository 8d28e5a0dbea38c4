/*
 * Carries the camera picture address as the plain String picUrl.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_CameraPicUrlRspModel {
    public String picUrl;
}
