/*
 * Popup for choosing weekdays plus a single time of day, built on the same layout as the range
 * popup with the end row hidden. Construction inflates the layout, binds views, builds seven
 * weekday entries from slot counts and wires up the horizontal list. The start row opens a lazily
 * built time picker whose change callback stores selectedTime and updates the label. Confirm
 * requires a time and at least one weekday, then reports the time with a null end and closes.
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
 * 时间点选择弹窗
 */
public class TimePopup extends PopupWindow implements View.OnClickListener {

    protected Context context;

    protected View contentView;

    protected RelativeLayout startRow;

    protected TextView weekLabel;

    protected TextView timeView;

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
     * Null until the picker is first opened. Opening it fills in the current time, so the time
     * check on confirm passes even if the user never scrolls.
     */
    protected Calendar selectedTime;

    protected c.a.a.k.c_2 timePicker;

    protected WeekdayAdapter weekAdapter;

    public TimePopup(Context context, List<DayEntry> items,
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

        // bindViews must run first, because setupRecycler uses its views together with the adapter
        // from createWeekdays.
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
        this.timeView = contentView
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

        // Seven entries for indexes 0 to 6. A non-null dayItems must hold at least seven elements,
        // and a null entry or a null slot list counts as zero plans.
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

        // The adapter shares the weekdays list, so taps are visible to getSelectedDays on confirm.
        this.weekAdapter = new WeekdayAdapter(context, weekdays);
    }

    protected void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.weekList.setLayoutManager(manager);
        this.weekList.addItemDecoration(new SpaceItemDecoration2(16));
        this.weekList.setAdapter(weekAdapter);

        // 调整样式
        this.weekLabel.setText(StringRes.WEEK_LABEL);
        this.timeView.setTextColor(context.getResources()
                .getColor(ColorIds.HINT_TEXT));
        this.timeView.setText(StringRes.TIME_HINT);

        // Only one time is asked for, so the divider and end row are hidden and the remaining row
        // gets the label and hint for a single time.
        this.divider.setVisibility(View.GONE);
        this.endRow.setVisibility(View.GONE);
    }

    protected void showTimePicker() {
        // Created once on first use and reused on later openings.
        if (timePicker == null) {
            timePicker = new c.a.a.g.b_2(context, new g() {
                @Override
                public void a(Date date, View view) {

                }
            }).g(new c.a.a.i.f() {
                @Override
                public void a(Date date) {
                    // Unlike the range popup, the value is stored as given, with no seconds reset
                    // and no bounds check.
                    selectedTime = DateUtils.toCalendar(date);

                    timeView.setText(DateUtils.formatDate(date,
                            "HH:mm"));

                    timeView.setTextColor(context.getResources()
                            .getColor(ColorIds.NORMAL_TEXT));
                }
            }).h(new boolean[]{false, false, false, true, true, false})
                    .b(true)
                    .c(false)
                    .e(pickerContainer).a();
        }

        if (selectedTime == null) {
            // Defaults to now on first opening; the label switches from the hint to this value
            // before the picker is shown.
            selectedTime = Calendar.getInstance();
        }

        timeView.setText(DateUtils.formatCalendar(selectedTime,
                "HH:mm"));
        timeView.setTextColor(context.getResources()
                .getColor(ColorIds.NORMAL_TEXT));

        timePicker.D(selectedTime);

        timePicker.w();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.CANCEL) {
            dismiss();
        } else if (viewId == IdRes.CONFIRM) {
            List<Integer> selectedDays = weekAdapter.getSelectedDays();
            if (selectedTime == null) {
                ToastUtils.show(context, "请先选择抓拍时间");
                return;
            }

            if (selectedDays == null || selectedDays.size() == 0) {
                ToastUtils.show(context, "请先选择星期");
                return;
            }
            // The end argument is always null for a single time.
            listener.onConfirm(selectedDays, selectedTime, null);

            dismiss();
        } else if (viewId == IdRes.START_ROW) {
            // Only the start row opens the picker. The end row is hidden, and its clicks have no
            // branch here.
            showTimePicker();
        }
    }
}
