/*
 * Gathers layout resource ids for many screens in one class: device adding and the device list,
 * alarm box, detector and key lock setup, album and recording playback, device settings, storage
 * and upgrade, and live view. Screens inflate by these names rather than by R.layout directly.
 * Most names repeat the layout file's name, but some do not, so check the right-hand side before
 * picking a field.
 */
package app.common.constant;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
    /**
     * The device-adding layouts: the add screen, QR code scan, manual serial entry, online
     * detection and guide, key lock verification and the Wi-Fi setup steps.
     */
    public static final int activity_add_device = R.layout.activity_add_device;
    public static final int activity_device_qrcode_scan = R.layout.activity_device_qrcode_scan;
    public static final int activity_manual_serial_no = R.layout.activity_manual_serial_no;
    /**
     * activitySearch holds activity_search; the field of the same name in
     * app.core.common.lib.camera.LayoutIds holds a different layout, activity_map_search.
     */
    public static final int activitySearch = R.layout.activity_search;
    /**
     * cameraListItem inflates device_list_item, not camera_list_item; the latter has its own
     * field, camera_list_item, further down.
     */
    public static final int cameraListItem = R.layout.device_list_item;
    public static final int device_list_footer = R.layout.device_list_footer;
    public static final int fragment_device_list = R.layout.fragment_device_list;
    public static final int fragment_device_online_detect = R.layout.fragment_device_online_detect;
    public static final int fragment_device_online_guide = R.layout.fragment_device_online_guide;
    public static final int fragment_keylock_verify = R.layout.fragment_keylock_verify;
    public static final int fragment_wifi_config_choice = R.layout.fragment_wifi_config_choice;
    public static final int fragment_wifi_setting = R.layout.fragment_wifi_setting;
    public static final int item_camera_menu = R.layout.item_camera_menu;
    public static final int popup_camera_menu = R.layout.popup_camera_menu;
    public static final int popup_device_add = R.layout.popup_device_add;
    public static final int popup_filter = R.layout.popup_filter;
    public static final int shareCameraListItem = R.layout.share_camera_list_item;
    /**
     * ITEM_BINDABLE_CAMERA and item_bindable_camera further down hold the same id; Java names are
     * case-sensitive, so both fields exist and either one inflates the same layout.
     */
    public static final int ITEM_BINDABLE_CAMERA = R.layout.item_bindable_camera;
    public static final int ITEM_CATEGORY = R.layout.item_category;
    public static final int ITEM_DETECTOR = R.layout.item_detector;
    public static final int activity_alarm_box = R.layout.activity_alarm_box;
    public static final int activity_alarm_settings = R.layout.activity_alarm_settings;
    /**
     * activity_detect_sensitivity_select holds alarm_detect_sensitivity_select, while
     * activityDetectSensitivitySelect further down holds activity_detect_sensitivity_select, so
     * the two names give different layouts.
     */
    public static final int activity_detect_sensitivity_select = R.layout.alarm_detect_sensitivity_select;
    public static final int activity_detector_bind_ipc = R.layout.activity_detector_bind_ipc;
    public static final int activity_detector_name_modify = R.layout.activity_detector_name_modify;
    public static final int activity_detector_setting = R.layout.activity_detector_setting;
    public static final int activity_keylock = R.layout.activity_keylock;
    public static final int activity_keylock_user_manage = R.layout.activity_keylock_user_manage;
    public static final int dx_activity_detector_defence = R.layout.dx_activity_detector_defence;
    public static final int item_bindable_camera = R.layout.item_bindable_camera;
    public static final int keylock_open_info_item = R.layout.keylock_open_info_item;
    public static final int keylock_user_info_item = R.layout.keylock_user_info_item;
    /**
     * record_grid_item and album_grid_item are separate layouts, so changing one grid's cell
     * leaves the other as it is.
     */
    public static final int activity_album = R.layout.activity_album;
    public static final int activity_album_detail = R.layout.activity_album_detail;
    public static final int activity_camera_playback = R.layout.activity_camera_playback;
    public static final int album_grid_item = R.layout.album_grid_item;
    public static final int album_pinned_header = R.layout.album_pinned_header;
    public static final int album_section_item = R.layout.album_section_item;
    public static final int record_calendar_popup = R.layout.record_calendar_popup;
    public static final int record_grid_item = R.layout.record_grid_item;
    public static final int w0 = R.layout.w0;
    /**
     * DEVICE_SETTING holds activity_device_setting and pirCameraRecordPlan below holds
     * activity_pir_camera_record_plan; these names differ from their files.
     */
    public static final int DEVICE_SETTING = R.layout.activity_device_setting;
    public static final int ITEM_SINGLE_CHOICE = R.layout.item_single_choice;
    public static final int ITEM_TEXT = R.layout.item_text;
    public static final int ITEM_WEEKDAY = R.layout.item_weekday;
    public static final int POPUP_PICKER = R.layout.popup_picker;
    /**
     * Gives the activity_detect_sensitivity_select layout, unlike the snake_case field of that
     * name above.
     */
    public static final int activityDetectSensitivitySelect = R.layout.activity_detect_sensitivity_select;
    public static final int activityDeviceDefenceSetting = R.layout.activity_device_defence_setting;
    public static final int activity_device_storage_state = R.layout.activity_device_storage_state;
    public static final int activity_device_upgrade = R.layout.activity_device_upgrade;
    public static final int activity_keylock_settings = R.layout.activity_keylock_settings;
    public static final int activity_pir_camera_setting = R.layout.activity_pir_camera_setting;
    public static final int activity_pir_camera_status = R.layout.activity_pir_camera_status;
    public static final int activity_trust_camera = R.layout.activity_trust_camera;
    /**
     * These two keep the files' full prefixed names as field names.
     */
    public static final int ga_hikan_dx_activity_huashu_cloud_storage = R.layout.ga_hikan_dx_activity_huashu_cloud_storage;
    public static final int ga_hikan_dx_activity_manual_trust = R.layout.ga_hikan_dx_activity_manual_trust;
    public static final int pirCameraRecordPlan = R.layout.activity_pir_camera_record_plan;
    /**
     * popup_talk and talk_popup, like popup_zoom and zoom_focus_popup, are distinct layouts with
     * distinct fields, so a change to one member of a pair leaves the other as it was.
     */
    public static final int activity_camera_play_division = R.layout.activity_camera_play_division;
    public static final int activity_camera_play_ga = R.layout.activity_camera_play_ga;
    public static final int camera_list_item = R.layout.camera_list_item;
    public static final int dialog_camera_add_to_realplay = R.layout.dialog_camera_add_to_realplay;
    public static final int fragment_real_play = R.layout.fragment_real_play;
    public static final int popup_definition = R.layout.popup_definition;
    public static final int popup_talk = R.layout.popup_talk;
    public static final int popup_zoom = R.layout.popup_zoom;
    public static final int preset_item = R.layout.preset_item;
    public static final int quality_popup = R.layout.quality_popup;
    public static final int talk_popup = R.layout.talk_popup;
    public static final int zoom_focus_popup = R.layout.zoom_focus_popup;
}
