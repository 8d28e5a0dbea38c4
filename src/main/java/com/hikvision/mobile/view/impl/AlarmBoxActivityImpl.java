/*
 * Controls an alarm-box device passed in as a DX_CameraInfo. It shows the current defence mode as
 * three icons, lists the device's detectors, and lets the user switch modes, clear alarms or open
 * the alarm settings. onCreate binds the views, reads the camera info (finishing if it is missing)
 * and wires the detector list. onResume fetches the detector list from DXOpenSDK only on the first
 * resume. A mode change updates cameraInfo.defence, the icons and the adapter, then broadcasts a
 * camera refresh. Detector settings (request code 0) and alarm settings (request code 1) return
 * through onActivityResult, which updates or removes a detector or replaces cameraInfo.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;
import com.hikvision.mobile.adapter.DetectorListViewAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;
import com.videogo.widget.PinnedHeaderListView;

import java.util.List;

public class AlarmBoxActivityImpl extends AppCompatActivity {

	@BindView(R.id.llCustomToolBar)
	RelativeLayout llCustomToolBar;

	@BindView(R.id.rlToolBarSpecialClickArea)
	RelativeLayout rlToolBarSpecialClickArea;

	@BindView(R.id.rlToolBarMenuClickArea)
	RelativeLayout rlToolBarMenuClickArea;

	@BindView(R.id.rlToolBarBackClickArea)
	RelativeLayout rlToolBarBackClickArea;


	@BindView(R.id.ivCustomToolBarBack)
	ImageView ivCustomToolBarBack;

	@BindView(R.id.ivCustomToolBarMenu)
	ImageView ivCustomToolBarMenu;

	@BindView(R.id.tvCustomToolBarTitle)
	TextView tvCustomToolBarTitle;

	@BindView(R.id.ivAlarmHome)
	ImageView ivAlarmHome;

	@BindView(R.id.ivAlarmSleep)
	ImageView ivAlarmSleep;

	@BindView(R.id.ivAlarmOut)
	ImageView ivAlarmOut;

	@BindView(R.id.llCancelAlarm)
	LinearLayout llCancelAlarm;

	//探测器列表
	@BindView(R.id.lvDetectorList)
	PinnedHeaderListView lvDetectorList;

	//没有探测器的页面
	@BindView(R.id.rlNoDetectors)
	RelativeLayout rlNoDetectors;

	/**
	 * Read from the intent in onCreate. It is replaced when the alarm settings return a new one,
	 * and setAlarmMode changes its defence field in place.
	 */
	private DX_CameraInfo cameraInfo = null;

	private DetectorListViewAdapter detectorAdapter = new DetectorListViewAdapter(this);

	//探测器列表
	private List<DX_DetectorInfo> detectorList = null;

	/**
	 * Created on the first showLoading call and reused after that.
	 */
	private CustomLoadingDialog loadingDialog = null;

	/**
	 * Cleared on the first onResume, so returning from the settings screens does not fetch the
	 * detector list again; later resumes only replay the list animation.
	 */
	private boolean firstLoad = true;


	//刷新防区信息
	private void updateAlarmModeIcons(int defenceMode) {
		// Mode codes follow the comments: 16 is out, 8 is home and 0 is sleep. Each highlights
		// exactly one icon with its _sel image. Any other value leaves the icons as they were but
		// is still passed to the adapter.
		switch (defenceMode) {
			case 16: //外出
				ivAlarmHome.setImageResource(R.drawable.alarm_home);
				ivAlarmOut.setImageResource(R.drawable.alarm_out_sel);
				ivAlarmSleep.setImageResource(R.drawable.alarm_sleep);
				break;
			case 8: //在家
				ivAlarmHome.setImageResource(R.drawable.alarm_home_sel);
				ivAlarmOut.setImageResource(R.drawable.alarm_out);
				ivAlarmSleep.setImageResource(R.drawable.alarm_sleep);
				break;
			case 0: //睡眠

				ivAlarmHome.setImageResource(R.drawable.alarm_home);
				ivAlarmOut.setImageResource(R.drawable.alarm_out);
				ivAlarmSleep.setImageResource(R.drawable.alarm_sleep_sel);
				break;
			default:
				break;
		}

		detectorAdapter.setDefenceMode(defenceMode);
	}


	/**
	 * 更新探测器列表中对应的探测器
	 */
	private void updateDetector(DX_DetectorInfo detectorInfo){
		// Matches on detectorSerial and replaces only the first match. An empty list or a serial
		// with no match leaves everything unchanged.
		if(detectorList != null && detectorList.size() > 0){
			int size = detectorList.size();
			for(int i = 0;i < size; i++){
				Log.e("AlarmBoxActivityImpl", "更新探测器信息");
				if(detectorList.get(i).detectorSerial.equals(detectorInfo.detectorSerial)){
					detectorList.set(i,detectorInfo);
					detectorAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 移除列表中对应的探测器
	 */
	private void removeDetector(DX_DetectorInfo detectorInfo){
		if(detectorList != null && detectorList.size() > 0){
			int size = detectorList.size();
			for(int i = 0;i < size; i++){
				Log.e("AlarmBoxActivityImpl", "更新探测器信息");
				if(detectorList.get(i).detectorSerial.equals(detectorInfo.detectorSerial)){
					detectorList.remove(i);
					detectorAdapter.notifyDataSetChanged();
					// The break is required, not only a shortcut. After remove the list is one
					// shorter than the cached size, so continuing the loop would index past the
					// end.
					break;
				}
			}
		}
	}


	private void setupToolBar() {
		llCustomToolBar.setBackgroundResource(R.color.theme_color);
		tvCustomToolBarTitle.setText(R.string.alarm_box);
		ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
		ivCustomToolBarMenu.setImageResource(R.drawable.tb_setting);

		// Only the back area gets a listener here; the menu area is handled by the @OnClick
		// method.
		rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * 设置探测器列表
	 */
	private void setupDetectorList(){
		// Must run after readCameraInfo has confirmed cameraInfo is non-null, since both the item
		// click and the icon update below read it.
		lvDetectorList.setAdapter(detectorAdapter);

		lvDetectorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(AlarmBoxActivityImpl.this, DetectorSettingActivity.class);
				it.putExtra("intent_detector_info",(DX_DetectorInfo)detectorAdapter.getItem(position));
				it.putExtra("intent_camera_info",cameraInfo);
				// Request code 0 makes onActivityResult treat the reply as a detector update or
				// removal.
				startActivityForResult(it, 0);
			}
		});

		updateAlarmModeIcons(cameraInfo.defence);
		// rlNoDetectors is shown in place of the list whenever the adapter reports no items.
		lvDetectorList.setEmptyView(rlNoDetectors);
	}


	private void readCameraInfo() {
		Intent intent = getIntent();
		cameraInfo = intent.getParcelableExtra("intent_camera_info");

		if (cameraInfo == null) {
			// finish does not stop onCreate from continuing, so onCreate checks cameraInfo again
			// before using it.
			finish();
		}
	}

	private void cancelAlarm2() {
		// The toast depends on the outcome: success shows the cancel_alrm string, and failure
		// shows the server's error text.
		DXOpenSDK.getInstance().cancelAlarm(cameraInfo.deviceSerial, new RequestCallback(this) {
			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, Object responeModel) {
				Log.e("AlarmBoxActivityImpl", "一键消除报警成功！");
				ToastUtil.show(AlarmBoxActivityImpl.this, R.string.cancel_alrm);
	        }

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Log.e("AlarmBoxActivityImpl", "一键消除报警失败！");
				AlarmBoxActivityImpl.this.showToast(errorMessage);
			}
		});
	}

	private void sendCameraRefreshBroadcast () {
		Intent intent = new Intent("broad_cast_refresh_camera_list");
		// Carries the current cameraInfo, including any defence value just set, so receivers of
		// this action can refresh their camera list.
		intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
		Log.e("TAG", "send broadcast");
		sendBroadcast(intent);
	}

	public void showToast(String toast) {
		ToastUtil.show(this, toast);
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new CustomLoadingDialog(this);
		}
		loadingDialog.show();
		loadingDialog.setLoadingText(R.string.wait);
	}

	public void hideLoading() {
		// Can be called more than once for the same request, as setAlarmMode does from onFinish
		// and onSuccess; it dismisses only a dialog that is showing.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with a code other than RESULT_OK, or with null data, are ignored.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					Log.e("AlarmBoxActivityImpl","设置探测器信息成功");
					if(data!= null){
						//判断探测器操作的类型
						int option = data.getIntExtra("intent_key_detector_setting_option",0);

						DX_DetectorInfo detectorInfo = data.getParcelableExtra("intent_detector_info");

						// A missing option extra defaults to 0, which means update. Any other
						// value removes the detector, so option 1 with a detector whose serial
						// matches drops that row from the list.
						if(option == 0){
							if(detectorInfo != null){
								updateDetector(detectorInfo);
							}
						}
						else{
							if(detectorInfo != null){
								removeDetector(detectorInfo);
							}
						}
					}
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						DX_CameraInfo tempCameraInfo = data.getParcelableExtra("intent_camera_info");

						if (tempCameraInfo != null) {
							// A null camera info in the result keeps the current one.
							this.cameraInfo = tempCameraInfo;
						}
					}
				}
				break;

			default:
				break;
		}

	}

	/**
	 * 设置防区
	 */
	private void setAlarmMode(final String serial, final int defenceMode) {
		showLoading();
		DXOpenSDK.getInstance().defence(defenceMode, serial, new RequestCallback(this) {

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, Object responeModel) {
				// The new mode is stored before the broadcast, so the broadcast sends the updated
				// defence value. On failure the icons and cameraInfo keep the old mode.
				cameraInfo.defence = defenceMode;
				updateAlarmModeIcons(defenceMode);
				sendCameraRefreshBroadcast();
				hideLoading();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				hideLoading();
				ToastUtil.show(AlarmBoxActivityImpl.this, errorMessage);
			}
		});
	}


	@OnClick({R.id.ivAlarmSleep, R.id.ivAlarmOut, R.id.ivAlarmHome, R.id.llCancelAlarm, R.id.rlToolBarMenuClickArea})
	public void onClick(View btn){
		// The codes sent here (sleep 0, out 16, home 8) are the same values that
		// updateAlarmModeIcons expects.
		switch (btn.getId()){
			case R.id.ivAlarmSleep:
				setAlarmMode(cameraInfo.deviceSerial, 0);
				break;
			case R.id.ivAlarmOut:
				setAlarmMode(cameraInfo.deviceSerial, 16);
				break;
			case R.id.ivAlarmHome:
				setAlarmMode(cameraInfo.deviceSerial, 8);
				break;
			case R.id.llCancelAlarm:
				cancelAlarm2();
				break;
			case R.id.rlToolBarMenuClickArea:
				Intent it = new Intent(AlarmBoxActivityImpl.this, AlarmSettingsActivityImpl.class);
				it.putExtra("intent_camera_info", cameraInfo);
				// Request code 1 routes the returned camera info to the replacement branch in
				// onActivityResult.
				startActivityForResult(it, 1);
				break;
			default:break;
		}
	}


	//***********************************************************/
	//Android 生命周期
	//***********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		ButterKnife.bind(this);

		// Set up before the camera info check, so the toolbar is configured even on the path where
		// the activity finishes.
		setupToolBar();
		readCameraInfo();
		// 没有设备信息时页面已关闭
		if (cameraInfo == null) {
			return;
		}
		setupDetectorList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The detector list is fetched once per activity instance. On success a non-null response
		// replaces detectorList and hands it to the adapter before the animation starts.
		if (firstLoad) {
			firstLoad = false;

			showLoading();
			//请求探测器列表
			DXOpenSDK.getInstance().getDetectorList(cameraInfo.deviceSerial, new RequestCallback(this) {
				@Override
				public void onFinish() {
					hideLoading();
				}

				@Override
				public void onSuccess(int statusCode, Object responeModel) {
					hideLoading();
					Log.e("AlarmBoxActivityImpl","获取探测器列表成功");
					DX_DetectorListRspModel detectorListRspModel = (DX_DetectorListRspModel)responeModel;
					// A null response keeps the previous list; a failure hides the loading dialog
					// and shows the error text.
					if(detectorListRspModel != null){
						detectorList = detectorListRspModel.data;
						detectorAdapter.setDetectorList(detectorList);
						detectorAdapter.notifyDataSetChanged();
						lvDetectorList.startAnimation();
					}

				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {
					Log.e("AlarmBoxActivityImpl","获取探测器列表失败");
					hideLoading();
					ToastUtil.show(AlarmBoxActivityImpl.this, errorMessage);
				}
			});
		}

		// Runs on every resume, including the first, before the asynchronous fetch has returned.
		lvDetectorList.startAnimation();
	}
}
