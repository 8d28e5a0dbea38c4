package c.f.a;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The shrunk view-property helper MainActivity's drawer animation calls, under its shrunk names;
 * each hands on to NineOldAndroids' ViewHelper: a alpha, b/c pivot x/y, d/e scale x/y,
 * f translation x.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void b(View view, float pivotX) {
        ViewHelper.setPivotX(view, pivotX);
    }

    public static void c(View view, float pivotY) {
        ViewHelper.setPivotY(view, pivotY);
    }

    public static void d(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    public static void e(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }

    public static void f(View view, float translationX) {
        ViewHelper.setTranslationX(view, translationX);
    }
}
