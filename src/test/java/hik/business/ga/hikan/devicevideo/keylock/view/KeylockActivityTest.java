/*
 * Tests the key lock screens for camera 106 of the demo account: the open-record list and its
 * paging, the user list, the settings with delete and re-add, and the lock's row in the device
 * list. The @Before method logs in before each test. Each screen is then opened with open, which
 * fetches the camera through camera and query and puts it in the intent under intent_camera_info.
 * query turns a callback-style SDK call into a blocking result by polling until either callback
 * fills its slot. row and text build and read adapter rows without any list view.
 */
package hik.business.ga.hikan.devicevideo.keylock.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Consumer;
import java.util.ArrayList;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.common.constant.IdRes;
import hik.business.ga.hikan.devicevideo.deviceadd.view.impl.KeylockVerifyFragment;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The key lock of the demo account (cameraId 106) against the stand-in server: its open records,
 * its settings with the users and deleting it, and adding it back after the lock's local verify.
 */
@RunWith(RobolectricTestRunner.class)
public class KeylockActivityTest {
    /**
     * The lock's camera id, shared by every test and by the server-side field checks.
     */
    static final int LOCK = 106;

    @Before
    public void logIn() {
        // Runs before each test, so every SDK call and screen has the demo session.
        hik.business.ga.hikan.login.view.LoginActivityTest.logInAs("demo", "Demo1234");
    }

    @Test
    public void usersAreListedWithTheirKeysAndTheMainUserMarked() {
        KeylockUserManageActivity screen = open(KeylockUserManageActivity.class, LOCK);
        // Three users are expected; the first row carries the main tag and a summary from
        // keylock_user_summary filled with 2, 1 and 1, while the second row has the tag hidden.
        await(() -> screen.adapter.getCount() == 3);
        View main = row(screen.adapter, 0);
        assertEquals("张三", text(main, IdRes.user_name));
        assertEquals(View.VISIBLE, main.findViewById(IdRes.user_main_tag).getVisibility());
        assertEquals(screen.getString(app.common.constant.StringRes.keylock_user_summary, 2, 1, 1), text(main, IdRes.user_summary));
        assertEquals(View.GONE, row(screen.adapter, 1).findViewById(IdRes.user_main_tag).getVisibility());
    }

    @Test
    public void recordsComeNewestFirstTwentyAPage() {
        KeylockActivity screen = open(KeylockActivity.class, LOCK);
        // The first page holds 20 records, newest first, and hasMore stays true because a full
        // page came back.
        await(() -> screen.adapter.getCount() == 20);
        assertEquals("李四", text(row(screen.adapter, 0), IdRes.user_name));
        assertTrue(screen.hasMore);
        // false asks for the next page rather than a refresh; three more records make 23, and that
        // short page clears hasMore.
        screen.loadOpenList(false);      // what a pull at the list's end asks for
        await(() -> screen.adapter.getCount() == 23);
        assertEquals("张三", text(row(screen.adapter, 22), IdRes.user_name));
        assertFalse(screen.hasMore);
    }

