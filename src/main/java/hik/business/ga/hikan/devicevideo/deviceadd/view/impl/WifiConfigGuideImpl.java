/*
 * Fragment that probes a device by serial number through DXOpenSDK each time it resumes, turns the
 * probe outcome into a code for an AuthPresenter, and then adds the camera with a validation code.
 * onCreateView reads the arguments from createInstance before binding views. onResume starts a
 * ProbeDeviceTask on a thread pool, and its onPostExecute writes deviceInfo, deviceProbed and
 * errorCode on the main thread. The presenter answers through the DeviceOpCallback methods:
 * onCountChanged switches which buttons are visible and records stateCode, which onClick later
 * reads for the action button. addCamera2 reports success by broadcast and by starting the main
 * screen, and clears validateCode after a failed attempt when fromType is 514.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import app.device.info.NetworkUtils;
import app.device.info.TaskExecutors;
import app.device.info.ToastUtils;
import app.ga.hikan.lib.devicevideo.R;
import app.devicevideo.presenter.AuthPresenter;
import app.devicevideo.presenter.impl.AuthPresenterImpl;
import app.device.callback.DeviceOpCallback;
import app.factory.ObjectLocator;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomValidateDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.deviceactive.view.ActiveDeviceActivity;

/**
 * The host activity must implement AddDeviceListener, because onAttach casts it without a check.
 * Build instances through createInstance so that getArguments is non-null when initArguments runs.
 */
public class WifiConfigGuideImpl extends Fragment implements DeviceOpCallback, View.OnClickListener {
    private static final String BROAD_CAST_REFRESH_CAMERA_LIST = "broad_cast_refresh_camera_list";
    private static final String INTENT_KEY_REFRESH_DEVICE_LIST_OPTION = "intent_key_refresh_device_list_option";
    private static final String INTENT_KEY_WEBVIEW_TITLE = "intent_key_webview_title";
    private static final String INTENT_KEY_WEBVIEW_URL = "intent_key_webview_url";
    private static final String KEY_DEVICE_TYPE = "DEVICE_TYPE";
    private static final String KEY_FROM_TYPE = "FROM_TYPE";
    private static final String KEY_SERIAL_NO = "SERIAL_NO";
    private static final String KEY_VALIDATE_CODE = "VALIDATE_CODE";
    protected Button actionButton;
    protected RelativeLayout backLayout;
    protected Button confirmButton;
    protected ImageView deviceImage;
    /**
     * Holds the type from the arguments (read only when fromType is 513) or, after a successful
     * probe, the full serial, which checkDeviceType then cuts down to the segment after the first
     * hyphen.
     */
    protected String deviceType = null;
    protected EZProbeDeviceInfo deviceInfo = null;
    /**
     * Written by every probe result and passed to the listener as isAuto when the add button is
     * clicked.
     */
    protected boolean deviceProbed = false;
    protected Button addButton;
    /**
     * Last failure code from a probe; it is set only when no device info came back.
     */
    protected int errorCode = 0;
    protected TextView errorText;
    protected Button scanButton;
    protected int fromType;
    protected AddDeviceListener listener = null;
    protected CustomLoadingDialog loadingDialog = null;
    protected TextView modifyCodeLink;
    /**
     * Written from the background thread of each ProbeDeviceTask, so a later probe overwrites the
     * result of an earlier one.
     */
    protected EZProbeDeviceInfoResult probeResult;
    protected ProbeDeviceTask probeTask = null;
    protected AuthPresenter presenter = null;
    protected Button retryButton;
    protected String serialNo = null;
    protected TextView serialText;
    /**
     * Set only by onCountChanged for 551 or 552 and never reset here, so the action button keeps
     * the last of those two behaviours until the other one replaces it.
     */
    protected int stateCode = 0;
    protected RelativeLayout tipLayout;
    protected TextView titleText;
    /**
     * Non-null means handleConfirm can add the camera at once; null means a dialog asks for the
     * code first.
     */
    protected String validateCode = null;
    protected CustomValidateDialog validateDialog = null;

    /**
     * 请求添加设备的监听器
     */
    public interface AddDeviceListener {

