package com.hikvision.mobile.base;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new MainApplication for every test in the same class loader, and
 * Picasso.setSingletonInstance throws once a singleton is set: drop it before each Application.
 * Before a sandbox's first Application there is no main looper yet (Picasso can't load) and no
 * singleton to drop.
 */
public class PicassoReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return;
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
