/*
 * Shows the storage state of the camera passed in the launching intent and lets the user format
 * storage whose status is not 0. onCreate wires the views, then initData starts
 * LoadStorageStatusTask, whose result sets the status text, the clickability of the format button
 * and the cached storageStatusList. A click runs FormatStorageTask over that cached list. On
 * success a background thread polls the SDK each second and posts messages to uiHandler, which
 * updates the status text on the thread that built the activity. onDestroy interrupts that thread.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZStorageStatus;

import d.a.a.a.a.h.NetworkUtils;
import app.device.info.TaskExecutors;
import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.widget.dialog.WaitDialog;

import java.util.Iterator;
import java.util.List;

public class DeviceStorageStateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the intent in initData; every SDK call below uses its deviceSerial, and the
     * activity finishes early when it is missing.
     */
    protected DX_CameraInfo cameraInfo = null;

    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected ImageView hintIcon;

    protected TextView statusText;

    protected LinearLayout contentLayout;

    protected LinearLayout formatButton;

    /**
     * Set only by a load that returned at least one entry; until then onClick ignores the format
     * button, and FormatStorageTask iterates this cached list rather than a fresh one.
     */
    protected List<EZStorageStatus> storageStatusList;

    protected boolean fullDayEnabled = false;//是否为全天录像

    protected Handler uiHandler;

    /**
     * Written by FormatStorageTask on its worker thread and read back in its onPostExecute to
     * build the error toast.
     */
    protected int formatErrorCode = 0;

    protected String errorMessage = null;//保存格式化时SDK返回的错误,供后续使用

    /**
     * Kept so onDestroy can interrupt the poll loop started after a successful format.
     */
    protected Thread pollingThread;

    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(IdRes.title_bar_back_btn);
        titleText = (TextView) findViewById(IdRes.title_bar_title);
        hintIcon = (ImageView) findViewById(IdRes.title_bar_right_img);
        statusText = (TextView) findViewById(IdRes.status_text);
        contentLayout = (LinearLayout) findViewById(IdRes.content_layout);
        formatButton = (LinearLayout) findViewById(IdRes.btn_layout);
    }

    public int getLayoutId() {
        return LayoutRes.activity_device_storage_state;
    }

    public DeviceStorageStateActivity() {
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // messages from the poll thread are handled there and may touch views. Message 0 means
        // every storage reported status 0; message 3 carries a format rate in arg1.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        formatButton.setClickable(false);
                        statusText.setText(StringRes.device_storage_enable_text);
                        break;
                    case 3:
                        statusText.setText("格式化进度:" + msg.arg1 + "%");
                        // At a rate of 100 the progress text is replaced at once by the enabled
                        // text and the button is disabled, as for message 0, though the poll
                        // thread keeps running until every status reads 0.
                        if (msg.arg1 == 100) {
                            formatButton.setClickable(false);
                            statusText.setText(StringRes.device_storage_enable_text);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Polls once per second on a plain thread. The loop ends when every storage reports status 0,
     * or when onDestroy interrupts it. Otherwise the first entry's format rate is posted as a
     * progress message. An empty or null list posts nothing and keeps polling.
     */
    protected void startStoragePolling() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // Each pass fetches a fresh list; a BaseException here skips the sleep
                        // below, so a failing call is retried at once rather than after a second.
                        List<EZStorageStatus> storeageStatusList =  DXOpenSDK.getInstance().getStorageStatus(cameraInfo.deviceSerial);
                        // 1 means no entry had a nonzero status; the first nonzero entry sets it
                        // to 0 and ends the scan. Example: statuses [0,0] keep 1, post message 0
                        // and stop polling; [0,3] give 0 and post the first entry's rate.
                        int allStorageStatus = 1;
                        if (null != storeageStatusList && storeageStatusList.size() > 0) {
                            for (EZStorageStatus storeageStatus : storeageStatusList) {
                                if (storeageStatus.getStatus() != 0) {
                                    allStorageStatus = 0;
                                    break;
                                }
                            }
                            if (allStorageStatus != 0) {
                                Message msg = uiHandler.obtainMessage();
                                msg.what = 0;
                                uiHandler.sendMessage(msg);
                                break;
                            } else {
                                Message msg = uiHandler.obtainMessage();
                                msg.what = 3;
                                msg.arg1 = storeageStatusList.get(0).getFormatRate();
                                uiHandler.sendMessage(msg);
                            }
                        }
                        Thread.sleep(1000);
                    } catch (BaseException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during sleep clears the interrupted flag and throws, so
                        // this break, not the while test, ends the loop in that case.
                        break;
                    }
                }
            }
        });
        // Stored before start so onDestroy can reach it; a later successful format replaces the
        // reference.
        pollingThread = thread;
        thread.start();
    }

    protected void setListeners() {
        // Registering a click listener makes the view clickable again; onCreate therefore calls
        // disableFormatButton after this.
        formatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_layout) {
            // With no network the user sees a toast and no task starts.
            if (!NetworkUtils.isNetworkAvailable(DeviceStorageStateActivity.this)) {
                Toast.makeText(DeviceStorageStateActivity.this, getString(StringRes.remoteplayback_set_video_level_time_out_text),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The list is null until a load succeeds with entries, so taps before that, or after
            // an empty or error load, do nothing.
            if (storageStatusList != null && storageStatusList.size() > 0) {
                FormatStorageTask lsst = new FormatStorageTask();
                lsst.executeOnExecutor(TaskExecutors.EXECUTOR);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        initTitleBar();
        // The button then stays unclickable unless LoadStorageStatusTask finds a status other than
        // 0, 1 or 3.
        disableFormatButton();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (pollingThread != null) {
            // The interrupt ends the poll loop at its next sleep or loop check; without it the
            // thread would keep calling the SDK after the screen closes.
            pollingThread.interrupt();
        }
        super.onDestroy();
    }

    protected void initData() {
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        //用于判断是否为全天录像
        fullDayEnabled = getIntent().getBooleanExtra("intent_key_full_day_enable", false);
        // Without camera info there is no serial to query, so the screen closes before any task
        // starts.
        if (cameraInfo == null) {
            DeviceStorageStateActivity.this.finish();
            return;
        }

        LoadStorageStatusTask lsst = new LoadStorageStatusTask();
        lsst.executeOnExecutor(TaskExecutors.EXECUTOR);
    }

    /**
     * Loads the storage list once on the shared executor; errorCode is set on the worker thread
     * and read in onPostExecute, which AsyncTask runs after doInBackground completes.
     */
    protected class LoadStorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {
        protected int errorCode = 0;

        @Override
        protected List<EZStorageStatus> doInBackground(Void... params) {
            try {
                return DXOpenSDK.getInstance().getStorageStatus(cameraInfo.deviceSerial);
            } catch (BaseException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                String errMsg = "errCode:" + errorCode;
            }
            return null;

        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> storeageStatusList) {
            super.onPostExecute(storeageStatusList);
            // Error code 120007 hides the button and returns before storageStatusList is set, so
            // no format can be started.
            if (errorCode == 120007) {
                formatButton.setVisibility(View.GONE);
                return;
            }
            // An empty or failed load shows the button with the empty text, but the cached list
            // stays null, so clicks do nothing.
            if (storeageStatusList == null || storeageStatusList.size() == 0) {
                formatButton.setVisibility(View.VISIBLE);
                statusText.setText(StringRes.device_storage_empty_text);
                return;
            }
            // Stays true while every entry seen has status 0; status starts at the first entry and
            // moves to the first nonzero one.
            boolean UnInit = true;
            EZStorageStatus status = storeageStatusList.get(0);
            for (Iterator<EZStorageStatus> iterator = storeageStatusList.iterator(); iterator.hasNext(); ) {
                EZStorageStatus storeageStatus = iterator.next();
                if (storeageStatus.getStatus() != 0) {
                    UnInit = false;
                    status = storeageStatus;
                    break;
                }
            }

            // When not every entry is 0, the first entry that is not 0 picks the message. For
            // example, a first entry of 0 with a later entry of 1 shows the text for status 1.

            if (UnInit) {
                // All entries at status 0: the button stays disabled and the text depends on the
                // full-day flag from the intent.
                formatButton.setClickable(false);
                if (fullDayEnabled) {
                    statusText.setText(StringRes.device_storage_full_day_text);
                } else {
                    statusText.setText(StringRes.device_storage_enable_text);
                }
            } else {
                // Statuses 1 and 3 leave the button as onCreate left it, unclickable; only other
                // nonzero statuses enable formatting.
                if (status.getStatus() == 1) {
                    statusText.setText(StringRes.device_storage_uninit_text);
                } else if (status.getStatus() == 3) {
                    // Example: a rate of 40 shows the formatting text followed by ":40%".
                    statusText.setText(getString(StringRes.device_storage_formatting_text) + ":" + status.getFormatRate() + "%");
                } else {
                    formatButton.setClickable(true);
                    statusText.setText(StringRes.device_storage_abnormal_text);
                }
            }
            // Cached only on this path, after a non-empty load without error 120007.
            storageStatusList = storeageStatusList;

            formatButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Formats every cached entry whose status is not 0 and maps the outcome to 1 for a true SDK
     * result, 0 for a false one, 2 for an exception.
     */
    protected class FormatStorageTask extends AsyncTask<Void, Void, Integer> {
        protected Dialog waitDialog; // 等待对话框

        @Override
        protected Integer doInBackground(Void... params) {
            boolean result = false;
            try {
                // Only the last formatStorage call decides result, and an exception stops at the
                // first failing entry. If every entry has status 0 nothing is called and the task
                // returns 0, showing the failure toast.
                for (EZStorageStatus storeageStatus : storageStatusList) {
                    if (storeageStatus.getStatus() == 0) {
                        continue;
                    }
                    result = DXOpenSDK.getInstance().formatStorage(cameraInfo.deviceSerial, storeageStatus.getIndex());
                }
            } catch (BaseException e) {
                e.printStackTrace();
                formatErrorCode = e.getErrorCode();
                errorMessage = e.getMessage();
                return 2;
            }
            return result ? 1 : 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // waitDialog is created in onPreExecute, which AsyncTask runs before this, so it is
            // set here.
            waitDialog.dismiss();
            if (result == 1) {
                formatButton.setClickable(false);
                // The button stays disabled while the poll thread tracks progress; uiHandler shows
                // the end state.
                startStoragePolling();
            } else if (result == 0) {
                Toast.makeText(DeviceStorageStateActivity.this, getResources().getString(StringRes.device_storage_format_fail_text), Toast.LENGTH_SHORT).show();
            } else {
                // For code 2 the toast joins the message and code saved by doInBackground.
                ToastUtils.show(DeviceStorageStateActivity.this, (errorMessage + " " + formatErrorCode));
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks further taps until onPostExecute dismisses it.
            waitDialog = new WaitDialog(DeviceStorageStateActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            waitDialog.setCancelable(false);
            waitDialog.show();
        }

    }

    protected void initTitleBar() {
        hintIcon.setVisibility(View.GONE);
        titleText.setText(StringRes.device_storage_title);
        // Delegates to onBackPressed so the title-bar back behaves like the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DeviceStorageStateActivity.this.onBackPressed();
            }
        });

    }

    protected void disableFormatButton() {
        // Only clickability changes here; visibility is left to LoadStorageStatusTask.
        formatButton.setClickable(false);
    }
}
