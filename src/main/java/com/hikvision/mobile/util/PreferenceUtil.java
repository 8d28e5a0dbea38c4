package com.hikvision.mobile.util;

/**
 * Values kept in the app's shared preferences, as SharedPrefs keeps them. A device's verify code
 * is kept under its serial.
 */
public class PreferenceUtil {

    public static Object get(String key, Object defaultValue) {
        return SharedPrefs.getValue(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPrefs.putValue(key, value);
    }

    /** Forgets what was kept for a deleted device. */
    public static void removeDevice(String deviceSerial) {
        SharedPrefs.removeValue(deviceSerial);
    }
}
