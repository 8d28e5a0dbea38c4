/*
 * onCreate binds the views, shows each incoming start and end time in its SharePeriodView and
 * checks the day boxes named by the incoming period; tapping a time opens a 24-hour picker through
 * pickTime. Confirm runs save, which reads the three views, has windows() and parse() check them,
 * collects the checked days and returns both; a failed check shows a toast and keeps the screen
 * open.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.device.info.ToastUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import hik.business.ga.hikan.usercenter.devshare.widget.SharePeriodView;

/**
 * Screen for a shared camera's time windows: up to three start/end pairs ("HH:mm", one
 * SharePeriodView each) and the week days they repeat on ("0" Monday to "6" Sunday, comma
 * separated). It takes and gives back the extras intent_key_timer_{start,end}_{one,two,three} and
 * intent_key_timer_period (RESULT_OK); leaving through back gives nothing back.
 */
public class SharePeriodActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Entry i of START_KEYS and END_KEYS is the pair shown in periodViews[i], both on the way in
     * and on the way out.
     */
    static final String[] START_KEYS = {"intent_key_timer_start_one", "intent_key_timer_start_two", "intent_key_timer_start_three"};
    static final String[] END_KEYS = {"intent_key_timer_end_one", "intent_key_timer_end_two", "intent_key_timer_end_three"};
    static final String PERIOD_KEY = "intent_key_timer_period";
    /**
     * Used when the incoming period is missing or empty, so all seven day boxes start checked.
     */
    static final String ALL_DAYS = "0,1,2,3,4,5,6";

    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected TextView confirmButton;
    protected SharePeriodView[] periodViews = new SharePeriodView[3];
    protected LinearLayout daysLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySharePeriod);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        titleText = (TextView) findViewById(ViewIds.titleText);
        confirmButton = (TextView) findViewById(ViewIds.confirmButton);
        periodViews[0] = (SharePeriodView) findViewById(ViewIds.periodView1);
        periodViews[1] = (SharePeriodView) findViewById(ViewIds.periodView2);
        periodViews[2] = (SharePeriodView) findViewById(ViewIds.periodView3);
        daysLayout = (LinearLayout) findViewById(ViewIds.periodDaysLayout);

        titleText.setText(StringRes.sharePeriodTitle);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Intent intent = getIntent();
        SharePeriodView.TimeClickListener timeClick = new SharePeriodView.TimeClickListener() {
            @Override
            public void onTimeClick(TextView view) {
                pickTime(view);
            }
        };
        for (int i = 0; i < 3; i++) {
            periodViews[i].setCallbacks(timeClick);
            // A missing extra shows as an empty time rather than null.
            periodViews[i].setStartTime(textOf(intent.getStringExtra(START_KEYS[i])));
            periodViews[i].setEndTime(textOf(intent.getStringExtra(END_KEYS[i])));
        }
        String period = intent.getStringExtra(PERIOD_KEY);
        // Days are matched by exact text: period "0,2,4" checks the boxes at positions 0, 2 and 4,
        // while " 2" with a space would match nothing.
        List<String> days = Arrays.asList((TextUtils.isEmpty(period) ? ALL_DAYS : period).split(","));
        // A box's position in daysLayout is its day number, and every child is cast to CheckBox.
        for (int day = 0; day < daysLayout.getChildCount(); day++) {
            ((CheckBox) daysLayout.getChildAt(day)).setChecked(days.contains(String.valueOf(day)));
        }
    }

    private static String textOf(String time) {
        return time == null ? "" : time;
    }

    /** Offers the time the view shows (or 00:00) and writes the chosen one into it as HH:mm. */
    protected void pickTime(final TextView view) {
        int[] time = parse(view.getText().toString());
        // Text that parse() rejects, such as an empty view, opens the picker at 00:00; true asks
        // for the 24-hour view.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                // Locale.US keeps the digits ASCII; hour 7 and minute 5 give "07:05".
                view.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, time == null ? 0 : time[0], time == null ? 0 : time[1], true).show();
    }

    /** "HH:mm" as {hour, minute}, or null when the text is no such time. */
    static int[] parse(String time) {
        // One or two hour digits and exactly two minute digits: "9:30" passes, while "9:5" and "
        // 9:30" do not.
        if (time == null || !time.matches("\\d{1,2}:\\d{2}")) {
            return null;
        }
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        // The pattern allows only digits, so only the upper bounds need checking: "23:59" gives
        // {23, 59} and "24:00" gives null.
        return hour < 24 && minute < 60 ? new int[]{hour, minute} : null;
    }

    /**
     * The windows as they go back: the filled ones in order, each with its start before its end;
     * null when one is half filled or does not end after it starts.
     */
    static List<String[]> windows(String[] starts, String[] ends) {
        List<String[]> windows = new ArrayList<>();
        for (int i = 0; i < starts.length; i++) {
            // An empty pair is skipped, not rejected, so gaps close up: pairs filled in slots 0
            // and 2 give a list of two.
            if (TextUtils.isEmpty(starts[i]) && TextUtils.isEmpty(ends[i])) {
                continue;
            }
            int[] start = parse(starts[i]);
            int[] end = parse(ends[i]);
            // Compares minutes since midnight, so "08:00" to "08:00" (480 >= 480) fails, and so
            // does a window across midnight such as 22:00 to 02:00.
            if (start == null || end == null || start[0] * 60 + start[1] >= end[0] * 60 + end[1]) {
                return null;
            }
            windows.add(new String[]{starts[i], ends[i]});
        }
        return windows;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.backLayout) {
            // Leaves the same way as the system back key, with no result set.
            onBackPressed();
        } else if (view.getId() == ViewIds.confirmButton) {
            save();
        }
    }

    protected void save() {
        String[] starts = new String[3];
        String[] ends = new String[3];
        for (int i = 0; i < 3; i++) {
            starts[i] = periodViews[i].getStartTime();
            ends[i] = periodViews[i].getEndTime();
        }
        List<String[]> windows = windows(starts, ends);
        if (windows == null) {
            ToastUtils.show(this, StringRes.sharePeriodInvalid);
            return;
        }
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < daysLayout.getChildCount(); day++) {
            if (((CheckBox) daysLayout.getChildAt(day)).isChecked()) {
                // The comma goes before every day but the first, so boxes 0, 2 and 4 give "0,2,4".
                days.append(days.length() == 0 ? "" : ",").append(day);
            }
        }
        // At least one day is required, even when no time window is filled.
        if (days.length() == 0) {
            ToastUtils.show(this, StringRes.sharePeriodNoDay);
            return;
        }
        Intent result = new Intent();
        for (int i = 0; i < 3; i++) {
            // Windows come back packed from the first slot, and unused keys are sent as null
            // extras.
            result.putExtra(START_KEYS[i], i < windows.size() ? windows.get(i)[0] : null);
            result.putExtra(END_KEYS[i], i < windows.size() ? windows.get(i)[1] : null);
        }
        result.putExtra(PERIOD_KEY, days.toString());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
