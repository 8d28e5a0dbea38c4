/*
 * Names thirty-five layout ids as blank finals that the static block assigns from R.layout.
 * Because they are set there and not in their declarations, the fields are not compile-time
 * constants. Some fields keep the resource name and others use a different one, such as WELCOME
 * for activity_welcome; the line for each field in the static block gives its mapping.
 */
package app.resources;

import com.hikvision.security.mobile.R;

public final class LayoutIds {
    public static final int activity_live_ezopen;
    public static final int activity_main;
    public static final int WELCOME;
    public static final int activityCameraWxShare;
    public static final int activityCameraWxShareEdit;
    public static final int VALIDATION_FRAGMENT;
    public static final int activityCommonSet;
    public static final int activitySystemConfig;
    public static final int activity_forget_password;
    public static final int activity_user_info;
    public static final int countdownFormLayout;
    public static final int dialog_first_login_tip;
    public static final int dialog_image;
    public static final int dialog_loading;
    public static final int dialog_modify_nick_name;
    public static final int dialog_prompt;
    public static final int dialog_service_agree;
    public static final int dialog_upgrade;
    public static final int dialog_validate;
    public static final int fragmentResetPassword;
    public static final int fragment_drawer_menu;
    public static final int fragment_forget_password;
    public static final int fragment_user_center;
    public static final int group_list_item;
    public static final int guideTip;
    public static final int inputEdit;
    public static final int modifyPasswordNewLayout;
    public static final int modifyUserName;
    public static final int popup_action;
    public static final int registerAccount;
    public static final int resetPassword;
    public static final int sharePeriod;
    public static final int simpleFormLayout;
    public static final int thumb_text_seekbar;
    public static final int waitDialog;

    static {
        // The assignments follow the declaration order, and each blank final must get exactly one
        // assignment or the class does not compile.
        activity_live_ezopen = R.layout.activity_live_ezopen;
        activity_main = R.layout.activity_main;
        WELCOME = R.layout.activity_welcome;
        activityCameraWxShare = R.layout.activity_camera_wx_share;
        activityCameraWxShareEdit = R.layout.activity_camera_wx_share_edit;
        VALIDATION_FRAGMENT = R.layout.fragment_validation;
        activityCommonSet = R.layout.activity_common_set;
        activitySystemConfig = R.layout.activity_system_config;
        // Reads activity_forget_password, which is separate from the fragment_forget_password read
        // below.
        activity_forget_password = R.layout.activity_forget_password;
        activity_user_info = R.layout.activity_user_info;
        countdownFormLayout = R.layout.activity_countdown_form;
        dialog_first_login_tip = R.layout.dialog_first_login_tip;
        dialog_image = R.layout.dialog_image;
        dialog_loading = R.layout.dialog_loading;
        // Reads dialog_modify_nick_name, a different entry from
        // app.res.ids.LayoutIds.dialog_modify_nickname.
        dialog_modify_nick_name = R.layout.dialog_modify_nick_name;
        dialog_prompt = R.layout.dialog_prompt;
        dialog_service_agree = R.layout.dialog_service_agree;
        dialog_upgrade = R.layout.dialog_upgrade;
        dialog_validate = R.layout.dialog_validate;
        // Reads fragment_reset_password; resetPassword below reads activity_reset_password, a
        // separate layout.
        fragmentResetPassword = R.layout.fragment_reset_password;
        fragment_drawer_menu = R.layout.fragment_drawer_menu;
        fragment_forget_password = R.layout.fragment_forget_password;
        fragment_user_center = R.layout.fragment_user_center;
        group_list_item = R.layout.group_list_item;
        guideTip = R.layout.guide_tip;
        // Reads R.layout.input_edit, an entry separate from the common module's input_edit_layout.
        inputEdit = R.layout.input_edit;
        modifyPasswordNewLayout = R.layout.activity_modify_password_new;
        modifyUserName = R.layout.activity_modify_user_name;
        popup_action = R.layout.popup_action;
        registerAccount = R.layout.activity_register_account;
        resetPassword = R.layout.activity_reset_password;
        // Reads R.layout.share_period, which is separate from activity_share_period and
        // view_share_period in app.res.ids.LayoutIds.
        sharePeriod = R.layout.share_period;
        simpleFormLayout = R.layout.activity_simple_form;
        thumb_text_seekbar = R.layout.thumb_text_seekbar;
        // waitDialog reads wait_dialog and dialog_loading reads its own entry, so these are two
        // different layouts.
        waitDialog = R.layout.wait_dialog;
    }
}
