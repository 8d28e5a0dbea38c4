/*
 * Names fifteen layout ids, each read straight from one R.layout entry. Several field names differ
 * from their resource names; messageFragment, for one, reads fragment_message.
 */
package app.res2;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
    public static final int activity_alarm_playback_ijk = R.layout.activity_alarm_playback_ijk;
    public static final int alarmItemLayout = R.layout.item_alarm_message;
    /**
     * Reads R.layout.item_alarm_message, the same id as alarmItemLayout, so the two fields are
     * equal and inflate one layout.
     */
    public static final int alarmItemProgressLayout = R.layout.item_alarm_message;
    public static final int alarmMsgDetail = R.layout.activity_alarm_msg_detail;
    /**
     * alarmPlayback, alarmPlaybackLayout and activity_alarm_playback_ijk read three separate
     * layouts.
     */
    public static final int alarmPlayback = R.layout.activity_alarm_playback;
    public static final int alarmPlaybackLayout = R.layout.activity_alarm_playback_ys;
    public static final int cameraGroupItemLayout = R.layout.item_camera_group;
    public static final int item_hours = R.layout.item_hours;
    public static final int item_removable = R.layout.item_removable;
    public static final int layoutCameraFilter = R.layout.activity_camera_filter;
    public static final int layoutFaceDetail = R.layout.activity_face_msg_detail;
    public static final int layoutFaceInfoItem = R.layout.item_face_info;
    public static final int messageFragment = R.layout.fragment_message;
    public static final int morePopup = R.layout.popup_alarm_more;
    public static final int revokeDefenceDialog = R.layout.dialog_revoke_defence;
}
