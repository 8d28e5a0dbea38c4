package com.hikvision.dxopensdk.model;

/**
 * Camera functions, in the order of the permission csv.
 */
public enum DX_Function {
    PREVIEW, PLAYBACK, ALARM, TALK, PTZ
}
