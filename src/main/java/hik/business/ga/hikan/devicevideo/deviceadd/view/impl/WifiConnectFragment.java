/*
 * Runs the add-device screen that follows Wi-Fi entry. On the first resume it starts a 60-second
 * config countdown and an AsyncTask that probes the device serial. The probe result decides the
 * next step: add the device at once, push the Wi-Fi credentials with startConfigWifi on a worker
 * thread or with AP config, or show an error state. startConfigWifi progress reaches the UI
 * through the Handler, and AP success starts an Observable that polls until the device is online;
 * both paths, like an RxBus CameraFlag event, lead to handleConnectedDevice. That method asks for
 * a verification code or calls addCamera3, whose error codes may trigger an automatic
 * authorization confirm, an "already added" state or the result screen. One CountDownTimer, the
 * CompositeDisposable and the flags wifiConnected, platformRegistered, pageState and configMode
 * hold the shared state, and onDestroy tears all of it down.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;
import com.videogo.wificonfig.ConfigWifiErrorEnum;

import app.device.info.ToastUtils;
import app.device.info.NetworkUtils;
import app.hikan.core.lib.devicevideo.Drawables;
import app.hikan.core.lib.devicevideo.ViewIds;
import app.hikan.core.lib.devicevideo.Strings;
import app.hikan.core.lib.devicevideo.Layouts;
import app.devicevideo.api.CameraRepository;
import app.devicevideo.model.CameraFlag;
import app.preview.player.RxBus;

import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomValidateDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.data.bean.CameraAuthAutoConfirmRsp;
import hik.business.ga.hikan.devicevideo.deviceactive.view.ActiveDeviceActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implements OnClickListener so that bindListeners can register this fragment on every clickable
 * view, and onClick then dispatches on the view id.
 */
public class WifiConnectFragment extends Fragment implements View.OnClickListener {

    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected RelativeLayout tipLayout;
    protected ImageView statusImage;
    protected TextView countdownText;
    protected Button reconnectButton;
    protected Button actionButton;
    protected TextView skipText;
    protected TextView tipText;
    protected Button homeButton;
    protected TextView statusText;
    protected Button restartButton;
    protected TextView errorText;
    protected TextView changeCodeText;
    protected Button validateButton;

    /**
     * Holds the frame animation most recently started on statusImage by startStatusAnimation;
     * stopAnimation stops it but leaves the reference in place.
     */
    protected AnimationDrawable animationDrawable = null;
    protected String serialNo = null;
    protected String wifiSsid = null;
    protected String wifiPassword = null;
    /**
     * A null value makes handleConnectedDevice ask for the code in a dialog instead of adding
     * straight away; several failure paths set it back to null when fromType is 514, so the next
     * attempt asks again.
     */
    protected String validateCode = null;

    protected DeviceDiscoveryListener discoveryListener = null;

    /**
     * Recreated on every showValidateDialog call; its confirm callback reads the typed code back
     * out of this field.
     */
    protected CustomValidateDialog validateDialog = null;

    /**
     * Only 513 and 514 are tested: 513 keeps the code passed in arguments, and 514 clears the code
     * after some add failures.
     */
    protected int fromType = 0;

    /**
     * The one timer that drives countdownText; startCountdown cancels the old timer before it
     * creates a new one, so two timers never write the label at once.
     */
    protected CountDownTimer countDownTimer = null;

    /**
     * Seconds for the config countdown (4112) and the add-device countdown (4113); stopCountdown
     * and onFinish reset them to 60 and 30.
     */
    protected int configCountdown = 60;
    protected int validateCountdown = 30;

    /**
     * Set by the Handler on messages 12 and 13, so that repeated SDK callbacks are handled only
     * once; when both are true, an expiring countdown does not switch to the failure image.
     */
    protected boolean wifiConnected = false;
    protected boolean platformRegistered = false;

    /**
     * Set by the reconnect button. It makes the probe branches that start configuration also
     * restart the countdown and animation, which the first run takes from onResume instead.
     * Nothing in the class sets it back to false.
     */
    protected boolean manualRetry = false;

    /**
     * A non-null value stops onResume from starting a second probe when the screen is shown again;
     * startProbeTask replaces it on every retry.
     */
    protected ProbeDeviceTask probeTask = null;

    /**
     * 配网方式：true 使用 startConfigWifi 配网， false 使用AP配网
     */
    protected boolean configChoose = true;

    /**
     * Created in readArguments and filled by the RxBus subscription, AP polling and
     * autoConfirmAuth; onDestroy disposes all of them together.
     */
    protected CompositeDisposable disposables;
    protected Disposable probeDisposable;

