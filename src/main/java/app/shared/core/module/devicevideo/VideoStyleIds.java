package app.shared.core.module.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * Style ids of the add-preset dialog.
 */
public final class VideoStyleIds {
    public static final int dialogStyle = R.style.dialog_style;
}
