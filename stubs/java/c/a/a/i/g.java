// Stand-in for the picker library's time listener (Android-PickerView's OnTimeSelectListener, not
// served), under the minified name the files use: a() gets the time confirmed.
package c.a.a.i;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View view);
}