    /**
     * Filled from the probed full serial, then cut down in place by checkDeviceType to the part
     * after the first '-'.
     */
    protected String deviceType;

    /**
     * Written on the AsyncTask worker thread in doInBackground.
     */
    protected EZProbeDeviceInfoResult probeResult;

    // 页面中控件的状态：0 初始状态，551 已被添加，552 未授权
    protected int pageState = 0;

    /**
     * Packs the arguments read by readArguments. It sets no config-choice key, so configChoose
     * reads false and the 120002/120023 probe branch uses AP config.
     */
    public static WifiConnectFragment newInstance(String serialNo, String wifiSsid, String wifiPassword, String validateCode, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("SERIAL_NO", serialNo);
        bundle.putString("WIFI_SSID", wifiSsid);
        bundle.putString("WIFI_PWD", wifiPassword);
        bundle.putString("VALIDATE_CODE", validateCode);
        bundle.putInt("FROM_TYPE", fromType);
        WifiConnectFragment fragment = new WifiConnectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance plus the config-choice flag: true gives configMode 3 (startConfigWifi)
     * and false gives configMode 2 (AP) in the 120002/120023 probe branch.
     */
    public static WifiConnectFragment newInstanceWithChoice(String serialNo, String wifiSsid, String wifiPassword, String validateCode, int fromType, boolean wifiChoose) {
        Bundle bundle = new Bundle();
        bundle.putString("SERIAL_NO", serialNo);
        bundle.putString("WIFI_SSID", wifiSsid);
        bundle.putString("WIFI_PWD", wifiPassword);
        bundle.putString("VALIDATE_CODE", validateCode);
        bundle.putInt("FROM_TYPE", fromType);
        bundle.putBoolean("KEY_WFI_CONFIG_CHOOSE", wifiChoose);
        WifiConnectFragment fragment = new WifiConnectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before anything that uses disposables, which is why onCreateView calls it first; it
     * expects the arguments bundle set by one of the factory methods.
     */
    protected void readArguments() {
        Bundle data = getArguments();
        serialNo = data.getString("SERIAL_NO");
        wifiSsid = data.getString("WIFI_SSID");
        wifiPassword = data.getString("WIFI_PWD");
        fromType = data.getInt("FROM_TYPE");

        // Only fromType 513 keeps the code passed in. For example, fromType 514 leaves
        // validateCode null, so handleConnectedDevice later opens the code dialog.
        if (fromType == 513) {
            validateCode = data.getString("VALIDATE_CODE");
        } else {
            validateCode = null;
        }

        // Bundle.getBoolean returns false when the key is absent, as it is for fragments built
        // with newInstance.
        configChoose = data.getBoolean("KEY_WFI_CONFIG_CHOOSE");

        disposables = new CompositeDisposable();
    }

    /**
     * Any CameraFlag posted on RxBus with enabled set to true clears the error controls and starts
     * the connected-device flow again. No observeOn is applied, so the handler runs on whichever
     * thread posts the event.
     */
    protected void subscribeConfigEvents() {

        Disposable disposable = RxBus.getInstance().observe(CameraFlag.class).subscribe(new Consumer<CameraFlag>() {
            @Override
            public void accept(CameraFlag cameraFlag) throws Exception {
                if (cameraFlag.enabled){
                    errorText.setVisibility(View.GONE);
                    changeCodeText.setVisibility(View.GONE);
                    validateButton.setVisibility(View.GONE);
                    handleConnectedDevice();
                }
            }
        });
        disposables.add(disposable);
    }

    /**
     * Puts the screen into its starting state: connect title, with the tip and every error control
     * hidden.
     */
    protected void resetViews() {
        titleText.setText(Strings.connect_test_device);

        tipLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        changeCodeText.setVisibility(View.GONE);
        validateButton.setVisibility(View.GONE);
    }

    /**
     * Confirm stores the typed code, starts the 30-second add countdown with its loading animation
     * and calls addCamera3; cancel goes straight to the failure result.
     */
    protected void showValidateDialog() {
        validateDialog = new CustomValidateDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                validateCode = validateDialog.codeInput.getInputText();
                startCountdown(validateCountdown, 4113);
                // startCountdown has just made statusText visible, so it is hidden again here and
                // only the countdown number stays on screen.
                statusText.setVisibility(View.GONE);

                startStatusAnimation(Drawables.loading_validate);

                addCamera3();
            }

            @Override
            public void onCancel() {
                showAddResult(false);
            }
        });

