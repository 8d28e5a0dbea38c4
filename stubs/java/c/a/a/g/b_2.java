package c.a.a.g;

import android.content.Context;
import android.view.ViewGroup;

import c.a.a.i.f;
import c.a.a.i.g;
import c.a.a.k.c_2;

import java.util.Calendar;

/**
 * Stand-in for the picker library's time picker builder (Android-PickerView's TimePickerBuilder, not
 * served), under the minified names the files use: g(change listener), h(shown fields: year, month,
 * day, hour, minute, second), c(in a dialog), e(the view to show it in otherwise), f(earliest,
 * latest), d(time), a() builds. b(on) switches a display option of the library's wheels that the
 * plain picker has no use for.
 */
public class b_2 {
    private final Context context;
    private final g selectListener;
    private f changeListener;
    private boolean[] type = {true, true, true, true, true, true};
    private boolean dialog = true;
    private ViewGroup decorView;
    private Calendar start;
    private Calendar end;
    private Calendar date;

    public b_2(Context context, g selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    public b_2 g(f changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public b_2 h(boolean[] type) {
        this.type = type;
        return this;
    }

    public b_2 b(boolean on) {
        return this;
    }

    public b_2 c(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public b_2 e(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public b_2 f(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public b_2 d(Calendar date) {
        this.date = date;
        return this;
    }

    public c_2 a() {
        return new c_2(context, selectListener, changeListener, type, dialog || decorView == null ? null : decorView,
                start, end, date);
    }
}
