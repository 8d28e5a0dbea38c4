/*
 * Collects the settings for a new shared live stream from one camera and submits them through
 * AddLivePresenter. Camera id, encryption flag and cover URL arrive as Intent extras. Class,
 * duration, live type and the top and voice flags are edited on screen and held in fields until
 * createLive copies them into a DX_AddLiveReqModel. The class is picked in VideoClassifyActivity
 * (request code 0, read back in onActivityResult), the duration in a popup NumberPicker built on
 * first use, and the type in a picker built in fillViews. Sharing passes a confirm dialog, plus a
 * second prompt for an encrypted camera, and the presenter answers through the RecordListener
 * callbacks, where success closes the screen.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;
import com.squareup.picasso.Picasso;

import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.cache.LiveClassCache;
import app.res.presenter.AddLivePresenter;
import app.live.listener.RecordListener;
import app.shared.business.module.common.util.DpUtils;

import hik.business.ga.hikan.common.widget.CustomNumberPicker;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ShareLiveActivityImpl
 * @描述: 分享直播页面
 */
public class ShareLiveActivityImpl extends AppCompatActivity implements View.OnClickListener, RecordListener {
    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected RelativeLayout noticeLayout;
    protected TextView shareButton;

    protected ImageView coverImage;
    protected EditText nameInput;
    protected SwitchButton topSwitch;
    protected TextView durationText;
    protected SwitchButton voiceSwitch;
    protected TextView classNameText;
    protected LinearLayout popupAnchor;
    protected RelativeLayout durationLayout;
    protected RelativeLayout classLayout;
    protected TextView liveTypeText;
    protected RelativeLayout liveTypeLayout;

    /**
     * Taken from the CAMERA_ID extra with a default of 0, a value that createLive treats as
     * missing and refuses to submit.
     */
    protected int cameraId;
    protected AddLivePresenter presenter;
    /**
     * Set from CAMERA_ENCRYPT (default 0) in initData; only the value 1 adds the extra encryption
     * prompt before the live is created.
     */
    protected int encryptMode = -1;
    protected String picUrl = null;
    protected PopupWindow durationPopup = null;

    /**
     * Holds a label such as "12小时"; createLive parses the number before "小时" into seconds, so any
     * value must keep that shape.
     */
    protected String selectedDuration = null;

    /**
     * These three mirror the RESULT_NAME, RESULT_POSITION and RESULT_ID extras exchanged with
     * VideoClassifyActivity. The name stays null at first, so that screen falls back to its first
     * class. An id of -1 blocks createLive.
     */
    protected String selectedClassName = null;
    protected int selectedClassPosition = 0;
    protected int selectedClassId = -1;
    /**
     * Sent as voiceOn and topOn, where 1 means on and 0 off; they start with voice on and top off
     * and are kept in step with the switches by toggleVoice and toggleTop.
     */
    protected int voiceOn = 1;
    protected int topOn = 0;

