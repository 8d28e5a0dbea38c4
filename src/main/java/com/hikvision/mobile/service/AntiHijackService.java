package com.hikvision.mobile.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

/**
 * Service类
 */
public class AntiHijackService extends Service {
    boolean started = false;
    Handler handler = new Handler();
    protected String toastText = "";

    /**
     * Runs once, 700 ms after the first start command. When the base package of the topmost task
     * is not this app's package, it shows toastText.
     */
    Runnable hijackCheck = new Runnable() {
        @Override
        public void run() {

            ActivityManager am = ((ActivityManager) getSystemService("activity"));
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = list.get(0);
            String className = info.topActivity.getShortClassName();
            String packageName = info.baseActivity.getPackageName();
            String message = "run: " + className + " packageName=" + packageName;

            if (! getApplicationContext().getPackageName().equals(packageName)) {
                Context context = getApplicationContext();
                Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Read on every start command, so a later start replaces the text that the pending check
        // will show.
        toastText = intent.getStringExtra("intent_key_anti_hijack_text");

        // started lets only the first start command post the check. Later commands only update the
        // text.
        if (!started) {
            started = true;

            handler.postDelayed(hijackCheck, 700);

            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
