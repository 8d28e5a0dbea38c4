/*
 * Shows the signed-in user's personal center page. On each resume it re-reads the account from the
 * UserInfo singleton, fills the nickname, phone and avatar, and creates a fresh LogoutPresenter
 * that the two confirmation dialogs later call. One click handler routes every row and button;
 * some screens are opened by class and others by fully qualified class name, with a toast when
 * that name cannot be resolved. The login status from MainApplication decides which rows stay
 * visible when the view is created, and whether logoff asks first or goes straight to
 * LogoffActivity.
 */
package com.hikvision.mobile.view.impl;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.ActionListener;
import app.account.presenter.LogoutPresenter;
import app.account.view.TipView;
import app.factory.ObjectLocator;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogCallback;
import com.squareup.picasso.Picasso;

import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.ZoomScrollView;
import hik.business.ga.hikan.usercenter.account.LogoffActivity;

/**
 * Acts as the presenter's TipView and as the single click listener that initViews registers on
 * every interactive view.
 */
@SuppressLint("ValidFragment")
public class UserCenterFragment extends Fragment implements TipView, View.OnClickListener {

    /** Activity. */
    protected FragmentActivity activity;
    /** 个人中心相关接口. */
    protected ActionListener presenter;
    /** 个人中心相关控件. */
    protected RelativeLayout personalInfoLayout,
            thirdPartyInfoLayout;
    protected ImageButton profileButton;
    protected ImageView avatarImage;
    protected TextView nicknameText;
    protected TextView phoneText;
    protected ImageView qrCodeIcon;
    protected RelativeLayout albumLayout,
            commonSetLayout;
    protected ImageView shareIcon;
    protected RelativeLayout aboutLayout;
    protected ImageView aboutIcon;
    protected RelativeLayout helpLayout;
    protected Button logoutButton;
    protected ImageView settingsIcon;
    protected ZoomScrollView scrollView;
    protected RelativeLayout friendListLayout,
            shareListLayout;
    /**
     * Hidden together with the friend and share list rows by updateLoginOnlyViews whenever the
     * login status is non-zero.
     */
    protected View privateSection;
    protected Button logoffButton;
    /** 消息弹框. */
    protected CustomPromptDialog promptDialog;

