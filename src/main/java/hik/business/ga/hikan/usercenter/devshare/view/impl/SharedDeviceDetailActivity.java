/*
 * Shows one shared camera taken from an intent extra: its name, up to three share time slots and
 * its permission labels, and lets the user edit the slots and the permissions. Tapping the period
 * or permission row starts an editor screen for a result, with request code 0 or 1.
 * onActivityResult writes the returned extras into shareInfo and redraws the matching views.
 * shareInfo is the only shared state and is edited in place; going back returns it to the caller
 * with RESULT_OK. onCreate finds the views before wiring listeners and reading data, and stops
 * before drawing if no share arrived.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;

import app.res.ids.DrawableIds;
import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;
import app.device.labels.FeatureLabels;

import java.util.ArrayList;

/**
 * 已分享的通道详情
 */
public class SharedDeviceDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each view field is looked up by id in findViews. The three numbered timer groups show the
     * three share slots that updateTimerText fills.
     */
    ImageView backIcon;
    RelativeLayout backLayout;
    TextView titleText;
    TextView cameraNameText;
    RelativeLayout contentLayout;
    TextView hintText;
    ImageView arrowImage;
    LinearLayout detailLayout;
    TextView tipText;
    TextView infoText;
    ImageView iconImage;
    RelativeLayout cameraLayout;
    TextView infoLabel;
    LinearLayout timerLayout1;
    TextView timerStartText1;
    TextView timerEndText1;

    LinearLayout timerLayout2;
    TextView timerStartText2;
    TextView timerEndText2;

    LinearLayout timerLayout3;
    TextView timerStartText3;
    TextView timerEndText3;

    TextView timeLabel;
    RelativeLayout periodLayout;
    RelativeLayout permissionLayout;
    TextView permissionText;
    TextView permissionMoreText;
    ImageView moreIcon;
    RelativeLayout moreLayout;
    TextView rightText;
    RelativeLayout rightLayout;
    ImageView rightIcon;

    /**
     * Parcelled copy from the intent. It is null only when the extra is missing, and in that case
     * the activity finishes without drawing.
     */
    protected DX_CameraShareResultInfo shareInfo;



    public int getLayoutId() {
        return LayoutIds.sharedDeviceDetailLayout;
    }

    /**
     * finish() only schedules the close and does not end onCreate, which is why onCreate checks
     * shareInfo again before updateViews.
     */
    protected void initData() {
        shareInfo = getIntent().getParcelableExtra("intent_key_share_camera_info");
        if (shareInfo == null) {
            finish();
        }
    }

    protected void initTitleBar() {
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(DrawableIds.backIconRes);

        rightIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);

        // The back row goes through onBackPressed, so it returns the edited share in the same way
        // as the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViews, which looks up every view field by id in this
        // layout.
        setContentView(getLayoutId());
        findViews();
        initClickListeners();
        initTitleBar();
        initData();
        if (shareInfo == null) {
            return;
        }
        updateViews();
    }

    protected void initClickListeners() {
        // Both rows are handled by onClick, which tells them apart by view id.
        this.periodLayout.setOnClickListener(this);
        this.permissionLayout.setOnClickListener(this);
    }

    protected void findViews() {
        this.backIcon = (ImageView) findViewById(ViewIds.backIcon);
        this.backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        this.titleText = (TextView) findViewById(ViewIds.titleText);
        this.cameraNameText = (TextView) findViewById(ViewIds.cameraNameText);
        this.rightIcon = (ImageView) findViewById(ViewIds.rightIcon);
        this.rightLayout = (RelativeLayout) findViewById(ViewIds.rightLayout);
        this.rightText = (TextView) findViewById(ViewIds.rightText);
        this.moreIcon = (ImageView) findViewById(ViewIds.moreIcon);
        this.moreLayout = (RelativeLayout) findViewById(ViewIds.moreLayout);
        this.contentLayout = (RelativeLayout) findViewById(ViewIds.contentLayout);
        this.timeLabel = (TextView) findViewById(ViewIds.timeLabel);
        this.timerStartText1 = (TextView) findViewById(ViewIds.timerStartText1);
        this.timerEndText1 = (TextView) findViewById(ViewIds.timerEndText1);
        this.timerLayout1 = (LinearLayout) findViewById(ViewIds.timerLayout1);
        this.timerStartText2 = (TextView) findViewById(ViewIds.timerStartText2);
        this.timerEndText2 = (TextView) findViewById(ViewIds.timerEndText2);
        this.timerLayout2 = (LinearLayout) findViewById(ViewIds.timerLayout2);
        this.timerStartText3 = (TextView) findViewById(ViewIds.timerStartText3);
        this.timerEndText3 = (TextView) findViewById(ViewIds.timerEndText3);
        this.timerLayout3 = (LinearLayout) findViewById(ViewIds.timerLayout3);
        this.infoLabel = (TextView) findViewById(ViewIds.infoLabel);
        this.cameraLayout = (RelativeLayout) findViewById(ViewIds.cameraLayout);
        this.hintText = (TextView) findViewById(ViewIds.hintText);
        this.infoText = (TextView) findViewById(ViewIds.infoText);
        this.arrowImage = (ImageView) findViewById(ViewIds.arrowImage);
        this.tipText = (TextView) findViewById(ViewIds.tipText);
        this.iconImage = (ImageView) findViewById(ViewIds.iconImage);
        this.detailLayout = (LinearLayout) findViewById(ViewIds.detailLayout);
        this.permissionLayout = (RelativeLayout) findViewById(ViewIds.permissionLayout);
        this.permissionText = (TextView) findViewById(ViewIds.permissionText);
        this.permissionMoreText = (TextView) findViewById(ViewIds.permissionMoreText);
        this.periodLayout = (RelativeLayout) findViewById(ViewIds.periodLayout);
    }

    /**
     * Hides all three slots first. updateTimerText then shows only the slots that have both ends
     * set, and it also fills the permission rows.
     */
    protected void updateViews() {
        this.timerLayout1.setVisibility(View.GONE);
        this.timerLayout2.setVisibility(View.GONE);
        this.timerLayout3.setVisibility(View.GONE);
        this.cameraNameText.setText(shareInfo.cameraName);
        updateTimerText();
        this.cameraLayout.setClickable(true);
    }

    protected void updatePermissionText() {
        // Labels are appended with no separator. For example, six labels put the first four in
        // permissionText and the last two in a visible permissionMoreText, while three labels all
        // go to permissionText and the second line is hidden.
        ArrayList<String> permissions = FeatureLabels.parseFeatureList(shareInfo.permission);
        StringBuilder keys1 = new StringBuilder();
        StringBuilder keys2 = new StringBuilder();
        int length = permissions.size();
        // the first four labels go to the first line, the rest to the second
        if (length <= 4) {
            for (int i = 0; i < length; i++) {
                keys1.append(permissions.get(i));
            }
            this.permissionMoreText.setVisibility(View.GONE);
            this.permissionText.setText(keys1);
        } else {
            for (int i = 0; i < length; i++) {
                if (i < 4) {
                    keys1.append(permissions.get(i));
                } else {
                    keys2.append(permissions.get(i));
                }
            }
            this.permissionMoreText.setVisibility(View.VISIBLE);
            this.permissionText.setText(keys1);
            this.permissionMoreText.setText(keys2);
        }
    }

    /**
     * Each of the three slots is shown only when both its start and its end are non-empty; for
     * example, a start of 08:00 with an empty end hides that slot. Called with a null share, it
     * does nothing.
     */
    protected void updateTimerText() {
        if (shareInfo != null) {
            if (TextUtils.isEmpty(shareInfo.timerStart1) || TextUtils.isEmpty(shareInfo.timerEnd1)) {
                this.timerLayout1.setVisibility(View.GONE);
            } else {
                this.timerLayout1.setVisibility(View.VISIBLE);
                this.timerStartText1.setText(shareInfo.timerStart1);
                this.timerEndText1.setText(shareInfo.timerEnd1);
            }
            if (TextUtils.isEmpty(shareInfo.timerStart2) || TextUtils.isEmpty(shareInfo.timerEnd2)) {
                this.timerLayout2.setVisibility(View.GONE);
            } else {
                this.timerLayout2.setVisibility(View.VISIBLE);
                this.timerStartText2.setText(shareInfo.timerStart2);
                this.timerEndText2.setText(shareInfo.timerEnd2);
            }
            if (TextUtils.isEmpty(shareInfo.timerStart3) || TextUtils.isEmpty(shareInfo.timerEnd3)) {
                this.timerLayout3.setVisibility(View.GONE);
            } else {
                this.timerLayout3.setVisibility(View.VISIBLE);
                this.timerStartText3.setText(shareInfo.timerStart3);
                this.timerEndText3.setText(shareInfo.timerEnd3);
            }
            updatePermissionText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the period editor started in onClick. A cancelled result or missing
        // data leaves shareInfo unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                // getStringExtra returns null for an absent key, so a slot the editor did not send
                // is cleared and then hidden by updateTimerText.
                shareInfo.timerStart1 = data.getStringExtra("intent_key_timer_start_one");
                shareInfo.timerEnd1 = data.getStringExtra("intent_key_timer_end_one");
                shareInfo.timerStart2 = data.getStringExtra("intent_key_timer_start_two");
                shareInfo.timerEnd2 = data.getStringExtra("intent_key_timer_end_two");
                shareInfo.timerStart3 = data.getStringExtra("intent_key_timer_start_three");
                shareInfo.timerEnd3 = data.getStringExtra("intent_key_timer_end_three");
                shareInfo.timerPeriod = data.getStringExtra("intent_key_timer_period");
                updateTimerText();
                String message = "所选择的分享时段：" + shareInfo.timerStart1 + " " + shareInfo.timerEnd1 + " " + shareInfo.timerStart2
                        + " " + shareInfo.timerEnd2 + " " + shareInfo.timerStart3 + " " + shareInfo.timerEnd3 + " " +
                        shareInfo.timerPeriod;
            }
        } else if (requestCode == 1) {
            // Request code 1 is the permission editor. Its returned string replaces the whole
            // permission value before the labels are rebuilt.
            if (resultCode == RESULT_OK && data != null) {
                String permission = data.getStringExtra("intent_key_permission");
                shareInfo.permission = permission;
                updatePermissionText();
                String message = "所选择的分享权限：" + permission;
            }
        }
    }

    /**
     * setResult must come before super.onBackPressed, which finishes the activity. The caller
     * always gets RESULT_OK with the current share, whether or not it was edited.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("intent_key_share_camera_info", shareInfo);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sends all six slot bounds and the period so that the editor starts from the current
        // values; the extra keys match those read back in onActivityResult.
        if (id == ViewIds.periodLayout) {
            Intent intent = new Intent(this, SharePeriodActivity.class);
            intent.putExtra("intent_key_timer_start_one", shareInfo.timerStart1);
            intent.putExtra("intent_key_timer_start_two", shareInfo.timerStart2);
            intent.putExtra("intent_key_timer_start_three", shareInfo.timerStart3);
            intent.putExtra("intent_key_timer_end_one", shareInfo.timerEnd1);
            intent.putExtra("intent_key_timer_end_two", shareInfo.timerEnd2);
            intent.putExtra("intent_key_timer_end_three", shareInfo.timerEnd3);
            intent.putExtra("intent_key_timer_period", shareInfo.timerPeriod);
            startActivityForResult(intent, 0);
        } else if (id == ViewIds.permissionLayout) {
            // The permission string is passed as stored, and the editor's answer comes back under
            // the same key.
            Intent intent = new Intent(this, SharePermissionActivity.class);
            intent.putExtra("intent_key_permission", shareInfo.permission);
            startActivityForResult(intent, 1);
        }
    }
}
