/*
 * Names thirty-three colour ids as blank finals that the static block assigns from the R.color
 * entry of exactly the same name. Because the static block sets them, they are not compile-time
 * constants and cannot be case labels or annotation values. Many names look alike yet read
 * separate entries, so each colour can be changed on its own.
 */
package app.resources;

import com.hikvision.security.mobile.R;

public final class ColorIds {
    public static final int ROOT_BACKGROUND;
    public static final int TEXT_DISABLED;
    public static final int TEXT_ENABLED;
    public static final int action_bar_bg_selected;
    public static final int action_bar_bg_text;
    public static final int agreement_link;
    public static final int buttonDisabledText;
    public static final int buttonEnabledText;
    public static final int group_item_selected;
    public static final int linkColor;
    public static final int page_background;
    public static final int passwordLevelHighColor;
    public static final int passwordLevelLowColor;
    public static final int passwordLevelMiddleColor;
    public static final int resendDisabledColor;
    public static final int resendEnabledColor;
    public static final int sms_button_disabled;
    public static final int sms_button_enabled;
    public static final int strengthColorHigh;
    public static final int strengthColorLow;
    public static final int strengthColorMid;
    public static final int strengthHighColor;
    public static final int strengthNoneColor;
    public static final int strengthWeakColor;
    public static final int tab_selected;
    public static final int tab_unselected;
    public static final int textColor2;
    public static final int textDisabled;
    public static final int textEnabled;
    public static final int text_active;
    public static final int titleBackground;
    public static final int titleBarBackground;
    public static final int title_bar_background;

    static {
        ROOT_BACKGROUND = R.color.ROOT_BACKGROUND;
        // TEXT_DISABLED and textDisabled read different entries, R.color.TEXT_DISABLED and
        // R.color.textDisabled, as do TEXT_ENABLED and textEnabled. Resource names are
        // case-sensitive, so these are distinct colours.
        TEXT_DISABLED = R.color.TEXT_DISABLED;
        TEXT_ENABLED = R.color.TEXT_ENABLED;
        action_bar_bg_selected = R.color.action_bar_bg_selected;
        action_bar_bg_text = R.color.action_bar_bg_text;
        agreement_link = R.color.agreement_link;
        buttonDisabledText = R.color.buttonDisabledText;
        buttonEnabledText = R.color.buttonEnabledText;
        group_item_selected = R.color.group_item_selected;
        linkColor = R.color.linkColor;
        page_background = R.color.page_background;
        // passwordLevel*, strengthColor* and strength*Color are three separate sets of three
        // entries each, so a level colour must be changed in whichever set the caller reads.
        passwordLevelHighColor = R.color.passwordLevelHighColor;
        passwordLevelLowColor = R.color.passwordLevelLowColor;
        passwordLevelMiddleColor = R.color.passwordLevelMiddleColor;
        resendDisabledColor = R.color.resendDisabledColor;
        resendEnabledColor = R.color.resendEnabledColor;
        sms_button_disabled = R.color.sms_button_disabled;
        sms_button_enabled = R.color.sms_button_enabled;
        strengthColorHigh = R.color.strengthColorHigh;
        strengthColorLow = R.color.strengthColorLow;
        strengthColorMid = R.color.strengthColorMid;
        strengthHighColor = R.color.strengthHighColor;
        strengthNoneColor = R.color.strengthNoneColor;
        strengthWeakColor = R.color.strengthWeakColor;
        // tab_selected and tab_unselected are separate from app.res2.ColorRes.colorTabSelected and
        // colorTabNormal, which read other entries.
        tab_selected = R.color.tab_selected;
        tab_unselected = R.color.tab_unselected;
        textColor2 = R.color.textColor2;
        textDisabled = R.color.textDisabled;
        textEnabled = R.color.textEnabled;
        text_active = R.color.text_active;
        // titleBackground, titleBarBackground and title_bar_background read three separate
        // entries, so they can hold different colours.
        titleBackground = R.color.titleBackground;
        titleBarBackground = R.color.titleBarBackground;
        title_bar_background = R.color.title_bar_background;
    }
}
