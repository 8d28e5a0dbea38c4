/*
 * Settings screen for one lock device. It shows the name, serial, model and a defence-mode label,
 * and links to renaming, user management, the alarm box and deletion. onCreate binds the views,
 * reads the camera from "intent_camera_info", fills the fields and registers a receiver on the
 * shared device-list refresh broadcast. A rename comes back through onActivityResult and is
 * broadcast again. A confirmed delete calls the SDK, broadcasts the removal with option 1 and
 * starts the main activity by class name. Incoming broadcasts for the same serial replace
 * cameraInfo and refresh only the defence label.
 */
package hik.business.ga.hikan.devicevideo.keylock.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceNameModifyActivity;

public class KeylockSettingsActivity extends AppCompatActivity implements View.OnClickListener {

	protected DX_CameraInfo cameraInfo;
	protected TextView titleText;
	protected RelativeLayout backLayout;
	protected RelativeLayout headerLayout;
	protected LinearLayout nameLayout;
	protected ImageView cameraImage;
	protected TextView nameText;
	protected TextView serialText;
  	protected TextView modelText;
	protected RelativeLayout userLayout;
	protected RelativeLayout alarmLayout;
	protected TextView defenceText;
	protected Button deleteButton;

    protected SettingsCameraReceiver cameraReceiver;
	protected CustomLoadingDialog loadingDialog;
	protected CustomPromptDialog promptDialog;

	@Override
	public void onClick(View v) {
		int nId = v.getId();
		if (nId == IdRes.title_back)
		{
			finish();
		}
		else if (nId == IdRes.device_name_layout)
		{
			// The name editor gets the camera under a different extra key from the one used
			// between the lock screens, plus an origin value of 3.
			Intent intent = new Intent(this, DeviceNameModifyActivity.class);
			intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
			intent.putExtra("intent_key_modify_device_name_from", 3);
			// Request code 1 is the value onActivityResult checks before it applies the returned
			// name.
			startActivityForResult(intent, 1);
		}
		else if (nId == IdRes.keylock_user_manage)
		{
			Intent intent = new Intent(this, KeylockUserManageActivity.class);
			intent.putExtra("intent_camera_info", cameraInfo);
			this.startActivity(intent);
		}
		else if (nId == IdRes.alarm_box)
		{
			Intent intent = new Intent(this, AlarmBoxActivityImpl.class);
			intent.putExtra("intent_camera_info", cameraInfo);
			intent.putExtra("intent_key_alarm_box_from", 1);
			this.startActivity(intent);
		}
		else if (nId == IdRes.delete_device)
		{
			showDeletePrompt();
		}
	}

	/**
	 * The prompt and its callback are built once and reused. The callback reads the cameraInfo
	 * field when the user confirms, so a serial replaced by the receiver in the meantime is the
	 * one deleted.
	 */
	protected void showDeletePrompt() {

		if (promptDialog==null) {
			promptDialog = new CustomPromptDialog(this, new DialogCallback() {
				@Override
				public void onConfirm() {
					// The loading dialog is shown before the request and dismissed on error, on
					// success and when the request finishes.
					KeylockSettingsActivity.this.showLoading();
					DXOpenSDK.getInstance().delCamera(
							cameraInfo.deviceSerial,
							new SdkResponseHandler(KeylockSettingsActivity.this) {
								@Override
								public void handleError(int errorCode, String errorMsg) {
									KeylockSettingsActivity.this.dismissLoading();
									if (TextUtils.isEmpty(errorMsg))
										errorMsg = KeylockSettingsActivity.this.getString(StringRes.delete_device_failed) + "(" + errorCode + ")";
									ToastUtils.showToast(KeylockSettingsActivity.this, errorMsg);
								}

								@Override
								public void handleSuccess(int sdkRspCode, Object o) {
									KeylockSettingsActivity.this.dismissLoading();
									ToastUtils.showToast(KeylockSettingsActivity.this, StringRes.delete_device_success);

									// Option 1 marks this device as removed. The lock record
									// screen's receiver acts only on option 0 and ignores it,
									// while this screen's own receiver still takes the camera back
									// and refreshes the defence label.
									Intent refreshBroadcast = new Intent("broad_cast_refresh_camera_list");
									refreshBroadcast.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
									refreshBroadcast.putExtra("intent_key_refresh_device_list_option", 1);
									KeylockSettingsActivity.this.sendBroadcast(refreshBroadcast);

									Intent intent = new Intent();
									// The target is named by a string, so a missing activity
									// raises ActivityNotFoundException; it is caught and a toast
									// is shown instead.
									intent.setClassName(KeylockSettingsActivity.this, "com.hikvision.mobile.view.impl.MainActivity");
									try {
										KeylockSettingsActivity.this.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										ToastUtils.showToast(KeylockSettingsActivity.this, "主界面activity未找到!");
									}
								}

								@Override
								public void onRequestFinished() {
									KeylockSettingsActivity.this.dismissLoading();
								}
							});
				}

				@Override
				public void onCancel() {

				}

			});
			promptDialog.setMessage(StringRes.delete_device_confirm);
		}
		promptDialog.show();

	}

