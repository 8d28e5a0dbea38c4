/*
 * Names the three status texts a map camera row can show: not allocated, offline and online.
 */
package app.camera.res;

import com.hikvision.security.mobile.R;

/** States on the map's camera rows. */
public final class CameraStrings {
    public static final int notAllocated = R.string.map_status_not_allocated;
    public static final int offline = R.string.map_status_offline;
    public static final int online = R.string.map_status_online;
}
