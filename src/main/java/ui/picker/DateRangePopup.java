/*
 * Popup for choosing weekdays plus a start and an end time of day. The constructor inflates the
 * layout, binds the views, builds seven weekday entries from the per-day slot lists and attaches
 * them to a horizontal list. Tapping the start or end row sets selectingStart and opens one shared
 * time picker. The picker's change callback checks the new time against the other bound and either
 * stores it or passes the previous value back to D. Confirm checks that both times exist, are in
 * order and that a weekday is chosen, then hands them to SelectionConfirmListener and closes.
 */
package ui.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.i.g;

import app.device.info.DateUtils;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import ui.adapter.WeekdayAdapter;
import data.model.DayEntry;
import data.model.DaySelection;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间段选择弹窗
 */
public class DateRangePopup extends PopupWindow implements View.OnClickListener {

    protected Context context;

    protected View contentView;

    protected RelativeLayout startRow;

    protected TextView weekLabel;

    protected TextView startTimeView;

    protected View divider;

    protected RelativeLayout endRow;

    protected TextView endTimeView;

    protected TextView cancelView;

    protected TextView confirmView;

    protected RecyclerView weekList;

    protected FrameLayout pickerContainer;

    protected List<DayEntry> dayItems;

    protected SelectionConfirmListener listener;

    protected List<DaySelection> weekdays;

    /**
     * Null until the start row is opened or a valid time is picked. Seconds and milliseconds are
     * always zero here, so comparisons with endTime are not skewed by them.
     */
    protected Calendar startTime;

    /**
     * The end bound follows the same lifecycle and zeroing as startTime.
     */
    protected Calendar endTime;

    /**
     * Built lazily on the first showTimePicker call and reused for both rows.
     */
    protected c.a.a.k.c_2 timePicker;

    // 时间选择器是否用于选择开始时间
    protected boolean selectingStart = true;

    protected WeekdayAdapter weekAdapter;

    public DateRangePopup(Context context, List<DayEntry> items,
                          SelectionConfirmListener listener) {
        this.context = context;
        this.dayItems = items;
        this.listener = listener;

        this.contentView = LayoutInflater.from(context)
                .inflate(LayoutRes.POPUP_PICKER, null, false);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Order matters: setupRecycler uses the views found by bindViews and the adapter created
        // by createWeekdays.
        bindViews();

        createWeekdays();

        setupRecycler();
    }

    protected void bindViews() {

        this.cancelView = contentView
                .findViewById(IdRes.CANCEL);
        this.confirmView = contentView
                .findViewById(IdRes.CONFIRM);

        this.startRow = contentView
                .findViewById(IdRes.START_ROW);
        this.weekLabel = contentView
                .findViewById(IdRes.START_LABEL);
        this.startTimeView = contentView
                .findViewById(IdRes.START_TIME);

        this.divider = contentView.findViewById(IdRes.DIVIDER);
        this.endRow = contentView
                .findViewById(IdRes.END_ROW);
        this.endTimeView = contentView
                .findViewById(IdRes.END_TIME);

        this.weekList = contentView
                .findViewById(IdRes.WEEK_LIST);

        this.pickerContainer = contentView
                .findViewById(IdRes.PICKER_CONTAINER);

        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        this.startRow.setOnClickListener(this);
        this.endRow.setOnClickListener(this);
    }

    protected void createWeekdays() {
        this.weekdays = new ArrayList<>();

        // There are always seven entries, for indexes 0 to 6. A non-null dayItems must hold at
        // least seven elements because get(index) is called for each one; a null entry or a null
        // slot list counts as zero plans.
        for (int index = 0; index < 7; index++) {
            int count = 0;
            if (dayItems != null && dayItems.get(index) != null
                    && dayItems.get(index).slots != null) {
                count = dayItems.get(index).slots.size();
            }

            DaySelection selection = new DaySelection(
                    index, count, false);
            weekdays.add(selection);
        }

        // The adapter holds this same list, so selections made by taps appear in getSelectedDays
        // at confirm time.
        this.weekAdapter = new WeekdayAdapter(context, weekdays);
    }

