/*
 * Lets the user pick one of three night-mode picture types, numbered 0 to 2, for one device
 * channel, with a luminance slider for types 1 and 2. The intent supplies the device serial, the
 * channel number and the current type and luminance. setupViews marks the current type, while
 * selectGraphicType and the slider listener keep selectedGraphicType and selectedLuminance up to
 * date. Pressing save hands these values to a RecordPlanSubmitter built with this activity.
 * onSetSuccess returns the chosen pair to the caller as an OK result, and the loading and failure
 * methods cover the other outcomes.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import hik.business.ga.hikan.common.util.ToastUtil;
import hik.business.ga.hikan.devicevideo.Layouts;
import hik.business.ga.hikan.devicevideo.Strings;
import hik.business.ga.hikan.devicevideo.ViewIds;
import app.device.settings.pir.RecordPlanSubmitter;
import app.device.storage.view.StorageStatusView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class DeviceNightModeActivity extends BaseActivity implements View.OnClickListener, StorageStatusView {


    RelativeLayout graphicType1Layout;
    ImageView graphicType1Check;
    RelativeLayout graphicType0Layout;
    ImageView graphicType0Check;
    RelativeLayout graphicType2Layout;
    ImageView graphicType2Check;
    LinearLayout luminanceLayout;
    SeekBar luminanceSeekBar;


    protected String deviceSerial;


    protected int chanNum;


    /**
     * Type as received from the intent; it stays unchanged while the selected fields hold the
     * user's current choice.
     */
    protected int graphicType;


    protected int luminance;


    /**
     * Starts equal to graphicType. selectGraphicType compares against it, and save submits it.
     */
    protected int selectedGraphicType;


    /**
     * Starts at 0 and changes only through the slider listener or selectGraphicType.
     */
    protected int selectedLuminance;


    protected CustomLoadingDialog loadingDialog;


    protected RecordPlanSubmitter presenter;

    /**
     * The rows go to this activity's onClick; the check icons and the luminance layout are only
     * shown or hidden.
     */
    private void bindViews() {
        graphicType1Layout = (RelativeLayout) findViewById(ViewIds.graphic_type_1_layout);
        graphicType1Check = (ImageView) findViewById(ViewIds.graphic_type_1_check);
        graphicType0Layout = (RelativeLayout) findViewById(ViewIds.graphic_type_0_layout);
        graphicType0Check = (ImageView) findViewById(ViewIds.graphic_type_0_check);
        graphicType2Layout = (RelativeLayout) findViewById(ViewIds.graphic_type_2_layout);
        graphicType2Check = (ImageView) findViewById(ViewIds.graphic_type_2_check);
        luminanceLayout = (LinearLayout) findViewById(ViewIds.luminance_layout);
        luminanceSeekBar = (SeekBar) findViewById(ViewIds.luminance_seek_bar);

        graphicType1Layout.setOnClickListener(this);
        graphicType0Layout.setOnClickListener(this);
        graphicType2Layout.setOnClickListener(this);
    }

    private void readIntentData() {
        deviceSerial = getIntent().getStringExtra("intent_key_device_serial");
        // Missing extras give -1. A graphicType of -1 matches no case in setupViews, so no row is
        // marked.
        chanNum = getIntent().getIntExtra("intent_key_chan_num", -1);
        graphicType = getIntent().getIntExtra("intent_key_graphic_type", -1);
        luminance = getIntent().getIntExtra("intent_key_luminance", -1);


        String graphicTypeText = "graphicType:" + graphicType;
        String luminanceText = "luminance:" + luminance;
        selectedGraphicType = graphicType;
        selectedLuminance = 0;
        // The presenter is built only after the extras are read, and it receives this activity.
        presenter = new RecordPlanSubmitter(this);
    }

    private void setupViews() {
        titleText.setText(Strings.night_mode_title);
        titleRightText.setText(Strings.save);
        titleRightText.setVisibility(View.VISIBLE);

        // The listener is attached before the initial setProgress below. That call therefore also
        // reaches onProgressChanged and copies the received luminance into selectedLuminance
        // whenever it differs from the slider's current progress.
        luminanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedLuminance = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Type 0 hides the slider; types 1 and 2 show it at the received luminance.
        switch (graphicType) {
            case 0: {
                graphicType0Check.setVisibility(View.VISIBLE);
                graphicType1Check.setVisibility(View.GONE);
                graphicType2Check.setVisibility(View.GONE);
                luminanceLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                graphicType0Check.setVisibility(View.GONE);
                graphicType1Check.setVisibility(View.VISIBLE);
                graphicType2Check.setVisibility(View.GONE);
                luminanceLayout.setVisibility(View.VISIBLE);
                luminanceSeekBar.setProgress(luminance);
                break;
            }
            case 2: {
                graphicType0Check.setVisibility(View.GONE);
                graphicType1Check.setVisibility(View.GONE);
                graphicType2Check.setVisibility(View.VISIBLE);
                luminanceLayout.setVisibility(View.VISIBLE);
                luminanceSeekBar.setProgress(luminance);
                break;
            }
        }
    }

    /**
     * Picking the current type again does nothing, so the slider value is kept. Type 0 hides the
     * slider and forces luminance 0. Types 1 and 2 reset the slider to 100 and set
     * selectedLuminance to that value.
     */
    private void selectGraphicType(int type) {
        if (type == selectedGraphicType) {
            return;
        }
        switch (type) {
            case 0:
                graphicType0Check.setVisibility(View.VISIBLE);
                graphicType1Check.setVisibility(View.GONE);
                graphicType2Check.setVisibility(View.GONE);
                luminanceLayout.setVisibility(View.GONE);
                selectedLuminance = 0;
                selectedGraphicType = 0;
                break;
            case 1:
                graphicType0Check.setVisibility(View.GONE);
                graphicType1Check.setVisibility(View.VISIBLE);
                graphicType2Check.setVisibility(View.GONE);
                luminanceLayout.setVisibility(View.VISIBLE);
                // setProgress runs before the assignment below, so selectedLuminance ends at 100
                // even if the listener also fires.
                luminanceSeekBar.setProgress(100);
                selectedLuminance = 100;
                selectedGraphicType = 1;
                break;
            case 2:
                graphicType0Check.setVisibility(View.GONE);
                graphicType1Check.setVisibility(View.GONE);
                graphicType2Check.setVisibility(View.VISIBLE);
                luminanceLayout.setVisibility(View.VISIBLE);
                luminanceSeekBar.setProgress(100);
                selectedLuminance = 100;
                selectedGraphicType = 2;
                break;
        }
    }


    /**
     * Returns selectedGraphicType and selectedLuminance under the same keys the intent used on the
     * way in, with RESULT_OK (-1), then closes.
     */
    public void onSetSuccess() {
        ToastUtil.showToast(activityContext, "设置成功");
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("intent_key_graphic_type", selectedGraphicType);
        intent.putExtra("intent_key_luminance", selectedLuminance);

        setResult(-1, intent);
        finish();
    }


    /**
     * Does nothing if showLoading never created the dialog.
     */
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }


    /**
     * TextUtils.isEmpty covers both null and "", and either is replaced by a fixed failure text
     * before the toast.
     */
    public void onSetFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "设置失败";
        }
        ToastUtil.showToast(activityContext, msg);
    }


    /**
     * The message is set only when the dialog is created, so later shows reuse it.
     */
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(Strings.setting_loading);
        }
        loadingDialog.show();
    }


    /**
     * The back and save ids are expected through setTitleBarClickListener, and the row ids come
     * from bindViews. Save sends the current selection even when it equals what was received.
     */
    public void onClick(View v) {
        if (v.getId() == ViewIds.title_left_layout) {
            DeviceNightModeActivity.this.finish();
        } else if (v.getId() == ViewIds.title_right_text) {
            presenter.submitPlan(deviceSerial, chanNum, selectedGraphicType, selectedLuminance);
        } else if (v.getId() == ViewIds.graphic_type_1_layout) {
            selectGraphicType(1);
        } else if (v.getId() == ViewIds.graphic_type_0_layout) {
            selectGraphicType(0);
        } else if (v.getId() == ViewIds.graphic_type_2_layout) {
            selectGraphicType(2);
        }
    }

    /**
     * readIntentData must come before setupViews, whose switch reads graphicType and luminance.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_device_night_mode);
        bindViews();
        readIntentData();
        setTitleBarClickListener(this);
        setupViews();
    }
}
