/*
 * Drives the app's push handling through real broadcasts. push() builds an intent the way the push
 * client would, sends it to the app's own package and then idles the main looper, so the receiver
 * has run before any assertion. The opened-push test reads the started activities in order, one
 * per push. The received-push test listens on the new-message action and checks that only an alarm
 * raises it. The last test checks the alias rule in JPushHelper.
 */
package hik.business.ga.hikan.notification.jpush;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the system delivers them to the manifest's receiver: opened ones open their screens, received alarms raise the new-message flag. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push of this kind as the push client does: its message in the extra cn.jpush.android.EXTRA. */
    public static void push(String action, int msgType, String msgContent) {
        // setPackage makes the broadcast explicit to this app. Without it, recent Android versions
        // do not deliver an implicit broadcast to a receiver declared in the manifest.
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // msgContent is spliced in raw, so callers pass JSON text. For example, type 1 with
        // {"alarmId":1024} becomes {"msgInfo":{"msgType":1,"msgContent":{"alarmId":1024}}}.
        intent.putExtra("cn.jpush.android.EXTRA", "{\"msgInfo\":{\"msgType\":" + msgType + ",\"msgContent\":" + msgContent + "}}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast returns before delivery. Idling runs onReceive, and any activity start it
        // makes, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedPushOpensTheScreenOfItsKind() {
        push(OPENED, 1, "{\"alarmId\":1024,\"deviceSerial\":\"D10000101\",\"alarmTime\":\"2025-06-10 14:05:00\"}");
        // getNextStartedActivity removes and returns the oldest recorded start. Each push's check
        // therefore consumes its own intent, and a later null means that push started nothing.
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.message.alarmlist.view.impl.AlarmMsgDetailActivity", alarm.getComponent().getClassName());
        // The receiver passes the parsed message on as a parcelable, so its alarm fields can be
        // read back.
        JPushMsgContent content = alarm.getParcelableExtra("intent_key_notification_content");
        assertEquals(1024, content.msgContent.alarmId);
        assertEquals("D10000101", content.msgContent.deviceSerial);

        push(OPENED, 3, "{\"detailUrl\":\"/mobile/notice/getNoticeDetail.action?noticeId=302\"}");
        assertEquals("hik.business.ga.hikan.message.alarmlist.view.impl.NoticeDetailActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push(OPENED, 4, "{\"orderId\":7}");
        assertEquals("hik.business.ga.hikan.workorder.view.impl.WorkOrderDetailActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Type 2 has no screen of its own, so opening it must start nothing.
        push(OPENED, 2, "{}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyAReceivedAlarmRaisesTheNewMessageFlag() {
        // Records the type extra of each new-message broadcast, in order of arrival.
        final List<Integer> flags = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                flags.add(intent.getIntExtra("intent_key_notification_type", 0));
            }
        }, new IntentFilter("JPUSH_HAS_NEW_MSG"));
        // A received notice, type 3, must not raise the flag.
        push(RECEIVED, 3, "{\"detailUrl\":\"/mobile/notice/getNoticeDetail.action?noticeId=302\"}");
        assertTrue(flags.isEmpty());
        // A received alarm raises it exactly once and carries type 1.
        push(RECEIVED, 1, "{\"alarmId\":1024}");
        assertEquals(1, flags.size());
        assertEquals(1, (int) flags.get(0));
        // Receiving a push, as opposed to opening it, starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAliasOfOtherSignsIsNotValid() {
        // Letters, digits and underscore pass; a space makes the alias invalid.
        assertTrue(JPushHelper.isValidAlias("demo_13800000000"));
        assertFalse(JPushHelper.isValidAlias("demo user"));
    }
}
