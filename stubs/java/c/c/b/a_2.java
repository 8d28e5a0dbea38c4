// Stand-in for the picker library's wheel item (Android-PickerView's IPickerViewData, not served), under
// the minified name the files use: a() is the text the picker shows for the item.
package c.c.b;

public interface a_2 {
    String a();
}
