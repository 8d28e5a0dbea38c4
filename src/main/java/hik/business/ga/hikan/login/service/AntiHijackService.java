package hik.business.ga.hikan.login.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

/**
 * 界面劫持检测Service
 *
 */
public class AntiHijackService extends Service {

    boolean started = false;
    protected String hijackText = "";

    Handler handler = new Handler();

    /**
     * Checks once whether this app is still in the foreground. If another app is, hijackText is
     * shown as a long toast.
     */
    Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // From Android 5.0 the task list shows only this app's own tasks, so this app's process
            // importance tells whether another app has come to the foreground.
            ActivityManager.RunningAppProcessInfo ownProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(ownProcess);
            // 前台任务不属于本应用时提示
            if (ownProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Toast.makeText(AntiHijackService.this.getApplicationContext(), hijackText, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        hijackText = intent.getStringExtra("intent_key_anti_hijack_text");
        // The check is posted only once per service instance, 700 ms after the first start. The
        // service then asks to stop, while the posted task stays queued on the Handler.
        if (!started) {
            started = true;
            handler.postDelayed(checkTask, 700);
            stopSelf();
        }
        return START_STICKY;
    }
}
