/*
 * Holds style resource identifiers copied from R.style, plus three fields set from fixed integer
 * literals, all assigned once when the class initializes.
 */
package app.common.constant;

import com.hikvision.security.mobile.R;

public final class StringRes2
{
    public static final int STRING_7F10020E;
    public static final int STRING_7F10020F;
    public static final int STRING_7F100219;
    public static final int dialog_style;
    public static final int popup_anim_bottom;
    public static final int popup_anim_style;
    public static final int popup_animation;
    
    static {
        // Because they are assigned in the static block, these are not compile-time constants and
        // cannot be switch case labels.
        STRING_7F10020E = 2131755534;
        STRING_7F10020F = 2131755535;
        STRING_7F100219 = 2131755545;
        dialog_style = R.style.dialog_style;
        popup_anim_bottom = R.style.popup_anim_bottom;
        popup_anim_style = R.style.popup_anim_style;
        popup_animation = R.style.popup_animation;
    }
}
