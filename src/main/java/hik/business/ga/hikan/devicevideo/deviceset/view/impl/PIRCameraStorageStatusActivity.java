/*
 * Shows a device's storage card status and lets the user format the card, acting as the view that
 * StorageFormatPresenter reports to. onCreate binds the format button, reads the device serial
 * from the intent, builds the presenter and starts the status query, then sets up the title. The
 * presenter answers through showStorageStatus, showProgress, dismissLoading, showMessage and
 * showError, which toggle the button or show dialogs and toasts. Confirming the prompt dialog asks
 * the presenter to format, and onDestroy disposes the presenter.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import hik.business.ga.hikan.common.util.ToastUtil;
import hik.business.ga.hikan.devicevideo.R;
import app.device.settings.pir.StorageFormatPresenter;
import app.device.storage.view.StorageFormatView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.OnPromptListener;

/**
 * 存储卡状态页面
 */
public class PIRCameraStorageStatusActivity extends BaseActivity implements View.OnClickListener, StorageFormatView {
    /**
     * 格式化按钮
     */
    protected Button formatButton;

    /**
     * 设备序列号
     */
    protected String deviceSerial;

    /**
     * 控制器
     */
    protected StorageFormatPresenter presenter;

    /**
     * Loading框
     */
    protected CustomLoadingDialog loadingDialog;


    /**
     * 提示框
     */
    protected CustomPromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView must run before initData, because the presenter is given this activity as its
        // view, and showStorageStatus and showError both dereference formatButton.
        initView();
        initData();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never built a presenter.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.btn_format) {
            showFormatDialog();
        }
    }

    @Override
    public void showProgress(String msg) {
        // The loading dialog is created on first use and then reused, and each call replaces its
        // message before showing it.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showProgress was never called, because the dialog is only created there.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activityContext, msg);
    }

    @Override
    public void showError(String text) {
        ToastUtil.show(activityContext, text);
        // Any reported error disables formatting until a later showStorageStatus call enables it
        // again.
        formatButton.setEnabled(false);
    }

    /**
     * Every value other than -1 and 1 enables formatting. For example, 0 or 2 enables the button,
     * while -1 or 1 disables it.
     */
    @Override
    public void showStorageStatus(int storage) {
        // 状态为 -1 或 1 时不可格式化
        if (storage != -1 && storage != 1) {
            formatButton.setEnabled(true);// 按钮可点
        } else {
            formatButton.setEnabled(false);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_storage_status;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        formatButton = (Button) findViewById(R.id.btn_format);
        formatButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is missing, the serial is null, and it is handed to the presenter
        // unchanged.
        deviceSerial = getIntent().getStringExtra("intent_key_device_serial");
        presenter = new StorageFormatPresenter(this, deviceSerial);
        // The query starts at once, and its result comes back through the view callbacks above.
        presenter.querySdStatus();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        initTitleBar(this);
        titleText.setText(R.string.storage_status);
    }

    /**
     * 格式化提示框
     */
    protected void showFormatDialog() {
        // The dialog is built once and reused, so its listener and message are set only on the
        // first show.
        if (promptDialog == null) {
            promptDialog = new CustomPromptDialog(activityContext, new OnPromptListener() {
                @Override
                public void onConfirm() {
                    // Formatting starts only on confirm. Cancel adds nothing beyond closing the
                    // dialog.
                    presenter.formatSdCard();
                }

                @Override
                public void onCancel() {

                }
            });

            promptDialog.setMessageText("\u786e\u8ba4\u8981\u683c\u5f0f\u5316\u5b58\u50a8\u4ecb\u8d28\u5417\uff1f\u683c\u5f0f\u5316\u540e\uff0c\u5b58\u50a8\u4ecb\u8d28\u5185\u539f\u6709\u6570\u636e\u90fd\u5c06\u88ab\u5220\u9664\uff0c\u4e14\u65e0\u6cd5\u627e\u56de\uff01");
        }

        promptDialog.show();
    }
}
