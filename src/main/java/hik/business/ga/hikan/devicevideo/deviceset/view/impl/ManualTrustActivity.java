/*
 * Lets the user enter a verification code to change a camera's trust state. onCreate reads the
 * DX_CameraInfo extra and binds the views. The title bar's back area and the hint text both lead
 * to TrustCameraActivity, and the trust button sends the trimmed code through
 * DXOpenSDK.trustCamera. On success the local isTrust flag is flipped, a toast reports the new
 * state, and a refresh broadcast carries the updated camera before the screen closes. On error a
 * toast is shown and the screen stays open for another try.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivity;

/**
 * 输入授权码 设备信任处理
 */
public class ManualTrustActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout trustLayout;
	private RelativeLayout hintLayout;
	private TextView titleText;
	private TextView scanTipText;
	private EditText verifyCodeInput;
	private Button trustButton;
	/**
	 * Read once in onCreate; the trust handler changes its isTrust and sends this same object in
	 * the broadcast.
	 */
	protected DX_CameraInfo cameraInfo;
	private CustomLoadingDialog loadingDialog;

	@Override
	public void onClick(View view) {
		// Back replaces this screen with the scan screen by finishing it; the help text opens the
		// scan screen but keeps this one on the back stack.
		if (view.getId() == IdRes.title_bar_back) {
			startActivity(new Intent(this, TrustCameraActivity.class));
			finish();
		} else if (view.getId() == IdRes.help_text) {
			startActivity(new Intent(this, TrustCameraActivity.class));
		} else if (view.getId() == IdRes.trust_btn) {
			showLoading();
			// Passes the camera id, a fixed 1, the trimmed input and null; an empty field is sent
			// as an empty string.
			DXOpenSDK.getInstance().trustCamera(
					cameraInfo.cameraId,
					1,
                    verifyCodeInput.getText().toString().trim(),
                    null, new SdkResponseHandler(this) {
						@Override
						public void handleSuccess(int code, Object data) {
							hideLoading();
							// The new state is the old state flipped, not a value read from the
							// reply: a trusted camera becomes isTrust 0 and an untrusted one
							// becomes 1.
							if (cameraInfo.isTrusted()) {
								cameraInfo.isTrust = 0;
								ToastUtils.showResource(activityContext, StringRes.untrust_success); //不信任状态
							} else {
								cameraInfo.isTrust = 1;
								ToastUtils.showResource(activityContext, StringRes.trust_success); //信任状态
							}
							//发送广播消息
							Intent intent = new Intent("broad_cast_refresh_camera_list");
							// Receivers get option 0 and the updated camera under the same key
							// this screen reads in onCreate.
							intent.putExtra("intent_key_refresh_device_list_option", 0);
							intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
							sendBroadcast(intent);
							finish();
						}

						@Override
						public void handleError(int code, String msg) {
							hideLoading();
							// A non-empty server message is shown as given; only an empty one
							// falls back to a resource chosen by whether isTrust is 1 at the time
							// of failure.
							if (TextUtils.isEmpty(msg)) {
								msg = cameraInfo.isTrust == 1 ? getString(StringRes.untrust_failed) : getString(StringRes.trust_failed);
							}
							ToastUtils.showText(ManualTrustActivity.this, msg);
						}

						@Override
						public void onRequestFinished() {
							hideLoading();
						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.ga_hikan_dx_activity_manual_trust);
		if (getIntent() != null) {
			Intent intent = getIntent();
			cameraInfo = (DX_CameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
		}
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen focuses the code field again and asks
		// for the soft keyboard.
		verifyCodeInput.requestFocus();
		final Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	protected void initListeners() {
		trustLayout.setOnClickListener(this);
		scanTipText.setOnClickListener(this);
		trustButton.setOnClickListener(this);
	}

	protected void initViews() {
		trustLayout = (RelativeLayout) findViewById(IdRes.title_bar_back);
		hintLayout = (RelativeLayout) findViewById(IdRes.trust_hint_layout);
		titleText = (TextView) findViewById(IdRes.title_text);
		scanTipText = (TextView) findViewById(IdRes.help_text);
		verifyCodeInput = (EditText) findViewById(IdRes.trust_store_verify_code);
		trustButton = (Button) findViewById(IdRes.trust_btn);
		titleText.setText(StringRes.manual_trust_title);
		scanTipText.setText(StringRes.scan_trust_hint);
		// Hides the hint layout and shows the scan hint text, which initListeners makes clickable.
		hintLayout.setVisibility(View.GONE);
		scanTipText.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	public void showLoading() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new CustomLoadingDialog(this);
		}

		// The message is set again on every call, while the dialog is created only once.
		this.loadingDialog.setMessage(StringRes.loading_message);
		this.loadingDialog.show();
	}
}
