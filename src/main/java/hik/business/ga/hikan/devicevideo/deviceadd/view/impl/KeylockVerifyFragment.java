/*
 * Drives the fingerprint-lock adding screen. It reads the device serial and validation code from
 * the arguments, starts a local verification through DXOpenSDK and shows a countdown while that
 * runs. A successful local verification leads to addCamera, either directly or after a code is
 * typed into a dialog. The shared verifyState field (0 initial, 1 verifying, -1 failed, 2
 * succeeded) decides what updateViewByState shows. On timeoutHandler, message 101 ticks the
 * countdown and message 102 retries the add.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

public class KeylockVerifyFragment extends Fragment implements View.OnClickListener {

    /**
     * Serial of the device being verified and added, read from the arguments and passed to both
     * localVerify and addCamera.
     */
    protected String deviceSerial;
    /**
     * Code sent with addCamera; when it is empty, startAddDevice asks for one through
     * verifyCodeDialog and stores the entry here.
     */
    protected String validateCode;
    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected RelativeLayout tipLayout;

    protected TextView statusText;
    protected TextView countdownText;

    protected Button mainButton;
    protected Button retryButton;

    /**
     * 验证设备的状态，默认设备验证中
     */
    protected int verifyState;
    /**
     * Seconds left before verification counts as failed; readArguments and the failed state reset
     * it to 120, and each 101 message takes one off.
     */
    protected int countdown;

    /**
     * Handler on the looper of the thread that creates the fragment; message 101 is a one-second
     * tick that reschedules itself, and message 102 retries addFingerprintDevice.
     */
    protected Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 101:
                    // verifyLocally sends the first tick with no delay, so 120 becomes 119 at
                    // once; a tick follows each second, and the tick that finds 0, about 120
                    // seconds in, marks the verification failed.
                    if (countdown > 0) {
                        countdown--;
                        countdownText.setText(String.format(getString(StringRes.keylock_countdown),
                                countdown));
                        timeoutHandler.sendEmptyMessageDelayed(101, 1000);
                    } else {
                        verifyState = -1;
                        updateViewByState();
                    }
                    break;
                case 102:
                    // The retry runs only while still verifying, so a timeout or failure in the
                    // meantime ends the retry chain.
                    if (verifyState == 1) {
                        addFingerprintDevice();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 验证码输入对话框
     */
    protected CustomVerifyCodeDialog verifyCodeDialog;

    public int getLayoutId() {
        return LayoutRes.fragment_keylock_verify;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(getLayoutId(), container, false);
        // Views must be found before anything updates them, and the arguments must be read before
        // verifyLocally uses deviceSerial, so this order is needed.
        initViews(fragmentView);
        readArguments();
        initViewState();
        verifyLocally();
        return fragmentView;
    }

    protected void initViews(View fragmentView) {
        backLayout = fragmentView.findViewById(IdRes.layout_back);
        titleText = fragmentView.findViewById(IdRes.tv_title);
        tipLayout = fragmentView.findViewById(IdRes.layout_tip);

        statusText = fragmentView.findViewById(IdRes.tv_status);
        countdownText = fragmentView.findViewById(IdRes.tv_countdown);

        mainButton = fragmentView.findViewById(IdRes.btn_main);
        retryButton = fragmentView.findViewById(IdRes.btn_retry);

        backLayout.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Expects arguments carrying the serial and code keys; also starts in state 0 with a full
     * 120-second countdown.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        deviceSerial = args.getString("intent_key_device_serial");
        validateCode = args.getString("intent_key_validate_code");
        verifyState = 0;
        countdown = 120;
    }

    protected void initViewState() {
        titleText.setText(StringRes.keylock_verify_title);
        tipLayout.setVisibility(View.GONE);
        updateViewByState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.layout_back) {
            getActivity().onBackPressed();
        } else if (id == IdRes.btn_main) {
            Intent intent = new Intent("broad_cast_refresh_camera_list");
            intent.putExtra("intent_key_refresh_device_list_option", 2);
            getActivity().sendBroadcast(intent);
            Intent intent2 = new Intent();
            intent2.setClassName(getActivity(), "com.hikvision.mobile.view.impl.MainActivity");
            try {
                startActivity(intent2);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showToast(getActivity(), "主界面activity未找到!");
            }
        } else if (id == IdRes.btn_retry) {
            // Retry is visible only in the failed state, where countdown was already reset to 120,
            // so the new verification starts with a full countdown.
            verifyLocally();
        }
    }

    /**
     * Maps verifyState onto the views: 0 and 1 show the running countdown with both buttons
     * hidden; -1 stops ticks, resets countdown to 120, shows zero and the retry button; 2 stops
     * ticks, clears the text and shows the main button; other values change nothing.
     */
    protected void updateViewByState() {
        switch (verifyState) {
            case 0:
            case 1:
                /**
                 * 指纹锁验证中
                 */
                countdownText.setText(String.format(getString(StringRes.keylock_countdown), countdown));
                countdownText.setBackgroundResource(DrawableRes.bg_verify_ongoing);
                statusText.setText(StringRes.keylock_verifying);
                mainButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case -1:
                // Removing pending ticks keeps the countdown from running on behind the failed
                // view.
                timeoutHandler.removeMessages(101);
                countdown = 120;
                countdownText.setText(String.format(getString(StringRes.keylock_countdown), 0));
                countdownText.setBackgroundResource(DrawableRes.bg_verify_failed);
                statusText.setText(StringRes.keylock_verify_failed);
                mainButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                timeoutHandler.removeMessages(101);
                countdownText.setText("");
                countdownText.setBackgroundResource(DrawableRes.bg_verify_success);
                statusText.setText(StringRes.keylock_verify_success);
                mainButton.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and add retries so neither touches the views nor calls the SDK after
        // the fragment is destroyed.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(101);
            timeoutHandler.removeMessages(102);
        }
    }

    protected void addFingerprintDevice() {
        String groupId = GroupInfo.getInstance().getGroupId();
        // A group id of "-1" is sent as an empty string; any other value is passed as is.
        groupId = "-1".equals(groupId) ? "" : groupId;
        DXOpenSDK.getInstance().addCamera(deviceSerial, validateCode, groupId, new SdkResponseHandler(requireContext()) {
            @Override
            public void handleError(int errorCode, String errorMessage) {
                // Error 20012 is not treated as a failure: the state stays 1 and the add is
                // retried after 5 seconds through message 102.
                if (20012 == errorCode) {
                    timeoutHandler.sendEmptyMessageDelayed(102, 5000);
                } else {
                    verifyState = -1;
                    updateViewByState();
                    // An empty message is replaced by a generic one carrying the error code; a
                    // message mentioning both device and timeout gets a hint appended to check
                    // whether the device is asleep.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "指纹锁添加失败！(" + errorCode + ")";
                    } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("设备") && errorMessage.contains("超时")) {
                        errorMessage += " 请确认设备是否休眠!";
                    }

                    ToastUtils.showToast(getActivity(), errorMessage);
                }
            }

            @Override
            public void handleSuccess(int eventId, Object bundleData) {
                verifyState = 2;
                updateViewByState();
            }

            @Override
            public void onRequestFinished() {

            }
        });
    }

    /**
     * Called after local verification succeeds; with no validation code, the dialog collects one
     * and its confirm handler performs the add.
     */
    protected void startAddDevice() {
        if (TextUtils.isEmpty(validateCode)) {
            showVerifyCodeDialog();
        } else {
            addFingerprintDevice();
        }
    }

    /**
     * Starts the local verification and, in the same call, sends the first countdown tick and
     * switches to state 1, so the countdown runs while the SDK request is pending.
     */
    protected void verifyLocally() {
        DXOpenSDK.getInstance().localVerify(deviceSerial, new SdkResponseHandler(getActivity()) {

            @Override
            public void handleError(int errorCode, String errorMessage) {
                verifyState = -1;
                updateViewByState();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "启动指纹锁验证失败！(" + errorCode + ")";
                }

                ToastUtils.showToast(getActivity(), errorMessage);
            }

            @Override
            public void handleSuccess(int eventId, Object bundleData) {
                startAddDevice();
            }

            @Override
            public void onRequestFinished() {
                verifyState = -1;
                updateViewByState();
            }
        });
        timeoutHandler.sendEmptyMessage(101);
        verifyState = 1;
        updateViewByState();

    }

    protected void showVerifyCodeDialog() {
        // The dialog is built once and reused; confirm takes the entered code and tries the add,
        // while cancel leaves the state unchanged.
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new CustomVerifyCodeDialog(getActivity(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    validateCode = verifyCodeDialog.getCode();
                    addFingerprintDevice();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        verifyCodeDialog.show();
    }
}
