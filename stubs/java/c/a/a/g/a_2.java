package c.a.a.g;

import android.content.Context;

import c.a.a.i.e_2;
import c.a.a.k.b_2;

/**
 * Stand-in for the picker library's option picker builder (Android-PickerView's OptionsPickerBuilder,
 * not served), under the minified names the files use: j(title), g(selected position), a() builds.
 * The text sizes (i, d), colours (h, c), line spacing (e) and the two wheel switches (f, b) style the
 * library's wheels; the plain picker shows a simple list and has no use for them.
 */
public class a_2 {
    private final Context context;
    private final e_2 listener;
    private String title;
    private int selected;

    public a_2(Context context, e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public a_2 j(String title) {
        this.title = title;
        return this;
    }

    public a_2 g(int selected) {
        this.selected = selected;
        return this;
    }

    public a_2 i(int size) {
        return this;
    }

    public a_2 d(int size) {
        return this;
    }

    public a_2 h(int color) {
        return this;
    }

    public a_2 c(int color) {
        return this;
    }

    public a_2 e(float spacing) {
        return this;
    }

    public a_2 f(boolean on) {
        return this;
    }

    public a_2 b(boolean on) {
        return this;
    }

    public <T> b_2<T> a() {
        return new b_2<>(context, listener, title, selected);
    }
}