    @Override
    public void onClick(View view) {
        // Each branch matches one id registered in initViews; any other id falls through every
        // test and nothing happens.
        int id = view.getId();
            if (id == ViewIds.btn_user_info) {//infoBtn
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
            } else if (id == ViewIds.layout_common_set) {//commonSetLayout
            Intent intent = new Intent(getActivity(), CommonSetActivity.class);
            startActivity(intent);
            } else if (id == ViewIds.layout_about) {//aboutLayout
            Intent intent = new Intent();
            // The target is named by a string, so a missing activity only shows up at runtime as
            // ActivityNotFoundException, which the catch turns into a toast; the help, album,
            // share list and friend list branches follow the same pattern.
            intent.setClassName(getActivity(),"hik.business.ga.hikan.usercenter.about.view.impl.AboutActivity");
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.show(getActivity(), "关于activity未找到!");
            }
        } else if (id == ViewIds.layout_help) {//helpLayout
            Intent intent = new Intent();
            intent.setClassName(getActivity(),"hik.business.ga.hikan.usercenter.about.view.impl.HelpActivity");
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.show(getActivity(), "关于activity未找到!");
            }
        } else if (id == ViewIds.layout_album) {//albumLayout
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.show(getActivity(), "相册activity未找到!");
            }
        } else if (id == ViewIds.btn_logout) {//logoutButton
            // 显示提示信息弹框
            CustomPromptDialog promptDialog;
            // A new dialog is built on every click and held in a local variable that shadows the
            // promptDialog field, so it is never reused by showLogoutDialog; confirming calls
            // onFinish on the presenter created by the latest refreshUserInfo.
            promptDialog = new CustomPromptDialog(getActivity(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    // 完成操作
                    presenter.onFinish();
                }

                @Override
                public void onCancel() {
                }
            });
            promptDialog.setMessage(StringIds.logout_prompt);
            promptDialog.show();
            } else if (id == ViewIds.btn_logoff) {//logoffBtn
            // Status 0 routes to a confirmation dialog whose confirm calls presenter.onStart; any
            // other status opens LogoffActivity directly without asking.
            if (getLoginStatus() == 0) {
                showLogoutDialog();
            } else {
                Intent intent = new Intent(requireContext(), LogoffActivity.class);
                startActivity(intent);
            }
            } else if (id == ViewIds.layout_share_list) {//shareListLayout
            Intent intent = new Intent();
            intent.setClassName(getActivity(),"hik.business.ga.hikan.usercenter.devshare.view.impl.ShareListActivity");
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.show(getActivity(), "分享列表activity未找到!");
            }
        } else if (id == ViewIds.layout_friend_list) {//friendListLayout
            Intent intent = new Intent();
            intent.setClassName(getActivity(),"hik.business.ga.hikan.usercenter.friend.view.impl.FriendListActivity");
            try {
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.show(getActivity(), "好友列表activity未找到!");
            }
        } else if (id == ViewIds.layout_personal_info) {
            Intent intent = new Intent(requireContext(), CommonWebViewActivity.class);
            intent.putExtra("intent_key_webview_title", getString(StringIds.personal_info_title));
            // The page URL is fetched from the SDK singleton at click time, so each tap uses
            // whatever address the SDK reports then.
            intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().personalInfoPage());
            startActivity(intent);
        } else if (id == ViewIds.layout_third_party_info) {
            Intent intent = new Intent(requireContext(), CommonWebViewActivity.class);
            intent.putExtra("intent_key_webview_title", getString(StringIds.third_party_info_title));
            intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().thirdPartyInfoPage());
            startActivity(intent);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first: updateLoginOnlyViews dereferences fields that initViews
        // assigns, so swapping these two calls would throw NullPointerException.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        updateLoginOnlyViews();
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every return to the page, so changes made to the UserInfo singleton since the
        // last visit appear here; it also replaces the presenter.
        super.onResume();

        // 刷新用户信息
        refreshUserInfo();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTip() {
        // Tells receivers of the camera-list refresh broadcast to apply option 4, then opens the
        // login screen by class name and finishes the host activity so back navigation cannot
        // return to it.
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("intent_key_refresh_device_list_option",4);
        getActivity().sendBroadcast(intent);
        Intent intentMain = new Intent();
        intentMain.setClassName(getActivity(),"hik.business.ga.hikan.login.view.LoginActivity");
        startActivity(intentMain);
        getActivity().finish();
    }

    protected void showLogoutDialog() {
        // Built once and reused; the callback reads the presenter field only when confirmed, so it
        // uses whichever presenter the latest refreshUserInfo created.
        if (null == promptDialog) {
            promptDialog = new CustomPromptDialog(getActivity(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    presenter.onStart();
                }

                @Override
                public void onCancel() {
                }
            });
            promptDialog.setMessage(StringIds.logoff_prompt);
        }
        promptDialog.show();
    }

    protected void initViews(View view) {
        // Views that get a listener below or are used by refreshUserInfo and updateLoginOnlyViews
        // must exist in the inflated layout, or a NullPointerException follows.
        profileButton = view.findViewById(ViewIds.btn_user_info);
        avatarImage = view.findViewById(ViewIds.iv_avatar);
        nicknameText = view.findViewById(ViewIds.tv_center_nickname);
        phoneText = view.findViewById(ViewIds.tv_center_phone);
        qrCodeIcon = view.findViewById(ViewIds.iv_qr_code);
        albumLayout = view.findViewById(ViewIds.layout_album);
        settingsIcon = view.findViewById(ViewIds.iv_settings);
        commonSetLayout = view.findViewById(ViewIds.layout_common_set);
        shareIcon = view.findViewById(ViewIds.iv_share);
        aboutLayout = view.findViewById(ViewIds.layout_about);
        aboutIcon = view.findViewById(ViewIds.iv_about);
        helpLayout = view.findViewById(ViewIds.layout_help);
        logoutButton = view.findViewById(ViewIds.btn_logout);
        scrollView = view.findViewById(ViewIds.scroll_view);
        friendListLayout = view.findViewById(ViewIds.layout_friend_list);
        shareListLayout = view.findViewById(ViewIds.layout_share_list);
        privateSection = view.findViewById(ViewIds.view_private_section);
        logoffButton = view.findViewById(ViewIds.btn_logoff);
        personalInfoLayout = view.findViewById(ViewIds.layout_personal_info);
        thirdPartyInfoLayout = view.findViewById(ViewIds.layout_third_party_info);

        // Every registration points at this fragment, so a new clickable row needs both a listener
        // here and a matching branch in onClick.
        profileButton.setOnClickListener(this);
        commonSetLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        logoffButton.setOnClickListener(this);
        friendListLayout.setOnClickListener(this);
        shareListLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        thirdPartyInfoLayout.setOnClickListener(this);
    }

    protected int getLoginStatus() {
        // Read from the application singleton on every call, so each click sees the current
        // status; row visibility, by contrast, is decided only once per view creation.
        return MainApplication.getInstance().getLoginStatus();
    }

    /**
     * Overriding this swaps the layout; the replacement must still contain every id that initViews
     * looks up.
     */
    public int getLayoutId() {
        return LayoutIds.fragment_user_center;
    }

    /**
     * Refresh user info.
     */
    protected void refreshUserInfo() {
        // A new LogoutPresenter is created on each resume and replaces the previous one held in
        // presenter.
        presenter = new LogoutPresenter(getActivity(), this);

        // The account is dereferenced without a null check, so it must be set in the UserInfo
        // singleton before this page resumes.
        DX_AccountInfo account = UserInfo.getInstance().getAccountInfo();
        nicknameText.setText(account.nickName);
        phoneText.setText(account.phoneNo);

        // Show user icon
        String userIcon = account.userIcon;
        // A non-empty URL is loaded with the default avatar as both placeholder and error image,
        // so a failed download still shows it; a null or empty URL loads the drawable directly.
        if (!TextUtils.isEmpty(userIcon)) {
            Picasso.with(getActivity()).load(userIcon).placeholder(DrawableRes.ic_default_avatar).error(DrawableRes.ic_default_avatar).into(avatarImage);
        } else {
            // No user icon, set default icon
            Picasso.with(getActivity()).load(DrawableRes.ic_default_avatar).into(avatarImage);
        }

        String msg = "nickname:" + account.nickName + " headimageUrl:" + userIcon;
    }

    /**
     * Update views related to login operation.
     */
    protected void updateLoginOnlyViews() {
        // Only status 0 keeps the private section and the friend and share list rows visible;
        // since this runs once per view creation, a later status change shows only after the view
        // is rebuilt.
        if (getLoginStatus() != 0) {
            privateSection.setVisibility(View.GONE);
            friendListLayout.setVisibility(View.GONE);
            shareListLayout.setVisibility(View.GONE);
        }
    }

    public static UserCenterFragment newInstance(FragmentActivity activity) {
        // The instance comes from ObjectLocator rather than a constructor, and the host activity
        // is stored in the activity field afterwards.
        UserCenterFragment fragment = ObjectLocator.createInstance(UserCenterFragment.class);
        fragment.activity = activity;
        return fragment;
    }
}