    protected void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.weekList.setLayoutManager(manager);
        this.weekList.addItemDecoration(new SpaceItemDecoration2(16));

        this.weekList.setAdapter(weekAdapter);

        // 调整样式
        this.startTimeView.setTextColor(context.getResources()
                .getColor(ColorIds.HINT_TEXT));
        // Both time labels start as hint texts in the hint colour; showTimePicker and the picker
        // callback switch them to the normal colour once a time is set.
        this.endTimeView.setText(StringRes.END_TIME_HINT);
        this.endTimeView.setTextColor(context.getResources()
                .getColor(ColorIds.HINT_TEXT));

        this.startTimeView.setText(StringRes.START_TIME_HINT);
        // Shown explicitly because TimePopup inflates the same layout and hides these two views,
        // while this popup needs them for the end time.
        this.divider.setVisibility(View.VISIBLE);
        this.endRow.setVisibility(View.VISIBLE);
    }

    protected void showTimePicker() {
        // The picker and its callbacks are created once; later calls go straight to preparing the
        // current bound and calling w().
        if (timePicker == null) {
            timePicker = new c.a.a.g.b_2(context, new g() {
                // This callback is empty and takes no action.
                @Override
                public void a(Date date, View view) {

                }
            }).g(new c.a.a.i.f() {
                @Override
                public void a(Date date) {
                    // Runs on each picker change. selectingStart is read at call time to decide
                    // whether the start or the end bound is being edited.
                    Calendar calendar = DateUtils.toCalendar(date);
                    // 秒和毫秒清零，使时间只按时、分比较
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    if (selectingStart) {
                        // 当前选择的是开始时间
                        if (calendar.get(Calendar.HOUR_OF_DAY) == 23
                                && calendar.get(Calendar.MINUTE) == 59) {
                            // 23:59 is refused as a start, which matches the default in
                            // showTimePicker that moves a 23:59 start back to 23:58.
                            ToastUtils.show(context, "开始时间不能为23:59");
                            // 回退到上一个时间点
                            timePicker.D(startTime);
                            return;
                        }

                        // With an end already set, the start must be strictly earlier: an end of
                        // 10:00 accepts 09:59 and refuses 10:00. The comparison uses the full
                        // Calendar values, date included.
                        if (endTime != null && calendar.compareTo(endTime) >= 0) {
                            ToastUtils.show(context, "开始时间必须早于结束时间");
                            // 回退到上一个时间点
                            timePicker.D(startTime);
                            return;
                        }

                        startTime = calendar;
                        startTimeView.setText(DateUtils.formatDate(date,
                                "HH:mm"));
                        startTimeView.setTextColor(context.getResources()
                                .getColor(ColorIds.NORMAL_TEXT));

                    } else {
                        // 当前选择的是结束时间
                        if (calendar.get(Calendar.HOUR_OF_DAY) == 0
                                && calendar.get(Calendar.MINUTE) == 0) {
                            // 00:00 is refused as an end, which matches the default that moves a
                            // 00:00 end forward to 00:01.
                            ToastUtils.show(context, "结束时间不能为00:00");
                            // 回退到上一个时间点
                            timePicker.D(endTime);
                            return;
                        }

                        // The end must be strictly later than a set start: a start of 10:00
                        // accepts 10:01 and refuses 10:00.
                        if (startTime != null && calendar.compareTo(startTime) <= 0) {
                            ToastUtils.show(context, "结束时间必须晚于开始时间");
                            // 回退到上一个时间点
                            timePicker.D(endTime);
                            return;
                        }

                        endTime = calendar;
                        endTimeView.setText(DateUtils.formatDate(date,
                                "HH:mm"));
                        endTimeView.setTextColor(context.getResources()
                                .getColor(ColorIds.NORMAL_TEXT));
                    }
                }
            }).h(new boolean[]{false, false, false, true, true, false})
                    .b(true)
                    .c(false)
                    .e(pickerContainer).a();
        }

        // Before showing, the bound being edited gets a default if it is still null, its label is
        // updated and the value is passed to D.
        if (selectingStart) {
            if (startTime == null) {
                // With no times yet, the start defaults to now with seconds cleared; at 23:59 it
                // drops to 23:58 so that it passes the callback's own 23:59 rule.
                if (endTime == null) {
                    startTime = Calendar.getInstance();
                    startTime.set(Calendar.SECOND, 0);
                    startTime.set(Calendar.MILLISECOND, 0);

                    if (startTime.get(Calendar.HOUR_OF_DAY) == 23
                        && startTime.get(Calendar.MINUTE) == 59) {
                        startTime.set(Calendar.MINUTE, 58);
                    }
                } else {
                    // With only an end set, the start defaults to one minute earlier, so an end of
                    // 18:30 gives 18:29. Cloning keeps them as separate objects, so adding -1
                    // minute does not also move endTime.
                    startTime = (Calendar) endTime.clone();
                    startTime.add(Calendar.MINUTE, -1);
                }
            }

            startTimeView.setText(DateUtils.formatCalendar(startTime,
                    "HH:mm"));
            startTimeView.setTextColor(context.getResources()
                    .getColor(ColorIds.NORMAL_TEXT));

            timePicker.D(startTime);
        } else {
            if (endTime == null) {
                if (startTime == null) {
                    // Mirrors the start case: the end defaults to now with seconds cleared, and
                    // 00:00 is moved to 00:01 so the default end is never midnight.
                    endTime = Calendar.getInstance();
                    endTime.set(Calendar.SECOND, 0);
                    endTime.set(Calendar.MILLISECOND, 0);

                    if (endTime.get(Calendar.HOUR_OF_DAY) == 0
                            && endTime.get(Calendar.MINUTE) == 0) {
                        endTime.set(Calendar.MINUTE, 1);
                    }
                } else {
                    // With only a start set, the end defaults to one minute later on a separate
                    // clone, so a start of 08:00 gives 08:01.
                    endTime = (Calendar) startTime.clone();
                    endTime.add(Calendar.MINUTE, 1);
                }
            }

            endTimeView.setText(DateUtils.formatCalendar(endTime,
                    "HH:mm"));
            endTimeView.setTextColor(context.getResources()
                    .getColor(ColorIds.NORMAL_TEXT));

            timePicker.D(endTime);
        }

        timePicker.w();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.CANCEL) {
            dismiss();
        } else if (viewId == IdRes.CONFIRM) {
            List<Integer> selectedDays = weekAdapter.getSelectedDays();
            if (startTime == null) {
                ToastUtils.show(context, "请先选择开始时间");
                return;
            }
            if (endTime == null) {
                ToastUtils.show(context, "请先选择结束时间");
                return;
            }
            // 时间校验
            if (startTime.compareTo(endTime) >= 0) {
                // Order is checked again at confirm time. Each failing check shows a toast and
                // returns, which keeps the popup open.
                ToastUtils.show(context, "开始时间必须早于结束时间，请重新选择");
                return;
            }

            if (selectedDays == null || selectedDays.size() == 0) {
                ToastUtils.show(context, "请先选择星期");
                return;
            }
            // Passes the popup's own Calendar instances rather than copies; the popup closes only
            // after the listener returns.
            listener.onConfirm(selectedDays, startTime, endTime);
            dismiss();
        } else if (viewId == IdRes.START_ROW) {
            // The flag is set before showTimePicker because both the defaulting there and the
            // shared callback read it.
            selectingStart = true;
            showTimePicker();
        } else if (viewId == IdRes.END_ROW) {
            selectingStart = false;
            showTimePicker();
        }
    }
}
