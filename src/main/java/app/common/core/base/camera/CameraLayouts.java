package app.common.core.base.camera;

import com.hikvision.security.mobile.R;

/** The dialog that picks a camera to place on the map. */
public final class CameraLayouts {
    public static final int dialogMapDevToAdd = R.layout.dialog_map_dev_to_add;
}
