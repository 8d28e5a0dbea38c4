/*
 * Lets the user narrow a message search by a start time, a stop time and a set of cameras, then
 * returns the choice to the calling screen as a result. initData reads the previous filter from
 * the launching intent and converts the id-to-name camera map into cameraList, which the adapter
 * and the count label show. Tapping the camera row opens CameraFilterActivity with request code
 * 104, and the map it returns replaces cameraMap and rebuilds cameraList. Confirm and reset both
 * end in submitFilter, which joins the camera ids, packs every value into the result intent and
 * finishes.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.g.b_2;
import c.a.a.i.g;
import c.a.a.k.c_2;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.lib.core.main.common.util.DateUtil;
import app.lib.core.main.common.util.ToastUtil;
import app.lib.core.main.message.Layouts;
import app.lib.core.main.message.Strings;
import app.lib.core.main.message.Styles;
import app.res2.ViewIds;
import ui.adapter2.CameraAdapter;

import hik.business.ga.hikan.common.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息筛选：返回的结果。key_msg_filter_camera_map 当目标未选择任何摄像头的时候为空
 */
public class MessageSearchFilterActivity extends BaseActivity implements View.OnClickListener {

    //cameraIdList=1,2,3
    protected String cameraIdList = "";
    //来自哪个页面
    protected int filterFrom;

    //缓存摄像头的map
    protected Map<Integer, String> cameraMap;
    //列表摄像头
    protected List<DX_CameraInfo> cameraList;
    /**
     * Built in initData over the same cameraList instance that this class edits. It is attached to
     * the list view only when the camera section is visible.
     */
    protected CameraAdapter cameraAdapter;

    /**
     * Times travel as "yyyy-MM-dd HH:mm:ss" text, and empty means no bound. They become null when
     * the launching intent lacks the extra, because getStringExtra returns null in that case.
     */
    protected String startTime = "";
    protected String stopTime = "";

    /**
     * Parsed forms of the two times. Null means that end of the range is open, and the confirm
     * check compares them only when both are set.
     */
    protected Calendar startCalendar;
    protected Calendar stopCalendar;

    protected TextView startTimeText;
    protected TextView stopTimeText;

    /**
     * One picker per time field, built in initPickers once the views exist.
     */
    protected c_2 startPicker;
    protected c_2 stopPicker;

    protected TextView cameraLabelText;
    protected RelativeLayout cameraLayout;
    protected TextView cameraCountText;
    protected ListView cameraListView;

    protected Button searchButton;
    protected Button resetButton;

