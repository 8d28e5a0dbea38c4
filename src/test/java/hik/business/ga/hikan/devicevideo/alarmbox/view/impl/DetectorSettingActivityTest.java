/*
 * Robolectric tests of one detector of alarm box 105, reached as from the box: setup opens the box
 * screen, a list row is clicked, and the started intent is fed to DetectorSettingActivity. From
 * there each test opens a sub-screen for defence, bound camera or rename, acts on it, and checks
 * the server through the SDK. It then hands each screen's result back up by hand, so the parent
 * screens update. The box and the intent that opened the detector are kept in fields, so a result
 * can go back to the box at the end of a test.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.constant.IdRes;
import app.common.constant.StringRes;

import static hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImplTest.box;
import static hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImplTest.detectors;
import static hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImplTest.status;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.query;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A detector of the demo alarm box, opened from the box's list: defence per mode, the bound camera, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DetectorSettingActivityTest {
    /**
     * Box screen with its four rows loaded, opened fresh for each test in logIn.
     */
    private AlarmBoxActivityImpl box;
    /**
     * Intent the box started for the latest detector. It is needed to deliver the detector
     * screen's result back to the box.
     */
    private Intent opened;

    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
        box = box();
    }

    /** The detector's settings as the box's row opens them. */
    private DetectorSettingActivity detector(int position) {
        ListView list = box.detectorListView.getRefreshableView();
        // The list itself is passed as the clicked view, and the position is reused as the row id.
        list.performItemClick(list, position, position);
        // started reads the intent the box launched; detector keeps it in opened for later
        // results.
        opened = started(box);
        return open(DetectorSettingActivity.class, opened);
    }

    /** The page the settings screen opens by this row, and its result handed back on leaving. */
    private static <T extends Activity> T page(DetectorSettingActivity settings, int row, Class<T> type) {
        settings.findViewById(row).performClick();
        // Clicks the row, then opens whatever activity the settings screen started, as the given
        // type.
        return open(type, started(settings));
    }

    private static void back(Activity from, Activity to, Intent asked) {
        // Pressing back lets the screen set its result. receiveResult then delivers that intent to
        // the parent with RESULT_OK, whatever code the screen set.
        from.onBackPressed();
        shadowOf(to).receiveResult(asked, Activity.RESULT_OK, shadowOf(from).getResultIntent());
    }

    private static List<String> serials(List<DX_BindableCameraInfo> cameras) {
        List<String> serials = new ArrayList<>();
        for (DX_BindableCameraInfo camera : cameras) {
            serials.add(camera.deviceSerial);
        }
        return serials;
    }

    private static List<String> bound(String detectorSerial) {
        // Lists, as serials, the cameras the server binds to this detector of box D10000105.
        return serials(((DX_BindableCameraRspModel) query(c -> DXOpenSDK.getInstance()
                .getBoundCameraList("D10000105", detectorSerial, c))).bindIpcList);
    }

    @Test
    public void defenceIsSetForTheHomeMode() {
        box.findViewById(IdRes.iv_defence_home).performClick();
        await(() -> box.cameraInfo.defence == 8);
        // Precondition: in home mode detector 1 starts out disabled.
        assertEquals(box.getString(StringRes.DETECTOR_DISABLED), status(box, 1));
        DetectorSettingActivity settings = detector(1);
        settings.findViewById(IdRes.detector_defence_layout).performClick();
        Intent asked = started(settings);
        DetectorDefenceSetActivity defence = open(DetectorDefenceSetActivity.class, asked);
        // Switching on at-home defence is expected to leave both atHomeEnable and outerEnable at 1
        // on the server.
        defence.findViewById(IdRes.sw_at_home).performClick();
        await(() -> defence.detectorInfo.atHomeEnable == 1);
        assertEquals(1, detectors().get(1).atHomeEnable);
        assertEquals(1, detectors().get(1).outerEnable);
        back(defence, settings, asked);
        // Results go back two levels, defence to detector and then detector to box. After both,
        // the box row reads enabled.
        back(settings, box, opened);
        assertEquals(box.getString(StringRes.DETECTOR_ENABLED), status(box, 1));
    }

    @Test
    public void aCameraIsBoundAndUnbound() {
        DetectorSettingActivity settings = detector(0);
        // Detector 0, serial T00000001 in the later queries, starts with no bound camera.
        await(() -> settings.getString(StringRes.no_bound_camera).equals(((TextView) settings.findViewById(IdRes.bind_camera_name_text)).getText().toString()));
        settings.findViewById(IdRes.bind_ipc_layout).performClick();
        Intent asked = started(settings);
        DetectorBindIpcActivity bind = open(DetectorBindIpcActivity.class, asked);
        await(() -> bind.bindableCameras != null);
        assertFalse(serials(bind.bindableCameras).contains("D10000104"));   // bound to the corridor's detector
        // The camera at index 1 is chosen; its serial and name are kept to check the server and
        // the settings text afterwards.
        String chosen = bind.bindableCameras.get(1).deviceSerial;
        String name = bind.bindableCameras.get(1).cameraName;
        RecyclerView list = bind.findViewById(IdRes.rv_bindable_list);
        // findViewHolderForAdapterPosition returns null if row 1 has not been laid out, which
        // would fail this click.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        bind.findViewById(IdRes.btn_action).performClick();
        // After binding, the screen reaches state 2 and the server lists exactly the chosen camera
        // for T00000001.
        await(() -> bind.state == 2);
        assertEquals(java.util.Collections.singletonList(chosen), bound("T00000001"));
        // A second tap in state 2 leaves the screen. Its result is passed to the settings screen,
        // which then shows the camera's name.
        bind.findViewById(IdRes.btn_action).performClick();
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        await(() -> name.equals(((TextView) settings.findViewById(IdRes.bind_camera_name_text)).getText().toString()));

        DetectorBindIpcActivity again = page(settings, IdRes.bind_ipc_layout, DetectorBindIpcActivity.class);
        // Reopened with a camera bound, the screen reaches state 1. Tapping the action and
        // confirming the dialog unbinds it, giving state 0 and an empty bound list.
        await(() -> again.state == 1);
        again.findViewById(IdRes.btn_action).performClick();
        confirm();
        await(() -> again.state == 0);
        assertTrue(bound("T00000001").isEmpty());
    }

    @Test
    public void aSingleBindableCameraIsOfferedAtOnceAndAKeyLockBindsNone() {
        // Binding other cameras to detectors T00000003 and T00000004, and deleting D10000107,
        // leaves D10000103 as the single camera offered, as the next assertions check.
        query(c -> DXOpenSDK.getInstance().setIpcRelation("D10000105", "T00000003", "D10000101", 1, c));
        query(c -> DXOpenSDK.getInstance().setIpcRelation("D10000105", "T00000004", "D10000102", 1, c));
        query(c -> DXOpenSDK.getInstance().delCamera("D10000107", c));
        DetectorBindIpcActivity bind = page(detector(0), IdRes.bind_ipc_layout, DetectorBindIpcActivity.class);
        await(() -> bind.bindableCameras != null);
        assertEquals("D10000103", bind.bindableCameras.get(0).deviceSerial);
        assertEquals(1, bind.bindableCameras.size());
        // With one candidate, its name is shown directly and the action button is enabled without
        // picking a row.
        assertEquals(bind.bindableCameras.get(0).cameraName, ((TextView) bind.findViewById(IdRes.tv_camera_name)).getText().toString());
        assertTrue(bind.findViewById(IdRes.btn_action).isEnabled());
        bind.findViewById(IdRes.btn_action).performClick();
        await(() -> bind.state == 2);
        assertEquals(java.util.Collections.singletonList("D10000103"), bound("T00000001"));

        // Built by hand with key-lock camera 106 and detector 0, so the detector screen opens as
        // from a key-lock; there the bind row is gone.
        Intent fromLock = new Intent().putExtra("intent_camera_info", hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.camera(106))
                .putExtra("intent_detector_info", detectors().get(0));
        DetectorSettingActivity lock = open(DetectorSettingActivity.class, fromLock);
        assertEquals(android.view.View.GONE, lock.findViewById(IdRes.bind_ipc_layout).getVisibility());
    }

    @Test
    public void renameRefusesAnEmptyNameAndTakesASuggestedOne() {
        DetectorSettingActivity settings = detector(0);
        settings.findViewById(IdRes.detector_name_layout).performClick();
        Intent asked = started(settings);
        DetectorNameModifyActivity rename = open(DetectorNameModifyActivity.class, asked);
        // Clearing the name and saving must show the empty-name toast and leave the screen open.
        rename.findViewById(IdRes.name_clear_button).performClick();
        rename.findViewById(IdRes.title_save_button).performClick();
        assertEquals("探测器名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        RecyclerView suggestions = rename.findViewById(IdRes.name_suggestion_list);
        // The first suggestion is picked and saved; the server then stores it as detector 0's
        // location.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        rename.findViewById(IdRes.title_save_button).performClick();
        await(rename::isFinishing);
        assertEquals("厨房", detectors().get(0).location);
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("厨房", ((TextView) settings.findViewById(IdRes.detector_name_text)).getText().toString());
        // Pending main-looper tasks are run before reading the box's adapter, whose first item
        // then carries the new location.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("厨房", ((com.hikvision.dxopensdk.model.detector.DX_DetectorInfo) box.detectorAdapter.getItem(0)).location);
    }

    @Test
    public void deletingADetectorTakesItOffTheBox() {
        // Row 3 is deleted after confirming, and the server then lists three detectors.
        DetectorSettingActivity settings = detector(3);
        settings.findViewById(IdRes.delete_detector_button).performClick();
        confirm();
        await(settings::isFinishing);
        assertEquals(3, detectors().size());
        // Once the detector screen's result is delivered, the box's adapter holds three rows, and
        // a freshly opened box also loads three.
        shadowOf(box).receiveResult(opened, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(3, box.detectorAdapter.getCount());
        AlarmBoxActivityImpl again = hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivityTest.open(AlarmBoxActivityImpl.class, AlarmBoxActivityImplTest.BOX);
        await(() -> again.detectorAdapter.getCount() == 3);
    }
}
