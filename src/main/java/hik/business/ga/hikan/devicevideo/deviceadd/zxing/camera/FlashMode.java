package hik.business.ga.hikan.devicevideo.deviceadd.zxing.camera;

import android.content.SharedPreferences;

/**
 * Enumerates settings of the preference controlling the behavior of the camera
 * flash.
 */
public enum FlashMode {
    ON,
    AUTO,
    OFF;

    /**
     * A null value maps to OFF. Any other string goes through valueOf, which matches constant
     * names exactly and throws IllegalArgumentException for anything else.
     */
    protected static FlashMode parse(String value) {
        return value == null ? OFF : valueOf(value);
    }

    /**
     * 获取相机闪光灯模式，当前不读取配置，始终返回OFF
     *
     * @param sharedPrefs 存储配置的SharedPreferences对象（未使用）
     * @return 相机闪光灯模式
     */
    public static FlashMode loadFromPreferences(SharedPreferences sharedPrefs) {
        return FlashMode.parse(null);
    }
}