    /**
     * Index 0 to 11 maps to 1 to 12 hours, and every label keeps the "小时" suffix that createLive
     * relies on.
     */
    protected String[] durationOptions = {"1小时", "2小时", "3小时", "4小时", "5小时",
            "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "12小时"};

    /**
     * Both dialogs are built on first use and reused on later share taps.
     */
    CustomPromptDialog topPromptDialog = null;
    CustomPromptDialog savePromptDialog = null;

    /**
     * Three labels from string resources, filled in initData; selectedTypeIndex indexes this list,
     * and the chosen label itself is sent as liveType.
     */
    protected List<String> liveTypes;
    protected int selectedTypeIndex = 0;

    /**
     * Null until initOptionsPicker runs from fillViews; the live type click does nothing while it
     * is null.
     */
    c.a.a.k.b_2<String> optionsPicker = null;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.backLayout) {
            // 取消
            finish();
        } else if (id == ViewIds.shareButton) {
            // 保存或分享直播
            if (StringUtils.isEmpty(this.nameInput.getText().toString())) {
                ToastUtils.showToastById(this, StringResIds.liveNameEmpty);
                return;
            }
            if (savePromptDialog == null) {
                savePromptDialog = new CustomPromptDialog(this, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // For an encrypted camera (encryptMode 1) only the second prompt's confirm
                        // creates the live; otherwise the first confirm creates it directly.
                        if (encryptMode == 1) {
                            if (topPromptDialog == null) {
                                topPromptDialog = new CustomPromptDialog(ShareLiveActivityImpl.this, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        createLive();
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (topPromptDialog != null && topPromptDialog.isShowing()) {
                                            topPromptDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            topPromptDialog.setMessage(StringResIds.encryptPrompt);
                            topPromptDialog.show();
                        } else {
                            createLive();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (savePromptDialog != null && savePromptDialog.isShowing()) {
                            savePromptDialog.dismiss();
                        }
                    }
                });
            }
            savePromptDialog.setMessage(StringResIds.shareConfirmPrompt);
            savePromptDialog.show();

        } else if (id == ViewIds.durationLayout) {
            //设置直播时长
            showDurationPicker();
        } else if (id == ViewIds.classLayout) {
            //直播分类
            Intent intent = new Intent(this, VideoClassifyActivity.class);
            // The current selection is passed so the class screen can highlight it;
            // onActivityResult matches request code 0.
            intent.putExtra("RESULT_POSITION", selectedClassPosition);
            intent.putExtra("RESULT_NAME", selectedClassName);
            intent.putExtra("RESULT_ID", selectedClassId);
            startActivityForResult(intent, 0);
        } else if (id == ViewIds.topSwitch) {
            // 置顶开关
            toggleTop();
        } else if (id == ViewIds.voiceSwitch) {
            // 声音开关
            toggleVoice();
        } else if (id == ViewIds.liveTypeLayout) {
            //设置直播类型
            if (optionsPicker != null) {
                optionsPicker.D(selectedTypeIndex);
                // 弹出选择器
                optionsPicker.w();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityShareLive);
        // Order matters: initViews finds the views and creates the presenter before bindListeners
        // uses them, and initData must run before fillViews, which reads liveTypes,
        // selectedDuration and picUrl and would fail on a null liveTypes.
        initViews();
        bindListeners();
        initData();
        fillViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The class screen sets RESULT_OK only from its back button; leaving it any other way
        // returns no result, so the earlier selection stays.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //获取直播分类结果
            selectedClassName = data.getStringExtra("RESULT_NAME");
            classNameText.setText(selectedClassName);
            selectedClassId = data.getIntExtra("RESULT_ID", -1);
            selectedClassPosition = data.getIntExtra("RESULT_POSITION", 0);
        }
    }

    protected void initViews() {
        // The activity is passed both as context and as the RecordListener whose onRecordSuccess
        // and onRecordError handle the outcome.
        presenter = new AddLivePresenter(this, this);
        backLayout = findViewById(ViewIds.backLayout);
        titleText = findViewById(ViewIds.titleText);
        noticeLayout = findViewById(ViewIds.noticeLayout);
        shareButton = findViewById(ViewIds.shareButton);

        coverImage = findViewById(ViewIds.coverImage);
        nameInput = findViewById(ViewIds.nameInput);
        topSwitch = findViewById(ViewIds.topSwitch);
        durationText = findViewById(ViewIds.durationText);
        voiceSwitch = findViewById(ViewIds.voiceSwitch);
        classNameText = findViewById(ViewIds.classNameText);
        // The root layout serves as the parent view for the duration popup's showAtLocation.
        popupAnchor = findViewById(ViewIds.rootLayout);
        durationLayout = findViewById(ViewIds.durationLayout);
        classLayout = findViewById(ViewIds.classLayout);
        liveTypeText = findViewById(ViewIds.liveTypeText);
        liveTypeLayout = findViewById(ViewIds.liveTypeLayout);
    }

    protected void bindListeners() {
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        durationLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        topSwitch.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        liveTypeLayout.setOnClickListener(this);
    }


    protected void fillViews() {
        titleText.setText(StringResIds.shareLiveTitle);
        noticeLayout.setVisibility(View.GONE);
        shareButton.setText(StringResIds.shareText);
        shareButton.setVisibility(View.VISIBLE);
        // Shows the first cached class, matching the selectedClassId set in initData; the cached
        // list must hold at least one entry.
        classNameText.setText(LiveClassCache.getInstance().getClassList().get(0).className);
        durationText.setText(selectedDuration);
        // The cover is loaded only when a non-empty URL extra was given; otherwise the image keeps
        // what the layout gives it.
        if (picUrl != null && picUrl.length() != 0) {
            Picasso.with(this).load(picUrl).placeholder(DrawableIds.coverPlaceholder).fit().into(coverImage);
        }
        liveTypeText.setText(liveTypes.get(selectedTypeIndex));
        // Built last, once liveTypes and selectedTypeIndex are ready.
        initOptionsPicker();
    }


    protected void initData() {
        Intent intent = getIntent();
        encryptMode = intent.getIntExtra("CAMERA_ENCRYPT", 0);
        cameraId = intent.getIntExtra("CAMERA_ID", 0);
        picUrl = intent.getStringExtra("CAMERA_PIC_URL");
        // Defaults to the first cached class id; the name and position are left for the class
        // screen to fill in.
        selectedClassId = LiveClassCache.getInstance().getClassList().get(0).classId;
        // Matches the duration picker's starting value, the last entry of durationOptions.
        selectedDuration = "12小时";
        liveTypes = new ArrayList<>();
        liveTypes.add(getString(StringResIds.liveTypeFirst));
        liveTypes.add(getString(StringResIds.liveTypeSecond));
        liveTypes.add(getString(StringResIds.liveTypeThird));

    }

    /**
     * Built only once; its selection callback writes selectedTypeIndex and the label text, which
     * createLive later reads.
     */
    protected void initOptionsPicker() {
        if (optionsPicker == null) {
            c.a.a.g.a_2 builder = new c.a.a.g.a_2(this, new c.a.a.i.e_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    String message = "onOptionsSelect......" + options1;
                    // options1 indexes liveTypes, the list handed to the picker below.
                    selectedTypeIndex = options1;

                    liveTypeText.setText(liveTypes.get(options1));

                }
            }).j(getString(StringResIds.liveTypeTitle))
                    .i(20);

            builder.h(getResources().getColor(ColorIds.accentColor));
            builder.c(getResources().getColor(ColorIds.accentColor));
            builder.d(18);
            builder.e(2.0F);
            builder.g(selectedTypeIndex);
            builder.f(false);
            builder.b(false);
            optionsPicker = builder.a();

            optionsPicker.B(liveTypes);
        }


    }

    protected void toggleTop() {
        // The switch state is read before it flips, so topOn ends opposite to the old state:
        // pressing while on gives 0 and turns the switch off.
        if (topSwitch.getButtonState()) {
            topOn = 0;
            topSwitch.setOffState();
        } else {
            topOn = 1;
            topSwitch.setOnState();
        }
    }

    protected void toggleVoice() {
        // Same flip as toggleTop, applied to voiceOn.
        if (voiceSwitch.getButtonState()) {
            voiceOn = 0;
            voiceSwitch.setOffState();
        } else {
            voiceOn = 1;
            voiceSwitch.setOnState();
        }
    }

    protected void createLive() {
        DX_AddLiveReqModel info = new DX_AddLiveReqModel();
        if (nameInput.getText() == null || nameInput.getText().toString().length() == 0) {
            Toast.makeText(this, "直播名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length must be 1 to 50 characters; a 51-character name, for example, is rejected
        // with a toast.
        if (nameInput.getText().toString().length() > 50 || nameInput.getText().toString().length() < 1) {
            Toast.makeText(this, "直播名称长度为50", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cameraId == 0) {
            Toast.makeText(this, "监控点获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedClassId == -1) {
            Toast.makeText(this, "直播类别获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns silently with no message.
        if (selectedDuration == null || selectedDuration.length() == 0) {
            return;
        }
        // For "12小时", indexOf gives 2, substring gives "12", and 12 * 60 * 60 = 43200 seconds goes
        // into expireTime.
        int index = selectedDuration.indexOf("小时");
        String timeLength = selectedDuration.substring(0, index);
        int lift = Integer.parseInt(timeLength) * 60 * 60;
        info.expireTime = lift;
        info.cameraId = cameraId;
        info.classId = selectedClassId;
        info.liveName = nameInput.getText().toString();
        info.voiceOn = voiceOn;
        info.topOn = topOn;
        // The label text, not its index, is what gets sent.
        info.liveType = liveTypes.get(selectedTypeIndex);
        presenter.addLive2(info);
    }

    @Override
    public void onRecordError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRecordSuccess(String msg) {
        // The message is shown, then finish returns to the previous screen.
        ToastUtils.showToast(this, msg);
        finish();
    }


    /**
     * The popup is built on the first call and reused, so the picker keeps its last position
     * between openings, even after a cancel.
     */
    protected void showDurationPicker() {
        if (durationPopup == null) {
            View root = getLayoutInflater().inflate(LayoutIds.popupDuration, null);
            LinearLayout cancelLayout = root.findViewById(ViewIds.cancelLayout);
            LinearLayout confirmLayout = root.findViewById(ViewIds.confirmLayout);
            NumberPicker picker = root.findViewById(ViewIds.durationPicker);

            picker.setDisplayedValues(durationOptions);
            picker.setMinValue(0);
            picker.setMaxValue(durationOptions.length - 1);
            // Starts at index 11, "12小时", matching the default selectedDuration.
            picker.setValue(picker.getMaxValue());
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The cast requires the layout's durationPicker to be a CustomNumberPicker; any other
            // class throws ClassCastException.
            CustomNumberPicker customNumberPicker = (CustomNumberPicker) picker;
            customNumberPicker.setNumberPickerDividerColor(picker);

            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // i1 is the new index. selectedDuration is only taken from the picker when
                    // confirm is pressed.
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel leaves selectedDuration unchanged.
                    durationPopup.dismiss();
                }
            });

            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm takes the picker's current value and refreshes the shown text.
                    selectedDuration = durationOptions[picker.getValue()];
                    durationText.setText(selectedDuration);
                    durationPopup.dismiss();
                }
            });

            // 250dp is converted to pixels for the popup height; the width fills the parent, and
            // the constructor's true makes it focusable.
            int height = DpUtils.dpToPx(this, 250.0F);
            durationPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            // A background drawable is set so that outside touches, enabled below, can dismiss the
            // popup.
            BitmapDrawable drawable = new BitmapDrawable();
            durationPopup.setBackgroundDrawable(drawable);
            durationPopup.setTouchable(true);
            durationPopup.setOutsideTouchable(true);
        }

        // Each call shows the popup at the bottom of the root layout.
        durationPopup.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
    }


}
