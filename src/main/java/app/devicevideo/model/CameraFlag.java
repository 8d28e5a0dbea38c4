/*
 * Mutable holder for a single public boolean flag set by its constructor.
 */
package app.devicevideo.model;

public class CameraFlag {
    public boolean enabled;

    public CameraFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
