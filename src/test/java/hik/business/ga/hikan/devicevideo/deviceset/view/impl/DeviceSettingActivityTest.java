/*
 * Drives the device settings hub under Robolectric for cameras picked by id, clicks its switches
 * and rows, and checks each change against the server through SettingsHelper.camera or the SDK.
 * Sub-screens are reached by taking the intent the hub starts (started) and building that activity
 * from it (open). Results come back by handing the sub-screen's result intent to the hub with
 * receiveResult, because Robolectric does not deliver them itself. Many tests open a second hub
 * for the same id, which reloads the device, to prove a change outlived the screen that made it.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.ArrayList;

import app.common.constant.IdRes;
import app.common.constant.StringRes;
import com.videogo.openapi.EZOpenSDK;
import hik.business.ga.hikan.devicevideo.ViewIds;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.devicevideo.R;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.camera;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.hub;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub of a device and the switches, pages and deletion it offers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    /**
     * Runs before every test, so each test starts from a logged-in account through the login
     * test's helper.
     */
    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
    }

    @Test
    public void encryptionGoesOffOnlyWithTheDeviceCode() {
        DeviceSettingActivity hub = hub(101);
        final SwitchButton encrypt = hub.findViewById(IdRes.ENCRYPT_SWITCH);
        // The first click turns encryption on once the prompt is confirmed. await polls until the
        // switch reports on, and only then is the server's isEncrypt read, which must be 1.
        encrypt.performClick();
        confirm();
        await(encrypt::getButtonState);
        assertEquals(1, camera(101).isEncrypt);

        // Turning encryption off asks for the device code in a second dialog after the prompt.
        // With a wrong code the hub shows an error toast and the switch stays on.
        encrypt.performClick();
        confirm();
        enterCode("ABCDEF");
        await(() -> "设备验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(encrypt.getButtonState());
        // A second attempt with the other code is accepted: the switch goes off and the server's
        // isEncrypt drops to 0.
        encrypt.performClick();
        confirm();
        enterCode("HDKQPA");
        await(() -> !encrypt.getButtonState());
        assertEquals(0, camera(101).isEncrypt);
    }

    @Test
    public void lightFullDayAndMirror() {
        DeviceSettingActivity hub = hub(101);
        final SwitchButton light = hub.findViewById(IdRes.LIGHT_SWITCH);
        final SwitchButton fullDay = hub.findViewById(IdRes.FULL_DAY_SWITCH);
        // The full-day row becoming visible is the sign the hub has loaded the device's light
        // settings, so the switch states are read only after it.
        await(() -> hub.findViewById(IdRes.FULL_DAY_LAYOUT).getVisibility() == View.VISIBLE);
        assertTrue(light.getButtonState());
        light.performClick();
        await(() -> !light.getButtonState());
        fullDay.performClick();
        await(fullDay::getButtonState);
        // Mirror has no switch, so only its success toast is checked and it is not checked again
        // after the reload.
        hub.findViewById(IdRes.MIRROR_LAYOUT).performClick();
        await(() -> "镜像翻转成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh hub reads the device from the server again. Light off and full day on here show
        // that both clicks were saved, not just drawn.
        DeviceSettingActivity again = hub(101);
        await(() -> again.findViewById(IdRes.FULL_DAY_LAYOUT).getVisibility() == View.VISIBLE);
        assertFalse(((SwitchButton) again.findViewById(IdRes.LIGHT_SWITCH)).getButtonState());
        assertTrue(((SwitchButton) again.findViewById(IdRes.FULL_DAY_SWITCH)).getButtonState());
    }

    @Test
    public void passengerCountingAndItsPages() throws Exception {
        DeviceSettingActivity hub = hub(102);
        final SwitchButton counting = hub.findViewById(IdRes.PASSENGERS_SWITCH);
        counting.performClick();
        await(counting::getButtonState);
        // flowstatus is the server's field behind the counting switch, and it must now be 1.
        assertEquals(1, camera(102).flowstatus);

        hub.findViewById(IdRes.PASSENGERS_SETTING_LAYOUT).performClick();
        // page() fetches the URL the web view last loaded, so the check runs against what the
        // server serves for that page, not against the intent.
        assertTrue(page(open(PassengersSettingWebActivity.class, started(hub))).contains("前台 客流设置"));
        hub.findViewById(IdRes.PASSENGERS_HELP_LAYOUT).performClick();
        assertTrue(page(open(PassengersHelpWebActivity.class, started(hub))).contains("客流说明"));
        // the counts, as the live screen opens them
        Intent counts = new Intent(RuntimeEnvironment.getApplication(), PassengersWebActivity.class);
        // The counts screen takes the camera id as an int extra, unlike the hub, which takes the
        // whole camera object.
        counts.putExtra("intent_key_camera_id", 102);
        assertTrue(page(open(PassengersWebActivity.class, counts)).contains("客流统计已开启"));
    }

    @Test
    public void deleteTakesTheDeviceOffTheAccount() {
        DeviceSettingActivity hub = hub(103);
        hub.findViewById(IdRes.DELETE_BUTTON).performClick();
        // Deleting needs the confirm prompt. After it the hub starts the main screen, named by
        // class because that class lives outside this module.
        confirm();
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", started(hub).getComponent().getClassName());
        // camera() returns null here because the lookup's error path leaves its result slot empty
        // once the server no longer has device 103.
        assertNull(camera(103));
    }

    @Test
    public void rowsFollowTheDeviceKind() {
        // Device 107 is the PIR kind. Its PIR row shows, encryption and storage are hidden, and
        // the PIR row opens the PIR status screen rather than a settings page.
        DeviceSettingActivity pir = hub(107);
        assertEquals(View.VISIBLE, pir.findViewById(IdRes.PIR_LAYOUT).getVisibility());
        assertEquals(View.GONE, pir.findViewById(IdRes.ENCRYPT_LAYOUT).getVisibility());
        assertEquals(View.GONE, pir.findViewById(IdRes.STORAGE_LAYOUT).getVisibility());
        pir.findViewById(IdRes.PIR_LAYOUT).performClick();
        assertEquals(PIRCameraStatusActivity.class.getName(), started(pir).getComponent().getClassName());

        // For device 104 the name row is disabled and the info row is hidden, but the serial still
        // shows. Serials in these tests are "D1000" followed by the camera id, so 104 gives
        // D10000104.
        DeviceSettingActivity hik = hub(104);
        assertFalse(hik.findViewById(IdRes.NAME_LAYOUT).isEnabled());
        assertEquals(View.GONE, hik.findViewById(IdRes.INFO_LAYOUT).getVisibility());
        assertEquals("D10000104", text(hik, IdRes.SERIAL_TEXT));

        DeviceSettingActivity box = hub(105);
        box.findViewById(IdRes.DEFENCE_LAYOUT).performClick();
        Intent opened = started(box);
        assertEquals(AlarmBoxActivityImpl.class.getName(), opened.getComponent().getClassName());
        // The alarm box screen must get the "from" extra as 2. Asking for 0 as the default means a
        // missing extra fails the check instead of passing by chance.
        assertEquals(2, opened.getIntExtra("intent_key_alarm_box_from", 0));

        // For the plain camera 101 the share row is hidden and the defence row opens the defence
        // settings screen instead of the alarm box.
        DeviceSettingActivity camera = hub(101);
        assertEquals(View.GONE, camera.findViewById(IdRes.SHARE_LAYOUT).getVisibility());
        camera.findViewById(IdRes.DEFENCE_LAYOUT).performClick();
        assertEquals(DeviceDefenceSettingActivity.class.getName(), started(camera).getComponent().getClassName());
    }

    @Test
    public void renameRefusesIllegalNames() {
        DeviceSettingActivity hub = hub(101);
        hub.findViewById(IdRes.NAME_LAYOUT).performClick();
        Intent asked = started(hub);
        final DeviceNameModifyActivity rename = open(DeviceNameModifyActivity.class, asked);
        EditText name = rename.findViewById(ViewIds.device_name_edit);
        // The name screen checks text as it is typed. A slash makes it toast and clear the field
        // at once, before any save click.
        name.setText("大门/1");
        assertEquals("名称不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        // Saving with the emptied field is refused with its own toast and the screen stays open.
        rename.findViewById(ViewIds.title_right_text).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("正门");
        rename.findViewById(ViewIds.title_right_text).performClick();
        // The screen finishing is the sign the save succeeded. The server's cameraName is then
        // read back before the hub is updated.
        await(rename::isFinishing);
        assertEquals("正门", camera(101).cameraName);
        // The rename screen's result is passed to the hub by hand, and the hub's name text must
        // take the new name from it.
        shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("正门", text(hub, IdRes.NAME_TEXT));
    }

    @Test
    public void storageIsFormatted() throws Exception {
        DeviceSettingActivity hub = hub(101);
        hub.findViewById(IdRes.STORAGE_LAYOUT).performClick();
        final DeviceStorageStateActivity storage = open(DeviceStorageStateActivity.class, started(hub));
        // The status text starts empty and is filled once the storage state arrives, so it is
        // compared only after that.
        await(() -> !text(storage, IdRes.status_text).isEmpty());
        assertEquals(storage.getString(StringRes.device_storage_abnormal_text), text(storage, IdRes.status_text));
        storage.findViewById(IdRes.btn_layout).performClick();
        await(() -> storage.getString(StringRes.device_storage_enable_text).equals(text(storage, IdRes.status_text)));
        // After formatting, the first storage entry the SDK reports for D10000101 must have status
        // 0.
        assertEquals(0, EZOpenSDK.getInstance().getStorageStatus("D10000101").get(0).getStatus());
    }

    /**
     * The annotations turn on real rendering and give the screen a 1000dp height, which the
     * hidden-text check on the whole hub uses.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1000dp")
    public void upgradeRunsToTheNewestVersion() throws Exception {
        final DeviceSettingActivity hub = hub(101);
        // Both the badge and deviceInfo must be ready before the upgrade row is clicked. The check
        // on the night-mode row then waits for the rest of the hub to load before HiddenTexts is
        // run.
        await(() -> hub.findViewById(IdRes.UPGRADE_BADGE).getVisibility() == View.VISIBLE && hub.deviceInfo != null);
        await(() -> hub.findViewById(IdRes.NIGHT_MODE_LAYOUT).getVisibility() == View.VISIBLE);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(hub.getWindow().getDecorView(), "device_settings"));
        hub.findViewById(IdRes.UPGRADE_LAYOUT).performClick();
        final DeviceUpdateActivity upgrade = open(DeviceUpdateActivity.class, started(hub));
        // The model line on the upgrade screen shows the model, with the serial in brackets.
        assertEquals("CAMERA(D10000101)", text(upgrade, IdRes.device_info_model_text));
        // The newest version is read from the SDK instead of being written into the test, so the
        // check follows whatever the server offers.
        String newest = EZOpenSDK.getInstance().getDeviceVersion("D10000101").getNewestVersion();
        assertEquals(newest, text(upgrade, IdRes.latest_version_text));
        upgrade.findViewById(IdRes.upgrade_button).performClick();
        confirm();
        await(() -> "升级成功".equals(text(upgrade, IdRes.upgrade_status_text)));
        assertEquals(newest, text(upgrade, IdRes.device_configs_name_text));
        // After the upgrade the SDK no longer marks the device as needing one. A reopened hub
        // shows the new version and hides the badge.
        assertEquals(0, EZOpenSDK.getInstance().getDeviceVersion("D10000101").getIsNeedUpgrade());
        final DeviceSettingActivity again = hub(101);
        await(() -> newest.equals(text(again, IdRes.VERSION_TEXT)));
        assertEquals(View.GONE, again.findViewById(IdRes.UPGRADE_BADGE).getVisibility());
    }

    @Test
    public void nightModeIsSet() {
        final DeviceSettingActivity hub = hub(101);
        await(() -> hub.findViewById(IdRes.NIGHT_MODE_LAYOUT).getVisibility() == View.VISIBLE);
        assertEquals("黑白夜视", text(hub, IdRes.NIGHT_MODE_TEXT));
        hub.findViewById(IdRes.NIGHT_MODE_LAYOUT).performClick();
        Intent asked = started(hub);
        final DeviceNightModeActivity night = open(DeviceNightModeActivity.class, asked);
        // Picks the first picture type and sets brightness to 60 before saving with the title's
        // right-hand button.
        night.findViewById(ViewIds.graphic_type_1_layout).performClick();
        ((SeekBar) night.findViewById(ViewIds.luminance_seek_bar)).setProgress(60);
        night.findViewById(ViewIds.title_right_text).performClick();
        await(night::isFinishing);
        // The night-mode screen's result is passed to the hub by hand, and the hub's mode text
        // must change from it without a reload.
        shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(night).getResultIntent());
        assertEquals("全彩夜视", text(hub, IdRes.NIGHT_MODE_TEXT));
        final DeviceSettingActivity again = hub(101);
        await(() -> "全彩夜视".equals(text(again, IdRes.NIGHT_MODE_TEXT)));
        // The reloaded hub's nightModeInfo holds the brightness the server kept, which must be the
        // 60 set above.
        assertEquals(60, again.nightModeInfo.luminance.intValue());
    }

    @Test
    public void anUpToDateDeviceReportsTheUpgradeFailed() {
        final DeviceSettingActivity hub = hub(101);
        await(() -> hub.findViewById(IdRes.UPGRADE_BADGE).getVisibility() == View.VISIBLE && hub.deviceInfo != null);
        hub.findViewById(IdRes.UPGRADE_LAYOUT).performClick();
        Intent asked = started(hub);
        final DeviceUpdateActivity first = open(DeviceUpdateActivity.class, asked);
        first.findViewById(IdRes.upgrade_button).performClick();
        confirm();
        await(() -> "升级成功".equals(text(first, IdRes.upgrade_status_text)));
        // the same page again: the device is now up to date, so upgradeDevice is refused
        final DeviceUpdateActivity twice = open(DeviceUpdateActivity.class, asked);
        twice.findViewById(IdRes.upgrade_button).performClick();
        confirm();
        // The upgrading flag dropping marks the end of the refused attempt. Only then is the
        // failure text read.
        await(() -> !twice.upgrading);
        assertEquals("升级失败", text(twice, IdRes.upgrade_status_text));
    }

    /**
     * Fills the latest dialog's code field and presses its OK button. It relies on the code dialog
     * being the newest dialog, which holds right after confirm() has closed the prompt.
     */
    private static void enterCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((InputEdit) dialog.findViewById(ResIds.validate_code_edit)).setInputEditText(code);
        dialog.findViewById(ResIds.ok_button).performClick();
    }

    /** The page the screen's web view loads, as the server serves it. */
    private static String page(Activity screen) throws Exception {
        // Robolectric's web view loads nothing, so the shadow only records the last URL. That URL
        // is fetched below over plain HTTP.
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter matches only at the start of the input, so next() returns the
            // whole body as one token. An empty body would make next() throw. The try block closes
            // the stream.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Reads a view's text as a plain String. It throws ClassCastException if the id is not a
     * TextView, and other tests in this package use it too.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
