package app.common.constant;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
    public static final int activity_add_device;
    public static final int activity_device_qrcode_scan;
    public static final int activity_manual_serial_no;
    public static final int activitySearch;
    public static final int cameraListItem;
    public static final int device_list_footer;
    public static final int fragment_device_list;
    public static final int fragment_device_online_detect;
    public static final int fragment_device_online_guide;
    public static final int fragment_keylock_verify;
    public static final int fragment_wifi_config_choice;
    public static final int fragment_wifi_setting;
    public static final int item_camera_menu;
    public static final int popup_camera_menu;
    public static final int popup_device_add;
    public static final int popup_filter;
    public static final int shareCameraListItem;

    static {
        activity_add_device = R.layout.activity_add_device;
        activity_device_qrcode_scan = R.layout.activity_device_qrcode_scan;
        activity_manual_serial_no = R.layout.activity_manual_serial_no;
        activitySearch = R.layout.activity_search;
        cameraListItem = R.layout.camera_list_item;
        device_list_footer = R.layout.device_list_footer;
        fragment_device_list = R.layout.fragment_device_list;
        fragment_device_online_detect = R.layout.fragment_device_online_detect;
        fragment_device_online_guide = R.layout.fragment_device_online_guide;
        fragment_keylock_verify = R.layout.fragment_keylock_verify;
        fragment_wifi_config_choice = R.layout.fragment_wifi_config_choice;
        fragment_wifi_setting = R.layout.fragment_wifi_setting;
        item_camera_menu = R.layout.item_camera_menu;
        popup_camera_menu = R.layout.popup_camera_menu;
        popup_device_add = R.layout.popup_device_add;
        popup_filter = R.layout.popup_filter;
        shareCameraListItem = R.layout.share_camera_list_item;
    }
}