    @Test
    public void aPullAtTheEndAfterTheFirstLoadFailedLoadsTheFirstPage() {
        Intent intent = new Intent().putExtra("intent_camera_info", camera(LOCK));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the first load fetches nothing, leaving the adapter empty; the
        // previous network info is kept so it can be restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KeylockActivity screen = Robolectric.buildActivity(KeylockActivity.class, intent).setup().get();
        assertEquals(0, screen.adapter.getCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A next-page request after the failed first load must fetch the first page, so the count
        // reaches 20.
        screen.loadOpenList(false);      // what a pull at the list's end asks for
        await(() -> screen.adapter.getCount() == 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsOpenTheUsersDeleteTheLockAndTheLocalVerifyAddsItBack() {
        KeylockSettingsActivity settings = open(KeylockSettingsActivity.class, LOCK);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(settings.getWindow().getDecorView(), "keylock_settings"));
        settings.findViewById(IdRes.keylock_user_manage).performClick();
        // started returns the intent the settings screen launched, and the user screen is opened
        // from it, so it gets the same extras.
        KeylockUserManageActivity users = SettingsHelper.open(KeylockUserManageActivity.class, started(settings));
        await(() -> users.adapter.getCount() == 3);

        settings.findViewById(IdRes.delete_device).performClick();
        // confirm accepts the delete dialog; the screen then returns to the main activity, and the
        // server's userId for the lock becomes "0".
        confirm();
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", started(settings).getComponent().getClassName());
        assertEquals("0", StandInServer.cameraField(LOCK, "userId"));

        // added again: the lock's local verify, then the device with its code
        Bundle args = new Bundle();
        // The serial and validate code go in as arguments before the fragment is attached;
        // commitNow attaches it at once, so its view exists for the status poll.
        args.putString("intent_key_device_serial", "D10000106");
        args.putString("intent_key_validate_code", "LKJHGF");
        KeylockVerifyFragment verify = new KeylockVerifyFragment();
        verify.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, verify).commitNow();
        String done = host.getString(app.common.constant.StringRes.keylock_verify_success);
        // The verify is done when the status text equals keylock_verify_success, and by then the
        // server's userId for the lock is "1" again.
        await(() -> done.equals(((TextView) verify.getView().findViewById(IdRes.tv_status)).getText().toString()));
        assertEquals("1", StandInServer.cameraField(LOCK, "userId"));
    }

    @Test
    public void theDeviceListsRowShowsTheLastThreeRecordsThatOpenTheFullList() {
        // A bare AppCompatActivity hosts the device-list adapter so its row can be inflated
        // without the real list screen.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        app.device.adapter.CameraListAdapter adapter = new app.device.adapter.CameraListAdapter(list);
        adapter.setCameras(java.util.Collections.singletonList(camera(LOCK)));
        View lock = row(adapter, 0);
        android.view.ViewGroup records = lock.findViewById(IdRes.openListLayout);
        // The lock's row fills openListLayout with three record views and keeps the open button
        // hidden.
        await(() -> records.getChildCount() == 3);
        assertEquals(View.GONE, lock.findViewById(IdRes.openButton).getVisibility());
        records.performClick();
        Intent full = started(list);
        assertEquals(KeylockActivity.class.getName(), full.getComponent().getClassName());
        // The click on the records starts KeylockActivity with the same camera id in the intent.
        assertEquals(LOCK, full.<DX_CameraInfo>getParcelableExtra("intent_camera_info").cameraId);
    }

    public static View row(android.widget.Adapter adapter, int position) {
        // With no recycled view and a throwaway FrameLayout as parent, each call inflates a fresh
        // row from the adapter.
        return adapter.getView(position, null, new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    public static String text(View row, int id) {
        // A view of another type at this id fails with ClassCastException, and an id absent from
        // the row fails with NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen opened as its callers open it, with the device fresh from the server. */
    public static <T extends Activity> T open(Class<T> type, int cameraId) {
        // The camera is fetched anew on each open, so each screen sees the server's current state
        // of the device.
        Intent intent = new Intent().putExtra("intent_camera_info", camera(cameraId));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static DX_CameraInfo camera(int cameraId) {
        // If the call errors, query returns the message String instead, and this cast fails.
        return ((DX_CameraListRspModel) query(c -> DXOpenSDK.getInstance().getCamera(cameraId, c))).cameraList.get(0);
    }

    /** An SDK call's result (or its error text). */
    public static Object query(Consumer<DXCallBack> call) {
        // Success stores the result and error stores the message, so either one ends the wait; a
        // null result or a null message never fills the slot, and the await keeps polling.
        Object[] reply = new Object[1];
        call.accept(new DXCallBack() {
            public void onSuccess(int code, Object result) { reply[0] = result; }
            public void onError(int code, String message) { reply[0] = message; }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }
}
