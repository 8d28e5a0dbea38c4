/*
 * Opens the defence settings screen for camera 101 after logging in and drives its sub-screens as
 * the app would. A click records a started intent, the test opens that intent itself and acts
 * there, and where a result is expected it hands the result back with receiveResult. Each change
 * is checked on the screen and against camera 101 as read again with camera(...). The sensitivity
 * label is read from a fresh defence page built from that camera. The second test checks that
 * letting go of the seek bar without moving it keeps the level.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.common.constant.IdRes;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.common.widget.ThumbTextSeekbar;
import hik.business.ga.hikan.devicevideo.ViewIds;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.camera;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Defence of a camera, its alarm sound and its motion-detection sensitivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceSettingActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void soundSensitivityAndDefence() {
        logInAs("demo", "Demo1234");
        final DeviceDefenceSettingActivity screen = defencePage();
        // The armed camera starts at the middle sensitivity label.
        assertEquals("中", text(screen, IdRes.sensitivityText));
        assertEquals(new ArrayList<String>(), HiddenTexts.of(screen.getWindow().getDecorView(), "device_defence"));

        screen.findViewById(IdRes.soundModeLayout).performClick();
        Intent asked = started(screen);
        final DeviceSoundModeSelectActivity sound = open(DeviceSoundModeSelectActivity.class, asked);
        // Picks sound mode 1 and saves with the title's right button, which finishes the picker.
        sound.findViewById(ViewIds.sound_mode_1_layout).performClick();
        sound.findViewById(ViewIds.title_right_layout).performClick();
        await(sound::isFinishing);
        // Robolectric does not pass results between activities, so the picker's result intent is
        // delivered to the defence page by hand.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(sound).getResultIntent());
        assertEquals("长鸣", text(screen, IdRes.soundModeText));
        // The server now holds mode 1, matching the label just shown.
        assertEquals(1, camera(101).alarmSoundMode);

        screen.findViewById(IdRes.sensitivityLayout).performClick();
        final DetectSensitivitySelectActivity level = open(DetectSensitivitySelectActivity.class, started(screen));
        SeekBar bar = ((ThumbTextSeekbar) level.findViewById(IdRes.sensitivitySeekBar)).seekBar;
        // setProgress alone does not report a touch ending, so onStopTrackingTouch is called
        // directly to make the screen act on the new position. The test expects 80 on the bar to
        // give level 6.
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> level.sensitivity == 6);
        // A fresh defence page, built from the camera as read again, shows the new level's label.
        assertEquals("高", text(defencePage(), IdRes.sensitivityText));

        // Disarming must set defence to 0, both in the screen's own copy and on the server, and
        // must hide the sound and sensitivity rows.
        screen.findViewById(IdRes.defenceSwitch).performClick();
        await(() -> screen.cameraInfo.defence == 0);
        assertEquals(0, camera(101).defence);
        assertEquals(View.GONE, screen.findViewById(IdRes.soundModeLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(IdRes.sensitivityLayout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void releasingTheBarWithoutMovingKeepsTheLevel() {
        logInAs("demo", "Demo1234");
        final DeviceDefenceSettingActivity screen = defencePage();
        assertEquals("中", text(screen, IdRes.sensitivityText));
        screen.findViewById(IdRes.sensitivityLayout).performClick();
        final DetectSensitivitySelectActivity level = open(DetectSensitivitySelectActivity.class, started(screen));
        SeekBar bar = ((ThumbTextSeekbar) level.findViewById(IdRes.sensitivitySeekBar)).seekBar;
        // Released with no setProgress, so the bar still sits at the current level.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Waits for the loading dialog to exist and then close, which marks the end of the
        // screen's handling of the release.
        await(() -> level.loadingDialog != null && !level.loadingDialog.isShowing());
        // Level 3 is the level shown by the starting label, and it stays unchanged.
        assertEquals(3, level.sensitivity);
        assertEquals("中", text(defencePage(), IdRes.sensitivityText));
    }

    /** The hub opens it with the camera as the server has it (101, armed); rows come once loaded. */
    private static DeviceDefenceSettingActivity defencePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDefenceSettingActivity.class);
        intent.putExtra("intent_camera_info", camera(101));
        final DeviceDefenceSettingActivity screen = open(DeviceDefenceSettingActivity.class, intent);
        // Rows appear only once loaded, so the page is returned only after the sensitivity row
        // becomes visible.
        await(() -> screen.findViewById(IdRes.sensitivityLayout).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        // Converts the view's text to a String so it compares equal to the expected labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
