/*
 * Shows the cameras already chosen for a message filter and lets the user pick again, confirm or
 * clear them. The id-to-name map arrives in the launching intent under key_msg_filter_camera_map
 * and is handed to a KeyValueAdapter. Each exit that sets a result sends selectedCameras back
 * under the same key: unchanged on confirm, emptied on reset, or refilled from the camera screen's
 * map after a new pick.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.DrawableIds;
import app.lib.core.main.message.Layouts;
import app.lib.core.main.message.Strings;
import app.res2.ViewIds;
import ui.adapter2.KeyValueAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息筛选中已选择摄像头展示
 */

public class SelectedFilterCameraListActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout addCameraLayout;
    protected ListView cameraListView;
    protected Button confirmButton;
    protected Button resetButton;
    //标题栏
    protected ImageView backIcon;
    protected TextView hiddenTitleText;
    protected ImageView secondIcon;
    protected RelativeLayout rightLayout;
    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected ImageView rightIcon;
    protected TextView rightText;
    protected RelativeLayout bottomLayout;
    protected KeyValueAdapter cameraAdapter;

    /**
     * Replaced by the intent extra in readCameraMap, so this empty map lasts only until onCreate,
     * and the field is null when the extra is absent.
     */
    protected Map<Integer, String> selectedCameras = new HashMap<>();

    /**
     * Only finds views; listeners are attached later in initTitleBar and initAdapter.
     */
    protected void initViews() {
        addCameraLayout = (RelativeLayout) findViewById(ViewIds.addCameraLayout);
        cameraListView = (ListView) findViewById(ViewIds.selectedCameraListView);

        backIcon = (ImageView) findViewById(ViewIds.titleBackIcon);
        backLayout = (RelativeLayout) findViewById(ViewIds.titleBack);
        hiddenTitleText = (TextView) findViewById(ViewIds.titleExtraText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        rightIcon = (ImageView) findViewById(ViewIds.titleRightIcon);
        rightLayout = (RelativeLayout) findViewById(ViewIds.titleRight);
        rightText = (TextView) findViewById(ViewIds.titleRightText);
        secondIcon = (ImageView) findViewById(ViewIds.titleSecondIcon);

        bottomLayout = (RelativeLayout) findViewById(ViewIds.bottomLayout);

        confirmButton = (Button) findViewById(ViewIds.confirmButton);
        resetButton = (Button) findViewById(ViewIds.resetButton);
    }

    public int getLayoutId() {
        return Layouts.selectedFilterCameraList;
    }

    protected void readCameraMap() {
        selectedCameras = (Map<Integer, String>) getIntent()
                .getSerializableExtra("key_msg_filter_camera_map");
    }

    protected void initTitleBar() {
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(DrawableIds.titleBack);
        rightIcon.setVisibility(View.GONE);
        hiddenTitleText.setVisibility(View.GONE);
        titleText.setText(Strings.selectedCameraTitle);
        rightText.setVisibility(View.GONE);

        // No result is set on this path, so the caller gets RESULT_CANCELED.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 104) {
            // The returned entries are copied into the existing selectedCameras map rather than
            // replacing the reference, and the map is then handed to the adapter again.
            Map<Integer, String> tempData = (Map) data.getSerializableExtra("key_msg_filter_camera_map");
            selectedCameras.clear();
            selectedCameras.putAll(tempData);
            cameraAdapter.setData(selectedCameras);

            // A successful new pick also ends this screen, passing the new selection straight back
            // to its own caller.
            Intent intent = new Intent();
            intent.putExtra("key_msg_filter_camera_map", (Serializable) selectedCameras);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The new pick starts from the current selection. Unlike the search filter screen, no
        // key_msg_filter_from value is sent.
        if (v.getId() == ViewIds.addCameraLayout) {//再次选择摄像头
            Intent intent = new Intent(this, CameraFilterActivity.class);
            intent.putExtra("key_msg_filter_camera_map", (Serializable) selectedCameras);
            startActivityForResult(intent, 104);
        } else if (v.getId() == ViewIds.confirmButton) {//确定
            returnResult();
        } else if (v.getId() == ViewIds.resetButton) { //重置解除筛选
            // Reset clears the map in place and returns it empty at once.
            selectedCameras.clear();
            cameraAdapter.setData(selectedCameras);
            returnResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // readCameraMap must run before initAdapter, so the adapter gets the map from the intent
        // rather than the initial empty one.
        readCameraMap();
        initViews();
        initTitleBar();
        initAdapter();
    }

    protected void initAdapter() {
        // The DeleteListener is passed with an empty body.
        cameraAdapter = new KeyValueAdapter(this, selectedCameras, new KeyValueAdapter.DeleteListener() {
        });
        cameraListView.setAdapter(cameraAdapter);

        // The add row and both buttons get listeners here, after the adapter exists, because
        // onClick uses cameraAdapter on reset.
        addCameraLayout.setOnClickListener(this);
        cameraAdapter.notifyDataSetChanged();
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    protected void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("key_msg_filter_camera_map", (Serializable) selectedCameras);
        setResult(RESULT_OK, intent);
        finish();
    }
}
