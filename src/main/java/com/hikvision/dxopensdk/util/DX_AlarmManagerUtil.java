/*
 * Schedules and cancels the repeating wake-up alarm that starts DX_KeepLifeService every
 * INTERVAL_TIME. Both methods build an identical PendingIntent (same action, request code 0, flags
 * 0), which is what lets cancelAlarm find and remove the alarm that startAlarm set.
 */
package com.hikvision.dxopensdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hikvision.dxopensdk.service.DX_KeepLifeService;

/**
 * @describe 定时任务操作工具类
 */

public class DX_AlarmManagerUtil {
    private static final String TAG = "DX_AlarmManagerUtil";

    /**
     * 取消定时任务
     *
     * @param context Context
     */
    public static void cancelAlarm(Context context) {
        // The intent must match the one startAlarm used in action and request code, or
        // AlarmManager finds nothing to cancel.
        Intent cancelIntent = new Intent(DX_KeepLifeService.ACTION);
        PendingIntent pIntent = PendingIntent.getService(context, 0, cancelIntent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

    /**
     * 启动定时任务
     *
     * @param context Context
     */
    public static void startAlarm(Context context) {
        // Cancelling first resets the schedule, so each call restarts the interval from the
        // current time.
        cancelAlarm(context);
        Intent intent = new Intent(DX_KeepLifeService.ACTION);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First tick at now + 240000 ms (4 min), then one every 240000 ms. RTC_WAKEUP fires even
        // when the device is asleep.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DX_KeepLifeService.INTERVAL_TIME, DX_KeepLifeService.INTERVAL_TIME, pIntent);
    }


}
