/*
 * Shows and edits the settings of one camera that arrives in the launching intent: its name, a
 * status text, firmware version, model, serial, cover picture and trust state. onCreate binds the
 * views, then loadDeviceData reads the camera and starts two background tasks that fetch device
 * info and version data through DXOpenSDK and fill the views when they finish. Taps open a rename
 * screen or an update screen for a result, confirm and run a delete, or start the trust flow.
 * Results and SDK callbacks update mCameraInfo and the views and send an in-package refresh
 * broadcast, which this activity also listens to while it lives, copying the trust state of a
 * matching camera.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_TrustConfigRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import app.module.device.video.common.constant.DeviceUpdateKeys;
import app.device.info.TaskExecutors;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.dialog.CustomInputDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceNameModifyActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceUpdateActivity;

import java.util.List;

/**
 * Handles its own row clicks through onClick, which tells the rows apart by view id; the back row
 * has its own listener.
 */
public class AlarmSettingsActivityImpl extends BaseActivity implements View.OnClickListener{

    /**
     * Camera being edited, read from the intent in loadDeviceData; the callbacks, the tasks and
     * the receiver change its name and trust fields in place.
     */
    protected DX_CameraInfo mCameraInfo = null;
    /**
     * Written by DeviceVersionTask on a worker thread and replaced by the version that the update
     * screen returns in onActivityResult.
     */
    protected String mCurrentVersion = null;
    protected String mNewestVersion = null;
    /**
     * Created on first use by showLoading and reused for every later request.
     */
    protected CustomLoadingDialog mLoadingDialog = null;
    /**
     * Built once by showTrustInputDialog and kept, so its callbacks and hint are set up only on
     * the first call.
     */
    protected CustomInputDialog mInputDialog;
    /**
     * Stays null until DeviceInfoTask succeeds; onClick and the task's onPostExecute check for
     * null before they use it.
     */
    protected EZDeviceInfo mDeviceInfo = null;
    /**
     * Stays null until DeviceVersionTask succeeds, in which case onClick sends null versions and a
     * needUpgrade of 0 to the update screen.
     */
    protected EZDeviceVersion mDeviceVersion = null;
    protected AlarmSettingsActivityImpl.DeviceVersionTask mDeviceVersionTask = null;
    protected AlarmSettingsActivityImpl.DeviceInfoTask mDeviceInfoTask = null;

    protected ImageView backIcon;
    protected TextView titleText3;
    protected ImageView rightIcon2;
    protected RelativeLayout titleBar;
    protected RelativeLayout backLayout;
    protected RelativeLayout infoLayout;
    protected ImageView coverImage;
    protected TextView cameraNameText;
    protected LinearLayout renameLayout;
    protected TextView defenceText;
    protected RelativeLayout defenceLayout;
    protected TextView versionText;
    protected LinearLayout upgradeBadge;
    protected RelativeLayout upgradeLayout;
    protected LinearLayout extraLayout;
    protected Button deleteButton;
    protected LinearLayout addDelLayout;
    protected RelativeLayout trustLayout;
    protected ImageView renameArrow;
    protected MarqueeTextView serialText;
    protected MarqueeTextView modelText;
    protected TextView trustText;
    /**
     * One instance made with the activity, so registerRefreshReceiver and
     * unregisterRefreshReceiver act on the same object.
     */
    protected AlarmSettingsActivityImpl.CameraRefreshReceiver mRcvRefresh = new AlarmSettingsActivityImpl.CameraRefreshReceiver();

