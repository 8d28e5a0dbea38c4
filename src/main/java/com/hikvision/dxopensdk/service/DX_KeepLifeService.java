/*
 * Android Service started by a repeating alarm to keep the user's session alive on the server.
 * Each start command calls keepLife, which stops early when c_2.a(this) fails or DX_Cache holds no
 * session id, and otherwise sends the cached session id through DX_HttpUtil.keepLife. The response
 * body is parsed as an empty payload, so only success or failure matters.
 */
package com.hikvision.dxopensdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.util.DX_Cache;

import d.a.a.a.a.h.a_2;
import d.a.a.a.a.h.c_2;

/**
 * @describe 保活服务(定时刷新SessionId)
 */
public class DX_KeepLifeService extends Service {

    /**
     * 保活间隔时间(240000ms，即4min)
     */
    public static final int INTERVAL_TIME = 4 * 60 * 1000;
    /**
     * DX_AlarmManagerUtil builds its PendingIntent from this action, so changing it here changes
     * which alarm start and cancel target.
     */
    public static final String ACTION = "com.android.hikvision.keeplife.CHECK";

    private static final String TAG = "DX_KeepLifeService";

    @Override
    public IBinder onBind(Intent intent) {
        // Null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String timeStr = a_2.a(System.currentTimeMillis(), "HH:mm:ss");
        String logStr = "keepLife:" + timeStr;

        // Runs once per delivered start command, which means once for each alarm tick.
        keepLife();

        return super.onStartCommand(intent, flags, startId);
    }

    private void keepLife() {
        if (!c_2.a(this))
            return;
        // Clearing the session id through DX_Cache.clearSessionId turns later ticks into no-ops
        // without cancelling the alarm.
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId))
            return;

        // The TypeToken gives the callback the full generic type DX_BaseRspModel<DX_EmptyRspModel>
        // at runtime, which Java erasure would otherwise lose.
        DX_HttpUtil.getInstance().keepLife(sessionId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onSuccess(DX_EmptyRspModel data) {
                super.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                String logStr = "keepLife onFail:" + errorCode + "---" + errorMessage;
            }
        });
    }
}
