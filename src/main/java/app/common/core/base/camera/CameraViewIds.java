package app.common.core.base.camera;

import com.hikvision.security.mobile.R;

/** View ids of the dialog that picks a camera to place on the map. */
public final class CameraViewIds {
    public static final int cancelLayout = R.id.cancelLayout;
    public static final int deviceListView = R.id.deviceListView;
}
