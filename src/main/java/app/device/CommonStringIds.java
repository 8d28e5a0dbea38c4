package app.device;

import com.hikvision.security.mobile.R;

/** Texts under the names the share adapters use. */
public final class CommonStringIds {
    public static final int cameraDisabledTip = R.string.camera_deactivated;

    private CommonStringIds() {
    }
}
