/*
 * Covers the screens of device 107, the 4G-PIR camera: its status page, its record plan, its SD
 * card and its settings hub. Each screen is built straight from an intent carrying that device,
 * fetched from the server each time. The extra key depends on the screen: the hub takes the camera
 * under the SDK's key, the status and plan pages under another, and the storage page takes only
 * the serial. Results are checked either by reopening the screen and reading what it loads, or
 * against the plan presenter's own output.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.devicevideo.R;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.camera;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 4G-PIR camera's pages: its status, its record plan and its SD card. */
@RunWith(RobolectricTestRunner.class)
public class PIRCameraSettingActivityTest {

    /**
     * Every test starts from a logged-in account.
     */
    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
    }

    @Test
    public void statusShowsBatterySignalAndArming() {
        final PIRCameraStatusActivity screen = open(PIRCameraStatusActivity.class, withCamera(PIRCameraStatusActivity.class));
        final View battery = screen.findViewById(IdRes.power_icon);
        // The battery icon's background is set only once the status arrives, so the wait ends on
        // it. The shadow then names the drawable resource it came from.
        await(() -> battery.getBackground() != null);
        assertEquals(DrawableRes.battery_full, shadowOf(battery.getBackground()).getCreatedFromResId());
        assertEquals(DrawableRes.signal_good, shadowOf(screen.findViewById(IdRes.status_signal_icon).getBackground()).getCreatedFromResId());
        SwitchButton defence = screen.findViewById(IdRes.defence_switch);
        assertFalse(defence.getButtonState());
        // in low power mode arming is masked
        assertNotNull(((FrameLayout) screen.findViewById(IdRes.power_mask)).getForeground());
    }

    @Test
    public void weekPlanIsKept() {
        PIRCameraRecordPlanActivity screen = open(PIRCameraRecordPlanActivity.class, withCamera(PIRCameraRecordPlanActivity.class));
        // Picks the second day mode, then opens the plan popup from the primary plan button.
        screen.findViewById(IdRes.dayModeTwoLayout).performClick();
        screen.findViewById(IdRes.primaryPlanButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        RecyclerView days = content.findViewById(IdRes.WEEK_LIST);
        // Robolectric does not lay out popup content, so the week list is measured and laid out by
        // hand. Without this it has no child rows to click.
        days.measure(0, 0);
        days.layout(0, 0, 2000, 100);
        // Rows 0 and 1 are the first two days of the list, and both are selected for the new slot.
        days.getChildAt(0).performClick();
        days.getChildAt(1).performClick();
        content.findViewById(IdRes.START_ROW).performClick();
        // The time picker sits two view groups deep inside the picker container.
        TimePicker picker = (TimePicker) ((ViewGroup) ((ViewGroup) content.findViewById(IdRes.PICKER_CONTAINER)).getChildAt(0)).getChildAt(0);
        picker.setHour(8);
        picker.setMinute(30);
        content.findViewById(IdRes.CONFIRM).performClick();
        // The right-hand title text saves the plan, and a success toast confirms the server took
        // it.
        screen.findViewById(R.id.right_txt).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        final PIRCameraRecordPlanActivity again = open(PIRCameraRecordPlanActivity.class, withCamera(PIRCameraRecordPlanActivity.class));
        // The reloaded page reports day mode 3 once its plan has arrived, so the slot checks wait
        // for that.
        await(() -> again.dayModeType == 3);
        // Both selected days hold a slot named by its start time, 08:30, and the third day has
        // none.
        assertEquals("08:30", again.presenter.getDayPlans(true).get(0).slots.get(0).name);
        assertEquals("08:30", again.presenter.getDayPlans(true).get(1).slots.get(0).name);
        assertEquals(0, again.presenter.getDayPlans(true).get(2).slots.size());
    }

    @Test
    public void planSlotRules() {
        PIRCameraRecordPlanActivity screen = open(PIRCameraRecordPlanActivity.class, withCamera(PIRCameraRecordPlanActivity.class));
        // The presenter is used directly, with no clicks, to check its merging, ordering and
        // output rules.
        app.device.settings.pir.RecordPlanPresenter plans = screen.presenter;
        // With no slots, the output for kind 0 is null rather than an empty string.
        assertNull(plans.buildRecordString(0));
        // ranges that touch or overlap become one; a range inside another is dropped
        plans.addTimeSlot(false, Collections.singletonList(0), time(8, 0), time(10, 0));
        plans.addTimeSlot(false, Collections.singletonList(0), time(12, 0), time(13, 0));
        plans.addTimeSlot(false, Collections.singletonList(0), time(9, 0), time(12, 0));
        plans.addTimeSlot(false, Collections.singletonList(0), time(8, 30), time(9, 0));
        plans.addTimeSlot(false, Collections.singletonList(6), time(20, 0), time(21, 0));
        // Sunday goes out as 7
        assertEquals("7,08:00,13:00;6,20:00,21:00", plans.buildRecordString(1));
        // a week time once a day, in order
        plans.addTimeSlot(true, Arrays.asList(2, 3), time(9, 0), null);
        // Day 2 gets 09:00 twice and 07:00 between. The output lists each time once, earliest
        // first, then day 3's 09:00.
        plans.addTimeSlot(true, Collections.singletonList(2), time(7, 0), null);
        plans.addTimeSlot(true, Collections.singletonList(2), time(9, 0), null);
        assertEquals("2,07:00;2,09:00;3,09:00", plans.buildRecordString(0));
        // Selects day 2 and its first slot (07:00) before removing it. The slot that is left first
        // must then be 09:00.
        plans.weekIndex = 2;
        plans.weekSlotIndex = 0;
        plans.removeSlot(true);
        assertEquals("09:00", plans.getSlots(true).get(0).name);
    }

    @Test
    public void formattingTheCardRunsToTheEnd() throws Exception {
        // The card starts unformatted on the status page.
        assertEquals("SD卡未格式化", sdCardStatus());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIRCameraStorageStatusActivity.class);
        // The storage page is found by serial, not by a camera object.
        intent.putExtra("intent_key_device_serial", "D10000107");
        PIRCameraStorageStatusActivity screen = open(PIRCameraStorageStatusActivity.class, intent);
        final View format = screen.findViewById(R.id.btn_format);
        // The format button is enabled only once the card state has loaded, so it is clicked only
        // after that.
        await(format::isEnabled);
        format.performClick();
        confirm();
        await(() -> "SD卡格式化完成".equals(ShadowToast.getTextOfLatestToast()));
        // After formatting, the SDK's first storage entry for the serial has status 0, and a fresh
        // status page must show the card as normal.
        assertEquals(0, EZOpenSDK.getInstance().getStorageStatus("D10000107").get(0).getStatus());
        assertEquals("SD卡正常", sdCardStatus());
    }

    /** The SD card's text on the 4G-PIR status page. */
    private static String sdCardStatus() {
        PIRCameraStatusActivity screen = open(PIRCameraStatusActivity.class, withCamera(PIRCameraStatusActivity.class));
        final TextView text = screen.findViewById(IdRes.status_sd_card_text);
        // The text starts empty and is filled when the status arrives.
        await(() -> text.length() > 0);
        return text.getText().toString();
    }

    @Test
    public void hubSetsLightsFlipAndDeletes() {
        final PIRCameraSettingActivity hub = pirHub();
        final SwitchButton led = hub.findViewById(IdRes.led_switch);
        final SwitchButton light = hub.findViewById(IdRes.supplement_light_switch);
        // The LED switch is on once the device's state loads, so the clicks wait for that.
        await(led::getButtonState);
        led.performClick();
        await(() -> !led.getButtonState());
        light.performClick();
        await(light::getButtonState);
        hub.findViewById(IdRes.image_flip_layout).performClick();
        // Picks item 1 of the flip choice dialog, and the row's text must change to the chosen
        // mode.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "上下翻转".equals(((TextView) hub.findViewById(IdRes.image_flip_text)).getText().toString()));

        // A new hub reloads the device. The flip mode, LED off and light on must all have been
        // saved.
        final PIRCameraSettingActivity again = pirHub();
        await(() -> "上下翻转".equals(((TextView) again.findViewById(IdRes.image_flip_text)).getText().toString()));
        assertFalse(((SwitchButton) again.findViewById(IdRes.led_switch)).getButtonState());
        assertTrue(((SwitchButton) again.findViewById(IdRes.supplement_light_switch)).getButtonState());
        again.findViewById(IdRes.record_plan_layout).performClick();
        assertEquals(PIRCameraRecordPlanActivity.class.getName(), started(again).getComponent().getClassName());
        // Deleting after the confirm prompt returns to the main screen, and the server no longer
        // has device 107.
        again.findViewById(IdRes.delete_device_button).performClick();
        confirm();
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", started(again).getComponent().getClassName());
        assertNull(camera(107));
    }

    private static PIRCameraSettingActivity pirHub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIRCameraSettingActivity.class);
        // The hub reads the camera under the SDK's extra key.
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera(107));
        return open(PIRCameraSettingActivity.class, intent);
    }

    private static Intent withCamera(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The status and plan pages read the camera under a key of this module.
        intent.putExtra("intent_camera_info", camera(107));
        return intent;
    }

    private static Calendar time(int hour, int minute) {
        // Starts from the current date and time, with the hour and minute replaced. Seconds and
        // milliseconds keep their current values.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time;
    }
}
