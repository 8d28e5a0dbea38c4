package com.hikvision.dxopensdk.http.responseModel;

/**
 * Reply envelope of the app platform: status 200 means success, description is the text to show,
 * params carries the result.
 */
public class DX_BaseRspModel<T> {
    public int status;
    public String description;
    public T params;
}