        /**
         * Called from onClick with this fragment's fromType and whether the last probe found the
         * device.
         */
        void onDeviceAddRequested(int fromType, boolean isAuto);
    }

    /**
     * 异步探测设备
     */
    class ProbeDeviceTask extends AsyncTask {
        /**
         * Set only in the background step and copied into the fragment's deviceInfo in
         * onPostExecute.
         */
        private EZProbeDeviceInfo probedInfo = null;

        @Override
        protected Object doInBackground(Object[] params) {
            // Held per task so that info from another probe cannot send this run down the
            // success path in onPostExecute.
            EZProbeDeviceInfoResult result = DXOpenSDK.getInstance().probeDeviceInfo(serialNo, "");
            // Published to the shared field before the checks below, off the main thread.
            probeResult = result;
            if (result != null) {
                probedInfo = result.getEZProbeDeviceInfo();
            }
            // With no exception attached, a made-up code is returned: 120018 when info was found,
            // 149999 when it was not, including a null result. onPostExecute ignores the code
            // whenever info is present, so only 149999 reaches its switch from here. If an
            // exception is present, its code is returned even when info was also found, and the
            // success path is still taken.
            if (result == null || result.getBaseException() == null) {
                return probedInfo != null ? 120018 : 149999;
            }
            return result.getBaseException().getErrorCode();
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Returns before any UI work if the fragment was detached while the probe ran, so this
            // task then does not dismiss the loading dialog either.
            if (getActivity() == null) {
                return;
            }
            deviceInfo = probedInfo;
            if (deviceInfo != null) {
                deviceProbed = true;
                // The picture is loaded only for a non-empty path; the same drawable serves as
                // placeholder and error image, so the view never stays blank while loading.
                if (!TextUtils.isEmpty(deviceInfo.getDefaultPicPath())) {
                    Picasso.with(getActivity()).load(deviceInfo.getDefaultPicPath()).placeholder(R.drawable.pic_camera_cover).error(R.drawable.pic_camera_cover).into(deviceImage);
                }
                // checkDeviceType may rewrite deviceType. When it returns false it has already
                // reported 289, and the status-based code below is skipped.
                deviceType = deviceInfo.getFullSerial();
                if (checkDeviceType()) {
                    // Order matters: a status of 1 takes precedence over the WiFi or AP support
                    // check, and 279 is the fallback.
                    if (deviceInfo.getStatus() == 1) {
                        presenter.handleErrorCode(276);
                    } else if (deviceInfo.getSupportWifi() == 3 || deviceInfo.getSupportAP() == 2) {
                        presenter.handleErrorCode(275);
                    } else {
                        presenter.handleErrorCode(279);
                    }
                }
            } else {
                deviceProbed = false;
                // obj is the boxed Integer returned by doInBackground.
                errorCode = ((Integer) obj).intValue();
                String log = "errorCode:" + errorCode;
                // Maps SDK failure codes onto presenter codes, several to the same one. 110004
                // reports nothing, 111111 and 120014 leave this screen by popping the back stack,
                // and any unlisted code becomes 288.
                switch (errorCode) {
                    case 0:
                        presenter.handleErrorCode(0);
                        break;
                    case 10000:
                    case 149999:
                    case 150000:
                        presenter.handleErrorCode(278);
                        break;
                    case 110004:
                        break;
                    case 110018:
                        presenter.handleErrorCode(110018);
                        break;
                    case 111111:
                    case 120014:
                        getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 120002:
                        presenter.handleErrorCode(280);
                        break;
                    case 120017:
                    case 120020:
                        presenter.handleErrorCode(274);
                        break;
                    case 120018:
                    case 120022:
                    case 120024:
                        presenter.handleErrorCode(281);
                        break;
                    case 120021:
                        presenter.handleErrorCode(276);
                        break;
                    case 120023:
                    case 120029:
                        presenter.handleErrorCode(275);
                        break;
                    case 120031:
                        presenter.handleErrorCode(277);
                        break;
                    default:
                        presenter.handleErrorCode(288);
                        break;
                }
            }
            // Whichever branch ran, the loading dialog closes 200 ms later. new Handler() binds to
            // the main looper because onPostExecute runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, 200L);
        }
    }

