/*
 * Names seven drawable ids read straight from R.drawable. Most fields read an entry with another
 * name: orderTypeOneIcon reads order_type_repair and deleteIcon reads delete_icon_normal.
 */
package app.workorder.res;

import com.hikvision.security.mobile.R;

/**
 * Drawable ids of the work-order screens (x = R.drawable.x).
 */
public final class DrawableIds {
    public static final int addPhoto = R.drawable.add_photo;
    /**
     * Reads R.drawable.default_picture, the same entry as app.res2.DrawableIds.defaultPicture.
     */
    public static final int defaultImage = R.drawable.default_picture;
    public static final int deleteIcon = R.drawable.delete_icon_normal;
    public static final int orderTypeOneIcon = R.drawable.order_type_repair;
    public static final int orderTypeOtherIcon = R.drawable.order_type_construct;
    public static final int photoPlaceholder = R.drawable.image_placeholder;
    public static final int placeholder = R.drawable.placeholder_icon;
}
