/*
 * Robolectric tests of the alarm box screen for camera 105. Before each test they log in, then
 * open the screen and wait until its detector adapter holds four rows. They tap the defence
 * buttons, the settings row and the cancel-alarm control, and check both the screen and the
 * server's copy. The static helpers box, detectors and status are also imported by the
 * detector-setting tests, so those tests rely on the same box and row order. Each defence change
 * is awaited on the screen's cameraInfo before the server's camera is read, because the update
 * finishes asynchronously.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel2;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.view.View;

import app.common.constant.IdRes;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockSettingsActivity;
import app.common.constant.StringRes;

import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.camera;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.open;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.query;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.row;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.text;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;

/** The demo account's alarm box (cameraId 105, four detectors) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxActivityImplTest {
    /**
     * Camera id handed to open for the box. The detector queries use its serial, D10000105, and
     * the other alarm-box test classes reuse this constant.
     */
    static final int BOX = 105;

    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
    }

    /** The box's detectors as the server keeps them now. */
    static List<DX_DetectorInfo> detectors() {
        // Asks the SDK directly through query, so assertions see the server's current detectors
        // rather than the adapter's copy. The cast assumes the callback delivers a
        // DX_DetectorListRspModel2.
        return ((DX_DetectorListRspModel2) query(c -> DXOpenSDK.getInstance().getDetectorList2("D10000105", c))).detectorList;
    }

    static AlarmBoxActivityImpl box() {
        AlarmBoxActivityImpl box = open(AlarmBoxActivityImpl.class, BOX);
        // Waits for the asynchronous detector load. Row positions 0 to 3, used by status and by
        // the detector tests, are only valid once all four rows exist.
        await(() -> box.detectorAdapter.getCount() == 4);
        return box;
    }

    static String status(AlarmBoxActivityImpl box, int position) {
        // Builds the row's view from the adapter and reads its status text, so the result follows
        // the adapter's current data without scrolling the list.
        return text(row(box.detectorAdapter, position), IdRes.TV_DETECTOR_STATUS);
    }

    @Test
    public void staysAndGoesBackToOffWithEachDetectorShownForTheMode() {
        AlarmBoxActivityImpl box = box();
        String on = box.getString(StringRes.DETECTOR_ENABLED);
        String off = box.getString(StringRes.DETECTOR_DISABLED);
        assertEquals(off, status(box, 0));      // off: the door sensor is off while sleeping

        box.findViewById(IdRes.iv_defence_stay).performClick();
        // Stay is expected to give defence 16, off 0 and home 8. The wait on the screen's
        // cameraInfo comes before camera(BOX) is read, so the server already holds the new value.
        await(() -> box.cameraInfo.defence == 16);
        assertEquals(16, camera(BOX).defence);
        assertEquals(on, status(box, 0));
        assertEquals(on, status(box, 1));

        box.findViewById(IdRes.iv_defence_off).performClick();
        await(() -> box.cameraInfo.defence == 0);
        assertEquals(0, camera(BOX).defence);
        // After off, the rows differ: row 1 reads disabled, row 2 stays enabled and row 3 shows
        // its own status string.
        assertEquals(off, status(box, 1));
        assertEquals(on, status(box, 2));
        assertEquals(box.getString(StringRes.DETECTOR_OL_STATUS), status(box, 3));

        box.findViewById(IdRes.iv_defence_home).performClick();
        await(() -> box.cameraInfo.defence == 8);
        assertEquals(8, camera(BOX).defence);
        // A freshly opened box is checked here, so row 1's home-mode status comes from reloaded
        // data rather than the old adapter.
        assertEquals(off, status(box(), 1));
    }

    @Test
    public void theSettingsShowTheModeSetAndTheKeyLocksWayInHidesSettingsAndCancel() {
        AlarmBoxActivityImpl box = box();
        box.findViewById(IdRes.iv_defence_stay).performClick();
        await(() -> box.cameraInfo.defence == 16);
        box.findViewById(IdRes.rl_settings).performClick();
        // started reads the intent the box launched, and open builds the settings screen from it.
        // Its mode text must match the stay value just set.
        AlarmSettingsActivityImpl settings = SettingsHelper.open(AlarmSettingsActivityImpl.class, SettingsHelper.started(box));
        assertEquals(box.getString(StringRes.defence_state_16), AlarmSettingsActivityImplTest.text(settings, IdRes.defence_text));

        // Camera 106 is opened as a key-lock settings screen. A box reached from its alarm_box row
        // hides both the settings and the cancel controls.
        KeylockSettingsActivity lock = open(KeylockSettingsActivity.class, 106);
        lock.findViewById(IdRes.alarm_box).performClick();
        AlarmBoxActivityImpl fromLock = SettingsHelper.open(AlarmBoxActivityImpl.class, SettingsHelper.started(lock));
        assertEquals(View.GONE, fromLock.findViewById(IdRes.rl_settings).getVisibility());
        assertEquals(View.GONE, fromLock.findViewById(IdRes.ll_cancel_alarm).getVisibility());
    }

    @Test
    public void cancellingTheAlarmEndsTheDoorSensorsAlarm() {
        // Precondition: the first detector starts with zfStatus 1, so the later 0 shows that the
        // cancel changed it.
        assertEquals(1, detectors().get(0).zfStatus);
        AlarmBoxActivityImpl box = box();
        box.findViewById(IdRes.ll_cancel_alarm).performClick();
        // The cancel completes asynchronously; the alarm_cancelled toast is what the test waits on
        // before reading the server.
        await(() -> box.getString(StringRes.alarm_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, detectors().get(0).zfStatus);
    }
}
