/*
 * Drives the alarm detail screen under Robolectric from three starting points: a tap on a list
 * row, an encrypted picture's verify-code dialog, and an opened push notification. Each test
 * starts from a host opened in the @Before method with the first page of alarms already loaded, so
 * row numbers refer to that page. A screen started by a tap is not run automatically. Each test
 * rebuilds the next started activity from its intent and then polls with await until the
 * asynchronous loads have finished before clicking further.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.device.info.SharedPrefs;
import app.device.info.StorageDirs;
import app.res2.StringRes;
import app.res2.ViewIds;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;
import hik.business.ga.hikan.notification.jpush.JPushReceiverTest;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm's detail opened from the demo account's list or from a push, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMsgDetailActivityTest {
    /**
     * Recreated before every test, so no list state or queued started intent carries over from one
     * test to the next.
     */
    private MessageHost host;

    @Before
    public void open() {
        host = MessageHost.open();
    }

    /** The detail screen a tap on this row of the list opens. */
    private AlarmMsgDetailActivity openRow(int row) {
        // Clicks go to the plain ListView inside the pull-to-refresh wrapper so that the
        // fragment's item listener runs.
        ListView rows = host.fragment.allList.getRefreshableView();
        // getChildAt counts only laid-out children, so this relies on the list sitting at its top
        // with the row on screen.
        rows.performItemClick(rows.getChildAt(row), row, 0);
        // The tap only queues an intent on the host's shadow, and getNextStartedActivity removes
        // it from that queue; setup then creates, starts and resumes a new detail activity from
        // it.
        return Robolectric.buildActivity(AlarmMsgDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAlarmShowsItsPictureSavesItAndOpensItsLiveViewAndPlayback() {
        // Row 0 is alarm 1024, the same id the playback intent is checked for at the end.
        final AlarmMsgDetailActivity detail = openRow(0);
        assertEquals("大门", detail.deviceNameText.getText().toString());
        // The picture and the camera lookup both arrive asynchronously, and the save and live-view
        // actions below act on them, so both are awaited.
        await(() -> detail.alarmImage.getDrawable() instanceof BitmapDrawable && detail.cameraInfo != null);
        // Reports external storage as mounted before the save is clicked, so the save path sees
        // storage it can write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Opens the popup whose content view holds both the save and the live-view actions used
        // below.
        detail.moreLayout.performClick();
        detail.popupWindow.getContentView().findViewById(ViewIds.saveLayout).performClick();
        await(() -> detail.getString(StringRes.saveSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // Checks that a file actually landed in the album directory, not only that the toast was
        // shown.
        assertTrue(StorageDirs.getAlbumDir(detail).list().length > 0);

        // Reuses the same popup; the live-view action passes the camera looked up earlier, whose
        // cameraId is 101.
        detail.popupWindow.getContentView().findViewById(ViewIds.previewLayout).performClick();
        Intent live = shadowOf(detail).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity", live.getComponent().getClassName());
        assertEquals(101, ((DX_CameraInfo) live.getParcelableExtra("intent_camera_info")).cameraId);
        // Playback hands over the whole AlarmMessage rather than the camera, so its alarmId is
        // what gets checked.
        detail.playbackButton.performClick();
        Intent playback = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlarmPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("1024", ((AlarmMessage) playback.getParcelableExtra("intent_key_alarm_info")).alarmId);
    }

    @Test
    public void anEncryptedPictureOpensWithItsVerifyCodeOnly() {
        // Row 3 is a picture from device D10000102 that opens behind the verify-code dialog.
        AlarmMsgDetailActivity wrong = openRow(3);
        enterCode("ABCDEF");
        await(() -> wrong.getString(StringRes.imageLoadFailed).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed decryption, the preference keyed by the device serial must still hold its
        // default.
        assertEquals("", SharedPrefs.getValue(wrong, "D10000102", ""));

        // Opening the row again gives a fresh activity and a fresh dialog for the second attempt.
        final AlarmMsgDetailActivity right = openRow(3);
        enterCode("QWERTY");
        // bitmap becomes non-null once the picture decodes; 160 is the width it must decode to.
        await(() -> right.bitmap != null);
        assertEquals(160, right.bitmap.getWidth());
        // The accepted code is stored under the device serial.
        assertEquals("QWERTY", SharedPrefs.getValue(right, "D10000102", ""));
    }

    /**
     * Works on the latest dialog, so it must run right after the detail screen that showed the
     * verify dialog is opened.
     */
    private static void enterCode(String code) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(ResIds.verify_code_edit)).setText(code);
        dialog.findViewById(ResIds.confirm_button).performClick();
    }

    @Test
    public void aPushedAlarmOpensItsDetailWhereDefenceIsRevokedForAWhile() {
        // The receiver starts the detail from the application context, so the started intent is
        // read from the application's shadow, not from the host.
        JPushReceiverTest.push("cn.jpush.android.intent.NOTIFICATION_OPENED", 1, "{\"alarmId\":1022,\"alarmTypeCode\":10000,"
                + "\"alarmTypeName\":\"人车检测\",\"deviceSerial\":\"D10000107\",\"channelNo\":1,\"deviceName\":\"后院4G\"}");
        Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final AlarmMsgDetailActivity detail = Robolectric.buildActivity(AlarmMsgDetailActivity.class, pushed).setup().get();
        assertEquals("人车检测", detail.alarmTypeText.getText().toString());
        // The cancel button is awaited because it becomes visible only after asynchronous loading.
        await(() -> detail.cancelButton.getVisibility() == View.VISIBLE);
        detail.cancelButton.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Idles the main looper so the dialog's RecyclerView lays out its items before getChildAt
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hours = dialog.findViewById(app.hikan.lib.modules.message.ViewIds.durationList);
        // The second duration item, which must select 6 hours.
        hours.getChildAt(1).performClick();
        assertEquals(6, detail.revokeDialog.getSelectedHours());
        dialog.findViewById(ViewIds.confirmButton).performClick();
        // The success toast is compared with its literal text.
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
