/*
 * Lets the user link one camera to an alarm-box detector, or remove an existing link, through the
 * detector SDK. onCreate wires the views and reads the detector and its owning camera from the
 * intent. The first onResume asks for the cameras already bound; only when none is bound does it
 * fetch the bindable list, and each camera's cover then loads in the background with RxJava. The
 * integer state drives the single action button: 0 binds the selected camera, 1 asks to unbind,
 * and 2 closes with RESULT_OK. Every SDK call shows the shared loading dialog and hides it from
 * both its error and its finish callbacks.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.ui.adapter.CameraListAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 类描述：添加绑定探测器页面
 */
public class DetectorBindIpcActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Detector whose camera link is edited, read from the "intent_detector_info" extra; every SDK
	 * call and bindDetectorInfo need it.
	 */
	protected DX_DetectorInfo detectorInfo = null;
	/**
	 * Device that owns the detector; its deviceSerial is the first argument to every relation and
	 * list request.
	 */
	protected DX_CameraInfo cameraInfo = null;
	/**
	 * Backs the horizontal bindable list and also holds the current selection, which bindCamera
	 * and the bind animation read.
	 */
	protected CameraListAdapter adapter = new CameraListAdapter(this);
	/**
	 * Latest bindable list from the SDK; its size decides between the single-camera view and the
	 * list, and loadCameraCover writes cover URLs into its items.
	 */
	public List<DX_BindableCameraInfo> bindableCameras = null;
	/**
	 * Cameras already bound to the detector; only the first entry is shown and unbound.
	 */
	public List<DX_BindableCameraInfo> boundCameras = null;
	protected CustomLoadingDialog loadingDialog = null;

	/**
	 * Holds the cover-loading subscriptions so onDestroy can drop them and no late result reaches
	 * the views.
	 */
	protected CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Mode of the action button, read by onClick: 0 unbound, 1 bound, 2 bind just succeeded.
	 */
	protected int state = 0;
	/**
	 * Makes onResume load the bound cameras only on the first resume, not after every return to
	 * the page.
	 */
	protected boolean firstResume = true;

	protected RelativeLayout backLayout;
	protected TextView titleView;
	protected RelativeLayout tipLayout;

	protected ImageView detectorIcon;
	protected TextView detectorNameView;

	protected ImageView statusIcon;
	protected TextView cameraNameView;
	protected ImageView cameraCoverView;
	protected RecyclerView bindableListView;
	protected Button actionButton;
	protected LinearLayout bindLayout;
	protected LinearLayout ipcInfoLayout;

	protected TextView emptyHintView;

	/**
	 * 选中相机绑定成功
	 */
	public void onBindSuccess() {
		// Moving to state 2 turns the button into a finish action, so a second tap closes the page
		// instead of binding again.
		dismissLoading();
		state = 2;
		actionButton.setText(StringRes.complete);
		ToastUtils.show(this, StringRes.bind_success);

		//多相机绑定成功，将选中的相机图标飞到上面
		if (bindableCameras.size() > 1) {
			// With several candidates the selected item flies from the list into the camera slot,
			// and the animation fills in the name and cover; a lone camera is already shown there,
			// so only the status icon changes.
			playBindAnimation();
		} else {
			statusIcon.setImageResource(DrawableRes.ic_bound);
		}
	}

	/**
	 * With at least one bound camera, the first is shown, the list is hidden and state becomes 1;
	 * with null or an empty list the list is shown and the bindable cameras are fetched instead.
	 */
	public void onBoundCamerasLoaded(List<DX_BindableCameraInfo> cameras) {
		dismissLoading();
		//缓存当前已有的绑定摄像机
		boundCameras = cameras;

		if (boundCameras != null && boundCameras.size() > 0) {
			//已绑定，显示修改
			cameraNameView.setText(boundCameras.get(0).cameraName);
			cameraCoverView.setImageResource(DrawableRes.ic_camera_cover_default);
			statusIcon.setImageResource(DrawableRes.ic_bound);
			actionButton.setText(StringRes.change_binding);
			state = 1;
			setListVisible(false);

			//加载封面
			loadCameraCover(boundCameras.get(0).deviceSerial, 0);
		} else {
			//未绑定，显示列表
			setListVisible(true);
			//列表加载可绑定摄像机
			loadBindableCameras();
		}
	}

	/**
	 * Exactly one camera is shown directly in the camera slot with the action enabled at once,
	 * since there is nothing to choose. Zero, several or null shows the list with the action
	 * disabled until the adapter reports a selection. Each camera then gets a cover request in
	 * mode 1.
	 */
	public void onBindableCamerasLoaded(List<DX_BindableCameraInfo> cameras) {
		dismissLoading();
		bindableCameras = cameras;
		adapter.setCameras(bindableCameras);
		//单相机直接显示相机
		if (bindableCameras != null && bindableCameras.size() == 1) {
			cameraNameView.setText(adapter.getSelectedCamera().cameraName);
			cameraCoverView.setImageResource(DrawableRes.ic_camera_cover_default);
			setListVisible(false);
			setActionEnabled(true);
		} else {
			//多相机显示列表
			setListVisible(true);
			setActionEnabled(false);
			adapter.notifyDataSetChanged();
		}

		//加载封面
		if (bindableCameras != null) {
			for (int i = 0; i < bindableCameras.size(); i++) {
				loadCameraCover(bindableCameras.get(i).deviceSerial, 1);
			}
		}

	}

	/**
	 * 清理重绑定
	 */
	public void resetToUnbound() {
		// Runs after a successful unbind: it returns to state 0, clears the name, cover and status
		// of the old camera, then reloads the bindable list so a new camera can be chosen.
		dismissLoading();
		ToastUtils.show(this, StringRes.unbind_success);
		state = 0;
		actionButton.setText(StringRes.bind_camera);
		statusIcon.setImageResource(DrawableRes.ic_unbound);
		cameraNameView.setText("");
		cameraCoverView.setImageBitmap(null);

		//加载可绑定列表
		loadBindableCameras();
	}

	/**
	 * 显示或隐藏相机列表
	 */
	protected void setListVisible(boolean isVisible) {
		// The hint and the list are always shown or hidden together.
		if (isVisible) {
			emptyHintView.setVisibility(View.VISIBLE);
			bindableListView.setVisibility(View.VISIBLE);
		} else {
			emptyHintView.setVisibility(View.GONE);
			bindableListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when a bound camera is cached; the request is sent after the user confirms the
	 * dialog, and cancelling does nothing.
	 */
	protected void unbindCamera() {
		//解绑提示
		if (boundCameras != null && boundCameras.size() > 0) {
			CustomPromptDialog dialog = new CustomPromptDialog(DetectorBindIpcActivity.this, new DialogCallback() {
				@Override
				public void onConfirm() {
					showLoading();
					DX_BindableCameraInfo model = boundCameras.get(0);
					// A fourth argument of 0 removes the relation between the detector and the
					// first bound camera; bindCamera passes 1 to the same call.
					DXOpenSDK.getInstance().setIpcRelation(cameraInfo.deviceSerial, detectorInfo.detectorSerial, model.deviceSerial, 0, new SdkResponseHandler(DetectorBindIpcActivity.this) {
						@Override
						public void handleError(int errorCode, String msg) {
							dismissLoading();
							showToast(msg);
						}

						@Override
						public void handleSuccess(int errorCode, Object var) {
							resetToUnbound();
						}

						@Override
						public void onRequestFinished() {
							dismissLoading();
						}

					});
				}

				@Override
				public void onCancel() {

				}

			});
			dialog.setMessage(StringRes.unbind_confirm);
			dialog.show();

		}
	}

	/**
	 * 选中相机绑定
	 */
	protected void bindCamera() {
		// Binds the adapter's selected camera; the button is enabled for this by
		// onBindableCamerasLoaded when there is a single camera, or by the adapter's selection
		// listener.
		showLoading();
		DX_BindableCameraInfo model = adapter.getSelectedCamera();
		DXOpenSDK.getInstance().setIpcRelation(cameraInfo.deviceSerial, detectorInfo.detectorSerial, model.deviceSerial, 1, new SdkResponseHandler(this) {
			@Override
			public void handleError(int errorCode, String msg) {
				dismissLoading();
				showToast(msg);
			}

			@Override
			public void handleSuccess(int errorCode, Object var) {
				onBindSuccess();
			}

			@Override
			public void onRequestFinished() {
				dismissLoading();
			}

		});
	}

	/**
	 * Enabling touches the button only when it is disabled, so repeated selection callbacks do not
	 * reapply its background; disabling always sets both the flag and the disabled background.
	 */
	protected void setActionEnabled(boolean isEnabled) {
		if (isEnabled) {
			if (!actionButton.isEnabled()) {
				actionButton.setEnabled(true);
				actionButton.setBackgroundResource(DrawableRes.bg_button_enabled);
			}
		} else {
			actionButton.setEnabled(false);
			actionButton.setBackgroundResource(DrawableRes.bg_button_disabled);
		}
	}

	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(IdRes.rl_back);
		titleView = (TextView) findViewById(IdRes.tv_header_title);
		tipLayout = (RelativeLayout) findViewById(IdRes.rl_tip);

		detectorIcon = (ImageView) findViewById(IdRes.iv_detector_icon);
		detectorNameView = (TextView) findViewById(IdRes.tv_detector_name);

		statusIcon = (ImageView) findViewById(IdRes.iv_bind_status);
		cameraCoverView = (ImageView) findViewById(IdRes.iv_camera_cover);
		bindableListView = (RecyclerView) findViewById(IdRes.rv_bindable_list);
		actionButton = (Button) findViewById(IdRes.btn_action);
		bindLayout = (LinearLayout) findViewById(IdRes.ll_bind);
		ipcInfoLayout = (LinearLayout) findViewById(IdRes.ll_ipc_info);
		cameraNameView = (TextView) findViewById(IdRes.tv_camera_name);

		emptyHintView = (TextView) findViewById(IdRes.tv_bindable_hint);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK whenever the page is left with back, whether or not the binding
		// changed.
		Intent intent = new Intent(this, DetectorSettingActivity.class);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == IdRes.btn_action) {
			switch (state) {
				case 0:
					bindCamera();
					break;
				case 1:
					unbindCamera();
					break;
				// In state 2 the page closes with RESULT_OK instead of starting another bind.
				case 2:
					Intent intent = new Intent(this, DetectorSettingActivity.class);
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be found before the listeners and header use them, and
		// readIntentExtras must fill detectorInfo before bindDetectorInfo reads it.
		setContentView(getLayoutId());
		initViews();
		setListeners();

		initHeader();

		readIntentExtras();

		bindDetectorInfo();
	}

	@Override
	protected void onDestroy() {
		disposables.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Network loading waits for the first resume rather than running in onCreate; later
		// resumes keep the page as it is.
		if (firstResume) {
			firstResume = false;
			//加载当前已绑定
			loadBoundCameras();
		}

	}

	protected void loadBoundCameras() {
		showLoading();
		// Fetches the cameras bound to this detector on this device and passes the reply's
		// bindIpcList to onBoundCamerasLoaded.
		DXOpenSDK.getInstance().getBoundCameraList(cameraInfo.deviceSerial, detectorInfo.detectorSerial, new SdkResponseHandler(this) {

			@Override
			public void handleError(int errorCode, String msg) {
				dismissLoading();
				showToast(msg);
			}

			@Override
			public void handleSuccess(int errorCode, Object var) {
				DX_BindableCameraRspModel rspModel = (DX_BindableCameraRspModel) var;
				onBoundCamerasLoaded(rspModel.bindIpcList);
			}

			@Override
			public void onRequestFinished() {
				dismissLoading();
			}


		});
	}

	protected void loadBindableCameras() {
		showLoading();
		// Lists the cameras that can be bound under the owning device; the detector serial is not
		// part of this request.
		DXOpenSDK.getInstance().getBindableCameraList(cameraInfo.deviceSerial, new SdkResponseHandler(this) {

			@Override
			public void handleError(int errorCode, String msg) {
				dismissLoading();
				showToast(msg);
			}

			@Override
			public void handleSuccess(int errorCode, Object var) {
				DX_BindableCameraRspModel rspModel = (DX_BindableCameraRspModel) var;
				onBindableCamerasLoaded(rspModel.bindIpcList);
			}

			@Override
			public void onRequestFinished() {
				dismissLoading();
			}

		});
	}

	/**
	 * Looks up a device's cover URL with a blocking SDK call on the io scheduler and applies it on
	 * the main thread. Mode 0 paints the bound camera slot, and mode 1 serves the bindable list. A
	 * missing device, an empty cover or a BaseException all emit an empty string, which leads to
	 * the default cover or no change.
	 */
	protected void loadCameraCover(final String devSerial, final int mode) {
		Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> observableEmitter) {
				try {
					EZDeviceInfo ezDeviceInfo = DXOpenSDK.getInstance().getDeviceInfo(devSerial);
					if (ezDeviceInfo != null && !TextUtils.isEmpty(ezDeviceInfo.getDeviceCover())) {
						observableEmitter.onNext(ezDeviceInfo.getDeviceCover());
					} else {
						observableEmitter.onNext("");
					}
				} catch (BaseException e) {
					e.printStackTrace();
					observableEmitter.onNext("");
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String picDevCover) {
						// In mode 1 with several cameras, the URL is stored on the item whose
						// deviceSerial matches and the whole list is redrawn; an empty URL is
						// dropped so the item keeps its picture. With one camera the cover goes
						// straight to the camera slot, where onBindableCamerasLoaded put that
						// camera.
						if (mode == 1) {
							//可绑定列表
							if (bindableCameras != null && bindableCameras.size() > 0) {
								int length = bindableCameras.size();
								//多相机
								if (length > 1) {
									if (TextUtils.isEmpty(picDevCover)) {
										return;
									}
									for (int i = 0; i < length; i++) {
										if (bindableCameras.get(i).deviceSerial.equals(devSerial)) {
											String temp = "accept: devSerial=" + devSerial + " picCover=" + picDevCover;
											bindableCameras.get(i).picDevCover = picDevCover;
											break;
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									if (TextUtils.isEmpty(picDevCover)) {
										cameraCoverView.setImageResource(DrawableRes.ic_camera_cover_default);
									} else {
										Picasso.with(DetectorBindIpcActivity.this)
												.load(picDevCover)
												.placeholder(DrawableRes.ic_camera_cover_default)
												.into(cameraCoverView);
									}
								}
							}
						} else if (mode == 0) {
							if (TextUtils.isEmpty(picDevCover)) {
								cameraCoverView.setImageResource(DrawableRes.ic_camera_cover_default);
							} else {
								Picasso.with(DetectorBindIpcActivity.this)
										.load(picDevCover)
										.placeholder(DrawableRes.ic_camera_cover_default)
										.into(cameraCoverView);
							}
						}
					}
				});
		// Registered so that the clear() call in onDestroy disposes lookups that are still
		// pending.
		disposables.add(disposable);
	}

	public int getLayoutId() {
		return LayoutRes.activity_detector_bind_ipc;
	}

	protected void setListeners() {
		actionButton.setOnClickListener(this);
	}

	protected void readIntentExtras() {
		// Both extras are required; a missing one calls finish().
		detectorInfo = (DX_DetectorInfo) getIntent().getParcelableExtra("intent_detector_info");
		if (detectorInfo == null) {
			finish();
		}
		cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
		if (cameraInfo == null) {
			finish();
		}
	}

	protected void initHeader() {
		titleView.setText(StringRes.title_bind_camera);
		tipLayout.setVisibility(View.GONE);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	protected void bindDetectorInfo() {
		// The label is the detector's location when set, otherwise its type name; a type outside
		// the listed constants leaves the icon as laid out.
		detectorNameView.setText(detectorInfo.detectorTypeName);
		if (TextUtils.isEmpty(detectorInfo.location)) {
			detectorNameView.setText(detectorInfo.detectorTypeName);
		} else {
			detectorNameView.setText(detectorInfo.location);
		}

		// Type names are matched ignoring case.
		if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_pir);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_FIRE.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_fire);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_MAGNETOMETER.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_magnetometer);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_GAS.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_gas);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_WATERLOGGING.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_waterlogging);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_CALLHELP.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_callhelp);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_TELECONTROL.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_telecontrol);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_ALERTOR.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_alertor);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_CURTAIN.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_curtain);
		} else if (DX_DetectorInfo.DETECTOR_TYPE_MOVE_MAGNETOMETER.equalsIgnoreCase(detectorInfo.detectorType)) {
			detectorIcon.setImageResource(DrawableRes.ic_detector_move_magnetometer);
		}

		// The list scrolls horizontally; any selection callback enables the action button,
		// whatever its selected flag says.
		bindableListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

		bindableListView.setAdapter(adapter);
		bindableListView.setItemAnimator(new DefaultItemAnimator());
		adapter.setListener(new CameraListAdapter.OnCameraSelectedListener() {

			@Override
			public void onSelected(boolean selected) {
				setActionEnabled(true);
			}

		});
	}

	/**
	 * Flies a copy of the selected list item over the content FrameLayout from the list to the
	 * camera info area, then fills the camera slot and removes the item from the list.
	 */
	protected void playBindAnimation() {
		final FrameLayout rootView = (android.widget.FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adapter.getItemWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);

		float bindableListViewX = bindableListView.getX();
		float bindableListViewY = bindableListView.getY();

		int[] location = new int[2];
		ipcInfoLayout.getLocationOnScreen(location);
		String msgIvIpc = "ivIpc pos on Screen x=" + location[0] + " y=" + location[1];

		int[] locationForRec = new int[2];
		bindableListView.getLocationOnScreen(locationForRec);
		String msgRec = "recBindableList pos on Screen x=" + locationForRec[0] + " y=" + locationForRec[1];

		// 创建一个选中相机镜像添加到屏幕
		final View bindable = LayoutInflater.from(this).inflate(LayoutRes.item_bindable_camera, null);
		bindable.setBackgroundColor(getResources().getColor(ColorIds.camera_item_background));
		TextView tv = bindable.findViewById(IdRes.tv_item_camera_name);
		String cameraName = adapter.getSelectedCamera().cameraName;
		tv.setText(TextUtils.isEmpty(cameraName) ? "dj_camera" : cameraName);

		// The copy starts at the adapter's scroll X and the list's Y within the content root.
		bindable.setX(adapter.getScrollX());
		bindable.setY(bindableListViewY);
		rootView.addView(bindable, lp);

		int[] viewPosition = new int[2];
		bindable.getLocationOnScreen(viewPosition);


		// Screen-space gap from the copy to ipcInfoLayout; adding it to the copy's current
		// position moves the copy onto that layout.
		float deltaX = location[0] - viewPosition[0];
		float deltaY = location[1] - viewPosition[1];

		String msgLiIpc = "llIpcInfo pos on Screen x=" + viewPosition[0] + " y=" + viewPosition[1];

		// Centres the item-wide copy inside ipcInfoLayout: for a 300 px layout and a 100 px item,
		// leftOffset is (300 - 100) / 2 = 100.
		int leftOffset = (ipcInfoLayout.getMeasuredWidth() - adapter.getItemWidth()) / 2;
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(bindable, "translationX", bindable.getX() + deltaX + leftOffset);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(bindable, "translationY", bindable.getY() + deltaY);
		// Scale rises to 1.5 and back to 1 during the move; all four animators run together for
		// 700 ms with an anticipate interpolator, so the copy first pulls back slightly before it
		// flies.
		ObjectAnimator animatorSX = ObjectAnimator.ofFloat(bindable, "scaleX", 1, 1.5f, 1);
		ObjectAnimator animatorSY = ObjectAnimator.ofFloat(bindable, "scaleY", 1, 1.5f, 1);

		// Cleanup is attached to animatorY, which shares the set's duration, so it runs when the
		// flight ends. It removes the copy and shows the selected camera's name and cover, or the
		// default cover when none is known. It then removes the item from the list and disables
		// selection so the bound camera cannot be picked again.
		animatorY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				//动画结束后移除动画View
				rootView.removeView(bindable);

				DX_BindableCameraInfo camera = adapter.getSelectedCamera();

				//设置相机标题
				if (camera == null || TextUtils.isEmpty(camera.cameraName)) {
					cameraNameView.setText("");
				} else {
					cameraNameView.setText(camera.cameraName);
				}

				statusIcon.setImageResource(DrawableRes.ic_bound);
				if (camera == null || TextUtils.isEmpty(camera.picDevCover)) {
					cameraCoverView.setImageResource(DrawableRes.ic_camera_cover_default);
				} else {
					Picasso.with(DetectorBindIpcActivity.this)
							.load(camera.picDevCover)
							.placeholder(DrawableRes.ic_camera_cover_default)
							.into(cameraCoverView);
				}
				adapter.removeSelected();
				adapter.disableSelection();
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new AnticipateInterpolator());
		set.setDuration(700);
		set.playTogether(animatorX, animatorY, animatorSX, animatorSY);
		set.start();
	}

	/**
	 * The dialog is created once and reused; its message is set after each show.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new CustomLoadingDialog(this);
		}
		loadingDialog.show();
		//设置弹出框的内容
		loadingDialog.setMessage(StringRes.loading);
	}

	/**
	 * Does nothing when no dialog has been created yet; each SDK reply calls it from both the
	 * result callback and the finish callback.
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		ToastUtils.showMessage(this, msg);
	}
}
