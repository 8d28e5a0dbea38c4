/*
 * Holds one fixed int constant for the camera style.
 */
package app.camera.res;

public final class CameraStyleIds {
    public static final int cameraStyle = 2131755535;
}
