package com.hikvision.dxopensdk.http.responseModel;

/**
 * Reply with no fields the app reads.
 */
public class DX_EmptyRspModel {
}