        validateDialog.show();
    }

    /**
     * Success leaves only the home button visible, and failure leaves only the reconnect button.
     * Neither branch stops the countdown or the animation, so callers do that first.
     */
    protected void showAddResult(boolean success) {
        statusText.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        changeCodeText.setVisibility(View.GONE);
        validateButton.setVisibility(View.GONE);
        if (success) {
            statusImage.setBackgroundResource(Drawables.icon_connect_result_ok);
            reconnectButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            titleText.setText(Strings.device_add_success);
        } else {
            statusImage.setBackgroundResource(Drawables.icon_connect_result_fail);
            actionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    protected void showDeviceExists() {
        // pageState 551 makes validateButton open the code dialog in onClick instead of the
        // activation screen.
        pageState = 551;

        statusImage.setBackgroundResource(Drawables.icon_connect_result_fail);

        statusText.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        errorText.setText(Strings.device_already_exists);
        errorText.setVisibility(View.VISIBLE);

        changeCodeText.setVisibility(View.VISIBLE);

        validateButton.setText(Strings.re_input_validate_code);
        validateButton.setVisibility(View.VISIBLE);

        reconnectButton.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Runs the SDK's AP config with the stored SSID, password, serial and code. OnError stops the
     * indicators and shows failure, then picks a toast by error code; onSuccess only means the
     * credentials were pushed, so startProbePolling waits for the device to come online.
     */
    protected void startApConfig() {
        DXOpenSDK.getInstance().startAPConfigWifiWithSsid(wifiSsid, wifiPassword, serialNo, validateCode, new APWifiConfig.APConfigCallback() {
            @Override
            public void OnError(int code) {
                String logMsg = "OnError: ap connecr errorCode=" + code;
                stopAnimation();
                stopCountdown();
                showAddResult(false);
                // The screen updates come first, but the toasts need getActivity and getString,
                // which fail once the fragment is detached, so they are skipped in that case.
                if (!isAdded()) {
                    return;
                }
                //更精细化的错误处理
                switch (code) {
                    case 1:
                        ToastUtils.show(getActivity(), Strings.config_network_error);
                        break;
                    case 2:
                        ToastUtils.show(getActivity(), Strings.select_device_prompt);
                        break;
                    case 3:
                        ToastUtils.show(getActivity(), Strings.device_not_found);
                        break;
                    case 4:
                        ToastUtils.show(getActivity(), Strings.device_auth_error);
                        break;
                    case 15:
                        ToastUtils.show(getActivity(), Strings.config_timeout);
                        break;
                    default:
                        Toast.makeText(getActivity(), getString(Strings.connect_failed) + " code=" + code + getString(Strings.reset_device), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorNew(ConfigWifiErrorEnum error) {
                // Only the two listed enum values produce a toast; this callback changes nothing
                // else on screen.
                switch (error) {
                    case MAY_LACK_LOCATION_PERMISSION:
                        ToastUtils.show(getActivity(), Strings.lack_location_permission);
                        break;
                    case CONFIG_TIMEOUT:
                        ToastUtils.show(getActivity(), Strings.config_timeout);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                startProbePolling();
            }
        });
    }

    /**
     * The drawable must be an animation-list, because the background is cast to AnimationDrawable.
     * setOneShot(false) keeps it looping until stopAnimation, and the null check covers calls made
     * before bindViews.
     */
    protected void startStatusAnimation(int drawableId) {
        if (null != statusImage) {
            statusImage.setBackgroundResource(drawableId);
            animationDrawable = (AnimationDrawable) statusImage.getBackground();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    /**
     * Used by the first onResume: it starts the 60-second config countdown and the config
     * animation while the first probe runs.
     */
    protected void startProbeCountdown() {
        startCountdown(configCountdown, 4112);

        startStatusAnimation(Drawables.loading_config);
    }

    // countdownType：4112 配网倒计时，4113 添加设备倒计时
    protected void startCountdown(int countdown, final int countdownType) {
        // Shows the status and countdown labels and puts the full value in place before the first
        // tick, for example "60" for a config countdown.
        statusText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);

        countdownText.setText(String.valueOf(countdown));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs countdown × 1000 ms with a tick every second. onTick shows the remaining
        // milliseconds as whole seconds by integer division, for example 59400 gives "59".
        countDownTimer = new CountDownTimer(countdown * 1000, 1000L) {
            public void onFinish() {
                if (countdownType == 4112) {
                    countdownText.setVisibility(View.GONE);
                    configCountdown = 60;
                } else if (countdownType == 4113) {
                    countdownText.setVisibility(View.GONE);
                    validateCountdown = 30;
                }

                // With both flags set, the device has already reported platform registration, so
                // expiry keeps the current screen instead of showing the failure image.
                if (wifiConnected && platformRegistered) {
                    return;
                }

                // Otherwise the countdown ran out first: the animation stops, the failure image is
                // shown and the reconnect button appears so the user can probe again.
                stopAnimation();

                statusImage.setBackgroundResource(Drawables.icon_connect_failure);
                reconnectButton.setVisibility(View.VISIBLE);
            }

            public void onTick(long l) {
                if (countdownType == 4112) {
                    countdownText.setText(String.valueOf(l / 1000L));
                } else if (countdownType == 4113) {
                    countdownText.setText(String.valueOf(l / 1000L));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * An AsyncTask instance can execute only once, so every retry cancels the old task and builds
     * a new one; a new instance is always PENDING, so execute runs.
     */
    protected void startProbeTask() {
        if (probeTask != null && !probeTask.isCancelled()) {
            probeTask.cancel(true);
            probeTask = null;
        }
        probeTask = new ProbeDeviceTask();
        if (probeTask.getStatus() == AsyncTask.Status.PENDING) {
            probeTask.execute();
        }
    }

    /**
     * Polls the device state up to 6 times, 5 seconds apart, starting 5 seconds after the call:
     * intervalRange(0, 7, 5, 5) emits 0..6 at 5s, 10s … 35s, and 6 raises the timeout. Each probe is a blocking call on the
     * io scheduler. takeUntil ends the stream at the first online result (status 1) and still
     * delivers that result to the subscriber.
     */
    protected void startProbePolling() {
        probeDisposable = Observable
                .intervalRange(0, 7, 5, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<EZProbeDeviceInfoResult>>() {
                    @Override
                    public ObservableSource<EZProbeDeviceInfoResult> apply(final Long aLong) throws Exception {
                        String logMsg = "aLong:" + aLong;
                        // Throwing inside flatMap turns the last interval value into a stream
                        // error, which the error consumer below receives as a TimeoutException.
                        if (aLong >= 6) {
                            throw new TimeoutException();
                        }

                        // Each inner Observable emits exactly one probe result and never
                        // completes; flatMap passes that result on to takeUntil.
                        return Observable.create(new ObservableOnSubscribe<EZProbeDeviceInfoResult>() {

                            @Override
                            public void subscribe(ObservableEmitter<EZProbeDeviceInfoResult> emitter) throws Exception {
                                emitter.onNext(DXOpenSDK.getInstance().probeDeviceInfo(serialNo, ""));
                            }
                        });
                    }
                }).takeUntil(new Predicate<EZProbeDeviceInfoResult>() {
                    @Override
                    public boolean test(EZProbeDeviceInfoResult ezProbeDeviceInfoResult) throws Exception {
                        if (ezProbeDeviceInfoResult == null || ezProbeDeviceInfoResult.getEZProbeDeviceInfo() == null) {
                            return false;
                        }
                        return ezProbeDeviceInfoResult.getEZProbeDeviceInfo().getStatus() == 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EZProbeDeviceInfoResult>() {
                    @Override
                    public void accept(EZProbeDeviceInfoResult ezProbeDeviceInfoResult) throws Exception {
                        // Results that are not online are ignored here, and polling continues
                        // until the next interval value.
                        if (ezProbeDeviceInfoResult == null || ezProbeDeviceInfoResult.getEZProbeDeviceInfo() == null) {
                            return;
                        }
                        if (ezProbeDeviceInfoResult.getEZProbeDeviceInfo().getStatus() == 1) {
                            stopAnimation();
                            stopCountdown();
                            handleConnectedDevice();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the timeout produces the failure screen and toast; any other error
                        // ends polling with no change on screen.
                        if (throwable instanceof TimeoutException) {
                            stopAnimation();
                            stopCountdown();
                            showAddResult(false);
                            ToastUtils.showText(requireContext(), "配网超时");
                        }
                    }
                });

        disposables.add(probeDisposable);
    }

    /**
     * Sets the status text, then starts configuration for the current configMode: 3 starts the
     * startConfigWifi thread and 2 starts AP config; any other value starts neither.
     */
    protected void startConfigMode() {
        statusText.setText(Strings.connect_network);
        if (configMode == 3) {
            new StartConfigWifiThread().start();
        } else if (configMode == 2) {
            startApConfig();
        }
    }

    /**
     * Stops the current animation and leaves its current frame showing; the next
     * startStatusAnimation replaces the background.
     */
    protected void stopAnimation() {
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    /**
     * Stops configuration for the mode in use. For mode 3 the SDK stop call runs on a new thread,
     * while the AP stop runs on the calling thread. Called from onDestroy and when the device
     * registers.
     */
    protected void stopConfigWifi() {
        if (configMode == 3) {
            new Thread(new Runnable() {
                public void run() {
                    DXOpenSDK.getInstance().stopConfigWiFi();
                }
            }).start();
        } else if (configMode == 2) {
            DXOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        }
    }

    /**
     * Stops the indicators and sets pageState 552, so validateButton opens ActiveDeviceActivity
     * for this serial instead of the code dialog.
     */
    protected void showUnauthorized() {
        stopCountdown();
        stopAnimation();

        pageState = 552;

        statusImage.setBackgroundResource(Drawables.icon_connect_result_fail);

        statusText.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        errorText.setText(Strings.device_unauthorized_error);
        errorText.setVisibility(View.VISIBLE);

        changeCodeText.setVisibility(View.VISIBLE);

        validateButton.setText(Strings.activate_device);
        validateButton.setVisibility(View.VISIBLE);

        reconnectButton.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    protected void onAuthorized() {
        // Reached after autoConfirmAuth reports success; it repeats the add with the same serial,
        // code and group.
        addCamera3();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.backLayout) {
            getActivity().onBackPressed();
        } else if (viewId == ViewIds.restartButton) {
            // Restart stops the indicators and probes again without changing manualRetry, so
            // whether the countdown restarts depends on an earlier reconnect.
            stopAnimation();
            stopCountdown();
            reconnectButton.setVisibility(View.GONE);

            startProbeTask();
        } else if (viewId == ViewIds.reconnectButton) {
            // The flag is set before the Wi-Fi check, so it stays true even when the check below
            // returns early.
            manualRetry = true;

            reconnectButton.setVisibility(View.GONE);
            // For this Wi-Fi state code the user is told to reconnect Wi-Fi and no probe starts;
            // the reconnect button stays hidden.
            if (NetworkUtils.getInstance(getActivity()).getWifiStateCode() == 67) {
                Toast.makeText(getActivity(), "请重新连接WIFI", Toast.LENGTH_SHORT).show();
                return;
            }

            startProbeTask();
        } else if (viewId == ViewIds.actionButton || viewId == ViewIds.skipText) {

            // Both the action button and the skip text open the main activity by class name.
            // ActivityNotFoundException is caught, so the host activity still finishes.
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.hikvision.mobile.view.impl.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showText(getActivity(), "主界面activity未找到!");
            }
            getActivity().finish();
        } else if (viewId == ViewIds.homeButton) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.hikvision.mobile.view.impl.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showText(getActivity(), "主界面activity未找到!");
            }
            getActivity().finish();
        } else if (viewId == ViewIds.changeCodeText) {
            // Opens the shared web view activity, passing the page title and address as extras, so
            // the user can change the device verification code.
            Intent intent = new Intent(requireContext(), CommonWebViewActivity.class);
            intent.putExtra("intent_key_webview_title", "修改设备验证码");
            intent.putExtra("intent_key_webview_url", "https://support.example/servlet/WXShow?action=sac&wxcId=111&sysNum=YOUR_SYS_NUM&FromUserName=YOUR_USER_NAME&sId=YOUR_SID&subId=YOUR_SUB_ID");
            startActivity(intent);
        } else if (viewId == ViewIds.validateButton) {
            // What validateButton does depends on pageState: 551 opens the code dialog, 552 opens
            // device activation, and the initial 0 does nothing.
            if (pageState == 551) {
                showValidateDialog();
            } else if (pageState == 552) {
                Intent intent = new Intent(requireContext(), ActiveDeviceActivity.class);
                intent.putExtra("intent_key_device_serial", serialNo);
                startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutResId, and the calls below run in a fixed order:
        // arguments and disposables first, then views, then listeners, then the initial state,
        // then the RxBus subscription that needs both.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), container, false);

        readArguments();
        bindViews(view);
        bindListeners();
        resetViews();
        subscribeConfigEvents();

        return view;
    }

    @Override
    public void onDestroy() {
        // Tears down every source of callbacks: disposing ends the RxBus, polling and
        // authorization subscriptions, then the timer and probe task are cancelled and
        // configuration is stopped.
        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (probeTask != null) {
            probeTask.cancel(true);
        }
        stopConfigWifi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // probeTask is null only before the first probe, because nothing sets it back to null
        // afterwards, so later resumes do not restart the countdown or the probe.
        if (probeTask == null) {
            startProbeCountdown();
            startProbeTask();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void addCamera3() {
        // A group id of "-1" is sent as an empty string, for example "-1" becomes "" while "12"
        // stays "12".
        String groupId = GroupInfo.getInstance().getGroupId();
        groupId = "-1".equals(groupId) ? "" : groupId;
        DXOpenSDK.getInstance().addCamera(serialNo, validateCode, groupId, new SdkResponseHandler(requireContext()) {
            @Override
            public void handleError(int errCode, String msg) {
                String logMsg = "addCamera() onError  errCode=" + errCode;
                // 未授权时尝试自动确认授权
                if (errCode == 60058) {
                    autoConfirmAuth();

                    return;
                }
                stopCountdown();
                stopAnimation();
                if (errCode == 60066) {
                    showDeviceExists();
                    // For fromType 514 the code is cleared, so a later handleConnectedDevice asks
                    // for it again.
                    if (fromType == 514) {
                        validateCode = null;
                    }
                } else {
                    // Error code 255 is handled like handleSuccess: success screen plus the same
                    // two list-refresh broadcasts.
                    if (errCode == 255) {
                        showAddResult(true);
                        if (isAdded()) {
                            getActivity().sendBroadcast(new Intent("DEVICE_LIST_UPDATE"));
                            Intent intent = new Intent("broad_cast_refresh_camera_list");
                            intent.putExtra("intent_key_refresh_device_list_option", 2);
                            getActivity().sendBroadcast(intent);
                        }
                    } else {
                        showAddResult(false);
                        if (fromType == 514) {
                            validateCode = null;
                        }

                        //修改超时原因
                        if (!TextUtils.isEmpty(msg) && msg.contains("设备") && msg.contains("超时")) {
                            msg += " 请确认设备是否休眠!";
                        }

                        if (isAdded()) {
                            ToastUtils.showText(getActivity(), "添加设备：" + msg);
                        }
                    }
                }
            }

            @Override
            public void handleSuccess(int resultCode, Object object) {
                // Stops the indicators before showing the success screen, then sends a plain
                // list-update broadcast and a camera-list refresh broadcast with option 2, but
                // only while attached, because getActivity is needed.
                stopCountdown();
                stopAnimation();

                showAddResult(true);
                if (isAdded()) {
                    getActivity().sendBroadcast(new Intent("DEVICE_LIST_UPDATE"));
                    Intent intent = new Intent("broad_cast_refresh_camera_list");
                    intent.putExtra("intent_key_refresh_device_list_option", 2);
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onRequestFinished() {
                // This callback ends in the failure screen, with the same code clearing for
                // fromType 514 as the other failure paths.
                stopCountdown();
                stopAnimation();

                showAddResult(false);
                if (fromType == 514) {
                    validateCode = null;
                }
            }
        });
    }

    /**
     * Sends the serial and the phone's local IP to the repository. Success needs a non-null
     * response that reports success with non-null params, data and meta, and meta must report
     * success too. Anything else, including a stream error, shows the unauthorized state. No
     * scheduler is set here.
     */
    protected void autoConfirmAuth() {
        NetworkUtils networkUtils = NetworkUtils.getInstance(requireContext());
        String localIp = networkUtils.getLocalIpAddress();

        Disposable disposable = CameraRepository.getInstance().authAutoConfirm(serialNo, localIp).subscribe(new Consumer<BaseResponse<CameraAuthAutoConfirmRsp>>() {
            @Override
            public void accept(BaseResponse<CameraAuthAutoConfirmRsp> confirmRspBaseResponse) throws Exception {
                if (null != confirmRspBaseResponse &&
                        confirmRspBaseResponse.succeed() &&
                        null != confirmRspBaseResponse.params &&
                        null != confirmRspBaseResponse.params.data &&
                        null != confirmRspBaseResponse.params.data.meta &&
                        confirmRspBaseResponse.params.data.meta.isSucceed()) {
                    onAuthorized();
                } else {
                    showUnauthorized();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showUnauthorized();
            }
        });

        disposables.add(disposable);
    }

    /**
     * Hides both labels, resets the two durations and cancels and drops the timer. After that,
     * onFinish cannot run, so a stopped countdown never shows the failure image.
     */
    protected void stopCountdown() {
        statusText.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        configCountdown = 60;
        validateCountdown = 30;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected boolean checkDeviceType() {
        // With no device type to check, the flow continues.
        if (TextUtils.isEmpty(deviceType)) {
            return true;
        }

        // Overwrites the field with the second part, for example "A-DP1-B" becomes "DP1"; a value
        // with no '-' stays as it is.
        String[] splitResult = deviceType.split("-");
        if (null != splitResult && splitResult.length > 1) {
            deviceType = splitResult[1];
        }

        String logMsg = "deviceType:" + deviceType;

        // Requires the app's Application class to implement AppConfigProvider, otherwise the cast
        // throws; in mode 0 every type is accepted.
        AppConfigProvider appConfigProvider = (AppConfigProvider) getActivity().getApplication();
        if (appConfigProvider.getCurrentMode() == 0) {
            return true;
        }

        // Any other mode blocks types that start with DP or DL: it shows the not-supported text
        // and failure image, hides the action controls and returns false so the probe result is
        // dropped.
        if (deviceType.startsWith("DP") || deviceType.startsWith("DL")) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(Strings.connect_device_not_support);

            statusImage.setBackgroundResource(Drawables.icon_connect_result_fail);

            actionButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);

            return false;
        }

        return true;
    }

    /**
     * Shared entry point once the device is reachable, called from the RxBus event, AP polling,
     * the probe task and the registration message. Without a code it opens the dialog; with a code
     * it starts the 30-second add countdown and adds the device.
     */
    protected void handleConnectedDevice() {
        if (validateCode == null) {
            showValidateDialog();
        } else {
            startStatusAnimation(Drawables.loading_validate);
            startCountdown(validateCountdown, 4113);
            // startCountdown has just made statusText visible, so it is hidden again here.
            statusText.setVisibility(View.GONE);
            addCamera3();
        }
    }

    /**
     * Each cast has to match the view type in the layout given by getLayoutResId, or a
     * ClassCastException occurs here.
     */
    protected void bindViews(View parent) {
        backLayout = (RelativeLayout) parent.findViewById(ViewIds.backLayout);
        titleText = (TextView) parent.findViewById(ViewIds.titleText);
        tipLayout = (RelativeLayout) parent.findViewById(ViewIds.tipLayout);
        statusImage = (ImageView) parent.findViewById(ViewIds.statusImage);
        countdownText = (TextView) parent.findViewById(ViewIds.countdownText);
        reconnectButton = (Button) parent.findViewById(ViewIds.reconnectButton);
        actionButton = (Button) parent.findViewById(ViewIds.actionButton);
        skipText = (TextView) parent.findViewById(ViewIds.skipText);
        tipText = (TextView) parent.findViewById(ViewIds.tipText);
        homeButton = (Button) parent.findViewById(ViewIds.homeButton);
        statusText = (TextView) parent.findViewById(ViewIds.statusText);
        restartButton = (Button) parent.findViewById(ViewIds.restartButton);
        errorText = (TextView) parent.findViewById(ViewIds.errorText);
        changeCodeText = (TextView) parent.findViewById(ViewIds.changeCodeText);
        validateButton = (Button) parent.findViewById(ViewIds.validateButton);
    }

    public int getLayoutResId() {
        // Overriding this changes the layout that onCreateView inflates; any replacement layout
        // must contain every id that bindViews reads.
        return Layouts.fragment_wifi_connecting;
    }


    /**
     * Registers only the views that onClick handles; the title, status and countdown views take no
     * clicks.
     */
    protected void bindListeners() {
        backLayout.setOnClickListener(this);
        reconnectButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        changeCodeText.setOnClickListener(this);
        validateButton.setOnClickListener(this);
    }

    // 配网模式：3 使用 startConfigWifi 配网，2 使用AP配网
    protected int configMode = 3;
    /**
     * Written in doInBackground on the worker thread and read in onPostExecute on the main thread.
     */
    protected EZProbeDeviceInfo deviceInfo = null;
    /**
     * The code that onPostExecute takes from the task result when no device info came back.
     */
    protected int errorCode = 0;

    /**
     * Raw AsyncTask. doInBackground returns null when the probe result is null, 0 when info came
     * back without an exception, 1 when neither info nor exception came back, and otherwise the
     * exception's error code; onPostExecute acts on deviceInfo first and uses that code only when
     * deviceInfo is null.
     */
    class ProbeDeviceTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            Integer temp = null;
            probeResult = DXOpenSDK.getInstance().probeDeviceInfo(serialNo, "");
            deviceInfo = null;
            if (probeResult != null) {
                deviceInfo = probeResult.getEZProbeDeviceInfo();
            }

            if (probeResult != null) {
                if (probeResult.getBaseException() == null) {
                    if (deviceInfo != null) {
                        temp = 0;
                    } else {
                        temp = 1;
                    }
                } else {
                    temp = probeResult.getBaseException().getErrorCode();
                }
            }
            return temp;
        }

        @Override
        protected void onPostExecute(Object object) {
            // When device info exists, the Integer result is not used at all.
            if (deviceInfo != null) {
                deviceType = deviceInfo.getFullSerial();

                if (!checkDeviceType()) {
                    return;
                }

                // Online devices go straight to the add flow. Otherwise config runs only if one of
                // the two support values matches, and supportWifi 3 is checked last so it wins:
                // supportAP 2 with supportWifi 3 gives configMode 3.
                if (deviceInfo.getStatus() == 1) {

                    handleConnectedDevice();

                } else if (deviceInfo.getSupportWifi() == 3 || deviceInfo.getSupportAP() == 2) {

                    // 设置配网模式
                    if (deviceInfo.getSupportAP() == 2) {
                        configMode = 2;
                    }

                    if (deviceInfo.getSupportWifi() == 3) {
                        configMode = 3;
                    }

                    // 倒计时图标
                    startCountdown(configCountdown, 4112);
                    startStatusAnimation(Drawables.loading_config);

                    // 配网
                    startConfigMode();
                }
            } else {
                // A null result becomes 0, and 1 (no info, no exception) falls through to the
                // default branch; for example result 1 shows "未知错误： 1" and the failure screen.
                errorCode = object == null ? 0 : (int) object;
                String logMsg = "onPostExecute deviceInfo is null errorCode =" + errorCode;
                switch (errorCode) {
                    // 用户未拥有该设备或已被其他用户添加
                    case 120018:
                    case 120022:
                    case 120024:

                        // Shows the failure image and hides the action controls; the countdown and
                        // animation are left running.
                        statusImage.setBackgroundResource(Drawables.icon_connect_result_fail);

                        actionButton.setVisibility(View.GONE);
                        homeButton.setVisibility(View.GONE);
                        skipText.setVisibility(View.GONE);
                        tipText.setVisibility(View.GONE);

                        ToastUtils.showText(getActivity(), "用户未拥有该设备或已被其他用户添加： " + errorCode);
                        break;

                    case 120021:
                        // Stops the indicators and goes straight to the add flow without any
                        // configuration.
                        stopCountdown();
                        stopAnimation();
                        handleConnectedDevice();
                        break;

                    case 120002:
                    case 120023:

                        // 用户手动重试时重新开始倒计时
                        if (manualRetry) {
                            startStatusAnimation(Drawables.loading_config);
                            startCountdown(configCountdown, 4112);
                        }
                        if (configChoose) {
                            configMode = 3;
                        } else {
                            configMode = 2;
                        }
                        startConfigMode();
                        break;

                    // 网络异常
                    case 10000:
                    case 149999:
                    case 150000:
                        ToastUtils.showText(getActivity(), "网络异常： " + errorCode);
                        showAddResult(false);
                        break;
                    case 120017:
                    case 120020:
                    case 120029:
                        // Unlike the branch above, these codes keep the current configMode: the
                        // default 3, or whatever an earlier probe set.
                        if (manualRetry) {
                            startStatusAnimation(Drawables.loading_config);
                            startCountdown(configCountdown, 4112);
                        }
                        startConfigMode();
                        break;

                    // 未知错误
                    default:
                        ToastUtils.showText(getActivity(), "未知错误： " + errorCode);
                        showAddResult(false);
                }
            }
        }

    }

    /**
     * Stops any earlier startConfigWifi run, then starts a new one with the stored credentials.
     * Status callbacks are passed on as Handler messages so that the screen is updated on the
     * Handler's thread.
     */
    class StartConfigWifiThread extends Thread {
        @Override
        public void run() {
            // 停止之前的配网
            DXOpenSDK.getInstance().stopConfigWiFi();

            DXOpenSDK.getInstance().startConfigWifi(getActivity(), serialNo, wifiSsid, wifiPassword, new EZOpenSDKListener.EZStartConfigWifiCallback() {
                @Override
                public void onStartConfigWifiCallback(String s, EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
                    String logMsg = "StartConfigWifi:" + ezWifiConfigStatus;
                    // 11 连接中，12 已连接WIFI，13 已注册到平台
                    switch (ezWifiConfigStatus) {
                        case DEVICE_WIFI_CONNECTING:
                            handler.sendEmptyMessage(11);
                            break;
                        case DEVICE_WIFI_CONNECTED:
                            handler.sendEmptyMessage(12);
                            break;
                        case DEVICE_PLATFORM_REGISTED:
                            handler.sendEmptyMessage(13);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    // Repeated "connected" callbacks are ignored once the flag is set.
                    if (wifiConnected) {
                        break;
                    }
                    wifiConnected = true;
                    stopAnimation();
                    startStatusAnimation(Drawables.loading_wificonnected);

                    // The config countdown is stopped before the 30-second add countdown starts;
                    // stopCountdown hides statusText, and startCountdown shows it again with the
                    // new text.
                    stopCountdown();

                    statusText.setText(Strings.config_connected_to_platform);
                    startCountdown(validateCountdown, 4113);
                    break;
                case 13:
                    if (platformRegistered) {
                        break;
                    }
                    // The flag goes up before the teardown, so a repeated registration callback is
                    // ignored. Config stops and the countdown is cleared before the add flow
                    // starts its own countdown.
                    platformRegistered = true;
                    stopAnimation();
                    stopConfigWifi();
                    stopCountdown();

                    handleConnectedDevice();
                    break;
            }
        }
    };

}
