package app.resources;

import com.hikvision.security.mobile.R;

public final class LayoutIds {
    public static final int VALIDATION_FRAGMENT;
    public static final int activity_forget_password;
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
    public static final int group_list_item;
    public static final int guideTip;
    public static final int inputEdit;
    public static final int popup_action;
    public static final int registerAccount;
    public static final int sharePeriod;
    public static final int thumb_text_seekbar;
    public static final int waitDialog;

    static {
        VALIDATION_FRAGMENT = R.layout.fragment_validation;
        activity_forget_password = R.layout.activity_forget_password;
        dialog_first_login_tip = R.layout.dialog_first_login_tip;
        dialog_image = R.layout.dialog_image;
        dialog_loading = R.layout.dialog_loading;
        dialog_modify_nick_name = R.layout.dialog_modify_nick_name;
        dialog_prompt = R.layout.dialog_prompt;
        dialog_service_agree = R.layout.dialog_service_agree;
        dialog_upgrade = R.layout.dialog_upgrade;
        dialog_validate = R.layout.dialog_validate;
        fragmentResetPassword = R.layout.fragment_reset_password;
        fragment_drawer_menu = R.layout.fragment_drawer_menu;
        fragment_forget_password = R.layout.fragment_forget_password;
        group_list_item = R.layout.group_list_item;
        guideTip = R.layout.guide_tip;
        inputEdit = R.layout.input_edit;
        popup_action = R.layout.popup_action;
        registerAccount = R.layout.activity_register_account;
        sharePeriod = R.layout.share_period;
        thumb_text_seekbar = R.layout.thumb_text_seekbar;
        waitDialog = R.layout.wait_dialog;
    }
}
