// Stand-in for the picker library's option listener (Android-PickerView's OnOptionsSelectListener, not
// served), under the minified name the files use: a() gets the chosen positions of the three columns.
package c.a.a.i;

import android.view.View;

public interface e_2 {
    void a(int options1, int options2, int options3, View view);
}
