/*
 * Lets the user rename a detector and submit the new name through DXOpenSDK. onCreate inflates the
 * layout, finds the views, wires the clicks and title bar, reads the detector and camera from the
 * launching intent, then fills the edit box with the detector's current location and attaches a
 * suggestion grid and a character filter. Saving sends the camera's device serial, the detector
 * serial and the edited text. On success the new name goes back to the caller as a RESULT_OK extra
 * and the screen closes. Save and onDestroy share one lazily created loading dialog.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.ui.adapter.CategoryAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.recyclerview.AutoHeightGridLayoutManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetectorNameModifyActivity extends AppCompatActivity implements View.OnClickListener {

    protected EditText nameEdit; // 编辑框
    protected RecyclerView suggestionList; // 推荐名称
    /**
     * The adapter is built with the field but attached to the list only in setupNameInput, where
     * its selection listener replaces the edit text with the chosen suggestion.
     */
    protected CategoryAdapter suggestionAdapter = new CategoryAdapter(this); // 推荐名称列表适配器
    protected ImageView clearButton; // 清除
    protected DX_DetectorInfo detectorInfo = null;
    protected DX_CameraInfo cameraInfo = null;
    protected TextView titleText; // 主标题
    protected ImageView backIcon; // 返回图标
    protected TextView rightText; // 右侧按钮文字
    protected TextView saveButton; // 保存按钮
    protected RelativeLayout backLayout; // 返回按钮区域
    protected ImageView rightIcon; // 右侧图标
    protected CustomLoadingDialog loadingDialog = null; // 加菊花的loading对话框

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on the first call and reused afterwards, so repeated saves never stack
     * several dialogs; the loading text is applied after show.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setLoadingText(StringRes.loading_text);
    }

    protected void saveDetectorName() {
        // TextUtils.isEmpty only checks for zero length, so a name of two spaces passes this check
        // and is sent.
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtils.showToast(this, "探测器名称不能为空！");
            return;
        }
        showLoadingDialog();
        // The request needs cameraInfo.deviceSerial and detectorInfo.detectorSerial, so both must
        // already have been read from the intent by readIntentExtras.
        DXOpenSDK.getInstance().changeDetectorName(cameraInfo.deviceSerial, detectorInfo.detectorSerial,
                nameEdit.getText().toString(), new SdkResponseHandler(this) {
                    @Override
                    public void handleError(int i, String errorMsg) {
                        // The toast text is the localized failure message, followed by a comma and
                        // the server message when there is one; with an empty errorMsg only the
                        // base message is shown.
                        String msg = DetectorNameModifyActivity.this.getString(StringRes.modify_name_failed);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            msg = msg + "," + errorMsg;
                        }
                        ToastUtils.showToast(DetectorNameModifyActivity.this, msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void handleSuccess(int i, Object o) {
                        dismissLoadingDialog();
                        Intent resultIntent = new Intent();
                        resultIntent.setClass(DetectorNameModifyActivity.this, DetectorSettingActivity.class);
                        // The caller reads the new name under this exact key;
                        // DetectorSettingActivity takes it in its request-code-2 branch, so both
                        // sides must change together.
                        resultIntent.putExtra("com.videogo.EXTRA_NAME", nameEdit.getText().toString());
                        setResult(RESULT_OK, resultIntent);
                        ToastUtils.showToastRes(DetectorNameModifyActivity.this, StringRes.modify_name_success);
                        finish();
                    }

                    @Override
                    public void onRequestFinished() {
                        ToastUtils.showToastRes(DetectorNameModifyActivity.this, StringRes.modify_name_failed);
                        dismissLoadingDialog();
                    }
                });
    }

    protected void initViews() {
        backIcon = findViewById(IdRes.title_back_icon);
        rightText = findViewById(IdRes.title_right_text);
        titleText = findViewById(IdRes.title_text);
        rightIcon = findViewById(IdRes.title_right_icon);
        saveButton = findViewById(IdRes.title_save_button);
        backLayout = findViewById(IdRes.title_back_layout);
        nameEdit = (EditText) findViewById(IdRes.detector_name_edit);
        clearButton = (ImageView) findViewById(IdRes.name_clear_button);
        suggestionList = (RecyclerView) findViewById(IdRes.name_suggestion_list);
    }

    public int getLayoutId() {
        return LayoutRes.activity_detector_name_modify;
    }

    /**
     * Both the detector and the camera are required; if either extra is absent the activity is
     * asked to finish.
     */
    protected void readIntentExtras() {
        detectorInfo = getIntent().getParcelableExtra("intent_detector_info");
        if (detectorInfo == null) {
            finish();
        }

        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.name_clear_button) {
            // 名称置空
            nameEdit.setText("");
        } else if (id == IdRes.title_save_button) {
            saveDetectorName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners, title bar and input are set up, and
        // the extras must be read before setupNameInput, which reads detectorInfo.location.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();

        bindClickListeners();

        initTitleBar();

        readIntentExtras();

        setupNameInput();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity window when the
        // screen closes mid-request.
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected void initTitleBar() {
        backIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        titleText.setText(StringRes.detector_name_modify_title);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("  " + getString(StringRes.save_text) + " ");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setupNameInput() {
        suggestionList.setLayoutManager(new AutoHeightGridLayoutManager(this, 4));
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setItemAnimator(new DefaultItemAnimator());

        // The location is set before the filter is installed, so the current name is shown even if
        // it holds characters the filter would reject.
        nameEdit.setText(detectorInfo.location);
        final int len = nameEdit.getText().length();
        // Moves the cursor to the end; a location of "Front door" has length 10, so the selection
        // lands at index 10.
        nameEdit.setSelection(len);
        suggestionAdapter.setListener(new CategoryAdapter.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(String category) {
                nameEdit.setText(category);
                final int len = nameEdit.getText().length();
                nameEdit.setSelection(len);
            }
        });
        // 输入中含特殊字符时提示并拦截
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is checked against only the inserted text, not the whole field. If
                // any character matches, returning "" drops the entire insertion, so pasting "a,b"
                // inserts nothing. Returning null keeps the input unchanged.
                Pattern pattern = Pattern.compile("[\"`~!@#$%^&*|{}':;,\\[\\].<>/?！…￥—【】（）‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find()) {
                    ToastUtils.showToast(DetectorNameModifyActivity.this, getResources().getText(StringRes.special_char_not_allowed).toString());
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filters declared on the view in the
        // layout no longer apply.
        nameEdit.setFilters(new InputFilter[]{filter});
    }

    /**
     * Only save and clear are routed through onClick; the back area gets its own listener in
     * initTitleBar.
     */
    protected void bindClickListeners() {
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }
}
