package app.common.constant;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
    public static final int ITEM_BINDABLE_CAMERA = R.layout.item_bindable_camera;
    public static final int ITEM_CATEGORY = R.layout.item_category;
    public static final int ITEM_DETECTOR = R.layout.item_detector;
    public static final int activity_alarm_box = R.layout.activity_alarm_box;
    public static final int activity_alarm_settings = R.layout.activity_alarm_settings;
    public static final int activity_detect_sensitivity_select = R.layout.activity_detect_sensitivity_select;
    public static final int activity_detector_bind_ipc = R.layout.activity_detector_bind_ipc;
    public static final int activity_detector_name_modify = R.layout.activity_detector_name_modify;
    public static final int activity_detector_setting = R.layout.activity_detector_setting;
    public static final int activity_keylock = R.layout.activity_keylock;
    public static final int activity_keylock_settings = R.layout.activity_keylock_settings;
    public static final int activity_keylock_user_manage = R.layout.activity_keylock_user_manage;
    public static final int dx_activity_detector_defence = R.layout.dx_activity_detector_defence;
    public static final int item_bindable_camera = R.layout.item_bindable_camera;
    public static final int keylock_open_info_item = R.layout.keylock_open_info_item;
    public static final int keylock_user_info_item = R.layout.keylock_user_info_item;
}
