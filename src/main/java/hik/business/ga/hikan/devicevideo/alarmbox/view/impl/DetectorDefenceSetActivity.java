/*
 * Lets the user switch a detector's three defence modes (at home, outer, sleep) on or off through
 * the detector SDK. onCreate lays out the views, reads the detector and owning camera from the
 * intent, and paints each switch from the detector's cached enable flags. A tap sends the opposite
 * of the cached flag for that mode. Only a successful reply writes the new value into detectorInfo
 * and repaints that switch, and leaving with back returns the updated detectorInfo to the caller.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

/**
 * 类描述：防区设置页面
 */
public class DetectorDefenceSetActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Holds atHomeEnable, outerEnable and sleepEnable, which drive both the switches and the
	 * values sent on a tap; these flags change only after a successful request.
	 */
	protected DX_DetectorInfo detectorInfo = null;
	protected DX_CameraInfo cameraInfo = null;
	protected CustomLoadingDialog loadingDialog;

	protected RelativeLayout backLayout;
	protected TextView titleView;
	protected RelativeLayout tipLayout;

	protected SwitchButton atHomeSwitch;
	protected SwitchButton outerSwitch;
	protected SwitchButton sleepSwitch;

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The message is set once, when the dialog is first created.
	 */
	protected void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new CustomLoadingDialog(this);
			loadingDialog.setMessage(StringRes.loading);
		}
		loadingDialog.show();
	}

	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(IdRes.rl_back);
		titleView = (TextView) findViewById(IdRes.tv_header_title);
		tipLayout = (RelativeLayout) findViewById(IdRes.rl_tip);

		atHomeSwitch = (SwitchButton) findViewById(IdRes.sw_at_home);
		outerSwitch = (SwitchButton) findViewById(IdRes.sw_outer);
		sleepSwitch = (SwitchButton) findViewById(IdRes.sw_sleep);
	}

	public int getLayoutId() {
		return LayoutRes.dx_activity_detector_defence;
	}

	protected void setListeners() {
		atHomeSwitch.setOnClickListener(this);
		outerSwitch.setOnClickListener(this);
		sleepSwitch.setOnClickListener(this);
	}

	protected void readIntentExtras() {
		detectorInfo = (DX_DetectorInfo) getIntent().getParcelableExtra("intent_detector_info");
		if (detectorInfo == null) {
			finish();
		}
		cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
		if (cameraInfo == null) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, DetectorSettingActivity.class);
		// The detector, with any changed flags, goes back in the result so the calling page sees
		// the new values.
		intent.putExtra("intent_detector_info", detectorInfo);
		setResult(RESULT_OK, intent);

		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A flag of 1 is turned off and any other value is turned on; the mode index sent is 0 for
		// at home, 1 for outer and 2 for sleep.
		if (id == IdRes.sw_at_home) {
			int autoHome = detectorInfo.atHomeEnable == 1 ? 0 : 1;
			setDetectorStatus2(0, autoHome);
		} else if (id == IdRes.sw_outer) {
			int outer = detectorInfo.outerEnable == 1 ? 0 : 1;
			setDetectorStatus2(1, outer);
		} else if (id == IdRes.sw_sleep) {
			int sleep = detectorInfo.sleepEnable == 1 ? 0 : 1;
			setDetectorStatus2(2, sleep);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		setListeners();

		initHeader();

		readIntentExtras();
		// readIntentExtras has already called finish() when the detector is missing; returning
		// here keeps refreshSwitches from reading it.
		if (detectorInfo == null) {
			return;
		}

		refreshSwitches();
	}

	protected void initHeader() {
		titleView.setText(StringRes.title_defence_set);
		tipLayout.setVisibility(View.GONE);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	protected void refreshSwitches() {
		// A value of 1 means on; any other value paints the switch off.
		if (detectorInfo.atHomeEnable == 1) {
			atHomeSwitch.setOnState();
		} else {
			atHomeSwitch.setOffState();
		}

		if (detectorInfo.outerEnable == 1) {
			outerSwitch.setOnState();
		} else {
			outerSwitch.setOffState();
		}

		if (detectorInfo.sleepEnable == 1) {
			sleepSwitch.setOnState();
		} else {
			sleepSwitch.setOffState();
		}
	}

	protected void setDetectorStatus2(int type, int status) {
		showLoading();
		final int switchIndex = type;
		final int enable = status;
		DXOpenSDK.getInstance().setDetectorStatus(cameraInfo.deviceSerial, detectorInfo.detectorSerial, switchIndex, enable, new SdkResponseHandler(this) {

			@Override
			public void handleError(int errorCode, String msg) {
				dismissLoading();
				// Falls back to the generic failure text when the SDK gives no message; the cached
				// flag is not changed and no switch is repainted.
				String errorText = TextUtils.isEmpty(msg) ? getString(StringRes.operation_failed) : msg;
				ToastUtils.showMessage(DetectorDefenceSetActivity.this, errorText);
			}

			@Override
			public void handleSuccess(int errorCode, Object var) {
				dismissLoading();
				//更新本地缓存
				if (switchIndex == 0) {
					detectorInfo.atHomeEnable = enable;
					//更新选中状态
					if (detectorInfo.atHomeEnable == 1) {
						atHomeSwitch.setOnState();
					} else {
						atHomeSwitch.setOffState();
					}
				} else if (switchIndex == 1) {
					detectorInfo.outerEnable = enable;
					//更新选中状态
					if (detectorInfo.outerEnable == 1) {
						outerSwitch.setOnState();
					} else {
						outerSwitch.setOffState();
					}
				} else {
					detectorInfo.sleepEnable = enable;
					//更新选中状态
					if (detectorInfo.sleepEnable == 1) {
						sleepSwitch.setOnState();
					} else {
						sleepSwitch.setOffState();
					}
				}
			}

			@Override
			public void onRequestFinished() {
				dismissLoading();
			}

		});
	}
}
