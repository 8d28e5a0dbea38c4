package com.videogo.wificonfig;

/**
 * Stand-in for the camera cloud SDK's Wi-Fi setup errors (com.videogo).
 */
public enum ConfigWifiErrorEnum {
    MAY_LACK_LOCATION_PERMISSION, CONFIG_TIMEOUT
}
