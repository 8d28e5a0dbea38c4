/*
 * Shows the account's nickname, user name, phone, avatar and phone-verification state, reloaded
 * from the UserInfo singleton on every resume, and routes taps to the modify screens, phone
 * verification or logoff. Changing the avatar runs a chain of activity results: the popup's
 * positive action leads to the camera and its negative action to the gallery, each behind a
 * runtime permission check, a denial dialog that opens the app's settings page, and a re-check on
 * return. The picked or captured image is cropped to a square JPEG, decoded and handed to the
 * presenter, whose callbacks reload the avatar or send the user back to login.
 */
package com.hikvision.mobile.view.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.QrCodeView;
import app.account.presenter.UserProfilePresenter;
import app.account.view.StatusView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.widget.popup.ActionPopup;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.squareup.picasso.Picasso;

import common.base.lib.core.util.keys.ModifyIntentKeys;
import app.device.info.StorageDirs;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.PromptDialogCallback;
import hik.business.ga.hikan.common.widget.dialog.PromptDialog;
import hik.business.ga.hikan.usercenter.account.LogoffActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类UserInfoActivity.java的实现描述：用户信息实现类
 */
public class UserInfoActivity extends AppCompatActivity implements ActionPopup.PopupListener,
        StatusView, View.OnClickListener {
    /** action bar相关控件. */
    protected RelativeLayout backLayout, headerLayout;
    /** title栏相关控件. */
    protected TextView titleText;
    /** 中间头像相关控件. */
    protected ImageView avatarImage, usernameIcon, nicknameArrow, passwordArrow;
    protected RelativeLayout avatarLayout, usernameLayout, phoneLayout, passwordLayout, phoneCheckLayout;
    /** 昵称，用户名，手机号码相关控件. */
    protected TextView nicknameText;
    protected TextView usernameText;
    protected TextView phoneText;
    protected TextView phoneCheckText;
    /**
     * Both dialogs are built lazily on first use and then reused; logoffDialog's confirm calls
     * presenter.clearQrCode, while permissionDialog's confirm target depends on
     * permissionDialogType.
     */
    protected PromptDialog logoffDialog, permissionDialog;
    /** Type currently shown by permissionDialog; 1 means camera. */
    private int permissionDialogType;
    /** 退出登录相关控件. */
    protected Button logoffButton;
    /**
     * Assigned in onCreate; the permission checks and the denial dialog use it, so they must not
     * run before onCreate.
     */
    protected Context context;
    /**
     * Created during construction, before onCreate, with this activity passed as both arguments;
     * here it is used only through clearQrCode and showQrCode.
     */
    protected QrCodeView presenter = new UserProfilePresenter(this, this);
    /**
     * Stays null until onDismiss first runs, which is why hideLoading checks it.
     */
    protected CustomLoadingDialog loadingDialog = null;
    /** the header icon of top bar. */
    protected ImageView headerIcon;
    /** the more icon of top bar. */
    protected ImageView moreIcon;
    /** 打开相机的临时uri.*/
    protected static Uri photoUri;
    /** 要加载到头像框的bitmap源文件.*/
    protected static Uri cropOutputUri;
    @Override
    public void onClick(View view) {
        int id = view.getId();
            if (id == ViewIds.layout_username) {//usernameLayout
            // The username screen gets a Bundle extra set to 1, while the password screen below
            // gets ModifyIntentKeys.MODIFY_TYPE set to 0.
            Intent intent = new Intent(UserInfoActivity.this, ModifyUserNameActivity.class);
            //传递修改类型到修改用户名页面
            Bundle bundle = new Bundle();
            bundle.putInt("intent_modify_username",1);
            intent.putExtras(bundle);
            startActivity(intent);
            } else if (id == ViewIds.layout_password) {//passwordLayout
            Intent intent1 = new Intent(UserInfoActivity.this, ModifyPasswordNewActivity.class);
            intent1.putExtra(ModifyIntentKeys.MODIFY_TYPE, 0);
            startActivity(intent1);
            } else if (id == ViewIds.layout_avatar) {//avatarLayout
            // The popup reports back through PopupListener: onPositive starts the camera path and
            // onNegative the gallery path, and each goes through a permission check first.
            ActionPopup actionPopup = new ActionPopup(UserInfoActivity.this);
            actionPopup.setListener(UserInfoActivity.this);
            actionPopup.show();
        } else if (id == ViewIds.layout_phone_check) {//phoneCheckLayout
            Intent intent = new Intent();
            intent.setClassName(this, "hik.business.ga.hikan.usercenter.account.PhoneCheckActivity");
            startActivity(intent);
        } else if (id == ViewIds.btn_user_logoff) {//logoutButton
            // Same rule as the user center page: status 0 asks for confirmation before calling
            // presenter.clearQrCode, and any other status opens LogoffActivity directly.
            if (getLoginStatus() == 0) {
                showLogoffDialog();
            } else {
                Intent intent = new Intent(this, LogoffActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null without it;
        // context is assigned here, before any permission check can use it.
        setContentView(getLayoutId());
        context = this;

        // Init views
        initViews();

        // Init custom toolbar
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh userInfo
        refreshUserInfo();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // Refresh user info while updating information
        String userIcon = UserInfo.getInstance().getAccountInfo().userIcon;

        // Only a non-empty icon URL is loaded; otherwise the current avatar stays. No error image
        // is set here, unlike in refreshUserInfo.
        if (userIcon != null && userIcon.length() != 0) {
            Picasso.with(this).load(userIcon).placeholder(DrawableRes.ic_default_avatar).into(avatarImage);
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure() {
        // Same exit path as the fragment's showTip: broadcast option 4 for the camera list, open
        // login by class name, then finish this activity.
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("intent_key_refresh_device_list_option",4);
        sendBroadcast(intent);
        Intent intentMain = new Intent();
        intentMain.setClassName(this,"hik.business.ga.hikan.login.view.LoginActivity");
        startActivity(intentMain);
        finish();
    }

    @Override
    public void onDismiss() {
        // Created on first use and reused; its message is set after show is called.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(UserInfoActivity.this);
        }

        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loading_message);
    }

    @Override
    public void onPositive() {
        checkCameraPermission();
    }

    @Override
    public void onNegative() {
        checkStoragePermission();
    }

    protected void checkCameraPermission() {
        // needPermission is true when CAMERA is already granted, and then the camera opens at
        // once; otherwise the system prompt answers through onRequestPermissionsResult with code
        // 111.
        boolean needPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (needPermission) {
            takePhoto();
        } else {
            //申请授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    111);
        }
    }

    protected void checkStoragePermission() {
        boolean needPermissionRead = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean needPermissionWrite = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Both read and write storage must be granted before the gallery opens; otherwise both are
        // requested together under code 112.
        if (needPermissionRead && needPermissionWrite) {
            pickImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
    }

    protected void showLogoffDialog() {
        if (null == logoffDialog) {
            // Built once; later calls reuse it with the same callback, title, message and button
            // text.
            logoffDialog = new PromptDialog(this);
            logoffDialog.setCallback(new PromptDialogCallback() {
                @Override
                public void onConfirm() {
                    presenter.clearQrCode();
                }

                @Override
                public void onCancel() {
                }
            });
            logoffDialog.setTitle(StringIds.logoff_dialog_title);
            logoffDialog.setMessage(StringIds.logoff_dialog_message);
            logoffDialog.setPositiveText(StringIds.logoff_dialog_confirm);
        }
        logoffDialog.show();
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        headerIcon = findViewById(ViewIds.iv_header_icon);
        backLayout = findViewById(ViewIds.layout_back);
        titleText = findViewById(ViewIds.tv_title);
        moreIcon = findViewById(ViewIds.iv_more);
        headerLayout = findViewById(ViewIds.layout_header);
        avatarImage = findViewById(ViewIds.iv_avatar);
        usernameIcon = findViewById(ViewIds.iv_username_icon);
        avatarLayout = findViewById(ViewIds.layout_avatar);
        nicknameText = findViewById(ViewIds.tv_nickname);
        nicknameArrow = findViewById(ViewIds.iv_nickname_arrow);
        usernameLayout = findViewById(ViewIds.layout_username);
        usernameText = findViewById(ViewIds.tv_username);
        phoneLayout = findViewById(ViewIds.layout_phone);
        phoneText = findViewById(ViewIds.tv_phone);
        phoneCheckText = findViewById(ViewIds.tv_phone_check);
        phoneCheckLayout = findViewById(ViewIds.layout_phone_check);
        passwordArrow = findViewById(ViewIds.iv_password_arrow);
        passwordLayout = findViewById(ViewIds.layout_password);
        logoffButton = findViewById(ViewIds.btn_user_logoff);

        usernameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        phoneCheckLayout.setOnClickListener(this);
        logoffButton.setOnClickListener(this);
    }

    /**
     * Request codes: 0 is a gallery pick, 1 a camera capture and 2 a crop, while 101 and 102 are
     * returns from the settings page for camera and storage. The settings re-checks run for any
     * resultCode; the image cases run only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String temp = "onActivityResult:"+requestCode+"~~~~~"+resultCode;

        // 从权限设置页返回后重新检查权限
        if (requestCode == 101){
            // Returning from settings re-runs the check: if the permission is now granted the
            // camera opens, and if it is still denied a new request is issued under 111.
            checkCameraPermission();
        }else if(requestCode == 102){
            checkStoragePermission();
        }

        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // 从相册选图
                case 0:
                    // The gallery result carries the chosen image's URI in data, and it goes
                    // straight to cropping.
                    Uri sourceUri = data.getData();
                    cropImage(sourceUri);
                    break;

                // 拍照
                case 1:
                    // The camera wrote to photoUri as set by takePhoto, so the returned data is
                    // not read here.
                    cropImage(photoUri);
                    break;

                // 裁剪
                case 2:
                    if (data != null) {
                        // The cropped image is read from cropOutputUri, the file cropImage asked
                        // the crop activity to write, and not from data, which only has to be
                        // non-null. An IOException, including a missing file, is logged and leaves
                        // bitmap null, so nothing reaches the presenter. For example, a camera
                        // shot returns code 1, cropImage starts code 2, and on return
                        // imagesmall.jpg is decoded and handed to showQrCode.
                        try (InputStream in = getContentResolver().openInputStream(cropOutputUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            presenter.showQrCode(bitmap);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permitted = true;

        switch (requestCode) {
            case 111:
                // Only the first entry is checked because only CAMERA was requested; a denial or
                // an empty result shows the camera variant of the denial dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    showPermissionDeniedDialog(1);
                }
                break;

            case 112:
                // The first denied entry shows the storage variant of the dialog once and stops
                // the loop; the gallery opens only if no entry was denied.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permitted = false;
                        showPermissionDeniedDialog(0);
                        break;
                    }
                }
                if (permitted) {
                    pickImageFromGallery();
                }
                break;
            default:
                break;
        }
    }

    protected int getLoginStatus() {
        return MainApplication.getInstance().getLoginStatus();
    }

    public int getLayoutId() {
        return LayoutIds.activity_user_info;
    }

    /**
     * Refresh user info.
     */
    protected void refreshUserInfo() {
        DX_AccountInfo account = UserInfo.getInstance().getAccountInfo();
        // Unlike the user center page, a missing account returns early and leaves the previous
        // texts on screen.
        if (null == account) {
            return;
        }
        nicknameText.setText(account.nickName);
        usernameText.setText(account.userName);
        phoneText.setText(account.phoneNo);

        // 显示用户头像
        String userIcon = account.userIcon;
        if (TextUtils.isEmpty(userIcon)) {
            Picasso.with(this).load(DrawableRes.ic_default_avatar).into(avatarImage);
        } else {
            Picasso.with(this).load(userIcon).placeholder(DrawableRes.ic_default_avatar).error(
                    DrawableRes.ic_default_avatar).into(avatarImage);
        }

        // 已验证手机号显示
        if (account.isPhoneChecked()) {
            // Each state sets both the background and the label, so a change between resumes fully
            // replaces the previous look.
            phoneCheckText.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_phone_checked));
            phoneCheckText.setText(StringIds.phone_checked);
        } else{
            phoneCheckText.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_phone_unchecked));
            phoneCheckText.setText(StringIds.phone_unchecked);
        }
    }

    /**
     * Init custom toolbar.
     */
    protected void initToolbar() {
        headerLayout.setBackgroundResource(ColorIds.title_bar_background);
        titleText.setText(StringIds.user_info_title);
        headerIcon.setImageResource(DrawableRes.ic_header);
        // The more icon is hidden, and the back row goes through onBackPressed just like the
        // system back key.
        moreIcon.setVisibility(View.GONE);

        // Go back
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void showPermissionDeniedDialog(int type) {
        if (null == permissionDialog) {
            // The dialog and its callback are built on the first call; later calls only change the
            // message and the stored type. Confirming opens this app's page in system settings for a result, so
            // onActivityResult re-checks on return.
            permissionDialog = new PromptDialog(context);
            permissionDialog.setCallback(new PromptDialogCallback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    if (permissionDialogType == 1) {
                        startActivityForResult(intent, 101);
                    } else {
                        startActivityForResult(intent, 102);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            permissionDialog.setTitle(StringIds.permission_dialog_title);
            permissionDialog.setPositiveText(StringIds.permission_dialog_confirm);
        }
        // The type is stored on every call, before show, because the callback built on the first
        // call reads it only at confirm time. For example, a camera denial calls this with 1,
        // confirming opens settings with code 101, and onActivityResult then re-runs
        // checkCameraPermission; any other type uses 102 and the storage check.
        permissionDialogType = type;
        if (type == 1) {
            permissionDialog.setMessage(StringIds.permission_camera_message);
        } else {
            permissionDialog.setMessage(StringIds.permission_storage_message);
        }
        permissionDialog.show();
    }

    /**
     * 从系统相册中选取图片
     */
    protected void pickImageFromGallery() {
        { // 调到系统图库
            // Picks from external image media; the chosen URI comes back in onActivityResult under
            // code 0.
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, 0);
            }
    }

    /**
     * 图片剪切
     *
     * @param sourceUri   uri
     */
    protected void cropImage(Uri sourceUri) {
        // photoUri is overwritten with the source URI, so after a gallery pick it no longer points
        // at the camera file; this field and cropOutputUri are static, so every instance shares
        // them.
        photoUri = sourceUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        // The read and write grants let the crop activity open a content URI, such as the
        // FileProvider one made in takePhoto.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // These extras ask for a 1:1 crop scaled to 100 by 100 pixels.
        intent.putExtra("crop", "true");// 发送裁剪信号
        // X方向上的比例
        intent.putExtra("aspectX", 1);
        // Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 裁剪区的宽
        intent.putExtra("outputX", 100);
        // 裁剪区的高
        intent.putExtra("outputY", 100);

        // The crop output always goes to the same file in the user icon directory, so each crop
        // overwrites the last one; case 2 in onActivityResult reads it back through this URI.
        cropOutputUri = Uri.fromFile(new File(StorageDirs.getUserIconDir(this), "imagesmall.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     *
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(context,
                    getPackageName() + ".fileProvider",
                    new File(StorageDirs.getUserIconDir(this), "image.jpg"));
        } else {
            photoUri = Uri.fromFile(new File(StorageDirs.getUserIconDir(this), "image.jpg"));
        }
        // The camera writes the full image to photoUri, which is always the same image.jpg, and
        // its result arrives under code 1.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }
}
