/*
 * Names forty layout ids, each read straight from one R.layout entry. Most fields carry the
 * resource name as written or in camelCase; the few that do not are marked where they occur.
 * Classes with the same simple name exist in app.res and app.resources, so the import decides
 * which set a caller gets.
 */
package app.res.ids;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutIds {
    /**
     * Reads activity_about, not an entry named after the field.
     */
    public static final int aboutActivity = R.layout.activity_about;
    public static final int activity_ad = R.layout.activity_ad;
    public static final int activity_add_friend = R.layout.activity_add_friend;
    public static final int activity_add_friend_result = R.layout.activity_add_friend_result;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_friend_detail = R.layout.activity_friend_detail;
    public static final int activity_guide = R.layout.activity_guide;
    public static final int activity_help = R.layout.activity_help;
    public static final int activity_qr_code = R.layout.activity_qr_code;
    public static final int activity_share_detail = R.layout.activity_share_detail;
    public static final int activity_share_list = R.layout.activity_share_list;
    public static final int activitySelectShareDevice = R.layout.activity_select_share_device;
    /**
     * activitySharePeriod and view_share_period below read separate layouts, and
     * app.resources.LayoutIds.sharePeriod reads a third one, share_period.
     */
    public static final int activitySharePeriod = R.layout.activity_share_period;
    public static final int activityShareSetting = R.layout.activity_share_setting;
    public static final int cameraShareItem = R.layout.camera_share_item;
    /**
     * customSelectDialog reads dialog_custom_select, whose words come in another order.
     */
    public static final int customSelectDialog = R.layout.dialog_custom_select;
    /**
     * Reads dialog_modify_nickname, a different entry from
     * app.resources.LayoutIds.dialog_modify_nick_name.
     */
    public static final int dialog_modify_nickname = R.layout.dialog_modify_nickname;
    public static final int fragmentMyShare = R.layout.fragment_my_share;
    public static final int friendGridItem = R.layout.friend_grid_item;
    public static final int friendItem = R.layout.friend_item;
    public static final int friendListLayout = R.layout.friend_list_layout;
    public static final int guide_page_first = R.layout.guide_page_first;
    public static final int guide_page_second = R.layout.guide_page_second;
    public static final int guide_page_third = R.layout.guide_page_third;
    /**
     * layoutLogoff and layoutPhoneCheck read activity_logoff and activity_phone_check.
     */
    public static final int layoutLogoff = R.layout.activity_logoff;
    public static final int layoutPhoneCheck = R.layout.activity_phone_check;
    /**
     * listFooter and loadMoreFooterLayout read two separate layouts, and neither is the map tab's
     * map_list_footer.
     */
    public static final int listFooter = R.layout.list_footer;
    public static final int loadMoreFooterLayout = R.layout.load_more_footer_layout;
    public static final int popup_friend_detail_more = R.layout.popup_friend_detail_more;
    public static final int removeFriendLayout = R.layout.remove_friend_layout;
    public static final int selectShareDeviceItem = R.layout.select_share_device_item;
    /**
     * serviceTermsLayout reads activity_service_terms.
     */
    public static final int serviceTermsLayout = R.layout.activity_service_terms;
    public static final int sharedDeviceDetailLayout = R.layout.shared_device_detail_layout;
    public static final int shareListItem = R.layout.share_list_item;
    public static final int shareNameModifyLayout = R.layout.share_name_modify_layout;
    public static final int sharePermissionLayout = R.layout.share_permission_layout;
    public static final int shareResultItem = R.layout.share_result_item;
    public static final int shareToMeFragmentLayout = R.layout.share_to_me_fragment_layout;
    public static final int startShareLayout = R.layout.start_share_layout;
    public static final int view_share_period = R.layout.view_share_period;
}
