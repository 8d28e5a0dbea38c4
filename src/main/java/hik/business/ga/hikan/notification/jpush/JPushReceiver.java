/*
 * Handles JPush broadcasts by decoding the JSON payload into a message and acting on its type.
 * When a notification is opened, types 1, 3 and 4 each start a detail screen named by a class
 * string and hand it the message. When a notification arrives, only type 1 is rebroadcast as
 * JPUSH_HAS_NEW_MSG. Intents without extras, without a payload, or with another action are
 * ignored.
 */
package hik.business.ga.hikan.notification.jpush;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import hik.business.ga.hikan.common.bean.jpush.JPushNotification;

public class JPushReceiver extends BroadcastReceiver {

    private JPushMsgContent parseMsgContent(Bundle bundle) {
        // The custom payload is a JSON string. If it is missing or empty, the method returns null,
        // which makes onReceive return early.
        String data = bundle.getString("cn.jpush.android.EXTRA");
        if (data == null || data.length() == 0) {
            return null;
        }
        Gson gson = new Gson();
        //获取到message内容
        JPushNotification jPushNotification = gson.fromJson(data, JPushNotification.class);
        // Only the msgInfo part of the parsed notification is kept and returned.
        return jPushNotification.msgInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        JPushMsgContent msgContent = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            msgContent = parseMsgContent(bundle);
        }
        if (msgContent == null) {
            return;
        }
        int type = msgContent.msgType;
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED"
                .equals(intent.getAction())) {
            //点击通知
            switch (type) {
                case 1: {
                    Intent alarmIntent = new Intent();
                    alarmIntent.setClassName(context, "hik.business.ga.hikan.message.alarmlist.view.impl.AlarmMsgDetailActivity");
                    alarmIntent.putExtra("intent_key_notification_content", msgContent);
                    // The receiver's context is not an activity, so the new-task flag is needed to
                    // start an activity from it.
                    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(alarmIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showText(context,"组件activity未找到!");
                    }
                    break;
                }
                case 3: {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName(context, "hik.business.ga.hikan.message.alarmlist.view.impl.NoticeDetailActivity");
                    noticeIntent.putExtra("intent_key_notification_content", msgContent);
                    noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(noticeIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showText(context,"组件activity未找到!");
                    }
                    break;
                }
                case 4: {
                    Intent workOrderIntent = new Intent();
                    workOrderIntent.setClassName(context, "hik.business.ga.hikan.workorder.view.impl.WorkOrderDetailActivity");
                    workOrderIntent.putExtra("intent_key_notification_content", msgContent);
                    workOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(workOrderIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showText(context,"组件activity未找到!");
                    }
                    break;
                }
                // Any other message type opens nothing.
                default:
                    break;
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Intent countIntent = new Intent("JPUSH_HAS_NEW_MSG");
            // The intent is built for every arrival but sent only for type 1, carrying the type
            // under intent_key_notification_type.
            if (type == 1) {
                countIntent.putExtra("intent_key_notification_type", type);
                context.sendBroadcast(countIntent);
            }
        }
    }

}
