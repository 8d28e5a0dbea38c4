package app.shared.core.module.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * Layout ids of the add-preset dialog.
 */
public final class VideoLayoutIds {
    public static final int addPresetDialog = R.layout.dialog_add_preset;
}
