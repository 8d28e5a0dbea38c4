/*
 * Names four view ids, each read from the R.id entry that is the snake_case form of its field
 * name, so confirmButton reads confirm_button.
 */
package app.shared.core.module.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * View ids of the add-preset dialog.
 */
public final class VideoViewIds {
    public static final int presetPreviewImage = R.id.preset_preview_image;
    public static final int presetNameInput = R.id.preset_name_input;
    public static final int confirmButton = R.id.confirm_button;
    public static final int cancelButton = R.id.cancel_button;
}
