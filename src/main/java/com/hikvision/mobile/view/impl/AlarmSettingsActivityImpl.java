/*
 * Settings screen for one alarm device, which the launching intent passes under
 * "intent_camera_info". It shows the device name, defence mode, model, cover image and firmware
 * version, and lets the user rename the device, open the upgrade screen, toggle trust or delete
 * it. onCreate binds the views, builds the toolbar and loads the camera. Two AsyncTasks then fetch
 * device info and version through DXOpenSDK in the background and fill their views in
 * onPostExecute. The fetched results are kept in activity fields that OnCLick later forwards to
 * the upgrade screen. Changes go out as a "broad_cast_refresh_camera_list" broadcast carrying the
 * updated DX_CameraInfo, and the back area returns the camera as the activity result.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.constant.AppConstants;
import com.hikvision.mobile.util.DeviceNameValidator;
import com.hikvision.mobile.util.TaskExecutors;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.SwitchButton;
import com.hikvision.mobile.widget.dialog.CustomInputDialog;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

public class AlarmSettingsActivityImpl extends BaseActivity
{
  @BindView(2131230781)
  Button btnDelete;
  /**
   * The camera being edited, read from the launching intent. It is changed in place on rename and
   * trust changes, then sent in broadcasts and in the back result.
   */
  private DX_CameraInfo cameraInfo = null;
  /**
   * Firmware version shown on screen. DeviceVersionTask sets it, and it is replaced when the
   * upgrade screen returns a different version.
   */
  private String currentVersion = null;
  /**
   * Written on a background thread by DeviceInfoTask. It stays null until that task succeeds, and
   * while null OnCLick sends a null device type.
   */
  private EZDeviceInfo deviceInfo = null;
  private DeviceInfoTask deviceInfoTask = null;
  /**
   * Filled by DeviceVersionTask. While it is null, OnCLick forwards null versions and a
   * need-upgrade flag of 0.
   */
  private EZDeviceVersion deviceVersion = null;
  private DeviceVersionTask deviceVersionTask = null;

  @BindView(2131230919)
  ImageView ivCustomToolBarBack;

  @BindView(2131230920)
  ImageView ivCustomToolBarMenu;

  @BindView(2131230890)
  ImageView ivDeviceIco;
  /**
   * Created on first use and then reused, so its confirm listener is attached only once.
   */
  private CustomInputDialog inputDialog;

  @BindView(2131230797)
  LinearLayout llDelete;

  @BindView(2131230825)
  LinearLayout llDetailMore;

  @BindView(2131230826)
  LinearLayout llNewUpgrade;

  @BindView(2131230916)
  RelativeLayout llCustomToolBar;
  /**
   * Created lazily by showLoadingDialog and shared by every request on this screen.
   */
  private CustomLoadingDialog loadingDialog = null;
  private String newestVersion = null;

  @BindView(2131230865)
  RelativeLayout rlDefence;

  @BindView(2131230886)
  LinearLayout rlDeviceName;

  @BindView(2131230863)
  RelativeLayout rlDeviceVersion;

  @BindView(2131230921)
  RelativeLayout rlToolBarBackClickArea;

  @BindView(2131230922)
  RelativeLayout rlToolBarMenuClickArea;

  @BindView(2131230833)
  RelativeLayout rlTrust;

  @BindView(2131230834)
  SwitchButton swbtnTrust;

  @BindView(2131230917)
  TextView tvCustomToolBarTitle;

  @BindView(2131230866)
  TextView tvDefenceMode;

  @BindView(2131230789)
  TextView tvDeviceName;

  @BindView(2131230798)
  TextView tvDeviceSerialNum;

  @BindView(2131230864)
  TextView tvDeviceVersion;

  /**
   * Asks for confirmation, then deletes the device by its serial. On success it broadcasts the
   * camera with option 1 and opens MainActivity. On error the server message is shown as a toast,
   * and a request failure only hides the spinner.
   */
  private void showDeleteDialog()
  {
    CustomPromptDialog localCustomPromptDialog = new CustomPromptDialog(this, new DialogConfirmListener()
    {
      @Override
      public void onConfirm()
      {
        AlarmSettingsActivityImpl.this.showLoadingDialog();
        DXOpenSDK.getInstance().delCamera(AlarmSettingsActivityImpl.this.cameraInfo.deviceSerial, new RequestCallback(AlarmSettingsActivityImpl.this)
        {
          @Override
          public void onRequestFailed()
          {
            AlarmSettingsActivityImpl.this.hideLoadingDialog();
          }

          @Override
          public void onSuccess(int paramAnonymous2Int, Object paramAnonymous2Object)
          {
            AlarmSettingsActivityImpl.this.hideLoadingDialog();
            AlarmSettingsActivityImpl.this.showToast(AlarmSettingsActivityImpl.this.getString(R.string.device_delte_success));
            Intent localIntent = new Intent("broad_cast_refresh_camera_list");
            localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", AlarmSettingsActivityImpl.this.cameraInfo);
            localIntent.putExtra("intent_key_refresh_device_list_option", 1);
            Log.e("TAG", "send broadcast");
            AlarmSettingsActivityImpl.this.sendBroadcast(localIntent);
            Intent localIntent1 = new Intent(AlarmSettingsActivityImpl.this, MainActivity.class);
            AlarmSettingsActivityImpl.this.startActivity(localIntent1);
          }

          @Override
          public void onError(int paramAnonymous2Int, String paramAnonymous2String)
          {
            AlarmSettingsActivityImpl.this.hideLoadingDialog();
            AlarmSettingsActivityImpl.this.showToast(paramAnonymous2String);
          }
        });
      }

      @Override
      public void onCancel()
      {
      }
    });
    localCustomPromptDialog.setMessage(R.string.tip_confirm_to_delete_device);
    localCustomPromptDialog.show();
  }

  /**
   * Sends a trust change for this camera: flag 0 with a null string revokes trust, and flag 1 with
   * the entered text grants it. On success the local isTrust is flipped rather than read from the
   * response, and the switch follows the flip. A refresh broadcast with option 0 then carries the
   * updated camera.
   */
  private void trustCamera2(int paramInt, String paramString)
  {
    showLoadingDialog();
    DXOpenSDK.getInstance().trustCamera(this.cameraInfo.cameraId, paramInt, paramString, new RequestCallback(this)
    {
      @Override
      public void onRequestFailed()
      {
        AlarmSettingsActivityImpl.this.hideLoadingDialog();
      }

      @Override
      public void onSuccess(int paramAnonymousInt, Object paramAnonymousObject)
      {
        AlarmSettingsActivityImpl.this.hideLoadingDialog();
        if (AlarmSettingsActivityImpl.this.cameraInfo.isTrust == 1)
        {
          AlarmSettingsActivityImpl.this.cameraInfo.isTrust = 0;
          AlarmSettingsActivityImpl.this.swbtnTrust.turnOff();
        }
        else
        {
          AlarmSettingsActivityImpl.this.cameraInfo.isTrust = 1;
          AlarmSettingsActivityImpl.this.swbtnTrust.turnOn();
        }
        Intent localIntent = new Intent("broad_cast_refresh_camera_list");
        localIntent.putExtra("intent_key_refresh_device_list_option", 0);
        localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", AlarmSettingsActivityImpl.this.cameraInfo);
        AlarmSettingsActivityImpl.this.sendBroadcast(localIntent);
      }

      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        AlarmSettingsActivityImpl.this.hideLoadingDialog();
        ToastUtil.show(AlarmSettingsActivityImpl.this, paramAnonymousString);
      }
    });
  }

  /**
   * Maps the defence code to a label: 0 is sleep, 8 is home and 16 is out. Any other value leaves
   * the previous text as it was.
   */
  private void updateDefenceMode(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      this.tvDefenceMode.setText(R.string.sleep);
      break;
    case 8:
      this.tvDefenceMode.setText(R.string.home);
      break;
    case 16:
      this.tvDefenceMode.setText(R.string.out);
      break;
    default:
      break;
    }
  }

  /**
   * Click dispatch for the bound rows. Request code 0 opens the rename screen and request code 1
   * opens the upgrade screen, and onActivityResult switches on the same two codes.
   */
  @OnClick({R.id.rlDeviceName, R.id.rlDeviceVersion, R.id.swbtnTrust, R.id.btnDelete})
  public void OnCLick(View paramView)
  {
    // Need-upgrade flag passed to the upgrade screen. It stays 0 when no version data has been
    // fetched yet.
    int i = 0;
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.rlDeviceName:
      Intent localIntent2 = new Intent(this, DeviceNameModifyActivity.class);
      localIntent2.putExtra("intent_key_modify_device_name_from", 2);
      localIntent2.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.cameraInfo);
      startActivityForResult(localIntent2, 0);
      return;
    case R.id.rlDeviceVersion:
      Intent localIntent1 = new Intent(this, DeviceUpdateActivity.class);
      localIntent1.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.cameraInfo);
      String str2;
      String str3;
      String str1;
      // Version data may still be loading. In that case every version extra goes out as null.
      if (this.deviceVersion != null)
      {
        str2 = this.deviceVersion.getUpgradeDesc();
        str3 = this.deviceVersion.getCurrentVersion();
        str1 = this.deviceVersion.getNewestVersion();
        i = this.deviceVersion.getIsNeedUpgrade();
      }
      else
      {
        str1 = null;
        str3 = null;
        str2 = null;
      }
      String str4 = null;
      // The device label is built as type(serial): for example, type T and serial 123 give
      // "T(123)". It stays null until DeviceInfoTask has returned data.
      if (this.deviceInfo != null)
        str4 = this.deviceInfo.getDeviceType() + "(" + this.cameraInfo.deviceSerial + ")";
      localIntent1.putExtra(AppConstants.KEY_CURRENT_VERSION, str3);
      localIntent1.putExtra(AppConstants.KEY_NEWEST_VERSION, str1);
      localIntent1.putExtra(AppConstants.KEY_DEVICE_TYPE, str4);
      localIntent1.putExtra(AppConstants.KEY_UPGRADE_DESC, str2);
      localIntent1.putExtra(AppConstants.KEY_NEED_UPGRADE, i);
      startActivityForResult(localIntent1, 1);
      return;
    case R.id.btnDelete:
      showDeleteDialog();
      return;
    case R.id.swbtnTrust:
      onTrustClick();
      return;
    }
  }

  /**
   * Does nothing if the loading dialog was never created.
   */
  public void hideLoadingDialog()
  {
    if (this.loadingDialog != null)
      this.loadingDialog.dismiss();
  }

  /**
   * The menu icon is hidden, so only the back area reacts to taps.
   */
  private void initToolBar()
  {
    this.llCustomToolBar.setBackgroundResource(R.color.theme_color);
    this.ivCustomToolBarMenu.setVisibility(8);
    this.tvCustomToolBarTitle.setText(R.string.settings);
    this.ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
    this.ivCustomToolBarMenu.setImageResource(R.drawable.tb_setting);
    this.rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // Returns the possibly edited camera with RESULT_OK (-1) under the same key that
        // loadCameraInfo reads. This lets the caller pick up rename and trust changes.
        Intent localIntent = new Intent(AlarmSettingsActivityImpl.this, AlarmBoxActivityImpl.class);
        localIntent.putExtra("intent_camera_info", AlarmSettingsActivityImpl.this.cameraInfo);
        AlarmSettingsActivityImpl.this.setResult(-1, localIntent);
        AlarmSettingsActivityImpl.this.onBackPressed();
      }
    });
  }

  /**
   * Reads the camera from the intent and finishes the activity if it is absent; onCreate checks
   * the same field and skips refreshViews in that case. Otherwise any running task is cancelled
   * and replaced before both fetches start.
   */
  private void loadCameraInfo()
  {
    this.cameraInfo = ((DX_CameraInfo)getIntent().getParcelableExtra("intent_camera_info"));
    if (this.cameraInfo == null)
    {
      finish();
      return;
    }
    this.tvDeviceName.setText(this.cameraInfo.cameraName);
    if ((this.deviceInfoTask != null) && (!this.deviceInfoTask.isCancelled()))
    {
      this.deviceInfoTask.cancel(true);
      this.deviceInfoTask = null;
    }
    this.deviceInfoTask = new DeviceInfoTask();
    // A newly built AsyncTask is always PENDING, so this check passes. execute may be called only
    // once per task instance.
    if (this.deviceInfoTask.getStatus() == AsyncTask.Status.PENDING)
      this.deviceInfoTask.execute(new Void[0]);
    if ((this.deviceVersionTask != null) && (!this.deviceVersionTask.isCancelled()))
    {
      this.deviceVersionTask.cancel(true);
      this.deviceVersionTask = null;
    }
    this.deviceVersionTask = new DeviceVersionTask();
    // The version task runs on TaskExecutors.EXECUTOR, not on the executor that execute uses for
    // the info task above.
    if (this.deviceVersionTask.getStatus() == AsyncTask.Status.PENDING)
      this.deviceVersionTask.executeOnExecutor(TaskExecutors.EXECUTOR, new Boolean[0]);
  }

  /**
   * Handles the two request codes set in OnCLick. A result of -1 is RESULT_OK.
   */
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    switch (paramInt1)
    {
    case 0:
      // A successful rename updates the camera and its label, then broadcasts the camera without
      // an option extra.
      if ((paramInt2 == -1) && (paramIntent != null))
      {
        String str = paramIntent.getStringExtra("com.videogo.EXTRA_NAME");
        this.cameraInfo.cameraName = str;
        this.tvDeviceName.setText(str);
        Intent localIntent = new Intent("broad_cast_refresh_camera_list");
        localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.cameraInfo);
        sendBroadcast(localIntent);
      }
      break;
    case 1:
      if (paramInt2 == -1)
      {
        Log.e("TAG", "DeviceUpdateActivity 返回当前version与最新version一样");
        if (paramIntent != null)
        {
          String str = paramIntent.getStringExtra("com.videogo.EXTRA_DEVICE_INFO");
          // The version returned by the upgrade screen replaces the shown one only when it
          // differs. When it does, the new-upgrade row is hidden.
          if (!str.equals(this.currentVersion))
          {
            this.currentVersion = str;
            this.tvDeviceVersion.setText(this.currentVersion);
            this.llNewUpgrade.setVisibility(8);
          }
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Views must be bound before initToolBar and loadCameraInfo touch them. refreshViews also needs
   * a non-null camera, which is why it runs last.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_alarm_settings);
    ButterKnife.bind(this);
    initToolBar();
    loadCameraInfo();
    if (this.cameraInfo == null)
      return;
    refreshViews();
  }

  /**
   * Only account type 1 can change trust. A trusted camera has its trust revoked at once, while an
   * untrusted one first asks for input in a phone-number field (input type 3). Any other isTrust
   * value does nothing beyond the log.
   */
  private void onTrustClick()
  {
    int i = 1;
    if (getAccountType() == 1)
    {
      if (this.cameraInfo.isTrust == 1)
      {
        i = 0;
        trustCamera2(0, null);
      }
      else if (this.cameraInfo.isTrust == 0)
      {
        if (this.inputDialog == null)
        {
          this.inputDialog = new CustomInputDialog(this, new DialogConfirmListener()
          {
            @Override
            public void onConfirm()
            {
              String str = AlarmSettingsActivityImpl.this.inputDialog.getInputText();
              // Empty input is accepted, as is input that passes DeviceNameValidator. Any other
              // input keeps the dialog open and shows a toast.
              if ((TextUtils.isEmpty(str)) || (DeviceNameValidator.isValid(str)))
              {
                AlarmSettingsActivityImpl.this.trustCamera2(1, str);
                AlarmSettingsActivityImpl.this.inputDialog.dismiss();
                return;
              }
              ToastUtil.show(AlarmSettingsActivityImpl.this, R.string.phone_no_illegal);
            }

            @Override
            public void onCancel()
            {
              AlarmSettingsActivityImpl.this.inputDialog.dismiss();
            }
          });
          this.inputDialog.setInputType(3);
        }
        else
        {
          // The reused dialog is cleared so that an earlier entry does not carry over.
          this.inputDialog.clearInput();
        }
        this.inputDialog.show();
      }
      else
      {
        i = -1;
      }
      Log.e("TRUST_CAMERA", "TRUST_CAMERA:" + i);
    }
  }

  /**
   * Fills the views from the camera that was passed in. Model, cover and version appear later,
   * when the tasks finish.
   */
  private void refreshViews()
  {
    this.tvDeviceName.setText(this.cameraInfo.cameraName);
    updateDefenceMode(this.cameraInfo.defence);
    updatePrivilegeViews();
  }

  /**
   * Creates the dialog once and reuses it afterwards. The message is set after show on every call.
   */
  public void showLoadingDialog()
  {
    if (this.loadingDialog == null)
      this.loadingDialog = new CustomLoadingDialog(this);
    this.loadingDialog.show();
    this.loadingDialog.setMessage(R.string.wait);
  }

  public void showToast(String paramString)
  {
    Log.e("TAG", "RenameCamera failed!");
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this, paramString, 0).show();
  }

  /**
   * Runs only when a logged-in account is available; otherwise the delete and trust rows keep
   * their layout visibility. The delete row is hidden when the account lacks the add/delete right.
   * The trust row shows only for account type 1, with the switch set from isTrust.
   */
  private void updatePrivilegeViews()
  {
    if ((UserInfo.getInstance() != null) && (UserInfo.getInstance().getAccountInfo() != null))
    {
      DX_AccountInfo localDX_AccountInfo = UserInfo.getInstance().getAccountInfo();
      if ((localDX_AccountInfo.opPrivilege != null) && (localDX_AccountInfo.opPrivilege.size() > 0))
      {
        for (int i = 0; i < localDX_AccountInfo.opPrivilege.size(); i++)
          Log.e("TAG", localDX_AccountInfo.opPrivilege.get(i));
      }
      if (!localDX_AccountInfo.hasRightDeviceAddDel())
        this.llDelete.setVisibility(8);
      if (getAccountType() == 1)
      {
        this.rlTrust.setVisibility(0);
        if (this.cameraInfo.isTrust == 1)
          this.swbtnTrust.turnOn();
        else
          this.swbtnTrust.turnOff();
      }
      else
      {
        this.rlTrust.setVisibility(8);
      }
    }
  }

  /**
   * Loads the EZDeviceInfo for the camera's serial off the UI thread, then shows its model, serial
   * and cover image.
   */
  private class DeviceInfoTask extends AsyncTask<Void, Void, Boolean>
  {
    private int errorCode = 0;

    private DeviceInfoTask()
    {
    }

    /**
     * The result is always false, and the fetched info is handed over through the deviceInfo field
     * instead. A BaseException skips the assignment, so deviceInfo keeps its earlier value, and
     * the error code is recorded.
     */
    protected Boolean fetchDeviceInfo(Void[] paramArrayOfVoid)
    {
      Boolean localBoolean = Boolean.valueOf(false);
      try
      {
        // keeps the BaseException handler below legal
        if (false)
          throw (BaseException) null;
        AlarmSettingsActivityImpl.this.deviceInfo = DXOpenSDK.getInstance().getDeviceInfo(AlarmSettingsActivityImpl.this.cameraInfo.deviceSerial);
        if (AlarmSettingsActivityImpl.this.deviceInfo != null)
        {
          AlarmSettingsActivityImpl.this.deviceInfo.getDeviceName();
          Log.e("TAG", "mDeviceInfo is not null: " + AlarmSettingsActivityImpl.this.deviceInfo.getDeviceName() + ":(" + AlarmSettingsActivityImpl.this.cameraInfo.deviceSerial + ")  serial:" + AlarmSettingsActivityImpl.this.deviceInfo.getDeviceSerial() + " model:" + AlarmSettingsActivityImpl.this.deviceInfo.getDeviceType());
        }
        else
        {
          Log.e("TAG", "mDeviceInfo is null");
        }
      }
      catch (BaseException localBaseException)
      {
        this.errorCode = localBaseException.getErrorCode();
        localBaseException.printStackTrace();
        Log.e("TAG", "get device info failed！");
      }
      return localBoolean;
    }

    /**
     * Runs on the UI thread. It changes nothing when the fetch failed or returned null.
     */
    protected void updateDeviceInfoViews(Boolean paramBoolean)
    {
      super.onPostExecute(paramBoolean);
      if (AlarmSettingsActivityImpl.this.deviceInfo != null)
      {
        AlarmSettingsActivityImpl.this.tvDeviceSerialNum.setText(AlarmSettingsActivityImpl.this.deviceInfo.getDeviceType() + "(" + AlarmSettingsActivityImpl.this.deviceInfo.getDeviceSerial() + ")");
        String str = AlarmSettingsActivityImpl.this.deviceInfo.getDeviceCover();
        if (str != null)
          Log.e("TAG", str);
        // A null or empty cover URL falls back to the bundled device picture.
        if ((str != null) && (str.length() != 0))
          Picasso.with(AlarmSettingsActivityImpl.this).load(str).into(AlarmSettingsActivityImpl.this.ivDeviceIco);
        else
          Picasso.with(AlarmSettingsActivityImpl.this).load(R.drawable.device_pic).into(AlarmSettingsActivityImpl.this.ivDeviceIco);
      }
    }

    @Override
    protected Boolean doInBackground(Void[] paramArrayOfVoid)
    {
      return fetchDeviceInfo(paramArrayOfVoid);
    }

    @Override
    protected void onPostExecute(Boolean paramBoolean)
    {
      updateDeviceInfoViews(paramBoolean);
    }
  }

  /**
   * Fetches firmware version data for the camera's serial. It then shows the current version and
   * whether an upgrade is offered.
   */
  private class DeviceVersionTask extends AsyncTask<Boolean, Void, Boolean>
  {
    private int errorCode = 0;

    private DeviceVersionTask()
    {
    }

    /**
     * Like fetchDeviceInfo, this returns false in every case. The data is handed over through
     * deviceVersion, currentVersion and newestVersion.
     */
    protected Boolean fetchDeviceVersion(Boolean[] paramArrayOfBoolean)
    {
      Boolean localBoolean = Boolean.valueOf(false);
      try
      {
        AlarmSettingsActivityImpl.this.deviceVersion = DXOpenSDK.getInstance().getDeviceVersion(AlarmSettingsActivityImpl.this.cameraInfo.deviceSerial);
        if (AlarmSettingsActivityImpl.this.deviceVersion != null)
        {
          AlarmSettingsActivityImpl.this.currentVersion = AlarmSettingsActivityImpl.this.deviceVersion.getCurrentVersion();
          AlarmSettingsActivityImpl.this.newestVersion = AlarmSettingsActivityImpl.this.deviceVersion.getNewestVersion();
          Log.e("TAG", "mDeviceVersion is not null: " + AlarmSettingsActivityImpl.this.currentVersion + ": " + AlarmSettingsActivityImpl.this.newestVersion + " upgradeDesc:" + AlarmSettingsActivityImpl.this.deviceVersion.getUpgradeDesc());
        }
        else
        {
          Log.e("TAG", "mDeviceVersion is null");
        }
      }
      catch (BaseException localBaseException)
      {
        this.errorCode = localBaseException.getErrorCode();
        localBaseException.printStackTrace();
        Log.e("TAG", "get device version failed！");
      }
      return localBoolean;
    }

    /**
     * The version text is set even when the fetch failed, so it shows whatever currentVersion
     * holds. The new-upgrade row appears only when getIsNeedUpgrade() is 1.
     */
    protected void updateDeviceVersionViews(Boolean paramBoolean)
    {
      super.onPostExecute(paramBoolean);
      AlarmSettingsActivityImpl.this.tvDeviceVersion.setText(AlarmSettingsActivityImpl.this.currentVersion);
      if ((AlarmSettingsActivityImpl.this.deviceVersion != null) && (AlarmSettingsActivityImpl.this.deviceVersion.getIsNeedUpgrade() == 1))
        AlarmSettingsActivityImpl.this.llNewUpgrade.setVisibility(0);
      else
        AlarmSettingsActivityImpl.this.llNewUpgrade.setVisibility(8);
    }

    @Override
    protected Boolean doInBackground(Boolean[] paramArrayOfBoolean)
    {
      return fetchDeviceVersion(paramArrayOfBoolean);
    }

    @Override
    protected void onPostExecute(Boolean paramBoolean)
    {
      updateDeviceVersionViews(paramBoolean);
    }
  }
}
