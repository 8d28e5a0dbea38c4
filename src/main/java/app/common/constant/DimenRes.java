/*
 * Holds dimension resource identifiers as static int fields: four are set from fixed integer
 * literals and the rest are copied from R.dimen in the static initializer.
 */
package app.common.constant;

import com.hikvision.security.mobile.R;

public final class DimenRes
{
    public static final int DIMEN_7F07004D;
    public static final int DIMEN_7F07004E;
    public static final int DIMEN_7F07005B;
    public static final int DIMEN_7F070092;
    public static final int RECORD_ITEM_SPACING;
    public static final int big_pic_divider_height;
    public static final int grid_interval;
    public static final int grid_left_margin;
    public static final int record_item_margin;
    public static final int record_item_padding;
    public static final int record_item_spacing;
    
    static {
        // These fields are assigned in a static block rather than at declaration, so they are not
        // compile-time constants and cannot serve as switch case labels.
        DIMEN_7F07004D = 2131165261;
        DIMEN_7F07004E = 2131165262;
        DIMEN_7F07005B = 2131165275;
        DIMEN_7F070092 = 2131165330;
        RECORD_ITEM_SPACING = R.dimen.RECORD_ITEM_SPACING;
        big_pic_divider_height = R.dimen.big_pic_divider_height;
        grid_interval = R.dimen.grid_interval;
        grid_left_margin = R.dimen.grid_left_margin;
        record_item_margin = R.dimen.record_item_margin;
        record_item_padding = R.dimen.record_item_padding;
        record_item_spacing = R.dimen.record_item_spacing;
    }
}
