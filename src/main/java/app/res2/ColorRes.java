/*
 * Names fourteen colour ids as blank finals that the static block fills from the R.color entry of
 * the same name. Because the static block sets them, they are not compile-time constants: each
 * read goes through this class, and none can be a switch case label.
 */
package app.res2;

import com.hikvision.security.mobile.R;

public final class ColorRes {
    public static final int colorActive;
    public static final int colorHighlight;
    public static final int colorNormal;
    public static final int colorSafe;
    public static final int colorScoreHigh;
    public static final int colorScoreLow;
    public static final int colorSelected;
    public static final int colorTabNormal;
    public static final int colorTabSelected;
    public static final int colorWarning;
    public static final int normal_background;
    public static final int normal_text;
    public static final int selected_background;
    public static final int selected_text;

    static {
        colorActive = R.color.colorActive;
        colorHighlight = R.color.colorHighlight;
        colorNormal = R.color.colorNormal;
        colorSafe = R.color.colorSafe;
        colorScoreHigh = R.color.colorScoreHigh;
        colorScoreLow = R.color.colorScoreLow;
        // colorSelected, colorTabSelected, selected_background and selected_text each read their
        // own entry, so changing one selected colour leaves the others as they are.
        colorSelected = R.color.colorSelected;
        colorTabNormal = R.color.colorTabNormal;
        colorTabSelected = R.color.colorTabSelected;
        colorWarning = R.color.colorWarning;
        normal_background = R.color.normal_background;
        normal_text = R.color.normal_text;
        selected_background = R.color.selected_background;
        selected_text = R.color.selected_text;
    }
}
