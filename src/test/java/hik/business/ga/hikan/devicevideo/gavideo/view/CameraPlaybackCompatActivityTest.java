/*
 * Drives the camera playback screen under Robolectric, looking the camera up through the SDK.
 * logIn sets up the session and the gateway client. open then fetches the camera by id and
 * launches the screen with it in the intent, and playFirstClip and pickDay act on the open screen
 * as taps would. The tests need this order: open first, then playFirstClip before any control is
 * used, since the controls are only checked once the first clip has reached its playing status.
 * One test covers a cloud camera with rates, pause, snapshot, local recording, seeking and day
 * picking; the other checks a platform camera, which has no rate button.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.HttpClient;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Calendar;
import java.util.stream.Stream;

import app.common.constant.IdRes;
import app.device.info.StorageDirs;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.album.bean.Image;
import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity;
import standin.media.PlainVideo;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback as the live screen and the device list's row menu open it: by class name, the camera in the intent. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackCompatActivityTest {

    /** The demo account logged in, with the video gateway set as the main screen sets it. */
    public static void logIn() {
        // logInAs comes from the login test, and the gateway values read below come from the login
        // info it leaves in UserInfo, so it must run first.
        logInAs("demo", "Demo1234");
        // External storage is marked mounted so that the screen's snapshot and recording can write
        // their files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DX_LoginInfo login = UserInfo.getInstance().getLoginInfo();
        // The gateway URL, app key and secret, and both address and port pairs all come from the
        // same login record; the SDK camera lookup in open goes through this client.
        HttpClient.init(login.apiGatewayUrl, login.artemisAppKey, login.artemisAppSecret, login.vtduIp, login.vtduPort,
                login.ncgIp, login.ncgPort);
    }

    /** Logged in, and this camera's playback open. */
    static CameraPlaybackCompatActivity open(int cameraId) {
        logIn();
        // A one-slot array lets the anonymous callback hand back the camera; onError leaves it
        // null, so the await below keeps polling rather than failing at once.
        final DX_CameraInfo[] camera = new DX_CameraInfo[1];
        DXOpenSDK.getInstance().getCamera(cameraId, new DXCallBack() {
            // Only the first camera of the returned list is kept, since one id was asked for.
            public void onSuccess(int code, Object result) { camera[0] = ((DX_CameraListRspModel) result).cameraList.get(0); }
            public void onError(int code, String message) { }
        });
        await(() -> camera[0] != null);
        // The activity is named by a class-name string, the way its callers start it, so renaming
        // the class breaks this lookup just as it breaks theirs.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity");
        intent.putExtra("intent_camera_info", camera[0]);
        // setup runs create, start and resume, and visible attaches the window, so later checks
        // see real view visibility.
        return Robolectric.buildActivity(CameraPlaybackCompatActivity.class, intent).setup().visible().get();
    }

    /**
     * Returns now shifted back by whole days, keeping the time of day; at 14:30, daysAgo(2) is two
     * days earlier at 14:30, and adding to DAY_OF_YEAR rolls over month and year boundaries.
     */
    public static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day;
    }

    /** Plays the first clip of the list, as a tap on it does. */
    static void playFirstClip(final CameraPlaybackCompatActivity screen) {
        // Both the adapter count and the laid-out rows must reach two, because the click below
        // needs a row view at index 0.
        await(() -> screen.recordListAdapter.getItemCount() == 2 && screen.timeShaftRecycler.getChildCount() == 2);
        screen.timeShaftRecycler.getChildAt(0).findViewById(IdRes.record_thumb).performClick();
        // the platform's player reports playing 100 ms after the first frame shows
        await(() -> {
            // Each poll moves the main looper on by 100 ms so the delayed playing report can fire,
            // and the control bar must also be shown before the wait ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.playbackPresenter.getPlayerStatus() == 3 && screen.controlBar.getVisibility() == View.VISIBLE;
        });
    }

    /** Picks this day in the cloud tab's calendar, as a tap on it does. */
    static void pickDay(CameraPlaybackCompatActivity screen, Calendar day) {
        // The click opens the popup, which must be up before its calendar view can be found in the
        // popup's content.
        screen.firstDateText.performClick();
        MaterialCalendarView calendar = screen.firstDatePicker.popupWindow.getContentView().findViewById(IdRes.calendar_view);
        // The selection goes straight to the picker's listener, as a tap would, and the assertion
        // after it checks that choosing a date closes the popup.
        screen.firstDatePicker.onDateSelected(calendar, CalendarDay.from(day), true);
        assertFalse(screen.firstDatePicker.popupWindow.isShowing());
    }

    @Test
    public void cloudCameraDayCalendarSpeedPauseSeekAndSnapshot() throws IOException {
        // Camera 101 is the cloud camera case.
        final CameraPlaybackCompatActivity screen = open(101);
        playFirstClip(screen);
        // the device's own recordings of the day on the other bar pair
        await(() -> screen.recordShaftSection.getVisibility() == View.VISIBLE);

        screen.playbackRateButton.performClick();
        screen.ratePopup.popupWindow.getContentView().findViewById(IdRes.r8).performClick();
        // The r8 option in the rate popup sets the presenter's rate to 4.
        assertEquals(4, screen.playbackPresenter.getPlaybackRate());

        screen.playPauseButton.performClick();
        // Each press of play/pause flips the status between 4 and 3.
        assertEquals(4, screen.playbackPresenter.getPlayerStatus());
        screen.playPauseButton.performClick();
        assertEquals(3, screen.playbackPresenter.getPlayerStatus());

        screen.snapshotButton.performClick();
        await(() -> screen.snapshotPreviewLayout.getVisibility() == View.VISIBLE);
        // the preview opens the album, which shows the snapshot
        screen.snapshotPreviewLayout.performClick();
        // The album is built from the very intent the preview click started, so it reads exactly
        // what the screen passed.
        Intent albumIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity", albumIntent.getComponent().getClassName());
        final ListView album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get().findViewById(IdRes.album_list_view);
        await(() -> album.getAdapter().getCount() == 1);
        Image snapshot = ((ImageGroup) album.getAdapter().getItem(0)).getImages().get(0);
        assertTrue(new File(snapshot.getBigImagePath()).exists());
        // The search history stores the camera's name under the snapshot's thumbnail path.
        assertEquals("大门", SearchHistoryDao.getInstance(screen).queryRecord(snapshot.getThumbnailsPath()));

        // a local recording: the timer runs while it records, and the saved video is shown, as long
        screen.snapshotPreviewLayout.setVisibility(View.GONE);
        // Clicking recordStopButton here starts the recording and shows the timer, and
        // recordStartButton below ends it.
        screen.recordStopButton.performClick();
        await(() -> screen.timerLayout.getVisibility() == View.VISIBLE);
        // The timer reaching 00:02 ensures at least two seconds are recorded before the stop.
        await(() -> "00:02".equals(screen.elapsedTimeText.getText().toString()));
        screen.recordStartButton.performClick();
        await(() -> screen.timerLayout.getVisibility() == View.GONE && screen.snapshotPreviewLayout.getVisibility() == View.VISIBLE);
        // Files.walk must be closed, hence try-with-resources; the first .mp4 found anywhere under
        // the album directory must last at least 2000 ms, matching the timer.
        try (Stream<Path> files = Files.walk(StorageDirs.getAlbumDir(screen).toPath())) {
            Path movie = files.filter(file -> file.toString().endsWith(".mp4")).findFirst().get();
            try (InputStream in = Files.newInputStream(movie)) {
                assertTrue(PlainVideo.duration(in) >= 2000);
            }
        }

        // to the day's second clip (02:00-02:20): it plays and is marked in the list
        Calendar seek = daysAgo(0);
        seek.set(Calendar.HOUR_OF_DAY, 2);
        seek.set(Calendar.MINUTE, 10);
        // Today at 02:10 falls inside the second clip's 02:00-02:20 span, so the row at index 1
        // should get the selected mark.
        screen.secondShaftListener.onTimeChanged(seek);
        await(() -> screen.timeShaftRecycler.getChildAt(1).findViewById(IdRes.record_selected_mark).getVisibility() == View.VISIBLE);

        // One day back has no records, so the no-record layout shows; two days back has two clips
        // again, and the date text shows that day in the screen's dateFormat.
        pickDay(screen, daysAgo(1));
        await(() -> screen.noRecordLayout.getVisibility() == View.VISIBLE);
        pickDay(screen, daysAgo(2));
        await(() -> screen.recordListAdapter.getItemCount() == 2 && screen.timeShaftRecycler.getVisibility() == View.VISIBLE);
        assertEquals(CameraPlaybackCompatActivity.dateFormat.format(daysAgo(2).getTime()), screen.firstDateText.getText().toString());
    }

    @Test
    public void platformCameraPlaysTheGatewaysRecordings() {
        // Camera 104 plays through the platform player, which has no rate choice, so only pause
        // and resume are checked.
        final CameraPlaybackCompatActivity screen = open(104);
        playFirstClip(screen);
        // no speeds on the platform's player
        assertEquals(View.GONE, screen.playbackRateButton.getVisibility());
        screen.playPauseButton.performClick();
        assertEquals(4, screen.playbackPresenter.getPlayerStatus());
        screen.playPauseButton.performClick();
        assertEquals(3, screen.playbackPresenter.getPlayerStatus());
    }
}
