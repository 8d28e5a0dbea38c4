package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

/**
 * Stand-in for the camera cloud SDK's bean EZProbeDeviceInfoResult (com.videogo): the device a probe
 * found, or the error that it met.
 */
public class EZProbeDeviceInfoResult {
    private EZProbeDeviceInfo probeDeviceInfo;
    private BaseException baseException;

    public EZProbeDeviceInfoResult() {
    }

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo probeDeviceInfo, BaseException baseException) {
        this.probeDeviceInfo = probeDeviceInfo;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return probeDeviceInfo;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
