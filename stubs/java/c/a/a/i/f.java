// Stand-in for the picker library's time change listener (Android-PickerView's
// OnTimeSelectChangeListener, not served), under the minified name the files use: a() gets the time
// each time the shown time changes.
package c.a.a.i;

import java.util.Date;

public interface f {
    void a(Date date);
}
