/*
 * Finishes the given activity once five minutes pass without its timeout task being restarted, and
 * pauses that countdown while the device is plugged in. The constructor starts a task, restartTask
 * replaces it and cancelTask stops it. startMonitoring registers a battery receiver whose plugged
 * state cancels or restarts the task, and stopMonitoring unregisters it. The task field and the
 * registration flag change only inside methods synchronized on this instance.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.zxing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

final class InactivityTimer
{
    protected static final String TAG = InactivityTimer.class.getSimpleName();

    protected final Activity activity;

    protected final BroadcastReceiver powerStatusReceiver;

    /**
     * Guards against registering or unregistering the receiver twice.
     */
    protected boolean receiverRegistered;

    protected AsyncTask<Object, Object, Object> inactivityTask;

    InactivityTimer(Activity activity)
    {
        this.activity = activity;
        powerStatusReceiver = new PowerStatusReceiver();
        receiverRegistered = false;
        restartTask();
    }

    protected synchronized void cancelTask()
    {
        if (inactivityTask != null)
        {
            // cancel(true) interrupts the sleeping thread; the interruption is caught in
            // TimeoutTask and finish is skipped.
            inactivityTask.cancel(true);
            inactivityTask = null;
        }
    }

    synchronized void restartTask()
    {
        cancelTask();
        inactivityTask = new TimeoutTask();
        // Runs on the thread pool executor, so the five-minute sleep does not hold up AsyncTasks
        // on the serial executor.
        inactivityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public synchronized void stopMonitoring()
    {
        cancelTask();
        if (receiverRegistered)
        {
            activity.unregisterReceiver(powerStatusReceiver);
            receiverRegistered = false;
        }
    }

    public synchronized void startMonitoring()
    {
        if (!receiverRegistered)
        {
            activity.registerReceiver(powerStatusReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            receiverRegistered = true;
        }
        restartTask();
    }

    void shutdown()
    {
        cancelTask();
    }

    // Finishes the activity after five minutes unless cancelled first
    protected final class TimeoutTask extends AsyncTask<Object, Object, Object>
    {
        @Override
        protected Object doInBackground(Object... object)
        {
            try
            {
                // 1000 × 60 × 5 = 300000 ms, which is five minutes.
                Thread.sleep(1000L * 60 * 5);
                String log = TAG;
                activity.finish();
            }
            catch (InterruptedException interruptedException)
            {
            }
            return null;
        }

    }

    // The timer runs on battery power and is cancelled while plugged in
    protected final class PowerStatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction()))
            {
                // A missing extra (-1) or 0 counts as unplugged and restarts the countdown, so
                // each battery broadcast while unplugged starts the five minutes over; any
                // positive value cancels it.
                if (intent.getIntExtra("plugged", -1) <= 0)
                {
                    restartTask();
                }
                else
                {
                    cancelTask();
                }
            }
        }
    }

}
