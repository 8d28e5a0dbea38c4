/*
 * Shows a device's current and latest versions, model and serial, all read from intent extras, and
 * can start an upgrade when the upgrade type is 1. Confirming the prompt runs UpgradeDeviceTask;
 * if the SDK call does not throw, a background thread polls the upgrade status each second and
 * posts messages to uiHandler, which moves the progress bar and shows success or failure. The
 * upgrading flag, set on confirm and cleared by uiHandler, blocks leaving the screen, and on exit
 * the current version is returned as the activity result. onDestroy interrupts polling and cancels
 * the task.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceUpgradeStatus;
import com.videogo.openapi.bean.EZDeviceVersion;

import app.base.core.lib.util.keys.ExtraKeys;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

public class DeviceUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    protected DX_CameraInfo cameraInfo = null;

    protected EZDeviceVersion deviceVersion = null;

    /**
     * Replaced by latestVersion when uiHandler reports success, so the result sent back by
     * onBackPressed carries the new version.
     */
    protected String currentVersion = null;
    protected String latestVersion = null;
    protected String deviceModel = null;
    protected String deviceSerial = null;
    protected int upgradeType;//0:最新，1:升级

    protected boolean upgrading = false; //是否正在升级
    /**
     * Held so startUpgradeTask can cancel a previous run and onDestroy can cancel a pending one.
     */
    protected UpgradeDeviceTask upgradeTask;
    private Thread pollingThread;
    /**
     * Snapshot written by the poll thread and read by sendProgressMessage, which runs on that same
     * thread.
     */
    protected EZDeviceUpgradeStatus upgradeStatus;

    protected ImageView backIcon;
    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected ImageView rightIcon;
    protected TextView deviceNameText;
    protected TextView latestVersionText;
    protected ImageButton upgradeButton;
    protected TextView statusText;
    protected TextView modelText;
    protected ProgressBar progressBar;
    protected TextView upgradeStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        initTitleBar();
        initData();
        // Runs after initData because it displays the fields initData reads from the intent.
        initViewState();
    }

    @Override
    protected void onDestroy() {
        if (pollingThread != null) {
            pollingThread.interrupt();
        }
        if (upgradeTask != null) {
            // cancel(false) does not interrupt a running upgradeDevice call, but AsyncTask then
            // skips onPostExecute, so no poll thread starts after the screen is gone.
            upgradeTask.cancel(false);
        }
        super.onDestroy();
    }

    protected void initViews() {
        backIcon = (ImageView) findViewById(IdRes.title_bar_left_img);
        backLayout = (RelativeLayout) findViewById(IdRes.title_bar_back_btn);
        titleText = (TextView) findViewById(IdRes.title_bar_title);
        rightIcon = (ImageView) findViewById(IdRes.title_bar_right_img);
        deviceNameText = (TextView) findViewById(IdRes.device_configs_name_text);
        latestVersionText = (TextView) findViewById(IdRes.latest_version_text);
        upgradeButton = (ImageButton) findViewById(IdRes.upgrade_button);
        statusText = (TextView) findViewById(IdRes.device_info_status_text);
        modelText = (TextView) findViewById(IdRes.device_info_model_text);
        progressBar = (ProgressBar) findViewById(IdRes.progressBar);
        upgradeStatusText = (TextView) findViewById(IdRes.upgrade_status_text);

    }

    public int getLayoutId() {
        return LayoutRes.activity_device_upgrade;
    }

    /**
     * Takes one status snapshot first; if that is null, no polling happens and the upgrade is
     * reported as failed. Each pass reads status
     * and progress from the previous snapshot, sleeps a second, then refetches. An end state is
     * therefore acted on one pass after it was fetched.
     */
    protected void startUpgradePolling() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // First fetch; a BaseException leaves upgradeStatus as it was, which is null
                    // on a first run and leads to the failure message below.
                    upgradeStatus = DXOpenSDK.getInstance().getDeviceUpgradeStatus(cameraInfo.deviceSerial);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                if (null != upgradeStatus) {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {

                            //获取升级进度
                            int progress = upgradeStatus.getUpgradeProgress();
                            //获取升级状态
                            int status = upgradeStatus.getUpgradeStatus();

                            // Status and progress come from the previous snapshot; the refetch
                            // after the sleep becomes the next pass's snapshot and, for status 0,
                            // is what gets reported.
                            Thread.sleep(1000);
                            //升级状态更新
                            upgradeStatus = DXOpenSDK.getInstance().getDeviceUpgradeStatus(cameraInfo.deviceSerial);

                            // Example: previous snapshot status 0, new one status 1 at 100:
                            // message 0 carries 1 and 100, uiHandler shows success, and the next
                            // pass sees 1 and 100, posts again and stops. Status 1 below 100, or
                            // any other value, loops without posting.
                            if (status == 0) {
                                status = upgradeStatus.getUpgradeStatus();
                                sendProgressMessage(status);
                            } else if ((status == 1) && (progress == 100)) {
                                sendProgressMessage(status);
                                break;
                            } else if (status == 3) {
                                // Status 3 in the previous snapshot reports failure through
                                // message 1 and stops polling.
                                uiHandler.sendEmptyMessage(1);
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        } catch (BaseException e) {
                            // A failed refetch keeps the old snapshot, so the same status is
                            // examined again after another second.
                            e.printStackTrace();
                        }
                    }
                } else {
                    uiHandler.sendEmptyMessage(1);
                }
            }
        });
        pollingThread = thread;
        thread.start();
    }

    /**
     * Created as a field initializer, so it binds to the looper of the thread constructing the
     * activity and can update views. Message 0 carries status in arg1 and progress in arg2;
     * message 1 reports failure.
     */
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int status = msg.arg1;
                    int progress = msg.arg2;
                    if (status == 0) {
                        String logMsg = "myHandler status == 0" + "  progress:" + progress;
                        progressBar.setProgress(progress);
                    } else if (status == 1) {
                        String logMsg = "myHandler status == 1" + "  progress:" + progress;
                        progressBar.setProgress(100);
                        // Clearing the flag lets onBackPressed finish again; status values other
                        // than 0 and 1 in message 0 change nothing.
                        upgrading = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        upgradeStatusText.setText(getResources().getString(StringRes.upgrade_success));
                        // The current-version label now shows latestVersion, and currentVersion
                        // follows so the activity result carries it.
                        deviceNameText.setText(latestVersion);
                        currentVersion = latestVersion;
                    }
                    break;
                case 1:
                    // Failure also clears the flag so leaving is allowed again; the upgrade button
                    // hidden at confirm stays hidden.
                    upgrading = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    upgradeStatusText.setText(getResources().getString(StringRes.upgrade_failed));
                    break;
                default:
                    break;
            }

        }
    };

    protected void setListeners() {
        upgradeButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // While an upgrade runs, back shows a tip and the screen stays open.
        if (upgrading == false) {
            // A result is set only when both versions are known; otherwise the activity finishes
            // with the default RESULT_CANCELED.
            if ((currentVersion != null) && (latestVersion != null)) {
                Intent intent = new Intent();
                String deviceVersion = currentVersion;
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceVersion);
                setResult(RESULT_OK, intent);

            }
            super.onBackPressed();
        } else {
            Toast.makeText(DeviceUpdateActivity.this, StringRes.upgrade_in_progress_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button is registered in setListeners, so every click here is an upgrade
        // request; the prompt's cancel does nothing.
        CustomPromptDialog noticedialog = new CustomPromptDialog(DeviceUpdateActivity.this, new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                progressBar.setVisibility(View.VISIBLE);
                // The flag is set before the task starts so back is blocked for the whole run;
                // hiding the button prevents a second upgrade from this screen.
                upgrading = true;
                upgradeStatusText.setVisibility(View.VISIBLE);
                startUpgradeTask();
                upgradeStatusText.setText(getResources().getString(StringRes.upgrade_in_progress));
                upgradeButton.setVisibility(View.INVISIBLE);
            }

        });
        noticedialog.setMessage(StringRes.upgrade_confirm_message);
        noticedialog.show();
    }

    protected void initData() {
        Intent intent = getIntent();
        cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        Bundle extras = intent.getExtras();

        // A missing string extra reads as null; upgradeType defaults to 0, which hides the upgrade
        // controls in initViewState.
        currentVersion = extras.getString(ExtraKeys.CURRENT_VERSION);
        latestVersion = extras.getString(ExtraKeys.LATEST_VERSION);
        deviceModel = extras.getString(ExtraKeys.DEVICE_MODEL);
        deviceSerial = extras.getString(ExtraKeys.DEVICE_SERIAL);
        upgradeType = extras.getInt(ExtraKeys.UPGRADE_TYPE, 0);
    }

    protected void initTitleBar() {
        backIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        titleText.setText(StringRes.device_upgrade_title);
        // Delegates to onBackPressed so the upgrading check and the result also apply to the
        // title-bar back.
        backLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DeviceUpdateActivity.this.onBackPressed();
            }
        });

    }

    protected void initViewState() {
        deviceNameText.setText(currentVersion);
        latestVersionText.setText(latestVersion);
        modelText.setText(deviceModel);
        statusText.setText(deviceSerial);

        progressBar.setProgress(0);
        // A maximum of 100 matches the percentage progress sent by the poll thread.
        progressBar.setMax(100);
        progressBar.setVisibility(View.INVISIBLE);
        upgradeStatusText.setVisibility(View.INVISIBLE);

        // Type 1 shows the button and the serial text; any other value hides both.
        if (upgradeType == 1) {
            upgradeButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
    }

    protected void startUpgradeTask() {
        // A previous task not yet cancelled is cancelled with interruption before a new one
        // replaces it.
        if (null != upgradeTask && !upgradeTask.isCancelled()) {
            upgradeTask.cancel(true);
            upgradeTask = null;
        }
        upgradeTask = new UpgradeDeviceTask();
        // A freshly built task is PENDING, so execute runs on each call.
        if (upgradeTask.getStatus() == AsyncTask.Status.PENDING) {
            upgradeTask.execute();
        }
    }

    /**
     * Starts the upgrade on a worker thread; success means only that upgradeDevice returned
     * without a BaseException, and onPostExecute chooses polling or the failure message.
     */
    protected class UpgradeDeviceTask extends AsyncTask<Boolean, Void, Boolean> {
        protected int errorCode = 0;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            String logMsg = "UpgradeDeviceTask doInBackground " + "deviceSerial:" + cameraInfo.deviceSerial;
            boolean result = false;
            try {
                DXOpenSDK.getInstance().upgradeDevice(cameraInfo.deviceSerial);
                result = true;
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
            }
            // onPostExecute starts polling only when upgradeDevice did not throw; errorCode is
            // only stored.
            return result;
        }

        @Override
        protected void onPostExecute(Boolean has) {
            super.onPostExecute(has);
            if (has) {
                startUpgradePolling();
            } else {
                uiHandler.sendEmptyMessage(1);
            }
        }
    }

    protected void sendProgressMessage(int status) {
        // Progress always comes from the current snapshot; in the poll loop's status-1 branch the
        // status passed in comes from the previous snapshot, so the pair can span two fetches.
        int progress = upgradeStatus.getUpgradeProgress();
        String logMsg = "status1 = " + status + " progress = " + progress;
        // obtainMessage fills what, arg1 and arg2, which case 0 of uiHandler unpacks as status and
        // progress.
        Message message = uiHandler.obtainMessage(0, status, progress);

        uiHandler.sendMessage(message);
    }

}
