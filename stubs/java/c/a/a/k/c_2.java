package c.a.a.k;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import c.a.a.i.f;
import c.a.a.i.g;

import java.util.Calendar;

/**
 * Stand-in for the picker library's time picker (Android-PickerView's TimePickerView, not served),
 * under the minified names the files use: D(time) sets the shown time, w() shows the picker, j() is
 * its dialog (none when it is shown in a view of the page) and k() the layout inside the dialog. The
 * plain picker is the platform's date picker (when a date field is shown) and 24-hour time picker
 * (when hour or minute is), kept within the earliest and latest time, and a confirm button; fields
 * not shown keep the set time's values. Each change the user makes goes to the change listener,
 * confirming to the time listener, and closes the picker.
 */
public class c_2 {
    private final g selectListener;
    private final f changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date = Calendar.getInstance();
    private final ViewGroup decorView;
    private final LinearLayout container;
    private final Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private boolean updating;

    public c_2(Context context, g selectListener, f changeListener, boolean[] type, ViewGroup decorView,
               Calendar start, Calendar end, Calendar time) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        this.decorView = decorView;
        if (time != null) {
            date.setTimeInMillis(time.getTimeInMillis());
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (start != null) {
                datePicker.setMinDate(start.getTimeInMillis());
            }
            if (end != null) {
                datePicker.setMaxDate(end.getTimeInMillis());
            }
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    if (!updating) {
                        date.set(year, month, day);
                        changed();
                    }
                }
            });
            container.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    if (!updating) {
                        date.set(Calendar.HOUR_OF_DAY, hour);
                        date.set(Calendar.MINUTE, minute);
                        changed();
                    }
                }
            });
            container.addView(timePicker);
        }
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (selectListener != null) {
                    selectListener.a(date.getTime(), view);
                }
            }
        });
        container.addView(confirm);
        if (decorView == null) {
            FrameLayout root = new FrameLayout(context);
            root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog = new Dialog(context);
            dialog.setContentView(root);
        } else {
            dialog = null;
        }
        show(date);
    }

    public void D(Calendar date) {
        if (date != null) {
            this.date.setTimeInMillis(date.getTimeInMillis());
            show(this.date);
        }
    }

    public void w() {
        if (dialog != null) {
            dialog.show();
        } else if (container.getParent() == null) {
            decorView.addView(container);
        }
    }

    public Dialog j() {
        return dialog;
    }

    public ViewGroup k() {
        return container;
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (container.getParent() != null) {
            decorView.removeView(container);
        }
    }

    /** A change made by the user: kept within the earliest and latest time, then reported. */
    private void changed() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        show(date);
        if (changeListener != null) {
            changeListener.a(date.getTime());
        }
    }

    /** Shows the time without reporting it. */
    private void show(Calendar time) {
        updating = true;
        if (datePicker != null) {
            datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(time.get(Calendar.MINUTE));
        }
        updating = false;
    }
}
