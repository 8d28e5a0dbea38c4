package com.videogo.wificonfig;

/**
 * Stand-in for the camera cloud SDK's access-point Wi-Fi setup (com.videogo).
 */
public class APWifiConfig {

    /** The outcome of an access-point setup: onSuccess once the device has joined the network. */
    public interface APConfigCallback {
        void OnError(int code);

        void onErrorNew(ConfigWifiErrorEnum error);

        void onSuccess();
    }
}
