/*
 * Fixed int constants. offlineColor and alarmColor are read as colours for the map rows' status
 * text.
 */
package app.camera.res;

public final class CameraIds {
    public static final int cameraColor  = 2131099681;
    public static final int offlineColor = 2131099892;
    public static final int alarmColor   = 2131099913;
}
