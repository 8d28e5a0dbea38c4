/*
 * Re-exports three R.layout ids under the same names, so that callers can refer to them through
 * this class.
 */
package hik.business.ga.hikan.devicevideo;

/** 设备设置页的布局 */
public final class Layouts {
    public static final int activity_device_name_modify = R.layout.activity_device_name_modify;
    public static final int activity_device_night_mode = R.layout.activity_device_night_mode;
    public static final int activity_device_sound_mode_select = R.layout.activity_device_sound_mode_select;
}
