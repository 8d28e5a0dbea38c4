/*
 * Checks the application Robolectric builds from the manifest. It is MainApplication's instance,
 * it has set up ApiClient's Retrofit with the local server's base URL, and ActivityStackManager
 * tracks activities as they are created and destroyed.
 */
package com.hikvision.mobile.base;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import hik.business.ga.hikan.common.base.ActivityStackManager;
import retrofit2.Retrofit;
import sdk.platform.base.common.service.network.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsFromTheManifestAndHandsTheServerToApiClient() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        // ApiClient keeps retrofit in a private field that is read here by reflection; get(null)
        // works only because the field is static.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The trailing slash is part of the expected URL, since baseUrl().toString() is compared
        // in full.
        assertEquals("http://127.0.0.1:18080/", ((Retrofit) retrofit.get(null)).baseUrl().toString());
    }

    @Test
    public void activityStackFollowsCreatedAndDestroyedActivities() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        second.pause().stop().destroy();
        // popActivity finishes what it takes off the stack; the live one stays until finishAll
        assertTrue(second.get().isFinishing());
        assertFalse(first.get().isFinishing());
        // finishAll finishes whatever is still on the stack, which here is only the first
        // activity.
        ActivityStackManager.getInstance().finishAll();
        assertTrue(first.get().isFinishing());
    }
}
