/*
 * Re-exports R.string ids under their own names. Each constant holds a resource id, not the text,
 * so callers still resolve it with getString or a setText(int) overload.
 */
package hik.business.ga.hikan.devicevideo;

/** 设备设置页的文字 */
public final class Strings {
    public static final int confirm = R.string.confirm;
    public static final int device_name_empty = R.string.device_name_empty;
    public static final int device_name_illegal_character = R.string.device_name_illegal_character;
    public static final int device_name_modify_title = R.string.device_name_modify_title;
    public static final int device_name_modifying = R.string.device_name_modifying;
    public static final int night_mode_title = R.string.night_mode_title;
    public static final int save = R.string.save;
    public static final int setting_failed = R.string.setting_failed;
    public static final int setting_loading = R.string.setting_loading;
    public static final int sound_mode_title = R.string.sound_mode_title;
}
