/*
 * Plain mutable holder of three public strings (key, value and extra), all set by its constructor.
 */
package app.devicevideo.model;

public class CameraSettings {
    public String key;
    public String value;

    public String extra;

    public CameraSettings(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