    /**
     * onCreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null for views
        // that are not inflated yet.
        setContentView(this.getLayoutId());
        // The order matters: setListeners, initTitleBar and loadDeviceData all use fields that
        // initViews fills.
        initViews();
        setListeners();
        initTitleBar();
        loadDeviceData();
        // loadDeviceData calls finish() and leaves mCameraInfo null when the intent carries no
        // camera; stopping here keeps refreshView from reading a null camera.
        if (null == mCameraInfo) {
            return;
        }
        refreshView();
        // Registered only when a camera is present, which is the same test onDestroy uses before
        // it unregisters.
        registerRefreshReceiver();
    }

    public int getLayoutId() {
        return LayoutRes.activity_alarm_settings;
    }

    protected void loadDeviceData() {
        // Read under the same key that the back row uses when it returns the camera as this
        // screen's result.
        this.mCameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (null == mCameraInfo) {
            finish();
            return;
        }
        // The name is shown at once, before either background task completes.
        cameraNameText.setText(this.mCameraInfo.cameraName);
        // Any earlier info task that is not cancelled is interrupted and dropped before a new one
        // replaces it.
        if (mDeviceInfoTask != null && !mDeviceInfoTask.isCancelled()) {
            mDeviceInfoTask.cancel(true);
            mDeviceInfoTask = null;
        }

        mDeviceInfoTask = new AlarmSettingsActivityImpl.DeviceInfoTask();
        // A newly built task is always PENDING, so this test always passes; execute() runs it on
        // AsyncTask's default serial executor.
        if (mDeviceInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            mDeviceInfoTask.execute();
        }

        if (mDeviceVersionTask != null && !mDeviceVersionTask.isCancelled()) {
            mDeviceVersionTask.cancel(true);
            mDeviceVersionTask = null;
        }

        mDeviceVersionTask = new AlarmSettingsActivityImpl.DeviceVersionTask();
        if (mDeviceVersionTask.getStatus() == AsyncTask.Status.PENDING) {
            // The version task runs on TaskExecutors.THREAD_POOL, so it does not queue behind the
            // info task; the empty Boolean array passes no arguments, and doInBackground ignores
            // them.
            mDeviceVersionTask.executeOnExecutor(TaskExecutors.THREAD_POOL, new Boolean[0]);
        }
    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown at
     * startup.
     */
    protected void initViews() {
        backIcon = (ImageView) findViewById(IdRes.back_icon);
        titleText3 = (TextView) findViewById(IdRes.title_text);
        rightIcon2 = (ImageView) findViewById(IdRes.right_icon);
        titleBar = (RelativeLayout) findViewById(IdRes.title_bar);
        backLayout = (RelativeLayout) findViewById(IdRes.back_layout);
        infoLayout = (RelativeLayout) findViewById(IdRes.info_layout);
        coverImage = (ImageView) findViewById(IdRes.cover_image);
        cameraNameText = (TextView) findViewById(IdRes.camera_name_text);
        renameLayout = (LinearLayout) findViewById(IdRes.rename_layout);
        defenceText = (TextView) findViewById(IdRes.defence_text);
        defenceLayout =(RelativeLayout) findViewById(IdRes.defence_layout);
        versionText = (TextView) findViewById(IdRes.version_text);
        upgradeBadge = (LinearLayout) findViewById(IdRes.upgrade_badge);
        upgradeLayout = (RelativeLayout) findViewById(IdRes.upgrade_layout);
        extraLayout = (LinearLayout) findViewById(IdRes.extra_layout);
        deleteButton = (Button) findViewById(IdRes.delete_button);
        addDelLayout = (LinearLayout) findViewById(IdRes.add_del_layout);
        trustLayout = (RelativeLayout) findViewById(IdRes.trust_layout);
        renameArrow = (ImageView) findViewById(IdRes.rename_arrow);
        serialText = (MarqueeTextView) findViewById(IdRes.serial_text);
        modelText = (MarqueeTextView) findViewById(IdRes.model_text);
        trustText = (TextView) findViewById(IdRes.trust_text);
    }

    /**
     * All four rows send their clicks to onClick, which picks the action from the clicked view's
     * id.
     */
    protected void setListeners(){
        renameLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        trustLayout.setOnClickListener(this);
    }

