package com.videogo.wificonfig;

/**
 * Stand-in for the camera cloud SDK's access-point Wi-Fi setup (com.videogo).
 */
public class APWifiConfig {

    public interface APConfigCallback {
    }
}
