/*
 * Holds one text resource id as a literal, plus a dialog style id taken from the generated R
 * class.
 */
package app.res;

import com.hikvision.security.mobile.R;

public final class StringIds {
    public static final int defaultText = 2131755535;

    public static final int liveDialogStyle = R.style.liveDialogStyle;
}
