/*
 * Lets the user edit a camera's name. The camera info arrives as an intent extra, and its current
 * name fills the text field. A filter on that field drops typed or pasted text that contains
 * listed punctuation. Pressing save checks the text again for emptiness and for illegal
 * characters, then hands the camera id and the new name to a CameraRenamer that receives this
 * activity as both constructor arguments. onFinish returns the edited name as an OK result, with a
 * target class chosen from the caller's origin code.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import hik.business.ga.hikan.common.util.TextCheckUtil;
import hik.business.ga.hikan.devicevideo.Layouts;
import hik.business.ga.hikan.devicevideo.Strings;
import hik.business.ga.hikan.devicevideo.ViewIds;
import app.device.settings.pir.CameraRenamerImpl;
import app.device.storage.view.BasicDeviceView;
import app.devicevideo.rename.CameraRenamer;

import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockSettingsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceNameModifyActivity extends AppCompatActivity implements BasicDeviceView, View.OnClickListener {


    protected ImageView titleLeftImage;
    protected TextView titleLeftText;
    protected TextView titleText;
    protected ImageView titleRightImage;
    protected TextView titleRightText;
    protected EditText nameEdit;
    protected ImageView clearImage;
    /**
     * Set from the intent in initData; save reads its cameraId, so it must be loaded before the
     * save button is used.
     */
    protected DX_CameraInfo cameraInfo = null;
    /**
     * Created during field initialization, before onCreate runs, with this activity passed as both
     * constructor arguments.
     */
    protected CameraRenamer presenter = new CameraRenamerImpl(this, this);
    protected CustomLoadingDialog loadingDialog = null;
    protected int modifyFrom;
    protected RelativeLayout backLayout;

    
    public int getLayoutId() {
        return Layouts.activity_device_name_modify;
    }


    /**
     * Must run right after setContentView, because every later init step uses the views looked up
     * here.
     */
    protected void initViews() {
        titleLeftImage = ((ImageView) findViewById(ViewIds.title_left_image));
        titleLeftText = ((TextView) findViewById(ViewIds.title_left_text));
        titleText = ((TextView) findViewById(ViewIds.title_text));
        titleRightImage = ((ImageView) findViewById(ViewIds.title_right_image));
        titleRightText = ((TextView) findViewById(ViewIds.title_right_text));
        nameEdit = ((EditText) findViewById(ViewIds.device_name_edit));
        clearImage = ((ImageView) findViewById(ViewIds.device_name_clear_image));
        backLayout = ((RelativeLayout) findViewById(ViewIds.title_left_layout));
    }

    
    /**
     * Only the save text and the clear icon go to onClick; the back area gets its own listener in
     * initTitleBar.
     */
    protected void initListeners() {
        titleRightText.setOnClickListener(this);
        clearImage.setOnClickListener(this);
    }

    
    protected void initTitleBar() {
        titleLeftImage.setVisibility(View.VISIBLE);
        titleRightImage.setVisibility(View.GONE);
        titleLeftText.setVisibility(View.GONE);


        titleText.setText(Strings.device_name_modify_title);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(Strings.save);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    
    /**
     * Reuses one dialog for the activity's life, creating it on first use, and sets the progress
     * message again on every show.
     */
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(
                Strings.device_name_modifying);
    }

    
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    
    /**
     * On save, an empty name or one that fails TextCheckUtil stops with a toast before any rename
     * call. For example, an empty field shows the empty-name message and nothing is sent.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_right_text) {
            String name = nameEdit.getText().toString();
            if (name.isEmpty()) {
                showMessage(getResources()
                        .getText(Strings.device_name_empty).toString());
                return;
            }
            // This second check still matters, because the text placed by initData was set before
            // the input filter existed and was never filtered.
            if (TextCheckUtil.containsIllegalCharacter(name)) {
                showMessage(getResources()
                        .getText(Strings.device_name_illegal_character).toString());
                return;
            }
            presenter.rename(cameraInfo.cameraId, name);

        } else if (id == ViewIds.device_name_clear_image) {
            // Clearing also passes through the filter, but an empty insertion matches nothing and
            // is kept.
            nameEdit.setText("");
        }
    }


    
    /**
     * Order matters: views are bound before listeners, title bar and data, and initData needs
     * nameEdit to exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();
        initTitleBar();
        initData();
    }

    
    protected void initData() {
        // If the caller gives no origin this defaults to 1, which onFinish treats like any
        // unlisted value.
        modifyFrom = getIntent().getIntExtra("intent_key_modify_device_name_from",
                1);
        // Without camera info the activity finishes; otherwise the stored camera name fills the
        // field.
        cameraInfo = ((DX_CameraInfo) getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO"));
        if (null == cameraInfo) {
            finish();
        } else {
            nameEdit.setText(cameraInfo.cameraName);
        }
        // Moves the cursor to the end of the text; for example, after a 6-character name the
        // cursor sits at position 6.
        int pos = nameEdit.getText().length();
        nameEdit.setSelection(pos);

        // rejects typed text that contains punctuation or special characters
        InputFilter filter = new InputFilter() {

            // Only the newly inserted source text is tested. If any listed character appears,
            // returning an empty string rejects the whole insertion, so pasting a text with one
            // '#' drops all of it. Returning null keeps the input unchanged.
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                Pattern patterns = Pattern.compile(
                        "[\"`~!@#$%^&*|{}':;,\\[\\].<>/?！￥—【】‘；：”“’。，、？]");
                Matcher matcher = patterns.matcher(source.toString());
                if (matcher.find()) {
                    DeviceNameModifyActivity.this.showMessage(getResources()
                            .getText(Strings.device_name_illegal_character).toString());
                    return "";
                }
                return null;
            }
        };


        // Replaces the field's whole filter array, so this is its only filter from here on. It is
        // set after the initial setText, so the existing name is not checked.
        nameEdit.setFilters(new InputFilter[]{filter});

        nameEdit.requestFocus();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The keyboard is requested
        // after focus has been requested on the field.
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.showSoftInput(nameEdit, 0);
    }

    
    /**
     * Sends the edited text back under com.videogo.EXTRA_NAME with RESULT_OK (-1) and closes. The
     * class put on the intent follows modifyFrom: 3 gives KeylockSettingsActivity, 4 gives
     * PIRCameraSettingActivity, 2 gives none, and any other value gives DeviceSettingActivity.
     */
    public void onFinish() {
        Intent intent = new Intent();
        if (2 == modifyFrom) {
            // no target activity is set for this caller
        } else if (3 == modifyFrom) {

            intent.setClass(this, KeylockSettingsActivity.class);
        } else if (4 == modifyFrom) {
            intent.setClass(this, PIRCameraSettingActivity.class);
        } else {
            intent.setClass(this, DeviceSettingActivity.class);
        }
        intent.putExtra("com.videogo.EXTRA_NAME",
                nameEdit.getText().toString());
        setResult(-1, intent);
        finish();
    }

}
