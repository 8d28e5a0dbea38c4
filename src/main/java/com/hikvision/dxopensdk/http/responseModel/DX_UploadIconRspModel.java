package com.hikvision.dxopensdk.http.responseModel;

/**
 * URL of the uploaded icon.
 */
public class DX_UploadIconRspModel {
    public String userIcon;
}
