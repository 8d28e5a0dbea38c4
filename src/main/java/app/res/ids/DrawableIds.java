/*
 * Names twenty-two drawable ids as blank finals that the static block assigns from R.drawable,
 * mostly from the snake_case form of the field name. Because the values come from the static
 * block, the fields are not compile-time constants; they are read from this class once it is
 * initialised. Some pairs of fields read one shared resource, and some similar names read
 * different ones.
 */
package app.res.ids;

import com.hikvision.security.mobile.R;

public final class DrawableIds {
    public static final int ad_placeholder;
    public static final int addFriend;
    public static final int avatarPlaceholder;
    public static final int backIcon;
    public static final int backIconRes;
    public static final int cameraPlaceholder;
    public static final int cameraThumbnailDefault;
    public static final int clearIconDrawable;
    public static final int defaultAvatar;
    public static final int default_avatar;
    public static final int default_picture_icon;
    public static final int headerLogo;
    public static final int ic_title_left;
    public static final int ic_title_more;
    public static final int icon_back;
    public static final int indicator_normal;
    public static final int indicator_selected;
    public static final int moreFriends;
    public static final int passwordHiddenIcon;
    public static final int passwordVisibleIcon;
    public static final int removeFriend;
    public static final int shareThumbnailDefault;

    static {
        ad_placeholder = R.drawable.ad_placeholder;
        addFriend = R.drawable.add_friend;
        avatarPlaceholder = R.drawable.avatar_placeholder;
        // backIcon, backIconRes and icon_back read three distinct entries (back_icon,
        // back_icon_res and icon_back), so changing one image leaves the other two as they are.
        backIcon = R.drawable.back_icon;
        backIconRes = R.drawable.back_icon_res;
        // Reads the same R.drawable.camera_placeholder as app.res.DrawableIds.cameraPlaceholder.
        cameraPlaceholder = R.drawable.camera_placeholder;
        cameraThumbnailDefault = R.drawable.camera_thumbnail_default;
        clearIconDrawable = R.drawable.clear_icon_drawable;
        defaultAvatar = R.drawable.default_avatar;
        // Holds the same id as defaultAvatar because both read R.drawable.default_avatar, so the
        // two fields compare equal.
        default_avatar = R.drawable.default_avatar;
        default_picture_icon = R.drawable.default_picture_icon;
        headerLogo = R.drawable.header_logo;
        ic_title_left = R.drawable.ic_title_left;
        ic_title_more = R.drawable.ic_title_more;
        icon_back = R.drawable.icon_back;
        indicator_normal = R.drawable.indicator_normal;
        indicator_selected = R.drawable.indicator_selected;
        moreFriends = R.drawable.more_friends;
        passwordHiddenIcon = R.drawable.password_hidden_icon;
        passwordVisibleIcon = R.drawable.password_visible_icon;
        removeFriend = R.drawable.remove_friend;
        shareThumbnailDefault = R.drawable.share_thumbnail_default;
    }
}
