package c.a.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import c.a.a.i.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the picker library's option picker (Android-PickerView's OptionsPickerView, not served),
 * under the minified names the files use: B(items) sets the options, D(position) the selected one,
 * w() shows them in a simple list dialog; tapping one reports its position to the listener and closes
 * the dialog. An item shows its c.c.b.a_2 text, or else its string.
 */
public class b_2<T> {
    private final Context context;
    private final e_2 listener;
    private final String title;
    private int selected;
    private List<T> items = new ArrayList<>();

    public b_2(Context context, e_2 listener, String title, int selected) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selected = selected;
    }

    public void B(List<T> items) {
        this.items = items;
    }

    public void D(int selected) {
        this.selected = selected;
    }

    public void w() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof c.c.b.a_2 ? ((c.c.b.a_2) item).a() : String.valueOf(item);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        d.dismiss();
                        listener.a(which, 0, 0, ((AlertDialog) d).getListView());
                    }
                })
                .show();
    }
}
