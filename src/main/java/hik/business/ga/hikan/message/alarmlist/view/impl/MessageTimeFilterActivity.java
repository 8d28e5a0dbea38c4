/*
 * Lets the user pick a start and a stop time from two pickers placed in the layout and returns
 * both as formatted strings to the caller. initData fills in missing times with defaults and fixes
 * the selectable range. updateViews then shows the texts and calls initPickers, which builds both
 * pickers over the shared calendars. Each selection rewrites the calendar and the text together,
 * and confirm or reset both return through submitResult.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import c.a.a.g.b_2;
import c.a.a.i.f;
import c.a.a.i.g;
import c.a.a.k.c_2;

import app.lib.core.main.common.util.DateUtil;
import app.lib.core.main.common.util.ToastUtil;
import app.lib.core.main.message.Layouts;
import app.lib.core.main.message.Strings;
import app.res2.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class MessageTimeFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every read and write of these times in this class uses the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    protected String startTime = "";
    protected String stopTime = "";

    protected Calendar startCalendar;
    protected Calendar stopCalendar;

    /**
     * Shared bounds for both pickers, computed once in initData before the pickers are built.
     */
    protected Calendar minDate;
    protected Calendar maxDate;

    protected TextView startTimeText;
    protected TextView stopTimeText;

    protected FrameLayout startLayout;
    protected FrameLayout stopLayout;

    protected c_2 startPicker;
    protected c_2 stopPicker;

    protected Button resetButton;
    protected Button confirmButton;

    protected void initViews() {
        // Only reset and confirm get click listeners here. The time labels change through the
        // picker handlers.
        startTimeText = (TextView) findViewById(ViewIds.filterStartTimeText);
        stopTimeText = (TextView) findViewById(ViewIds.filterStopTimeText);
        startLayout = (FrameLayout) findViewById(ViewIds.startPickerLayout);
        stopLayout = (FrameLayout) findViewById(ViewIds.stopPickerLayout);

        resetButton = (Button) findViewById(ViewIds.resetButton);
        confirmButton = (Button) findViewById(ViewIds.confirmButton);

        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return Layouts.messageTimeFilter;
    }

    protected void initData() {
        Intent intent = getIntent();
        startTime = intent.getStringExtra("key_msg_filter_start_time");
        stopTime = intent.getStringExtra("key_msg_filter_stop_time");
        // A missing or empty start becomes today at 00:00:00 and a missing stop becomes the
        // current moment, so by default the range runs from the start of today up to now.
        if (TextUtils.isEmpty(startTime)) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startTime = DateUtil.formatCalendar(startCalendar, "yyyy-MM-dd HH:mm:ss");
        } else {
            startCalendar = DateUtil.parseCalendar(startTime, "yyyy-MM-dd HH:mm:ss");
        }
        String startLog = "startTime:" + startTime;
        if (TextUtils.isEmpty(stopTime)) {
            stopCalendar = Calendar.getInstance();
            stopTime = DateUtil.formatCalendar(stopCalendar, "yyyy-MM-dd HH:mm:ss");
        } else {
            stopCalendar = DateUtil.parseCalendar(stopTime, "yyyy-MM-dd HH:mm:ss");
        }

        String stopLog = "stopTime:" + stopTime;

        //设置年前一年到后一年
        Calendar c = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // Calendar months count from 0, so for a current year Y the range runs from 1 January of
        // Y-1 at 00:00:00 to 31 December of Y+1 at 23:59:59.
        minDate.set(c.get(Calendar.YEAR) - 1, 0, 1, 0, 0, 0);
        maxDate = Calendar.getInstance();
        maxDate.set(c.get(Calendar.YEAR) + 1, 11, 31, 23, 59, 59);
    }

    /**
     * The g bodies are empty, and date changes are handled in the f implementations. startLayout,
     * the shared bounds and startCalendar go into the builder, so initData must run first for them
     * to hold values.
     */
    protected void initPickers() {
        //开始时间
        startPicker = new b_2(activityContext, new g() {
            @Override
            public void a(Date date, View v) {

            }
        }).g(new f() {
            @Override
            public void a(Date date) {
                // A non-null date is stored both as a calendar, for the confirm check, and as
                // formatted text, for the label and the result.
                if (date != null) {
                    startCalendar = DateUtil.toCalendar(date);
                    startTime = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                    String logText = "startTimeSelect:" + startTime;
                    startTimeText.setText(startTime);
                }
            }
        }).h(new boolean[]{true, true, true, true, true, true}).b(true)
                .c(false).e(startLayout).f(minDate, maxDate).d(startCalendar).a();
        startPicker.w();

        //结束时间
        stopPicker = new b_2(activityContext, new g() {
            @Override
            public void a(Date date, View v) {

            }
        }).g(new f() {
            @Override
            public void a(Date date) {
                // Mirrors the start handler, writing stopCalendar, stopTime and the stop label,
                // with stopLayout in the builder.
                if (date != null) {
                    stopCalendar = DateUtil.toCalendar(date);
                    stopTime = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                    String logText = "stopTimeSelect:" + stopTime;
                    stopTimeText.setText(stopTime);
                }
            }
        }).h(new boolean[]{true, true, true, true, true, true}).b(true)
                .c(false).e(stopLayout).f(minDate, maxDate).d(stopCalendar).a();
        stopPicker.w();
    }

    protected void updateViews() {
        titleText.setText(Strings.timeFilterTitle);
        startTimeText.setText(startTime);
        stopTimeText.setText(stopTime);

        // Pickers are built after the labels get their first text, because their handlers
        // overwrite that text.
        initPickers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.titleBack) {
            finish();
        } else if (v.getId() == ViewIds.resetButton) {//清空
            // Reset returns empty strings at once rather than restoring the defaults from
            // initData.
            startCalendar = null;
            stopCalendar = null;
            startTime = "";
            stopTime = "";

            submitResult();
        } else if (v.getId() == ViewIds.confirmButton) {
            //结束时间早于开始时间时提示
            if (stopCalendar.before(startCalendar)) {
                // Reached when the stop is earlier than the start, for example a stop of 08:00 and
                // a start of 09:00 on the same day. Equal times pass.
                ToastUtil.show(activityContext, Strings.timeRangeError);
                return;
            }

            submitResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();
        initTitleBar(this);
        // initData must come before updateViews, which shows the times and builds the pickers from
        // the calendars it sets.
        initData();
        updateViews();
    }

    protected void submitResult() {
        Intent intent = new Intent();
        intent.putExtra("key_msg_filter_start_time", startTime);
        intent.putExtra("key_msg_filter_stop_time", stopTime);
        //返回开始、结束时间
        setResult(RESULT_OK, intent);
        finish();
    }
}
