/*
 * Lets the user pick one of three alarm sound modes, numbered 0 to 2, for a camera and saves the
 * choice through DXOpenSDK.setAlarmSound. The intent gives the camera id and the current mode,
 * which fills both originalSoundMode and selectedSoundMode. Row clicks change only
 * selectedSoundMode and redraw the check marks. In the title bar, back closes the screen and
 * confirm calls saveSoundMode. saveSoundMode closes without a request when nothing changed;
 * otherwise it shows a loading dialog and waits for the SDK callback, which on success returns the
 * new mode as an OK result.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import hik.business.ga.hikan.common.util.ToastUtil;
import hik.business.ga.hikan.devicevideo.Layouts;
import hik.business.ga.hikan.devicevideo.Strings;
import hik.business.ga.hikan.devicevideo.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.RequestCallback;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class DeviceSoundModeSelectActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout backLayout;


    MarqueeTextView titleMarqueeText;


    ImageView rightImage;


    RelativeLayout saveLayout;


    TextView saveText;


    ImageView soundMode1Check;


    ImageView soundMode0Check;


    ImageView soundMode2Check;


    RelativeLayout soundMode1Layout;


    RelativeLayout soundMode0Layout;


    RelativeLayout soundMode2Layout;


    protected int cameraId;


    /**
     * The mode received from the intent; saveSoundMode compares the selection against it to skip
     * an unchanged save.
     */
    protected int originalSoundMode;


    protected int selectedSoundMode;


    protected CustomLoadingDialog loadingDialog;


    /**
     * Kept apart from onClick, which handles only the mode rows; initTitleBar wires it to the back
     * and confirm areas.
     */
    protected View.OnClickListener titleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.title_left_layout) {
                DeviceSoundModeSelectActivity.this.finish();
            } else if (id == ViewIds.title_right_layout) {
                saveSoundMode();
            }
        }
    };


    protected void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }


    protected void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(Strings.setting_loading);
        }
        loadingDialog.show();
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.sound_mode_1_layout) {
            changeSoundMode(1);
        } else if (id == ViewIds.sound_mode_0_layout) {
            changeSoundMode(0);
        } else if (id == ViewIds.sound_mode_2_layout) {
            changeSoundMode(2);
        }
    }

    /**
     * Views are bound before listeners. initData runs before initViewState, so the check marks
     * reflect the received mode.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initListeners();
        initData();
        initTitleBar();
        initViewState();
    }


    protected void saveSoundMode() {
        // nothing changed: close without sending a request
        if (originalSoundMode == selectedSoundMode) {
            finish();
            return;
        }
        showLoading();
        // The mode is sent as a decimal string; for example, 2 becomes "2".
        DXOpenSDK.getInstance().setAlarmSound(cameraId, selectedSoundMode + "", new RequestCallback(this) {
            // Every callback hides the loading dialog first. A failure keeps the screen open and
            // shows the SDK message or a fallback string.
            public void onFailure(int code, String msg) {
                DeviceSoundModeSelectActivity.this.hideLoading();
                if (TextUtils.isEmpty(msg)) {
                    msg = DeviceSoundModeSelectActivity.this.getString(Strings.setting_failed);
                }
                ToastUtil.showToast(DeviceSoundModeSelectActivity.this, msg);
            }


            // Returns the new mode under the same key the intent used on the way in, with
            // RESULT_OK (-1), then closes.
            public void onSuccess(int cmd, Object object) {
                DeviceSoundModeSelectActivity.this.hideLoading();
                Intent intent = new Intent(DeviceSoundModeSelectActivity.this, DeviceDefenceSettingActivity.class);
                intent.putExtra("intent_key_defence_sound_mode", selectedSoundMode);
                DeviceSoundModeSelectActivity.this.setResult(-1, intent);
                DeviceSoundModeSelectActivity.this.finish();
            }


            // A cancel only hides the dialog; the selection is kept, so confirm can be pressed
            // again.
            public void onCancel() {
                DeviceSoundModeSelectActivity.this.hideLoading();
            }
        }
        );
    }


    /**
     * Clicking the row that is already selected returns early without redrawing.
     */
    protected void changeSoundMode(int selectSoundMode) {
        if (selectedSoundMode == selectSoundMode) {
            return;
        }
        selectedSoundMode = selectSoundMode;
        refreshSoundModeChecks();
    }


    protected void bindViews() {
        backLayout = (RelativeLayout) findViewById(ViewIds.title_left_layout);
        titleMarqueeText = (MarqueeTextView) findViewById(ViewIds.title_text);
        rightImage = (ImageView) findViewById(ViewIds.title_right_image);
        saveLayout = (RelativeLayout) findViewById(ViewIds.title_right_layout);
        saveText = (TextView) findViewById(ViewIds.title_right_text);
        soundMode1Check = (ImageView) findViewById(ViewIds.sound_mode_1_check);
        soundMode0Check = (ImageView) findViewById(ViewIds.sound_mode_0_check);
        soundMode2Check = (ImageView) findViewById(ViewIds.sound_mode_2_check);
        soundMode1Layout = (RelativeLayout) findViewById(ViewIds.sound_mode_1_layout);
        soundMode0Layout = (RelativeLayout) findViewById(ViewIds.sound_mode_0_layout);
        soundMode2Layout = (RelativeLayout) findViewById(ViewIds.sound_mode_2_layout);
    }


    public int getLayoutId() {
        return Layouts.activity_device_sound_mode_select;
    }


    protected void initListeners() {
        soundMode1Layout.setOnClickListener(this);
        soundMode0Layout.setOnClickListener(this);
        soundMode2Layout.setOnClickListener(this);
    }


    protected void initData() {
        // Missing extras default to 0, so the camera id becomes 0 and mode 0 is preselected.
        cameraId = getIntent().getIntExtra("intent_key_camera_id", 0);
        originalSoundMode = (selectedSoundMode = getIntent().getIntExtra("intent_key_defence_sound_mode", 0));
    }


    protected void initTitleBar() {
        titleMarqueeText.setText(Strings.sound_mode_title);
        // 8 is View.GONE and 0 is View.VISIBLE, so the right image is hidden and the confirm text
        // and its layout are shown.
        rightImage.setVisibility(8);
        saveText.setText(Strings.confirm);
        saveText.setVisibility(0);
        saveLayout.setVisibility(0);
        saveLayout.setOnClickListener(titleClickListener);
        backLayout.setOnClickListener(titleClickListener);
    }


    protected void initViewState() {
        refreshSoundModeChecks();
    }


    /**
     * Exactly one check mark is shown for modes 0 to 2; any other value leaves the icons as they
     * were.
     */
    protected void refreshSoundModeChecks() {
        switch (selectedSoundMode) {
            case 0:
                soundMode1Check.setVisibility(8);
                soundMode0Check.setVisibility(0);
                soundMode2Check.setVisibility(8);
                break;
            case 1:
                soundMode1Check.setVisibility(0);
                soundMode0Check.setVisibility(8);
                soundMode2Check.setVisibility(8);
                break;
            case 2:
                soundMode1Check.setVisibility(8);
                soundMode0Check.setVisibility(8);
                soundMode2Check.setVisibility(0);
                break;
        }
    }
}
