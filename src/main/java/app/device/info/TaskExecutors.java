package app.device.info;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The pool the screens' AsyncTasks run on when they may run side by side with others (not queued
 * behind them on the serial executor): the platform's AsyncTask pool, under the names the
 * screens use.
 */
public class TaskExecutors {
    public static final Executor THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor EXECUTOR = THREAD_POOL;
    public static final Executor DEVICE_EXECUTOR = THREAD_POOL;
    public static final Executor executor = THREAD_POOL;
}
