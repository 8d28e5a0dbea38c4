/*
 * Lets the user edit a detector's name and submit it through the SDK's changeDetectorName for the
 * device from the intent. The edit box starts with the current name and can be filled from a
 * four-column grid of suggestions or cleared. Every edit is filtered so that listed punctuation
 * characters are stripped. The toolbar's right text sends the box's current content, and the reply
 * is only logged.
 */
package com.hikvision.mobile.view.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;
import com.hikvision.mobile.adapter.NameSuggestAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.widget.recyclerview.AutoHeightGridLayoutManager;
import com.hikvision.security.mobile.R;

public class DetectorNameModifyActivity extends AppCompatActivity {
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.ivCustomToolBarBack)
    ImageView ivCustomToolBarBack;
    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;
    @BindView(R.id.tvCustomToolBarLeft)
    TextView tvCustomToolBarLeft;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.tvCustomToolBarRight)
    TextView tvCustomToolBarRight;
    @BindView(R.id.etDetectorName)
    EditText etDetectorName;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.recNameList)
    RecyclerView recNameList;
    private DX_DetectorInfo detectorInfo = null;
    private DX_CameraInfo cameraInfo = null;
    /**
     * Adapter for the suggestion grid; it reports a picked name through onNameSelected.
     */
    private NameSuggestAdapter nameAdapter = new NameSuggestAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_name_modify);
        ButterKnife.bind(this);
        initToolBar();
        initIntentData();
        initNameList();
    }

    private void initToolBar() {
        ivCustomToolBarBack.setVisibility(View.VISIBLE);
        ivCustomToolBarMenu.setVisibility(View.GONE);
        tvCustomToolBarLeft.setVisibility(View.GONE);
        tvCustomToolBarTitle.setText(R.string.modify_name);
        tvCustomToolBarRight.setVisibility(View.VISIBLE);
        tvCustomToolBarRight.setText(R.string.completed);

        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initIntentData() {
        detectorInfo = getIntent().getParcelableExtra("intent_detector_info");
        if (detectorInfo == null) {
            finish();
        }
        cameraInfo=getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo==null){
            finish();
        }
    }

    private void initNameList() {
        recNameList.setLayoutManager(new AutoHeightGridLayoutManager(this, 4));
        recNameList.setAdapter(nameAdapter);
        recNameList.setItemAnimator(new DefaultItemAnimator());
        // Prefills the box with the stored name and puts the cursor after its last character.
        etDetectorName.setText(detectorInfo.detectorTypeName);
        int pos1 = etDetectorName.getText().length();
        etDetectorName.setSelection(pos1);

        nameAdapter.setOnNameSuggestListener(new NameSuggestAdapter.OnNameSuggestListener() {
            @Override
            public void onNameSelected(String name) {
                // 名称录入框填充建议名称
                etDetectorName.setText(name);
                int pos = etDetectorName.getText().length();
                etDetectorName.setSelection(pos);
            }
        });

        etDetectorName.addTextChangedListener(new TextWatcher() {
            // Text before the current edit. beforeTextChanged saves it and afterTextChanged
            // compares against it, which stops the watcher from looping on its own setText.
            String validStr = "";
            // Used as a plain set of characters through indexOf, not as a pattern. Every character
            // in it, brackets and backslashes included, is therefore removed from the name.
            String forbidString = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end after every change, including the watcher's own
                // setText calls.
                etDetectorName.setSelection(s.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                validStr = s.toString();
            }

            public void afterTextChanged(Editable s) {
                String newVal = s.toString();
                // permit unchanged condition(because of invoke setText(...) method, then dead cycle)
                if (newVal.equals(validStr)) {
                    return;
                }

                // Rebuilds the text, keeping only characters absent from forbidString: typing ab#c
                // yields abc. The following setText re-enters the watcher; that pass sees ab#c
                // before and abc after, removes nothing more and sets abc again. The pass after
                // that finds the text unchanged and returns.
                StringBuffer temp = new StringBuffer();
                for (int i = 0; i < newVal.length(); ++i) {
                    if (forbidString.indexOf(newVal.charAt(i)) < 0) {
                        temp.append(newVal.charAt(i));
                    }
                }
                validStr = temp.toString();
                // set value
                etDetectorName.setText(validStr);
            }

        });
    }

    @OnClick({R.id.ivClear,R.id.tvCustomToolBarRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                // Clearing also runs through the watcher: the empty text differs from the old
                // text, so it is set once more before the watcher stops.
                etDetectorName.setText("");
                break;
            case R.id.tvCustomToolBarRight:
                // request api for rename detector
                renameDetector();
                break;

            default:
        }
    }

    private void renameDetector() {
        // Sends the box's text exactly as it is, with no length check. Both outcomes are only
        // logged: the screen stays open and detectorInfo keeps its old name.
        DXOpenSDK.getInstance().changeDetectorName(cameraInfo.deviceSerial, detectorInfo.detectorSerial, etDetectorName.getText().toString(), new RequestCallback(this) {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(int retCode, Object response) {
                Log.e("DetectorNameActivity","rename detector name success");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Log.e("DetectorNameActivity","rename detector name failed!");
            }
        });
    }
}
