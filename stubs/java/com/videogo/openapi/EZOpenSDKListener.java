package com.videogo.openapi;

/**
 * Stand-in for the camera cloud SDK's listeners (com.videogo).
 */
public class EZOpenSDKListener {

    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }

    public interface EZLeaveMessageFlowCallback {
    }
}
