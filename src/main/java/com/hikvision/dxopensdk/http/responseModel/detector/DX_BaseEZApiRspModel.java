package com.hikvision.dxopensdk.http.responseModel.detector;

/**
 * Reply of the open platform API: code 200 means success, msg is its text.
 */
public class DX_BaseEZApiRspModel {
    public int code;
    public String msg;
}
