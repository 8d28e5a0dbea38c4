/*
 * Checks which player an alarm's clip opens. A tap on a list row makes the fragment look up the
 * camera first. It then starts either the URL player (AlarmPlaybackIjkActivity) or the recordings
 * player (AlarmPlaybackYSActivity), and the started intent carries the alarm. The second test
 * calls playAlarmVideo directly with a hand-built camera, changing the power mode and the alarm
 * type one at a time.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.StringRes;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An important alarm's clip, played from the list in the player its camera needs. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlaybackTest {
    private MessageHost host;

    @Before
    public void open() {
        host = MessageHost.open();
    }

    /** The player a tap on the alarm of this id starts (an important alarm asks for its camera first). */
    private Intent tap(String alarmId) {
        // Rows are found by alarmId rather than by position, so the test does not depend on list
        // order.
        ListView rows = host.fragment.allList.getRefreshableView();
        for (int row = 0; row < host.fragment.allMessages.size(); row++) {
            if (host.fragment.allMessages.get(row).alarmId.equals(alarmId)) {
                rows.performItemClick(rows.getChildAt(row), row, 0);
            }
        }
        // A one-element array lets the lambda store the intent it polls for, since lambdas may
        // only capture effectively final locals.
        final Intent[] started = new Intent[1];
        // Polled because the camera lookup finishes before anything is started.
        await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(alarmId, ((AlarmMessage) started[0].getParcelableExtra("intent_key_alarm_info")).alarmId);
        return started[0];
    }

    @Test
    public void aSleepingCameraSClipPlaysInTheUrlPlayerOthersAreLookedUpInTheRecordings() {
        // Alarm 1022 must go to the URL player.
        Intent clip = tap("1022");
        assertEquals(AlarmPlaybackIjkActivity.class.getName(), clip.getComponent().getClassName());
        final AlarmPlaybackIjkActivity ijk = Robolectric.buildActivity(AlarmPlaybackIjkActivity.class, clip).setup().get();
        // Once the media player is playing, the loading overlay must be gone and the
        // revoke-defence button shown.
        await(() -> ijk.mediaPlayer.isPlaying());
        assertEquals(View.GONE, ijk.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, ijk.revokeDefenceButton.getVisibility());

        // The same host is reused; the earlier intent was already taken off the queue, so this
        // poll sees only the new start.
        Intent recorded = tap("1019");
        assertEquals(AlarmPlaybackYSActivity.class.getName(), recorded.getComponent().getClassName());
        final AlarmPlaybackYSActivity ys = Robolectric.buildActivity(AlarmPlaybackYSActivity.class, recorded).setup().get();
        // For alarm 1019, the recordings player's status text must end on the no-record message.
        await(() -> ys.getString(StringRes.noRecordFound).equals(ys.statusText.getText().toString()));
    }

    @Test
    public void onlyAMotionOrFaceAlarmOfASleeping4gCameraGoesToTheUrlPlayer() {
        // Row 2 serves as the motion alarm. Its type code is changed in place later, so the three
        // calls must run in this order.
        AlarmMessage motion = host.fragment.allMessages.get(2);
        DX_CameraInfo camera = new DX_CameraInfo();
        camera.model = DX_CameraInfo.MODEL_4GPIRCAMERA;
        camera.powerMode = DX_CameraInfo.POWER_MODE_LOW;
        // Skips the camera lookup by passing a camera built here: a 4G PIR model on low power goes
        // to the URL player.
        host.fragment.playAlarmVideo(motion, camera);
        assertEquals(AlarmPlaybackIjkActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The same camera on full power goes to the recordings player instead.
        camera.powerMode = DX_CameraInfo.POWER_MODE_FULL;
        host.fragment.playAlarmVideo(motion, camera);
        assertEquals(AlarmPlaybackYSActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        camera.powerMode = DX_CameraInfo.POWER_MODE_LOW;
        // With low power restored, changing only the alarm type moves the clip back to the
        // recordings player.
        motion.alarmTypeCode = 10017;
        host.fragment.playAlarmVideo(motion, camera);
        assertEquals(AlarmPlaybackYSActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