	/**
	 * Does nothing when the dialog has never been created.
	 */
	protected void dismissLoading() {
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Created once with the deleting message, then shown again on each delete attempt.
	 */
	protected void showLoading() {
		if (loadingDialog==null) {
			loadingDialog = new CustomLoadingDialog(this);
			loadingDialog.setMessage(StringRes.deleting_device);
		}
		loadingDialog.show();
	}

    /**
     * The receiver made here is passed straight to registerReceiver by registerCameraReceiver, so
     * this method must run before registration and before fillData, which reads cameraInfo.
     */
    protected void initData()
	{
		cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
		cameraReceiver = new SettingsCameraReceiver();
	}

	protected void fillData()
	{
		titleText.setText(StringRes.device_settings_title);
		headerLayout.setVisibility(View.GONE);
	 	nameText.setText(valueOrEmpty(cameraInfo.cameraName));
		// The serial is put into the format string resource, and a null serial becomes an empty
		// string.
		serialText.setText(String.format(getString(StringRes.device_serial_format), valueOrEmpty(cameraInfo.deviceSerial)));
		modelText.setText(valueOrEmpty(cameraInfo.modelType));
		this.updateDefenceText();
	}

	/**
	 * Returns "" for null and the value unchanged otherwise, so missing camera fields show as
	 * blank text.
	 */
	protected String valueOrEmpty(String value) {
		if (value==null) {
			return "";
		}
		else{
			return value;
		}
	}

	protected void initViews()
	{
	 	backLayout = (RelativeLayout)findViewById(IdRes.title_back);
	 	titleText = (TextView)findViewById(IdRes.title_text);
	 	headerLayout = (RelativeLayout)findViewById(IdRes.title_right);
	 	nameLayout = (LinearLayout)findViewById(IdRes.device_name_layout);
	 	cameraImage = (ImageView)findViewById(IdRes.device_image);
	 	nameText = (TextView)findViewById(IdRes.device_name);
	 	serialText = (TextView)findViewById(IdRes.device_serial);
	 	modelText = (TextView)findViewById(IdRes.device_model);
	 	userLayout = (RelativeLayout)findViewById(IdRes.keylock_user_manage);
	 	alarmLayout = (RelativeLayout)findViewById(IdRes.alarm_box);
	 	defenceText = (TextView)findViewById(IdRes.defence_mode);
		deleteButton = (Button) findViewById(IdRes.delete_device);

	 	backLayout.setOnClickListener(this);
	 	nameLayout.setOnClickListener(this);
	 	userLayout.setOnClickListener(this);
	 	alarmLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	public int getLayoutId()
	{
		return LayoutRes.activity_keylock_settings;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the name editor (request 1) with data is applied. The broadcast
		// carries no option extra, so receivers read option 0: the lock record screen updates its
		// title, and this screen's own receiver refreshes the defence label.
		if (resultCode== Activity.RESULT_OK && requestCode==1) {
			if (data!=null) {
				String name = data.getStringExtra("com.videogo.EXTRA_NAME");
				this.cameraInfo.cameraName = name;
				this.nameText.setText(name);

				Intent intent = new Intent("broad_cast_refresh_camera_list");
				intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
				this.sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// initViews must run before fillData writes to the views; initData must run before both
		// fillData and registerCameraReceiver.
		initViews();
		initData();
		fillData();
		registerCameraReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCameraReceiver();
	}

	protected void registerCameraReceiver() {
		IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
		this.registerReceiver(cameraReceiver, filter);
	}

	protected void unregisterCameraReceiver() {
		if (cameraReceiver!=null) {
			this.unregisterReceiver(cameraReceiver);
		}
	}

	/**
	 * Only the values 0, 16 and 8 set a label; any other value leaves the text as the layout or an
	 * earlier call left it.
	 */
	protected void updateDefenceText() {
		switch (cameraInfo.defence) {
			case 0 :
				defenceText.setText(StringRes.defence_mode_0);
				break;
			case 16 :
				defenceText.setText(StringRes.defence_mode_16);
				break;
			case 8 :
				defenceText.setText(StringRes.defence_mode_8);
				break;
		}
	}

	/**
	 * Accepts any option value, the deletion broadcast included, as long as the serial matches. It
	 * replaces cameraInfo but refreshes only the defence label, not the name, serial or model.
	 */
	class SettingsCameraReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DX_CameraInfo fcameraInf = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
			if (fcameraInf!=null && cameraInfo!=null
					&& TextUtils.equals(fcameraInf.deviceSerial, cameraInfo.deviceSerial)) {
				cameraInfo = fcameraInf;
				KeylockSettingsActivity.this.updateDefenceText();
			}

		}
	}
}
