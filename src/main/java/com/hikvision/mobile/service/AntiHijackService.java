package com.hikvision.mobile.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Service类
 */
public class AntiHijackService extends Service {
    boolean started = false;
    Handler handler = new Handler();
    protected String toastText = "";

    /**
     * Runs once, 700 ms after the first start command. When this app is no longer in the
     * foreground, it shows toastText.
     */
    Runnable hijackCheck = new Runnable() {
        @Override
        public void run() {

            // From Android 5.0 the task list shows only this app's own tasks; the importance of
            // this app's process tells whether another app is in the foreground.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);

            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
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
