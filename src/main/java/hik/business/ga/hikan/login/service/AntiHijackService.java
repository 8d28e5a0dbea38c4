package hik.business.ga.hikan.login.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

/**
 * 界面劫持检测Service
 *
 */
public class AntiHijackService extends Service {

    boolean started = false;
    protected String hijackText = "";

    Handler handler = new Handler();

    /**
     * Checks the foreground task once. If its base activity belongs to another package, hijackText
     * is shown as a long toast.
     */
    Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            ActivityManager activityManager = (ActivityManager) (AntiHijackService.this.getSystemService(Context.ACTIVITY_SERVICE));
            // Only the topmost task is requested, so index 0 is the foreground one.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            String shortClassName = runningTaskInfo.topActivity.getShortClassName();
            String packageName = runningTaskInfo.baseActivity.getPackageName();
            String logmessage = "run: " + shortClassName + " packageName=" + packageName;
            // 前台任务不属于本应用时提示
            if (!getApplicationContext().getPackageName().equals(packageName)) {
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
