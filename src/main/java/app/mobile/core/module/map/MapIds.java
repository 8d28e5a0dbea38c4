/*
 * Names the map tab's view ids. Nearly every field holds the R.id of the same name, so renaming an
 * id in a layout must be matched here.
 */
package app.mobile.core.module.map;

import com.hikvision.security.mobile.R;

/** View ids of the map tab (the location error dialog's buttons are the confirm dialog's). */
public final class MapIds {
    public static final int btn_cancel = R.id.btn_cancel;
    /**
     * btn_dialog_cancel and btn_dialog_confirm are the only fields whose names differ from their
     * ids (cancel_button and confirm_button). btn_cancel is a different id, R.id.btn_cancel, and
     * must not be swapped with btn_dialog_cancel.
     */
    public static final int btn_dialog_cancel = R.id.cancel_button;
    public static final int btn_dialog_confirm = R.id.confirm_button;
    public static final int btn_locate = R.id.btn_locate;
    public static final int btn_map_mode = R.id.btn_map_mode;
    public static final int btn_save = R.id.btn_save;
    public static final int drag_layout = R.id.drag_layout;
    /**
     * info_sub_title, info_title, play, play_back and search_nearby hold the same ids as the
     * fields of the same names in app.map.MapIds. A lookup through either class therefore resolves
     * to the same id.
     */
    public static final int info_sub_title = R.id.info_sub_title;
    public static final int info_title = R.id.info_title;
    public static final int iv_camera_pic = R.id.iv_camera_pic;
    public static final int iv_center = R.id.iv_center;
    public static final int iv_clear_search = R.id.iv_clear_search;
    public static final int iv_close_info = R.id.iv_close_info;
    public static final int iv_search_entry = R.id.iv_search_entry;
    public static final int iv_search_icon = R.id.iv_search_icon;
    public static final int iv_zoom_in = R.id.iv_zoom_in;
    public static final int iv_zoom_out = R.id.iv_zoom_out;
    public static final int layout_bottom = R.id.layout_bottom;
    public static final int layout_camera_info = R.id.layout_camera_info;
    public static final int layout_empty_camera = R.id.layout_empty_camera;
    public static final int layout_empty_poi = R.id.layout_empty_poi;
    public static final int layout_horizon = R.id.layout_horizon;
    public static final int layout_nearby = R.id.layout_nearby;
    public static final int layout_play = R.id.layout_play;
    public static final int layout_playback = R.id.layout_playback;
    public static final int layout_search_hint = R.id.layout_search_hint;
    public static final int layout_seek_bar = R.id.layout_seek_bar;
    public static final int layout_top = R.id.layout_top;
    public static final int layout_top_bar = R.id.layout_top_bar;
    public static final int lv_camera = R.id.lv_camera;
    public static final int lv_poi = R.id.lv_poi;
    public static final int map_view = R.id.map_view;
    public static final int play = R.id.play;
    public static final int play_back = R.id.play_back;
    /**
     * sb_angle, sb_direction and sb_radius pair by name with tv_angle, tv_direction and tv_radius.
     * Keep each pair together when renaming.
     */
    public static final int sb_angle = R.id.sb_angle;
    public static final int sb_direction = R.id.sb_direction;
    public static final int sb_radius = R.id.sb_radius;
    public static final int search_nearby = R.id.search_nearby;
    public static final int tv_angle = R.id.tv_angle;
    public static final int tv_bottom = R.id.tv_bottom;
    public static final int tv_camera_name = R.id.tv_camera_name;
    public static final int tv_countdown = R.id.tv_countdown;
    public static final int tv_direction = R.id.tv_direction;
    public static final int tv_middle = R.id.tv_middle;
    public static final int tv_offline_status = R.id.tv_offline_status;
    /**
     * tv_offline_status and tv_online_status are two separate ids, so each needs its own lookup.
     */
    public static final int tv_online_status = R.id.tv_online_status;
    public static final int tv_radius = R.id.tv_radius;
    public static final int tv_result_count = R.id.tv_result_count;
    public static final int tv_search = R.id.tv_search;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_top = R.id.tv_top;
}
