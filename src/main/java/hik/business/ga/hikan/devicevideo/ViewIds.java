/*
 * Re-exports R.id view ids so that screens in this package can find views through one class. Most
 * constants share the name of their R.id entry. The two title-bar layout constants point instead
 * at R.id.title_back and R.id.title_right.
 */
package hik.business.ga.hikan.devicevideo;

/** 设备设置页的控件 id */
public final class ViewIds {
    public static final int device_name_clear_image = R.id.device_name_clear_image;
    public static final int device_name_edit = R.id.device_name_edit;
    /**
     * Options 0 to 2 of the graphic type, and likewise of the sound mode, each have a layout id
     * and a check id. Code that picks an option by index must use the matching pair.
     */
    public static final int graphic_type_0_check = R.id.graphic_type_0_check;
    public static final int graphic_type_0_layout = R.id.graphic_type_0_layout;
    public static final int graphic_type_1_check = R.id.graphic_type_1_check;
    public static final int graphic_type_1_layout = R.id.graphic_type_1_layout;
    public static final int graphic_type_2_check = R.id.graphic_type_2_check;
    public static final int graphic_type_2_layout = R.id.graphic_type_2_layout;
    public static final int luminance_layout = R.id.luminance_layout;
    public static final int luminance_seek_bar = R.id.luminance_seek_bar;
    public static final int sound_mode_0_check = R.id.sound_mode_0_check;
    public static final int sound_mode_0_layout = R.id.sound_mode_0_layout;
    public static final int sound_mode_1_check = R.id.sound_mode_1_check;
    public static final int sound_mode_1_layout = R.id.sound_mode_1_layout;
    public static final int sound_mode_2_check = R.id.sound_mode_2_check;
    public static final int sound_mode_2_layout = R.id.sound_mode_2_layout;
    /** The back area of the title bar that BaseActivity.setTitleBarClickListener listens to. */
    public static final int title_left_layout = R.id.title_back;
    public static final int title_left_image = R.id.title_left_image;
    public static final int title_left_text = R.id.title_left_text;
    public static final int title_right_image = R.id.title_right_image;
    /**
     * Bound to R.id.title_right, so a click handler that compares ids against this constant
     * matches the view whose id is title_right.
     */
    public static final int title_right_layout = R.id.title_right;
    public static final int title_right_text = R.id.title_right_text;
    public static final int title_text = R.id.title_text;
}
