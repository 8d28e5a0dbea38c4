package app.shared.core.module.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * String ids of the add-preset dialog.
 */
public final class VideoStringIds {
    public static final int presetNameEmpty = R.string.live_preset_name_empty;
}
