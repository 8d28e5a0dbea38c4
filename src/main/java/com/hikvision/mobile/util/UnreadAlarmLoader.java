/*
 * Asks the SDK for the unread alarm count and stores it in the shared UnReadAndLoadedMsg
 * singleton. It then signals the caller's handler, and a failure shows a toast instead.
 */
package com.hikvision.mobile.util;

import android.content.Context;
import android.os.Handler;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_UnReadAlarmRspModel;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.bean.UnReadAndLoadedMsg;

public class UnreadAlarmLoader {

    /**
     * 加载告警未读数。
     *
     * @param context 上下文
     */
    public static void loadUnreadCount(final Context context, final Handler handler) {
        DXOpenSDK.getInstance().getUnReadAlarmCount(null, new ApiCallback(context) {

            @Override
            public void onRequestEnd() {
            }

            @Override
            public void onResult(int tag, Object modelResponse) {
                DX_UnReadAlarmRspModel response = (DX_UnReadAlarmRspModel) modelResponse;
                UnReadAndLoadedMsg.getInstance().setUnReadNum(response.unReadCount);
                // Message what 5 carries no data, so the receiver must read the count from
                // UnReadAndLoadedMsg.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onOtherError(int messageId, String message) {
                // this.context is a field inherited from ApiCallback, not the outer parameter.
                ToastUtils.showToast(this.context, "获取未读消息信息失败: " + message);
            }
        });
    }
}
