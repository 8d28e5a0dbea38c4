/*
 * Names ten layout ids, each read straight from one R.layout entry. Several field names differ
 * from their resource names: liveActivity reads activity_live_ijk and cameraItem reads
 * item_live_camera.
 */
package app.res;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutIds {
    public static final int activityShareLive = R.layout.activity_share_live;
    public static final int activityVideoClassify = R.layout.activity_video_classify;
    public static final int cameraItem = R.layout.item_live_camera;
    public static final int classItem = R.layout.item_live_class;
    public static final int liveActivity = R.layout.activity_live_ijk;
    /**
     * Reads R.layout.dialog_live, an entry whose name differs from the field's.
     */
    public static final int liveDialogLayout = R.layout.dialog_live;
    public static final int liveEmptyView = R.layout.live_empty_view;
    public static final int liveFragment = R.layout.fragment_live;
    public static final int liveItem = R.layout.item_live;
    public static final int popupDuration = R.layout.popup_duration;
}