    /**
     * Must run before initData and updateViews, which write to these views. All five clickable
     * views route to onClick below.
     */
    protected void initViews() {
        startTimeText = (TextView) findViewById(ViewIds.startTimeText);
        stopTimeText = (TextView) findViewById(ViewIds.stopTimeText);
        cameraLabelText = (TextView) findViewById(ViewIds.cameraLabelText);
        cameraLayout = (RelativeLayout) findViewById(ViewIds.cameraLayout);
        cameraCountText = (TextView) findViewById(ViewIds.cameraCountText);
        cameraListView = (ListView) findViewById(ViewIds.cameraListView);
        searchButton = (Button) findViewById(ViewIds.confirmButton);
        resetButton = (Button) findViewById(ViewIds.resetButton);

        startTimeText.setOnClickListener(this);
        stopTimeText.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * 把摄像头列表转成逗号分隔的id串
     */
    protected void buildCameraIdList() {
        // With no cameras the method leaves cameraIdList unchanged, which is "" at start.
        if (cameraList == null || cameraList.size() == 0) {
            return;
        }

        //构建id列表字符
        StringBuffer idListBuff = new StringBuffer();
        // A comma goes only between neighbours: ids 3, 7 and 12 give "3,7,12", and a single id 5
        // gives "5" with no trailing comma.
        for (int i = 0; i < cameraList.size(); i++) {
            idListBuff.append(cameraList.get(i).cameraId);
            if (i != cameraList.size() - 1) {
                idListBuff.append(",");
            }
        }
        cameraIdList = idListBuff.toString();
        String logText = "cameraIdList:" + cameraIdList;
    }

    public int getLayoutId() {
        return Layouts.messageSearchFilter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera picker started with request code 104 is handled, so a cancelled pick
        // keeps the current selection.
        if (resultCode == RESULT_OK && requestCode == 104) {
            if (null != data) {
                // The returned map replaces the old one outright, and cameraList is then rebuilt
                // from it in the map's iteration order.
                cameraMap = (Map<Integer, String>) data.getSerializableExtra("key_msg_filter_camera_map");
                //更新摄像头数量
                cameraList.clear();

                //数据转换
                for (Map.Entry<Integer, String> entry : cameraMap.entrySet()) {
                    DX_CameraInfo info = new DX_CameraInfo();
                    info.cameraId = entry.getKey().intValue();
                    info.cameraName = entry.getValue();
                    cameraList.add(info);
                }

                String logText = "cameraSelectedList.size()=" + cameraList.size();
                // Hands the rebuilt list to the adapter and recounts, so the list and the label
                // match the new selection.
                cameraAdapter.setCameras(cameraList);
                updateCameraCount();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.titleBack) {
            finish();
        } else if (v.getId() == ViewIds.startTimeText) {
            // Passes the held start time, or the current moment when none has been picked yet,
            // before calling w.
            startPicker.D((startCalendar == null) ? Calendar.getInstance() : startCalendar);
            startPicker.w();
        } else if (v.getId() == ViewIds.stopTimeText) {
            stopPicker.D((stopCalendar == null) ? Calendar.getInstance() : stopCalendar);
            stopPicker.w();
        } else if (v.getId() == ViewIds.cameraLayout) {
            // Sends the current selection and passes filterFrom on unchanged.
            Intent intent = new Intent(this, CameraFilterActivity.class);
            intent.putExtra("key_msg_filter_camera_map", (Serializable) cameraMap);
            intent.putExtra("key_msg_filter_from", filterFrom);
            startActivityForResult(intent, 104);
        } else if (v.getId() == ViewIds.confirmButton) {
            // When either time is unset, the filter is submitted without a range check. With both
            // set, a start of 10:00 and a stop of 09:00 on the same day show the range error and
            // keep the screen open.
            if (startCalendar != null && stopCalendar != null) {
                if (startCalendar.after(stopCalendar)) {
                    ToastUtil.show(activityContext, Strings.timeRangeError);
                    return;
                }
            }

            submitFilter();
        } else if (v.getId() == ViewIds.resetButton) {
            //清空所有缓存
            startTime = "";
            stopTime = "";

            startCalendar = null;
            stopCalendar = null;

            cameraMap = null;
            // cameraList becomes null here, and buildCameraIdList and updateCameraCount both
            // handle a null list.
            cameraList = null;

            cameraIdList = "";

            startTimeText.setText("");
            stopTimeText.setText("");
            cameraAdapter.setCameras(null);
            // Reset submits straight after clearing, so the caller receives a null camera map, an
            // empty id list and empty times.
            submitFilter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are looked up first, initData then creates cameraAdapter, and
        // updateViews attaches it and builds the pickers.
        setContentView(getLayoutId());

        initViews();
        initTitleBar(this);
        initData();
        updateViews();
    }

    protected void initData() {
        // Both holders start empty, but cameraMap is then overwritten by the intent extra and
        // stays null when the caller sent no map.
        cameraList = new ArrayList<>();
        cameraMap = new HashMap<>();

        Intent intent = getIntent();
        if (null != intent) {
            cameraMap = (Map<Integer, String>) intent.getSerializableExtra("key_msg_filter_camera_map");
            // filterFrom falls back to 101 when absent, and updateViews hides the camera section
            // only for 103.
            filterFrom = intent.getIntExtra("key_msg_filter_from", 101);
            startTime = intent.getStringExtra("key_msg_filter_start_time");
            stopTime = intent.getStringExtra("key_msg_filter_stop_time");
            // Uses the same pattern that picked dates are formatted with, so a time keeps the same
            // text when it is parsed and sent back.
            startCalendar = DateUtil.parseCalendar(startTime, "yyyy-MM-dd HH:mm:ss");
            stopCalendar = DateUtil.parseCalendar(stopTime, "yyyy-MM-dd HH:mm:ss");
        }

        if (cameraMap != null) {
            //数据转换
            for (Map.Entry<Integer, String> entry : cameraMap.entrySet()) {
                DX_CameraInfo info = new DX_CameraInfo();
                info.cameraId = entry.getKey().intValue();
                info.cameraName = entry.getValue();
                cameraList.add(info);
            }
        }
        // Removing a row drops the camera from cameraList by position and from cameraMap by its
        // id, which keeps the two in step. The label is then recounted.
        cameraAdapter = new CameraAdapter(this, cameraList, new CameraAdapter.OnCameraSelectedListener() {

            @Override
            public void onCameraSelected(int index) {
                int cameraId = cameraList.get(index).cameraId;
                // The int id is boxed to an Integer, so the lookup matches the keys taken from the
                // camera map.
                if (cameraMap.containsKey(cameraId)) {
                    cameraMap.remove(cameraId);
                }
                cameraList.remove(index);
                updateCameraCount();
            }
        });
    }

    protected void initPickers() {
        //开始时间
        startPicker = new b_2(activityContext, new g() {
            @Override
            public void a(Date date, View v) {
                // A null date is ignored. Otherwise the date is kept both as a calendar for the
                // range check and as formatted text for the label and the result.
                if (date != null) {
                    startCalendar = DateUtil.toCalendar(date);
                    startTime = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                    String logText = "startTime:" + startTime;
                    startTimeText.setText(startTime);
                }
            }
        }).h(new boolean[]{true, true, true, true, true, true}).b(true)
                .c(true).a();
        // When j returns a dialog, the view from k is stretched to full width at the bottom with
        // no side margins. The dialog window is pinned to the bottom with the bottom-dialog
        // animation.
        Dialog startDialog = startPicker.j();
        if (startDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startPicker.k().setLayoutParams(params);
            Window window = startDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(Styles.bottomDialogAnimation);
                window.setGravity(Gravity.BOTTOM);
            }
        }

        //结束时间
        stopPicker = new b_2(activityContext, new g() {
            @Override
            public void a(Date date, View v) {
                // Mirrors the start handler, writing stopCalendar, stopTime and the stop label
                // instead.
                if (date != null) {
                    stopCalendar = DateUtil.toCalendar(date);
                    stopTime = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                    String logText = "stopTime:" + stopTime;
                    stopTimeText.setText(stopTime);
                }
            }
        }).h(new boolean[]{true, true, true, true, true, true}).b(true)
                .c(true).a();
        Dialog stopDialog = stopPicker.j();
        if (stopDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            stopPicker.k().setLayoutParams(params);
            Window window = stopDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(Styles.bottomDialogAnimation);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    protected void updateViews() {
        titleText.setText(Strings.searchFilterTitle);
        startTimeText.setText(nullToEmpty(startTime));
        stopTimeText.setText(nullToEmpty(stopTime));

        //更新摄像头数
        if (filterFrom == 103) {
            // For 103 the camera label, row and list are hidden and no adapter or count is set,
            // yet any camera map passed in is still returned on submit.
            cameraLabelText.setVisibility(View.GONE);
            cameraLayout.setVisibility(View.GONE);
            cameraListView.setVisibility(View.GONE);
        } else {
            cameraLabelText.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
            cameraListView.setVisibility(View.VISIBLE);

            updateCameraCount();

            cameraListView.setAdapter(cameraAdapter);
        }

        // Pickers are built last, once the label views their handlers write to are ready.
        initPickers();
    }

    protected void submitFilter() {
        //返回筛选结果
        buildCameraIdList();
        // buildCameraIdList has just rebuilt the id string from cameraList, so row removals are
        // reflected. With an empty list the previous string is kept.
        Intent intent = new Intent();
        // The raw id-to-name map goes back under the same key that initData reads, alongside the
        // joined ids.
        intent.putExtra("key_msg_filter_camera_map", (Serializable) cameraMap);
        intent.putExtra("key_msg_filter_cameraid_list", cameraIdList);
        intent.putExtra("key_msg_filter_start_time", startTime);
        intent.putExtra("key_msg_filter_stop_time", stopTime);

        /**
         * 发送筛选参数
         */
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void updateCameraCount() {
        //更新摄像头数
        if (cameraList != null && cameraList.size() > 0) {
            // Three cameras fill the count format with 3, and an empty or null list shows the
            // no-camera text instead.
            String countStr = String.format(getString(Strings.cameraCountFormat), cameraList.size());
            cameraCountText.setText(countStr);
        } else {
            cameraCountText.setText(Strings.noCamera);
        }
    }
}
