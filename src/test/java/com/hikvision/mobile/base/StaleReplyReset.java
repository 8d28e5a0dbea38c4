package com.hikvision.mobile.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A request an earlier test left in flight hands its reply to the main looper after that test's
 * reset, and the next test's set-up would run it against the earlier test's screens: before each
 * Application, let the SDK's request threads finish, then drop what they posted.
 */
public class StaleReplyReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return;
        }
        try {
            Class<?> queueClass = Class.forName("d.a.a.a.a.f.j");
            Field queueField = queueClass.getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(null);
            if (queue != null) {
                Field executorField = queueClass.getDeclaredField("executor");
                executorField.setAccessible(true);
                ThreadPoolExecutor executor = (ThreadPoolExecutor) executorField.get(queue);
                long end = System.currentTimeMillis() + 10000;
                while (executor != null && executor.getActiveCount() + executor.getQueue().size() > 0
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }
}
