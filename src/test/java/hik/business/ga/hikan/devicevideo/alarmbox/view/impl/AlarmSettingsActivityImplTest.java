/*
 * Robolectric tests of the alarm box's settings screen for camera 105. The screen loads the
 * serial, the mode and the device version. Its rows hand off to the rename, upgrade and trust
 * screens through started intents, which the tests open themselves with SettingsHelper.open. The
 * rename result is fed back with receiveResult before the screen's name text is checked. Deleting
 * the box is checked on the server through the camera's userId field.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.common.constant.IdRes;
import app.common.constant.StringRes;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.devicevideo.ViewIds;
import hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceNameModifyActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceUpdateActivity;
import standin.server.StandInServer;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.camera;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.open;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The alarm box's settings: its info, and rename, upgrade and trust handed to the device settings' screens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsActivityImplTest {

    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheBoxAndHandsRenameUpgradeAndTrustOver() {
        AlarmSettingsActivityImpl settings = open(AlarmSettingsActivityImpl.class, AlarmBoxActivityImplTest.BOX);
        // Both the serial text and mDeviceVersion must be loaded, because the upgrade step later
        // calls mDeviceVersion.getNewestVersion.
        await(() -> "D10000105".equals(text(settings, IdRes.serial_text)) && settings.mDeviceVersion != null);
        assertEquals(settings.getString(StringRes.defence_state_0), text(settings, IdRes.defence_text));
        // The upgrade badge becomes visible after loading, so it is awaited rather than asserted
        // at once.
        await(() -> settings.findViewById(IdRes.upgrade_badge).getVisibility() == View.VISIBLE);
        // HiddenTexts.of over the whole window with the key alarm_box_settings must return an
        // empty list.
        assertEquals(new ArrayList<String>(), HiddenTexts.of(settings.getWindow().getDecorView(), "alarm_box_settings"));

        settings.findViewById(IdRes.rename_layout).performClick();
        // The intent is kept so that the rename result can later be delivered against this same
        // request.
        Intent asked = started(settings);
        DeviceNameModifyActivity rename = open(DeviceNameModifyActivity.class, asked);
        ((EditText) rename.findViewById(ViewIds.device_name_edit)).setText("仓库主机");
        rename.findViewById(ViewIds.title_right_text).performClick();
        await(rename::isFinishing);
        // The server's camera name is checked as soon as the rename screen finishes. The settings
        // screen shows the new name only after receiveResult below.
        assertEquals("仓库主机", camera(AlarmBoxActivityImplTest.BOX).cameraName);
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("仓库主机", text(settings, IdRes.camera_name_text));

        settings.findViewById(IdRes.upgrade_layout).performClick();
        DeviceUpdateActivity upgrade = open(DeviceUpdateActivity.class, started(settings));
        // The upgrade screen must show the same newest version that the settings screen loaded.
        assertEquals(settings.mDeviceVersion.getNewestVersion(), text(upgrade, IdRes.latest_version_text));

        settings.findViewById(IdRes.trust_layout).performClick();
        Intent trust = started(settings);
        assertEquals(TrustCameraActivity.class.getName(), trust.getComponent().getClassName());
        // The trust screen receives the whole camera info parcel under the
        // com.videogo.EXTRA_CAMERA_INFO key, checked here by its serial.
        assertEquals("D10000105", trust.<com.hikvision.dxopensdk.model.DX_CameraInfo>getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO").deviceSerial);
    }

    @Test
    public void deletingTheBoxTakesItOffTheAccount() {
        AlarmSettingsActivityImpl settings = open(AlarmSettingsActivityImpl.class, AlarmBoxActivityImplTest.BOX);
        settings.findViewById(IdRes.delete_button).performClick();
        // confirm accepts the delete dialog. The next started intent must lead to the main
        // activity, named by string.
        confirm();
        Intent main = started(settings);
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", main.getComponent().getClassName());
        // Deletion is verified on the server: the camera's userId field reads "0" afterwards.
        assertEquals("0", StandInServer.cameraField(AlarmBoxActivityImplTest.BOX, "userId"));
    }

    /**
     * Shared with AlarmBoxActivityImplTest. It casts to TextView, so a missing view gives a
     * NullPointerException and another view type gives a ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