    protected void initTitleBar() {
        titleBar.setBackgroundResource(ColorIds.title_bar_background);
        // The right icon is hidden, even though an image is assigned to it two lines below.
        rightIcon2.setVisibility(View.GONE);
        titleText3.setText(StringRes.settings_title);
        backIcon.setImageResource(DrawableRes.title_back_icon);
        rightIcon2.setImageResource(DrawableRes.title_right_icon);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row hands the camera, which may have been renamed or had its trust
                // changed, back to the caller as a RESULT_OK result before leaving.
                Intent intent = new Intent(AlarmSettingsActivityImpl.this, AlarmBoxActivityImpl.class);
                intent.putExtra("intent_camera_info", mCameraInfo);
                AlarmSettingsActivityImpl.this.setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    protected void refreshView() {
        // Needs a non-null mCameraInfo; onCreate only calls this after that check.
        this.cameraNameText.setText(this.mCameraInfo.cameraName);
        this.updateDefenceText(this.mCameraInfo.defence);
        this.checkPrivileges();
    }

    /**
     * Only the values 0, 8 and 16 have a text; any other value leaves defenceText as it was.
     */
    protected void updateDefenceText(int defence) {
        if (defence == 0) {
            this.defenceText.setText(StringRes.defence_state_0);
        } else if (defence == 8) {
            this.defenceText.setText(StringRes.defence_state_8);
        } else if (defence == 16) {
            this.defenceText.setText(StringRes.defence_state_16);
        }
    }

    protected void checkPrivileges() {
        // When there is no signed-in account info, none of the rows is restricted and the trust
        // row keeps the visibility set in the layout.
        if (UserInfo.getInstance() != null && UserInfo.getInstance().getAccountInfo() != null) {
            DX_AccountInfo userInfo = UserInfo.getInstance().getAccountInfo();
            List<String> opPrivilege = userInfo.opPrivilege;
            if (opPrivilege != null && opPrivilege.size() > 0) {
                for(int i = 0; i < userInfo.opPrivilege.size(); ++i) {
                    String privilege = userInfo.opPrivilege.get(i);
                }
            }

            // Without the rename right the row is disabled, so taps on it never reach onClick, and
            // its arrow is hidden while still taking up its space.
            if (!userInfo.hasRightDeviceRename()) {
                this.renameLayout.setEnabled(false);
                this.renameArrow.setVisibility(View.INVISIBLE);
            }

            if (!userInfo.hasRightDeviceAddDel()) {
                // 8 is View.GONE, so users without the add/delete right do not see the delete
                // section at all.
                this.addDelLayout.setVisibility(8);
            }

            // The trust row is shown (0 is View.VISIBLE) only when getCurrentMode() returns 0, and
            // its label then follows the camera's current trust state.
            if (this.getCurrentMode() == 0) {
                this.trustLayout.setVisibility(0);
                if (this.mCameraInfo.isTrusted()) {
                    this.trustText.setText(StringRes.trusted_label);
                } else {
                    this.trustText.setText(StringRes.untrusted_label);
                }
            } else {
                this.trustLayout.setVisibility(8);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those in onClick: 0 is the rename screen and 1 is the update
        // screen.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String newName = data.getStringExtra("com.videogo.EXTRA_NAME");
                        // The new name is written into the shared camera object, so it also goes
                        // back to the caller through the back row's result.
                        this.mCameraInfo.cameraName = newName;
                        this.cameraNameText.setText(newName);
                        // Tells other screens in the same package about the new name; this
                        // screen's own receiver only copies trust state from it.
                        Intent intent = new Intent("broad_cast_refresh_camera_list");
                        intent.setPackage(this.getPackageName());
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.mCameraInfo);
                        this.sendBroadcast(intent);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    String currentVersion = data.getStringExtra("com.videogo.EXTRA_DEVICE_INFO");
                    // When the update screen reports a version different from the one shown, that
                    // version is displayed and the upgrade badge is hidden.
                    if (!currentVersion.equals(mCurrentVersion)) {
                        mCurrentVersion = currentVersion;
                        this.versionText.setText(currentVersion);
                        this.upgradeBadge.setVisibility(View.GONE);
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id, because one listener serves the rename, upgrade, delete and trust
        // rows.
        int vId = v.getId();
        if (vId == IdRes.rename_layout) {
            Intent rename_intent = new Intent(this, DeviceNameModifyActivity.class);
            // Started for result with request code 0, which onActivityResult handles.
            rename_intent.putExtra("intent_key_modify_device_name_from", 2);   //跳转到DeviceNameModifyAcitivy
            rename_intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.mCameraInfo);
            this.startActivityForResult(rename_intent, 0);
        } else if (vId == IdRes.upgrade_layout) {
            Intent upgradeIntent = new Intent(this, DeviceUpdateActivity.class);
            upgradeIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.mCameraInfo);
            // These defaults reach the update screen unchanged when the version task has not
            // produced mDeviceVersion.
            String upgradeDesc = null;
            String currentVersion = null;
            String newestVersion = null;
            int needUpgrade = 0;
            if (this.mDeviceVersion != null) {
                upgradeDesc = this.mDeviceVersion.getUpgradeDesc();
                currentVersion = this.mDeviceVersion.getCurrentVersion();
                newestVersion = this.mDeviceVersion.getNewestVersion();
                needUpgrade = this.mDeviceVersion.getIsNeedUpgrade();
            }

            String model = null;
            if (this.mDeviceInfo != null) {
                // Combines the device type with the camera's serial, for example type "X1" and
                // serial "123" give "X1(123)"; model stays null when no device info was loaded.
                model = this.mDeviceInfo.getDeviceType() + "(" + this.mCameraInfo.deviceSerial + ")";
            }

            upgradeIntent.putExtra(DeviceUpdateKeys.KEY_CURRENT_VERSION, currentVersion);
            upgradeIntent.putExtra(DeviceUpdateKeys.KEY_NEWEST_VERSION, newestVersion);
            upgradeIntent.putExtra(DeviceUpdateKeys.KEY_DEVICE_MODEL, model);
            upgradeIntent.putExtra(DeviceUpdateKeys.KEY_UPGRADE_DESC, upgradeDesc);
            upgradeIntent.putExtra(DeviceUpdateKeys.KEY_NEED_UPGRADE, needUpgrade);
            // Request code 1, so onActivityResult reads the returned version.
            this.startActivityForResult(upgradeIntent, 1);
        } else if (vId == IdRes.delete_button) {
            this.showDeleteDialog();
        } else if (vId == IdRes.trust_layout) {
            this.onTrustClick();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same null check as onCreate, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (null != mCameraInfo) {
            unregisterRefreshReceiver();
        }
    }

    /**
     * 显示删除对话框
     */
    protected void showDeleteDialog() {
        // Nothing is deleted until the user confirms; cancelling only closes the prompt.
        CustomPromptDialog dlgExit = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The loading dialog stays up until one of the response callbacks hides it.
                AlarmSettingsActivityImpl.this.showLoading();
                // The camera is deleted by its deviceSerial, not by its cameraId.
                DXOpenSDK.getInstance().delCamera(mCameraInfo.deviceSerial, new SdkResponseHandler(AlarmSettingsActivityImpl.this) {
                    @Override
                    public void handleError(int statusCode, String msg) {
                        // Shows the server's message as it is.
                        AlarmSettingsActivityImpl.this.hideLoading();
                        AlarmSettingsActivityImpl.this.showToast(msg);
                    }

                    @Override
                    public void handleSuccess(int statusCode, Object response) {
                        AlarmSettingsActivityImpl.this.hideLoading();
                        AlarmSettingsActivityImpl.this.showToast(AlarmSettingsActivityImpl.this.getString(StringRes.delete_success));
                        // Option 1 is sent with the deleted camera so that listening screens can
                        // refresh their lists.
                        Intent intent = new Intent("broad_cast_refresh_camera_list");
                        intent.setPackage(AlarmSettingsActivityImpl.this.getPackageName());
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", mCameraInfo);
                        intent.putExtra("intent_key_refresh_device_list_option", 1);
                        AlarmSettingsActivityImpl.this.sendBroadcast(intent);
                        Intent intent3 = new Intent();
                        // Opens the main screen by class name, because this module does not
                        // reference that class directly.
                        intent3.setClassName(AlarmSettingsActivityImpl.this, "com.hikvision.mobile.view.impl.MainActivity");

                        try {
                            AlarmSettingsActivityImpl.this.startActivity(intent3);

                        } catch (ActivityNotFoundException ex) {
                            // When that activity cannot be found, a toast is shown and the user
                            // stays on this screen.
                            ToastUtils.showText(AlarmSettingsActivityImpl.this, "主界面activity未找到!");
                        }
                    }

                    @Override
                    public void onRequestFinished() {
                        // hideLoading only dismisses the dialog, so calling it here after
                        // handleError or handleSuccess just repeats the dismiss.
                        AlarmSettingsActivityImpl.this.hideLoading();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dlgExit.setMessage(StringRes.delete_confirm);
        dlgExit.show();
    }

    protected void onTrustClick() {
        // Does nothing unless getCurrentMode() returns 0, which is the same mode in which
        // checkPrivileges shows the trust row.
        if (this.getCurrentMode() == 0) {
            if (this.mCameraInfo.isTrusted()) {
                // A trusted camera goes through the cancel flow, which first fetches the trust
                // configuration.
                this.checkTrustStatus();
            } else {
                Intent intent = new Intent(this, TrustCameraActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.mCameraInfo);
                // Started without a result, so this screen learns of a new trust state only
                // through CameraRefreshReceiver.
                this.startActivity(intent);
            }

        }
    }

    protected void checkTrustStatus() {
        // The loading dialog stays up on the direct path, so trustCamera3 is called with
        // isProgressing false and does not show it again.
        this.showLoading();
        DXOpenSDK.getInstance().getTrustConfig(new SdkResponseHandler(this.activityContext) {
            @Override
            public void handleError(int statusCode, String errorMsg) {
                AlarmSettingsActivityImpl.this.hideLoading();
                ToastUtils.showRes(AlarmSettingsActivityImpl.this.activityContext, StringRes.cancel_trust_failed);
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                DX_TrustConfigRspModel model = (DX_TrustConfigRspModel) response;
                if (model != null && model.data != null) {
                    // When validated is set, the user must enter a password first; otherwise the
                    // trust call is made at once with no password.
                    if (model.data.validated) {
                        AlarmSettingsActivityImpl.this.showTrustInputDialog();
                        // Hidden after the input dialog opens, because a later trustCamera3 shows
                        // loading again itself.
                        AlarmSettingsActivityImpl.this.hideLoading();
                    } else {
                        AlarmSettingsActivityImpl.this.trustCamera3(0, (String) null, (String) null, false);
                    }
                } else {
                    // A response without data is treated as a failure to cancel trust.
                    ToastUtils.showRes(AlarmSettingsActivityImpl.this.activityContext, StringRes.cancel_trust_failed);
                    AlarmSettingsActivityImpl.this.hideLoading();
                }

            }

            @Override
            public void onRequestFinished() {
                AlarmSettingsActivityImpl.this.hideLoading();
            }
        });
    }

    protected void showTrustInputDialog() {
        // The dialog and its callbacks are built only on the first call; later calls reuse them.
        if (this.mInputDialog == null) {
            this.mInputDialog = new CustomInputDialog(this.activityContext, new DialogCallback() {
                @Override
                public void onConfirm() {
                    String pwd = AlarmSettingsActivityImpl.this.mInputDialog.getInput();
                    // An empty entry keeps the dialog open and shows a hint toast instead of
                    // calling the SDK.
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showRes(AlarmSettingsActivityImpl.this.activityContext, StringRes.input_empty);
                    } else {
                        // Trust way 0 with the entered password, and loading is shown because the
                        // earlier loading dialog was already hidden.
                        AlarmSettingsActivityImpl.this.trustCamera3(0, (String) null, pwd, true);
                        AlarmSettingsActivityImpl.this.mInputDialog.dismiss();
                    }

                }

                @Override
                public void onCancel() {
                    AlarmSettingsActivityImpl.this.mInputDialog.dismiss();
                }
            });
            this.mInputDialog.setHint(StringRes.input_hint);
            this.mInputDialog.setMessage(StringRes.input_message);
        }

        // Clears the previous entry so that an old password is not shown again when the dialog is
        // reused.
        this.mInputDialog.clearInput();
        this.mInputDialog.show();
    }

    /**
     * Both trusting and cancelling go through this call; the handlers treat success as a toggle of
     * the camera's current trust state.
     */
    protected void trustCamera3(int trustWay, String deviceCode, String inputPwd, boolean isProgressing) {
        if (isProgressing) {
            this.showLoading();
        }
        DXOpenSDK.getInstance().trustCamera(this.mCameraInfo.cameraId, trustWay, deviceCode, inputPwd, new SdkResponseHandler(this.activityContext) {
            @Override
            public void handleError(int statusCode, String errorMsg) {
                AlarmSettingsActivityImpl.this.hideLoading();
                // When the server gives no message, the fallback text depends on the state before
                // the call: a trusted camera gets the cancel-failed text, an untrusted one gets
                // the trust-failed text.
                if (TextUtils.isEmpty(errorMsg)) {
                    if (AlarmSettingsActivityImpl.this.mCameraInfo.isTrusted()) {
                        errorMsg = AlarmSettingsActivityImpl.this.activityContext.getString(StringRes.cancel_trust_failed);
                    } else {
                        errorMsg = AlarmSettingsActivityImpl.this.activityContext.getString(StringRes.trust_failed);
                    }
                }

                ToastUtils.showText(AlarmSettingsActivityImpl.this, errorMsg);
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                AlarmSettingsActivityImpl.this.hideLoading();
                // Flips the local state, so isTrust 1 becomes 0 and 0 becomes 1, and relabels the
                // row to match.
                if (AlarmSettingsActivityImpl.this.mCameraInfo.isTrusted()) {
                    AlarmSettingsActivityImpl.this.mCameraInfo.isTrust = 0;
                    AlarmSettingsActivityImpl.this.trustText.setText(StringRes.untrusted_label);
                    ToastUtils.showRes(AlarmSettingsActivityImpl.this.activityContext, StringRes.cancel_trust_success);
                } else {
                    AlarmSettingsActivityImpl.this.mCameraInfo.isTrust = 1;
                    AlarmSettingsActivityImpl.this.trustText.setText(StringRes.trusted_label);
                    ToastUtils.showRes(AlarmSettingsActivityImpl.this.activityContext, StringRes.trust_success);
                }

                // Option 0 is sent with the updated camera; this screen's own receiver gets it too
                // and writes the same isTrust value again.
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.setPackage(AlarmSettingsActivityImpl.this.getPackageName());
                intent.putExtra("intent_key_refresh_device_list_option", 0);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", AlarmSettingsActivityImpl.this.mCameraInfo);
                AlarmSettingsActivityImpl.this.sendBroadcast(intent);
            }

            @Override
            public void onRequestFinished() {
                AlarmSettingsActivityImpl.this.hideLoading();
            }
        });
    }

    public void showLoading() {
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new CustomLoadingDialog(this);
        }

        // The message is set after show(), on both the new dialog and a reused one.
        this.mLoadingDialog.show();
        this.mLoadingDialog.setMessage(StringRes.loading_message);
    }

    public void hideLoading() {
        // Does nothing when showLoading has never run.
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the firmware version of the camera's serial off the main thread; onPostExecute then
     * updates the version text and the upgrade badge on the main thread.
     */
    protected class DeviceVersionTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Holds the SDK error code from a failed request and stays 0 on success; the task does not
         * read it itself.
         */
        protected int mErrorCode = 0;

        protected DeviceVersionTask() {
        }

        @Override
        protected Boolean doInBackground(Boolean... arg0) {
            try {
                // Writes the activity's fields directly from the worker thread; they are read on
                // the main thread in onPostExecute.
                AlarmSettingsActivityImpl.this.mDeviceVersion = DXOpenSDK.getInstance().getDeviceVersion(AlarmSettingsActivityImpl.this.mCameraInfo.deviceSerial);
                if (AlarmSettingsActivityImpl.this.mDeviceVersion != null) {
                    AlarmSettingsActivityImpl.this.mCurrentVersion = AlarmSettingsActivityImpl.this.mDeviceVersion.getCurrentVersion();
                    AlarmSettingsActivityImpl.this.mNewestVersion = AlarmSettingsActivityImpl.this.mDeviceVersion.getNewestVersion();
                    String message = "mDeviceVersion is not null: " + AlarmSettingsActivityImpl.this.mCurrentVersion + ": " + AlarmSettingsActivityImpl.this.mNewestVersion + " upgradeDesc:" + AlarmSettingsActivityImpl.this.mDeviceVersion.getUpgradeDesc();
                }
            } catch (BaseException exception) {
                // On failure the version fields keep their earlier values, which on a first load
                // are null.
                this.mErrorCode = exception.getErrorCode();
                exception.printStackTrace();
            }

            // Returns false every time, and onPostExecute does not branch on the result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Shows mCurrentVersion whether or not this run set it.
            AlarmSettingsActivityImpl.this.versionText.setText(AlarmSettingsActivityImpl.this.mCurrentVersion);
            // The badge is shown only when the SDK reports getIsNeedUpgrade() as exactly 1; any
            // other value or a missing version hides it.
            if (AlarmSettingsActivityImpl.this.mDeviceVersion != null && AlarmSettingsActivityImpl.this.mDeviceVersion.getIsNeedUpgrade() == 1) {
                AlarmSettingsActivityImpl.this.upgradeBadge.setVisibility(View.VISIBLE);
            } else {
                AlarmSettingsActivityImpl.this.upgradeBadge.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loads device details for the camera's serial off the main thread, then fills the model,
     * serial and cover views.
     */
    protected class DeviceInfoTask extends AsyncTask<Void, Void, Boolean> {
        protected int mErrorCode = 0;

        protected DeviceInfoTask() {
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                // On a BaseException mDeviceInfo keeps its earlier value, and the error code is
                // stored in mErrorCode.
                AlarmSettingsActivityImpl.this.mDeviceInfo = DXOpenSDK.getInstance().getDeviceInfo(AlarmSettingsActivityImpl.this.mCameraInfo.deviceSerial);
                if (AlarmSettingsActivityImpl.this.mDeviceInfo != null) {
                    String deviceName = AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceName();
                    String message = "mDeviceInfo is not null: " + AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceName() + ":(" + AlarmSettingsActivityImpl.this.mCameraInfo.deviceSerial + ")" + "  serial:" + AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceSerial() + " model:" + AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceType();
                }
            } catch (BaseException exception) {
                this.mErrorCode = exception.getErrorCode();
                exception.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Starts from the camera's own modelType and serial, with null turned into an empty
            // string.
            String model = AlarmSettingsActivityImpl.this.mCameraInfo.modelType;
            if (model == null) {
                model = "";
            }

            String serial = AlarmSettingsActivityImpl.this.mCameraInfo.deviceSerial;
            if (serial == null) {
                serial = "";
            }

            if (AlarmSettingsActivityImpl.this.mDeviceInfo != null) {
                // A device-info value replaces the camera's own value only when it is non-empty;
                // for example a null modelType with an empty device type shows "".
                if (!TextUtils.isEmpty(AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceType())) {
                    model = AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceType();
                }

                if (!TextUtils.isEmpty(AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceSerial())) {
                    serial = AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceSerial();
                }

                String coverStr = AlarmSettingsActivityImpl.this.mDeviceInfo.getDeviceCover();
                // Picasso loads the cover URL and shows the default cover until the image arrives;
                // with no URL the default cover is loaded straight away.
                if (coverStr != null && coverStr.length() != 0) {
                    Picasso.with(AlarmSettingsActivityImpl.this).load(coverStr).placeholder(DrawableRes.default_device_cover).into(AlarmSettingsActivityImpl.this.coverImage);
                } else {
                    Picasso.with(AlarmSettingsActivityImpl.this).load(DrawableRes.default_device_cover).into(AlarmSettingsActivityImpl.this.coverImage);
                }
            }

            // Runs even when device info failed, so the fallback values from the camera are still
            // shown.
            AlarmSettingsActivityImpl.this.modelText.setText(model);
            AlarmSettingsActivityImpl.this.serialText.setText(serial);
        }
    }

    protected void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter("broad_cast_refresh_camera_list");
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older versions register
        // without it and depend on senders calling setPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.mRcvRefresh, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.mRcvRefresh, intentFilter);
        }
    }

    protected void unregisterRefreshReceiver() {
        // Must be paired with registerRefreshReceiver; onDestroy guards the call with the same
        // condition.
        this.unregisterReceiver(this.mRcvRefresh);
    }

    /**
     * Receives the refresh broadcast on the main thread and keeps this screen's trust label in
     * step with changes made elsewhere.
     */
    class CameraRefreshReceiver extends BroadcastReceiver {
        CameraRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a camera extra are ignored.
            DX_CameraInfo cameraInfo = (DX_CameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (cameraInfo != null) {
                // Matches on cameraId and copies only isTrust, so a name carried in the broadcast
                // is not applied here.
                if (AlarmSettingsActivityImpl.this.mCameraInfo.cameraId == cameraInfo.cameraId) {
                    AlarmSettingsActivityImpl.this.mCameraInfo.isTrust = cameraInfo.isTrust;
                    if (AlarmSettingsActivityImpl.this.mCameraInfo.isTrusted()) {
                        AlarmSettingsActivityImpl.this.trustText.setText(StringRes.trusted_label);
                    } else {
                        AlarmSettingsActivityImpl.this.trustText.setText(StringRes.untrusted_label);
                    }
                }
            }
        }
    }
}