    /**
     * Packs the four values into the arguments that initArguments reads back. The instance comes
     * from ObjectLocator, and the arguments are set on whatever it returns.
     */
    public static Fragment createInstance(String serialNo, int fromType, String validateCode, String deviceType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERIAL_NO, serialNo);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putString(KEY_VALIDATE_CODE, validateCode);
        bundle.putString(KEY_DEVICE_TYPE, deviceType);
        Fragment fragment = ObjectLocator.createInstance(WifiConfigGuideImpl.class);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends serialNo and validateCode with the current group. The other callers in this class show
     * the loading dialog before calling; onAddCameraRequested does not.
     */
    protected void addCamera2() {
        // 默认为空
        String currentGroupId = GroupInfo.getInstance().getGroupId();
        // A group id of "-1" is sent as an empty string.
        if ("-1".equals(currentGroupId)) {
            currentGroupId = "";
        }
        DXOpenSDK.getInstance().addCamera(serialNo, validateCode, currentGroupId, new SdkResponseHandler(requireContext()) {
            @Override
            public void handleSuccess(int code, Object data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Option 2 is put into the refresh broadcast before the success toast and before
                // the main screen is opened.
                Intent intent = new Intent(BROAD_CAST_REFRESH_CAMERA_LIST);
                intent.putExtra(INTENT_KEY_REFRESH_DEVICE_LIST_OPTION, 2);
                getActivity().sendBroadcast(intent);
                Toast.makeText(getActivity(), getString(R.string.add_device_success), Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent();
                // The target is named by a class string, so ActivityNotFoundException is caught
                // and turned into a toast.
                intent2.setClassName(getActivity(), "com.hikvision.mobile.view.impl.MainActivity");
                try {
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(getActivity(), "主界面activity未找到!");
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                String log = "addCamera() onError  errCode=" + errorCode;
                // 60058 hands off to the presenter's auto-auth with the device's local IP and
                // leaves the loading dialog showing. 60066 reports 290. Any other code shows the
                // SDK message as a toast.
                if (errorCode == 60058) {
                    presenter.confirmAutoAuth(serialNo, NetworkUtils.getInstance(requireContext()).getLocalIpAddress());
                } else if (errorCode == 60066) {
                    presenter.handleErrorCode(290);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Clearing the code for fromType 514 makes the next confirm open the validate
                    // dialog instead of retrying with the same code.
                    if (fromType == 514) {
                        validateCode = null;
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (fromType == 514) {
                        validateCode = null;
                    }
                    String errorStr = errorMsg;
                    // A message containing both 设备 and 超时 gets a hint appended that asks the user
                    // to check whether the device is asleep.
                    if (!TextUtils.isEmpty(errorStr) && errorStr.contains("设备") && errorStr.contains("超时")) {
                        errorStr = errorStr + " 请确认设备是否休眠!";
                    }
                    ToastUtils.show(getActivity(), errorStr);
                }
            }

            @Override
            public void onRequestFinished() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (fromType == 514) {
                    validateCode = null;
                }
            }
        });
    }

    /**
     * Returns true for an empty type. Otherwise it keeps the segment after the first hyphen, so
     * "CS-DP1C" becomes "DP1C" and "A-B-C" becomes "B", while a type with no hyphen stays as is.
     * It rejects types starting with DP or DL when the application's current mode is non-zero. The
     * Application must implement AppConfigProvider for the cast to hold.
     */
    protected boolean checkDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            return true;
        }
        String[] split = deviceType.split("-");
        if (split != null && split.length > 1) {
            deviceType = split[1];
        }
        String log = "deviceType:" + deviceType;
        if (((AppConfigProvider) getActivity().getApplication()).getCurrentMode() != 0 && (deviceType.startsWith("DP") || deviceType.startsWith("DL"))) {
            presenter.handleErrorCode(289);
            return false;
        }
        return true;
    }

    /**
     * With a code already known it shows the loading dialog and adds at once; otherwise it asks
     * for the code first.
     */
    protected void handleConfirm() {
        if (this.validateCode != null) {
            showLoadingDialog();
            addCamera2();
            return;
        }
        showValidateDialog();
    }

