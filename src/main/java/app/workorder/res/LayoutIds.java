/*
 * Names seven layout ids read straight from R.layout. finishLayout, fragmentLayout and
 * photoDetailLayout read activity_work_order_finish, fragment_work_order and
 * activity_work_order_photo_detail.
 */
package app.workorder.res;

import com.hikvision.security.mobile.R;

/**
 * Layout ids of the work-order screens (x = R.layout.x).
 */
public final class LayoutIds {
    /**
     * activityLivePhotoDetail and photoDetailLayout read two separate layouts.
     */
    public static final int activityLivePhotoDetail = R.layout.activity_live_photo_detail;
    public static final int activityWorkOrderDetail = R.layout.activity_work_order_detail;
    public static final int finishLayout = R.layout.activity_work_order_finish;
    public static final int fragmentLayout = R.layout.fragment_work_order;
    public static final int itemImageGrid = R.layout.item_image_grid;
    public static final int itemWorkOrder = R.layout.item_work_order;
    public static final int photoDetailLayout = R.layout.activity_work_order_photo_detail;
}
