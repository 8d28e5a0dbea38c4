/*
 * Gives the dialog theme R.style.custom_dialog the name customDialog.
 */
package app.hikan.lib.modules.common;

import com.hikvision.security.mobile.R;

/** Dialog themes. */
public final class ThemeRes {
    public static final int customDialog = R.style.custom_dialog;
}
