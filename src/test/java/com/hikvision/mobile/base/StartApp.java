/*
 * Walks the app through a first start as a new user and prints what each screen shows. It resolves
 * the LAUNCHER activity and grants permissions. Then, for up to four screens, it builds the
 * activity, prints its texts and polls for up to ten seconds: it answers a showing dialog, jumps
 * the guide pager to its start button and waits until the activity starts another. The last screen
 * is then drawn to target/screen.png.
 */
package com.hikvision.mobile.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.resources.ViewIds;

import com.hikvision.mobile.widget.dialog.ServiceAgreeDialog;
import lib.shared.core.module.common.ResIds;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the stand-in server when it is on the
 * class path, launches the manifest's LAUNCHER activity and follows a first start as a new user
 * goes, printing the texts of each screen and dialog; saves the last screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            // Found by name, so the run goes on when StandInServer isn't on the class path; start
            // is a static method, so it is invoked on null.
            Class.forName("standin.server.StandInServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("Stand-in server not built yet: not started.");
        }
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // Resolves the LAUNCHER activity within this package; when none resolves, the run prints
        // that and ends here.
        ResolveInfo info = application.getPackageManager().resolveActivity(launcher, 0);
        if (info == null) {
            System.out.println("The launcher activity is not built yet.");
            return;
        }
        // Gives the intent its component, which the loop reads back to find the class to build.
        launcher.setClassName(application, info.activityInfo.name);
        // Storage, phone state and location permissions are granted before the first screen is
        // built.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // as a new user goes: agrees, takes the upgrade later, pages through the guide to its start
        // button, on to where the start leads
        Intent next = launcher;
        Activity activity = null;
        // Runs at most four screens and stops early when a screen starts nothing within its ten
        // seconds.
        for (int step = 0; next != null && step < 4; step++) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            next = null;
            // Each round moves the main looper's clock on by 100 ms so delayed tasks can run, then
            // checks dialogs, the guide pager and whether another activity was started.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Only the latest dialog is handled: a ServiceAgreeDialog gets its agree button
                // and any other dialog its cancel button. A dialog without that button stays
                // showing and is printed again each round.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog: " + dialog.getClass().getSimpleName());
                    printTexts(dialog.getWindow().getDecorView());
                    View answer = dialog.findViewById(dialog instanceof ServiceAgreeDialog ? ViewIds.btn_agree : ResIds.cancel_button);
                    if (answer != null) {
                        answer.performClick();
                    }
                }
                View start = activity.findViewById(app.res.ids.ViewIds.guide_pager);
                if (start instanceof ViewPager) {
                    ViewPager pages = (ViewPager) start;
                    // Jumps to the last page without animation and runs the looper so the page is
                    // laid out, then clicks the start button in the pager's last child view.
                    pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    pages.getChildAt(pages.getChildCount() - 1).findViewById(app.res.ids.ViewIds.guide_start_button).performClick();
                }
                // Null until this activity starts another; that intent ends the wait and becomes
                // the next screen.
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
        }
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, since createBitmap rejects a zero width or height from a
        // view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Walks the view tree depth first and prints each shown TextView's non-empty text. A view that
     * isn't shown is skipped with its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
