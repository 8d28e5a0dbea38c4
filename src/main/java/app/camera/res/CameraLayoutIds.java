/*
 * Names the two row layouts of the map's cameras: the list row and the map item.
 */
package app.camera.res;

import com.hikvision.security.mobile.R;

/** The map's camera rows. */
public final class CameraLayoutIds {
    public static final int cameraListItem = R.layout.map_camera_list_item;
    public static final int mapCameraItem = R.layout.map_camera_item;
}
