/*
 * Exercises the device list fragment inside a bare host activity and drives it as a user would:
 * taps on buttons, popups and row menus, then waits with await until the list or the server state
 * settles. Shared state lives in static singletons (CameraListCache, GroupInfo), so it is reset
 * before and after each test. Helpers find rows by scrolling to them, lay out row menus so their
 * items exist, and press only enabled items. Devices are read back from the server through the
 * SDK's camera list to check what a menu action changed. Started screens are checked by class name
 * from Robolectric's queue of started intents; the tests do not open them.
 */
package hik.business.ga.hikan.devicevideo.devicelist.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.security.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.store.CameraListCache;
import app.common.constant.StringRes;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmSettingsActivityImpl;
import hik.business.ga.hikan.devicevideo.deviceadd.view.impl.DeviceQRCodeScanActivity;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockSettingsActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest;
import hikan.app.core.module.login.LoginViewIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device tab as MainActivity holds it: list, group, pages, search, filters and the row menu. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /** A plain activity that holds the device list as MainActivity does. */
    public static class Host extends FragmentActivity implements DeviceListFragmentImpl.DeviceListCallback {
        /** How often the list asked for the group drawer (MainActivity opens it). */
        int drawerAsked;

        public void hideLoading() {
            // Each call bumps the counter that the refresh-button check compares with 1.
            drawerAsked++;
        }
    }

    /** The list cache and the group state outlive a test (statics): each starts as the app does, the whole list in big pictures by pages of 20. */
    @Before
    @After
    public void listAsTheAppStarts() {
        // Runs both before and after each test, so a test that changes the mode or page size (the
        // paging test sets 3) cannot leak it into the next test.
        CameraListCache.getInstance().queryMode = 1;
        CameraListCache.getInstance().pageSize = 20;
        GroupInfo.getInstance().resetGroupInfo();
    }

    /** The device tab opened, its first load done. */
    public static DeviceListFragmentImpl open() {
        // setup() takes the host through create, start and resume, so the fragment attaches to a
        // live activity.
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        DeviceListFragmentImpl list = DeviceListFragmentImpl.getInstance();
        // commitNow attaches the fragment synchronously, so its views exist at once; the await
        // then waits out the first load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await(() -> !list.deviceListView.isRefreshing());
        return list;
    }

    /** The names of the devices the list holds. */
    public static List<String> names(DeviceListFragmentImpl list) {
        // Always reads bigPicAdapter, including in tests that switch the display to list mode.
        return names(list.bigPicAdapter);
    }

    @Test
    public void showsTheAccountsDevicesAGroupAndPageByPage() {
        logInAs("demo", "Demo1234");
        DeviceListFragmentImpl list = open();
        // The demo account's eight devices in list order; later steps pick rows by their index in
        // this list.
        assertEquals(Arrays.asList("大门", "前台", "走廊", "停车场", "仓库报警盒", "办公室门锁", "后院4G", "客厅"), names(list));
        assertEquals("大门", ((TextView) row(list, 0).findViewById(R.id.nameText)).getText());
        // Opens the add popup; its scan entry must start the QR scan screen.
        list.addButton.performClick();
        popup().getContentView().findViewById(R.id.layout_popup_scan).performClick();
        assertEquals(DeviceQRCodeScanActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());

        list.refreshButton.performClick();
        // The refresh button's only checked effect is one hideLoading call on the host.
        assertEquals(1, ((Host) list.getActivity()).drawerAsked);
        // setListMode(3) reloads with a different query, and the await waits for the two devices
        // that remain.
        list.setListMode(3);
        await(() -> names(list).equals(Arrays.asList("走廊", "办公室门锁")));

        // Paging worked through: with 8 devices and pages of 3, the first load shows 3, and each
        // loadCameras(false) appends a page (6, then 8). hasMore turns false only when the last,
        // partial page of 2 arrives.
        CameraListCache.getInstance().pageSize = 3;
        // setListMode(-1) reloads the list under the new page size.
        list.setListMode(-1);
        await(() -> names(list).size() == 3);
        list.presenter.loadCameras(false);
        await(() -> names(list).size() == 6);
        assertTrue(list.presenter.hasMore());
        list.presenter.loadCameras(false);
        await(() -> names(list).size() == 8 && !list.presenter.hasMore());
        assertEquals(1, list.deviceListView.getRefreshableView().getFooterViewsCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchesDevicesByName() {
        logInAs("demo", "Demo1234");
        // Searching with the input left empty must close the search screen.
        SearchActivityImpl search = Robolectric.setupActivity(SearchActivityImpl.class);
        TextView button = search.findViewById(R.id.searchButton);
        button.performClick();
        assertTrue(search.isFinishing());

        search = Robolectric.setupActivity(SearchActivityImpl.class);
        ((EditText) search.findViewById(R.id.searchInput)).setText("门");
        search.findViewById(R.id.searchButton).performClick();
        SearchActivityImpl screen = search;
        await(() -> names(screen.adapter).equals(Arrays.asList("大门", "办公室门锁")));
        // a camera a friend shares, with whom it came from
        ((EditText) search.findViewById(R.id.searchInput)).setText("客厅");
        search.findViewById(R.id.searchButton).performClick();
        await(() -> names(screen.adapter).equals(Arrays.asList("客厅")));
        // Idles the main looper so pending layout finishes before HiddenTexts inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), HiddenTexts.of(search.getWindow().getDecorView(), "device_search"));

        ((EditText) search.findViewById(R.id.searchInput)).setText(new String(new char[33]).replace('\0', '门'));
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("搜索内容过长，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listModeAndFiltersOfflineDevicesThenTheEmptyListsAddButton() {
        // Logs in as admin through the firstTab variant of logInAs.
        logInAs(LoginViewIds.firstTab, "admin", "Admin1234");
        DeviceListFragmentImpl list = open();
        // Flips the shared display state, then the broadcast tells the fragment to switch modes.
        // listAdapter is non-null only after that switch has happened.
        GroupInfo.getInstance().changeDeviceBigPicState();
        list.getActivity().sendBroadcast(new Intent("broad_cast_set_device_listview_mode"));
        await(() -> list.listAdapter != null);
        // Tapping row 0 must start the play screen with camera 101 in the intent extra.
        row(list, 0).findViewById(R.id.itemLayout).performClick();
        Intent play = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity", play.getComponent().getClassName());
        assertEquals(101, ((DX_CameraInfo) play.getParcelableExtra("intent_camera_info")).cameraId);

        assertEquals(View.VISIBLE, list.bottomBar.getVisibility());
        list.filterView.performClick();
        // The second filter option leaves one device.
        popup().getContentView().findViewById(R.id.filter_option_second).performClick();
        await(() -> names(list).equals(Arrays.asList("走廊")));

        list.sortView.performClick();
        // The second sort option then leaves none, and the empty view appears with its own scan
        // button.
        popup().getContentView().findViewById(R.id.filter_option_second).performClick();
        await(() -> names(list).isEmpty() && !list.deviceListView.isRefreshing());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        list.scanButton.performClick();
        assertEquals(DeviceQRCodeScanActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutTheAddRightIsOfferedNoAdding() {
        // An account the test expects to hold no devices and no right to add any.
        logInAs("newstaff", "Start1234");
        DeviceListFragmentImpl list = open();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(View.GONE, list.addButton.getVisibility());
        assertEquals(View.GONE, list.scanButton.getVisibility());
    }

    @Test
    public void rowMenuDisarmsAndArmsTheDeviceAndHandsOverToPlaybackAndSettings() {
        logInAs("demo", "Demo1234");
        DeviceListFragmentImpl list = open();
        // Item 0 toggles defence: the first press disarms (0) and the second re-arms (1). Each
        // await reads the server again.
        press(menu(list, 0), 0);
        await(() -> camera(101).defence == 0);
        press(menu(list, 0), 0);
        await(() -> camera(101).defence == 1);

        // Items 2, 3 and 5 only start screens, each checked from the next started intent.
        press(menu(list, 0), 2);
        Intent playback = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity", playback.getComponent().getClassName());
        assertEquals(101, ((DX_CameraInfo) playback.getParcelableExtra("intent_camera_info")).cameraId);
        press(menu(list, 0), 3);
        assertEquals("hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity",
                shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
        press(menu(list, 0), 5);
        assertEquals("hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivity",
                shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Item 4 shows a waiting dialog, and the test only waits for it to close.
        press(menu(list, 0), 4);
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());

        // A cover refresh is detected by picUrl changing from this value.
        String cover = camera(101).picUrl;
        press(menu(list, 0), 1);
        await(() -> !cover.equals(camera(101).picUrl));

        // no cover from an offline device, none offered for an encrypted one whose verify code the phone lacks
        press(menu(list, 2), 1);
        await(() -> "设备不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera(103).picUrl.endsWith("picture-D10000103.jpg"));
        // Child 1 of row 1's menu is masked and disabled, so press would fail its enabled check on
        // it.
        View locked = menu(list, 1).getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.menu_lock_mask).getVisibility());
        assertFalse(locked.findViewById(R.id.menu_container).isEnabled());
    }

    @Test
    public void rowMenuOpensPlaybackOfACameraSharedForPlaybackOnly() {
        logInAs("demo", "Demo1234");
        // Shares camera 101 with friend2 using the settings string as given, then logs in as
        // friend2.
        ShareTest.shareWithFriend2(ShareTest.cameraShare(101, "0,1,0,0,0", null, null, null), "大门只回放");
        ShareTest.switchTo("friend2", "Friend1234");
        DeviceListFragmentImpl list = open();
        // The shared row is found by name, because friend2's list differs from demo's. Pressing
        // item 2 must open playback with no toast refusing it.
        press(menu(list, names(list).indexOf("大门")), 2);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity",
                shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowMenuCancelsATrustedDevicesTrust() {
        logInAs("demo", "Demo1234");
        final boolean[] trusted = new boolean[1];
        // Trusts camera 103 through the SDK directly and waits for the success callback, so the
        // list opens with it already trusted.
        DXOpenSDK.getInstance().trustCamera(103, 1, null, "ZXCVBN", new SdkResponseHandler(RuntimeEnvironment.getApplication()) {
            public void handleSuccess(int code, Object value) {
                trusted[0] = true;
            }

            public void handleError(int code, String message) {
            }

            public void onRequestFinished() {
            }
        });
        await(() -> trusted[0]);
        DeviceListFragmentImpl list = open();
        RecyclerView menu = menu(list, 2);
        // Item 5's label shows the trusted state before the press that cancels it.
        assertEquals(list.getString(StringRes.trust_label_on), ((TextView) menu.getChildAt(5).findViewById(R.id.menu_label)).getText());
        press(menu, 5);
        await(() -> list.getString(StringRes.trust_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, camera(103).isTrust);
    }

    @Test
    public void alarmBoxAndKeyLockRowsOpenTheirSettingsAndTheBox() {
        logInAs("demo", "Demo1234");
        DeviceListFragmentImpl list = open();
        String[] opened = {
                started(list, 4, R.id.alarmBoxIcon), started(list, 4, R.id.settingsLayout), started(list, 5, R.id.settingsLayout)};
        assertEquals(Arrays.asList(AlarmBoxActivityImpl.class.getName(), AlarmSettingsActivityImpl.class.getName(),
                KeylockSettingsActivity.class.getName()), Arrays.asList(opened));
    }

    /** The screen a click on this view of this row starts. */
    private static String started(DeviceListFragmentImpl list, int row, int view) {
        row(list, row).findViewById(view).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive calls each see the
        // screen their own click started.
        return shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    /** A tap on this item of the menu, which a user can only tap when it is enabled. */
    private static void press(RecyclerView menu, int item) {
        View container = menu.getChildAt(item).findViewById(R.id.menu_container);
        // performClick runs the listener even on a disabled view, so this assertion keeps tests
        // from tapping an item a user could not tap.
        assertTrue(container.isEnabled());
        container.performClick();
    }

    /** The row menu of the device in this row, laid out. */
    private RecyclerView menu(DeviceListFragmentImpl list, int row) {
        // The action button opens the menu as a popup, read back below as the latest popup window.
        row(list, row).findViewById(R.id.actionButton).performClick();
        RecyclerView menu = popup().getContentView().findViewById(R.id.camera_menu_list);
        // Measured and laid out by hand at 480 px wide and up to 800 tall, so the RecyclerView
        // creates item views that getChildAt can return.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, 800);
        return menu;
    }

    /** The view of this row, scrolled to as a user does. */
    private static View row(DeviceListFragmentImpl list, int row) {
        ListView view = list.deviceListView.getRefreshableView();
        // Scrolls the row into view, then idles 100 ms so the list lays out its children.
        view.setSelection(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ListView holds views only for visible rows, indexed from the first visible one. For
        // example, row 5 with position 3 as the first visible row is child 2.
        return view.getChildAt(row - view.getFirstVisiblePosition());
    }

    private static PopupWindow popup() {
        // Returns the popup most recently shown anywhere in the app, so callers read it right
        // after the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is cast to DX_CameraInfo, so both adapters passed here must hold camera
            // infos.
            names.add(((DX_CameraInfo) adapter.getItem(i)).cameraName);
        }
        return names;
    }

    /** The account's device with this id, as the server lists it now. */
    private static DX_CameraInfo camera(int cameraId) {
        final DX_CameraInfo[] found = new DX_CameraInfo[1];
        // Asks for one page of up to 50 devices and keeps the one whose id matches.
        DXOpenSDK.getInstance().getCameraList(null, null, 50, null, null, null,
                new SdkResponseHandler(RuntimeEnvironment.getApplication()) {
                    public void handleSuccess(int code, Object value) {
                        for (DX_CameraInfo camera : ((DX_CameraListRspModel) value).cameraList) {
                            if (camera.cameraId == cameraId) {
                                found[0] = camera;
                            }
                        }
                    }

                    public void handleError(int code, String message) {
                    }

                    public void onRequestFinished() {
                    }
                });
        // The callback may arrive later, so the one-slot array carries the result out and await
        // polls until it is set. Each call fetches afresh instead of reading the list's cache.
        await(() -> found[0] != null);
        return found[0];
    }
}