    protected void bindViews(View root) {
        this.backLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_back_layout);
        this.titleText = (TextView) root.findViewById(R.id.wifi_add_title_text);
        this.tipLayout = (RelativeLayout) root.findViewById(R.id.wifi_add_tip_layout);
        this.deviceImage = (ImageView) root.findViewById(R.id.wifi_add_device_image);
        this.serialText = (TextView) root.findViewById(R.id.wifi_add_serial_text);
        this.errorText = (TextView) root.findViewById(R.id.wifi_add_error_text);
        this.addButton = (Button) root.findViewById(R.id.wifi_add_add_button);
        this.confirmButton = (Button) root.findViewById(R.id.wifi_add_confirm_button);
        this.retryButton = (Button) root.findViewById(R.id.wifi_add_retry_button);
        this.scanButton = (Button) root.findViewById(R.id.wifi_add_scan_button);
        this.modifyCodeLink = (TextView) root.findViewById(R.id.wifi_modify_validate_code_link);
        this.actionButton = (Button) root.findViewById(R.id.wifi_add_action_button);
    }

    public int getLayoutId() {
        return R.layout.fragment_wifi_add_config;
    }

    /**
     * Also creates the presenter, so it must run before any click or callback that uses presenter.
     * onCreateView calls it first.
     */
    protected void initArguments() {
        Bundle bundle = getArguments();
        this.serialNo = bundle.getString(KEY_SERIAL_NO);
        this.fromType = bundle.getInt(KEY_FROM_TYPE);
        if (this.fromType == 513) {
            this.validateCode = bundle.getString(KEY_VALIDATE_CODE);
            this.deviceType = bundle.getString(KEY_DEVICE_TYPE);
        } else {
            this.validateCode = null;
        }
        this.presenter = new AuthPresenterImpl(this);
    }

    protected void setListeners() {
        this.addButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);
        this.scanButton.setOnClickListener(this);
        this.modifyCodeLink.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);
    }

    /**
     * Shows "TYPE (SERIAL)", for example "DP1C (123456789)", or just the serial when the type is
     * blank. It runs before any probe, so the type shown comes from the arguments.
     */
    protected void updateViews() {
        this.titleText.setText(R.string.txt_distribute_net_config_title);
        this.tipLayout.setVisibility(View.GONE);
        if (this.deviceType == null || this.deviceType.trim().length() == 0) {
            this.serialText.setText(this.serialNo);
        } else {
            this.serialText.setText(this.deviceType + " (" + this.serialNo + ")");
        }
    }

    /**
     * The dialog is created once and reused; later calls only reset its text and show it again.
     */
    protected void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new CustomLoadingDialog(getActivity());
        }
        this.loadingDialog.setLoadingText("请稍候");
        this.loadingDialog.show();
    }

    /**
     * Order matters: arguments first, because updateViews reads serialNo and deviceType, and views
     * are bound before listeners are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        initArguments();
        bindViews(root);
        setListeners();
        updateViews();
        return root;
    }

    /**
     * A new dialog is built on each call. Confirm stores whatever was typed as validateCode and
     * adds the camera, while cancel does nothing.
     */
    protected void showValidateDialog() {
        this.validateDialog = new CustomValidateDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                validateCode = validateDialog.codeInput.getInputText();
                addCamera2();
            }

            @Override
            public void onCancel() {
            }
        });
        this.validateDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (AddDeviceListener) activity;
    }

    /**
     * Retry starts a fresh probe the same way onResume does. Scan opens QR scanning for fromType
     * 513 or manual serial entry otherwise, then backs out of this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wifi_add_add_button) {
            if (this.listener != null) {
                this.listener.onDeviceAddRequested(this.fromType, this.deviceProbed);
            }
        } else if (id == R.id.wifi_add_confirm_button) {
            handleConfirm();
        } else if (id == R.id.wifi_add_back_layout) {
            getActivity().onBackPressed();
        } else if (id == R.id.wifi_add_retry_button) {
            showLoadingDialog();
            this.probeTask = new ProbeDeviceTask();
            this.probeTask.executeOnExecutor(TaskExecutors.THREAD_POOL, new Object[0]);
        } else if (id == R.id.wifi_add_scan_button) {
            if (fromType == 513) {
                startActivity(new Intent(requireActivity(), DeviceQRCodeScanActivity.class));
            } else {
                startActivity(new Intent(getActivity(), ManualSerialNoActivity.class));
            }
            getActivity().onBackPressed();
        } else if (id == R.id.wifi_modify_validate_code_link) {
            Intent intent2 = new Intent(requireContext(), CommonWebViewActivity.class);
            intent2.putExtra(INTENT_KEY_WEBVIEW_TITLE, "修改设备验证码");
            intent2.putExtra(INTENT_KEY_WEBVIEW_URL, "https://help.example/servlet/WXShow?action=sac&wxcId=111&sysNum=YOUR_SYS_NUM&FromUserName=example_user&sId=321219&subId=128817");
            startActivity(intent2);
        } else if (id == R.id.wifi_add_action_button) {
            // With stateCode 551 the action button reopens the validate dialog, with 552 it opens
            // activation for this serial, and with stateCode 0 it does nothing.
            if (this.stateCode == 551) {
                showValidateDialog();
            } else if (this.stateCode == 552) {
                Intent intent3 = new Intent(requireContext(), ActiveDeviceActivity.class);
                intent3.putExtra("intent_key_device_serial", this.serialNo);
                startActivity(intent3);
            }
        }
    }

    /**
     * Each code picks one set of visible buttons; unknown codes change nothing. Not every case
     * touches every view: 546 leaves errorText and 547 leaves retryButton as they were, so those
     * views carry over from earlier states.
     */
    @Override
    public void onCountChanged(int errorCode2) {
        switch (errorCode2) {
            case 546:
                this.addButton.setVisibility(View.VISIBLE);
                this.confirmButton.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.GONE);
                this.modifyCodeLink.setVisibility(View.GONE);
                break;
            case 547:
                this.confirmButton.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.GONE);
                this.errorText.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.GONE);
                this.modifyCodeLink.setVisibility(View.GONE);
                break;
            case 548:
                this.confirmButton.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.GONE);
                this.modifyCodeLink.setVisibility(View.GONE);
                break;
            case 549:
                this.retryButton.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.GONE);
                this.confirmButton.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.GONE);
                this.modifyCodeLink.setVisibility(View.GONE);
                break;
            case 550:
                this.scanButton.setVisibility(View.VISIBLE);
                this.retryButton.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
                this.confirmButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.GONE);
                this.modifyCodeLink.setVisibility(View.GONE);
                break;
            case 551:
                this.confirmButton.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(R.string.txt_dialog_set_vervify_code);
                this.modifyCodeLink.setVisibility(View.VISIBLE);
                this.stateCode = 551;
                break;
            case 552:
                this.confirmButton.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
                this.retryButton.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(R.string.txt_dialog_device_activation);
                this.modifyCodeLink.setVisibility(View.GONE);
                this.stateCode = 552;
                break;
            default:
                break;
        }
    }

    /**
     * Releases the presenter created in initArguments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.release();
    }

    /**
     * Only closes the loading dialog; the visible views are left as they are.
     */
    @Override
    public void onFinish() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Makes the error text visible before filling it, since it may have been hidden by
     * onCountChanged 547.
     */
    @Override
    public void onMessage(String message) {
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(message);
    }

    @Override
    public void onProgress(int progress) {
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(progress);
    }

    /**
     * Probes again on every resume, such as after returning from the web view or activation
     * screen, so the shown state follows the device's current status.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        this.probeTask = new ProbeDeviceTask();
        this.probeTask.executeOnExecutor(TaskExecutors.THREAD_POOL, new Object[0]);
    }

    /**
     * Closes the loading dialog before passing 291, so the presenter's reaction is not hidden
     * behind it.
     */
    @Override
    public void onValidateCodeRequired() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.presenter.handleErrorCode(291);
    }

    /**
     * Adds without showing the loading dialog.
     */
    @Override
    public void onAddCameraRequested() {
        addCamera2();
    }
}
