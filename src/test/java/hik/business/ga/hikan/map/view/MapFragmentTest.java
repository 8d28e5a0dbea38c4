/*
 * Tests the map tab of a project account under Robolectric: before each test a login on the first
 * tab and a location grant, then MapFragment is hosted in a bare FragmentActivity. Device markers
 * are picked out by title and snippet: cameraIds collects the snippets of the visible device
 * markers, and awaitCameras polls them until their sorted ids match. Taps go to the map view as
 * raw touch events at a marker's screen point, so clustering, the info panel, search, the nearby
 * list and placing cameras all run through the fragment's own handlers. Placements saved through
 * DXOpenSDK stay on the server for the rest of a test, and openMap builds a fresh fragment that
 * shows them.
 */
package hik.business.ga.hikan.map.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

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
import java.util.Collections;
import java.util.List;

import app.common.core.base.camera.CameraViewIds;
import app.core.common.lib.camera.ViewIds;
import app.mobile.core.module.map.MapIds;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.login.view.LoginActivity;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hikan.app.core.module.login.LoginViewIds;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab of a project account (the first login tab), hosted as MainActivity creates it. The
 * demo devices 101, 102 and 104 stand close together near the place set for the run, 105 and 107
 * far off together; 103 and 106 are not placed.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private FragmentActivity host;
    private MapFragment map;

    @Before
    public void logIn() {
        // A fresh server and SDK before each test, so placements made in an earlier test are gone.
        LoginActivityTest.startSdk();
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        // The personal tab refuses a project account; the first tab takes it.
        LoginActivityTest.logIn(screen, "admin", "Admin1234");
        // The fields keep what logIn typed, so switching tab and pressing login again sends the
        // same account.
        screen.findViewById(LoginViewIds.firstTab).performClick();
        screen.findViewById(LoginViewIds.loginButton).performClick();
        // Waiting for the main-screen intent means a session exists before the map asks for
        // devices.
        LoginActivityTest.awaitStarted(screen);
        // Granted after login so the map can take a fix at once; locateMeAsksAgainAfterAFailedFix
        // denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the map tab and waits for its devices: two clusters at the first zoom. */
    private void openMap() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        map = MapFragment.newInstance();
        // commitNow creates the fragment's view before the looper is advanced.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // The result panel is fitted a moment after the view is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // myLatLng holds the fix; more than one device marker shows that the device result has
        // been drawn.
        await(() -> map.myLatLng != null && cameraIds().size() > 1);
    }

    /** The first camera id of each marker of the device layer on the screen, in the order added. */
    private List<String> cameraIds() {
        List<String> ids = new ArrayList<>();
        // getMapScreenMarkers covers only the markers in the visible area, so devices off the
        // screen are not counted.
        for (Marker marker : map.aMap.getMapScreenMarkers()) {
            // A marker whose title has a name before the separator, as a search result adds, does
            // not match exactly and is left out.
            if (":::设备".equals(marker.getTitle()) && marker.getSnippet() != null) {
                ids.add(marker.getSnippet());
            }
        }
        return ids;
    }

    /** Waits until the device layer shows these devices (first ids) and no other marker. */
    private void awaitCameras(String... ids) {
        List<String> wanted = Arrays.asList(ids);
        await(() -> {
            List<String> shown = cameraIds();
            // Sorted because marker order follows the order added, so the expected ids must be
            // given in ascending string order.
            Collections.sort(shown);
            return shown.equals(wanted);
        });
    }

    private Marker marker(String title, String snippet) {
        for (Marker marker : map.aMap.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle()) && snippet.equals(marker.getSnippet())) {
                return marker;
            }
        }
        // Thrown when no marker matches, so a bare lookup also asserts that the marker exists.
        throw new AssertionError("no marker " + snippet);
    }

    private void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one time and point, so the pair is a tap and not a drag.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tap(Marker marker) {
        // The marker's coordinates are converted to the screen pixels that the touch events need.
        Point point = map.aMap.getProjection().toScreenLocation(marker.getPosition());
        tap(point.x, point.y);
    }

    /** Taps a device standing alone on the map and waits for its info panel. */
    private void openCamera(String cameraId) {
        tap(marker(":::设备", cameraId));
        // Both the selected camera's id and the visible info panel must hold before the test reads
        // the panel.
        await(() -> map.currentCamera != null && String.valueOf(map.currentCamera.cameraId).equals(cameraId)
                && map.cameraInfoPanel.getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) map.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void devicesClusterAndSplitAsTheZoomChangesAndOneShowsItsInfo() {
        openMap();
        // Zoom 10 around the place set for the run: the near three in one cluster, the far two in another.
        assertEquals(2, cameraIds().size());
        // The map opens at exactly zoom 10.
        assertEquals(10f, map.aMap.getCameraPosition().zoom, 0);
        // Tapping the near cluster fits its devices: they split, the far ones leave the screen.
        assertTrue(cameraIds().containsAll(Arrays.asList("101", "105")));
        // The near cluster is the marker whose snippet is its first id, 101.
        tap(marker(":::设备", "101"));
        awaitCameras("101", "102", "104");
        // Fitting the three close devices zooms in past 15.
        assertTrue(map.aMap.getCameraPosition().zoom > 15);
        openCamera("101");
        assertEquals("大门(D10000101)", text(MapIds.tv_camera_name));
        assertEquals("在线", text(MapIds.tv_online_status));
        // Zooming back out joins them again.
        map.aMap.moveCamera(CameraUpdateFactory.zoomOut());
        // Moving back to zoom 10 on the fix merges the near devices into one cluster again.
        map.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(map.myLatLng, 10));
        awaitCameras("101", "105");
    }

    @Test
    public void liveViewAndPlaybackAreHandedTheMapCamera() {
        openMap();
        // Moving straight to zoom 16 at a point among the near devices shows them singly without
        // tapping the cluster.
        map.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2613, 120.167), 16));
        awaitCameras("101", "102", "104");
        openCamera("101");
        map.getView().findViewById(MapIds.layout_play).performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity", live.getComponent().getClassName());
        // The selected camera travels as a parcelable extra, for both live view and playback.
        assertEquals(101, ((DX_CameraInfo) live.getParcelableExtra("intent_camera_info")).cameraId);
        map.getView().findViewById(MapIds.layout_playback).performClick();
        Intent playback = shadowOf(host).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity",
                playback.getComponent().getClassName());
        assertEquals(101, ((DX_CameraInfo) playback.getParcelableExtra("intent_camera_info")).cameraId);
    }

    @Test
    public void locateMeAsksAgainAfterAFailedFix() {
        // Denied before the fragment is created, so its first fix fails and the retry dialog
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        map = MapFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // The devices still load without a fix, so the test waits for both the dialog and the
        // clusters.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && cameraIds().size() > 1);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("定位失败，是否重新定位？", ((TextView) error.findViewById(ResIds.prompt_message_text)).getText().toString());
        // Granting before the confirm lets the retried fix succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        error.findViewById(ResIds.confirm_button).performClick();
        await(() -> map.myLatLng != null);
        // The camera is centred on the fix set for the run.
        assertEquals(new LatLng(30.2590, 120.1620), map.aMap.getCameraPosition().target);
        // With a fix, the button brings the map back to it.
        map.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.4, 120.3)));
        // The locate button moves the map back to the stored fix.
        map.getView().findViewById(MapIds.btn_locate).performClick();
        assertEquals(new LatLng(30.2590, 120.1620), map.aMap.getCameraPosition().target);
    }

    private MapSearchActivity openSearch() {
        map.getView().findViewById(MapIds.tv_search).performClick();
        // The search screen is built from the intent the host recorded.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
    }

    private void search(MapSearchActivity screen, int tab, String text) {
        // The tab picks what is searched: firstTypeTab finds cameras by name, secondTypeTab finds
        // places.
        screen.findViewById(tab).performClick();
        screen.searchInput.setText(text);
        screen.findViewById(ViewIds.searchButton).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchesACameraByNameAndAPlaceAndKeepsBothInTheHistory() {
        openMap();
        MapSearchActivity screen = openSearch();
        // An empty search is refused and kept nowhere.
        search(screen, ViewIds.firstTypeTab, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // A camera found by name is listed and marked; its marker title carries the name and its
        // snippet the id and online status.
        search(screen, ViewIds.firstTypeTab, "大门");
        await(() -> map.nearbyAdapter.getCount() == 1);
        assertEquals("大门", map.nearbyAdapter.getItem(0).cameraName);
        assertEquals("101:::在线", marker("大门:::设备", "101:::在线").getSnippet());

        // The search screen is opened again; each search hands its result back to the fragment.
        search(openSearch(), ViewIds.secondTypeTab, "杭州东站");
        // Place results fill poiItems and show the result list.
        await(() -> map.poiItems.size() == 1 && map.poiListView.getVisibility() == View.VISIBLE);
        assertEquals("杭州东站", map.poiItems.get(0).getTitle());
        // Asserts that the place marker exists, titled by the place name with its address as
        // snippet.
        marker("杭州东站", "杭州市上城区天城路1号");
        assertEquals("共找到1个相关搜索结果", text(MapIds.tv_result_count));

        // The history shows both, newest first, each with its kind; clearing empties it.
        screen = openSearch();
        assertEquals(2, screen.historyAdapter.getCount());
        assertEquals("杭州东站", screen.historyAdapter.getItem(0).getLabel());
        // isEnabled tells the kinds apart: false for the place entry and true for the camera
        // entry.
        assertFalse(screen.historyAdapter.getItem(0).isEnabled());
        assertEquals("大门", screen.historyAdapter.getItem(1).getLabel());
        assertTrue(screen.historyAdapter.getItem(1).isEnabled());
        assertEquals(new ArrayList<String>(), HiddenTexts.of(screen.getWindow().getDecorView(), "map_search"));
        // The clear button is in the list row after the two entries, position 2, built directly
        // from the list's adapter.
        screen.historyList.getAdapter().getView(2, null, screen.historyList)
                .findViewById(ViewIds.clearHistoryButton).performClick();
        // A newly opened search screen shows no history after the clear.
        assertEquals(0, openSearch().historyAdapter.getCount());
    }

    /** Places a camera as the map saves one. */
    private static void place(int cameraId, double longitude, double latitude) {
        final boolean[] done = new boolean[1];
        // The arguments are longitude first, then latitude, then the camera id.
        DXOpenSDK.getInstance().saveDeviceMapConfigForMob(longitude, latitude, cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) { done[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> done[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nearbyListsTheDevicesWithin2kmOfMe() {
        // 1 950 m and 2 050 m north of the place set for the run.
        place(103, 120.1620, 30.2590 + 1950 / 111194.93);
        // Dividing by 111194.93 m per degree of latitude turns metres into degrees: 2050 m gives
        // about 0.018436°, outside the 2000 m circle, while 1950 m gives about 0.017537°, inside
        // it.
        place(106, 120.1620, 30.2590 + 2050 / 111194.93);
        openMap();
        // The search hint starts the nearby search around the fix.
        map.getView().findViewById(MapIds.layout_search_hint).performClick();
        // Four devices: the near 101, 102 and 104, plus 103 placed 1950 m away; 106 falls outside
        // the radius.
        await(() -> map.nearbyAdapter.getCount() == 4);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ids.add(map.nearbyAdapter.getItem(i).cameraId);
        }
        assertTrue(ids.containsAll(Arrays.asList(101, 102, 103, 104)));
        // The search circle is drawn with a 2000 m radius.
        assertEquals(2000, map.searchCircle.getRadius(), 0);
        assertEquals("当前位置的周边设备", text(MapIds.tv_search));
        assertEquals(new ArrayList<String>(), HiddenTexts.of(map.getView(), "map_nearby"));
    }

    @Test
    public void aPlacedCameraAndItsViewSectorAreKeptAndShownOnReopening() {
        openMap();
        // The map mode button opens the dialog for picking a device to place.
        map.getView().findViewById(MapIds.btn_map_mode).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView list = ((PullToRefreshPinnedSectionListView) pick.findViewById(CameraViewIds.deviceListView)).getRefreshableView();
        // All 7 demo devices are listed, placed or not.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        // A placed camera can't be placed again; the unplaced 103 can.
        list.performItemClick(null, 0, 0);
        assertEquals("设备位置已标注", ShadowToast.getTextOfLatestToast());
        // Position 2 is the unplaced 103; picking it closes the dialog.
        list.performItemClick(null, 2, 2);
        assertFalse(pick.isShowing());
        // The map position under the point is read before the tap, to compare with the saved
        // marker later.
        LatLng point = map.aMap.getProjection().fromScreenLocation(new Point(20, 20));
        tap(20, 20);
        // Pressing the mode button again asks to save the placement, and the confirm below saves
        // it.
        map.getView().findViewById(MapIds.btn_map_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
        await(() -> "设备位置已保存".equals(ShadowToast.getTextOfLatestToast()));

        openMap();
        // 103 now has its own marker, shown beside the clusters of 101 and 105.
        awaitCameras("101", "103", "105");
        // Saved coordinates must match the tapped point to within 1e-6 degrees.
        assertEquals(point.latitude, marker(":::设备", "103").getPosition().latitude, 1e-6);
        assertEquals(point.longitude, marker(":::设备", "103").getPosition().longitude, 1e-6);
        openCamera("103");
        // Opens the view-sector controls of the selected camera.
        map.getView().findViewById(MapIds.layout_horizon).performClick();
        ((SeekBar) map.getView().findViewById(MapIds.sb_direction)).setProgress(90);
        ((SeekBar) map.getView().findViewById(MapIds.sb_angle)).setProgress(60);
        ((SeekBar) map.getView().findViewById(MapIds.sb_radius)).setProgress(300);
        // Saves the direction, angle and radius set on the three seek bars.
        map.getView().findViewById(MapIds.btn_save).performClick();
        await(() -> "可视范围已保存".equals(ShadowToast.getTextOfLatestToast()));

        openMap();
        awaitCameras("101", "103", "105");
        openCamera("103");
        map.getView().findViewById(MapIds.layout_horizon).performClick();
        // After reopening, the direction bar shows 90 again, and the angle and radius labels show
        // 60 and 300.
        assertEquals(90, ((SeekBar) map.getView().findViewById(MapIds.sb_direction)).getProgress());
        assertEquals("60", text(MapIds.tv_angle));
        assertEquals("300", text(MapIds.tv_radius));
    }
}
