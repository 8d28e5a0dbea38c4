/*
 * Checks that RecordCalendarPopup marks the days with recordings in a month. It runs each of two
 * cameras with each source value 0 and 1, and for each case binds a new popup, asks for the month
 * of two days ago, and waits for its range task before reading recordDays.
 */
package app.playback.calendar;

import android.app.Activity;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivityTest.daysAgo;
import static hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivityTest.logIn;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calendar marks the days with recordings, from the device or the cloud, on either backend. */
@RunWith(RobolectricTestRunner.class)
public class RecordCalendarPopupTest {

    @Test
    public void marksTheDaysWithRecordingsOnEachBackendAndSource() {
        // Logs in through the shared helper before any query; the popup also needs a host
        // Activity, so a bare one is set up once.
        logIn();
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Each row is a device serial and the origin value that puts it on one backend.
        String[][] cameras = {{"D10000101", "ys7"}, {"D10000104", "hik"}};
        for (String[] camera : cameras) {
            for (int source = 0; source < 2; source++) {
                DX_CameraInfo info = new DX_CameraInfo();
                info.deviceSerial = camera[0];
                info.chanNum = 1;
                info.origin = camera[1];
                // A fresh popup for every case, so days marked for an earlier backend or source
                // can't add to this count.
                final RecordCalendarPopup popup = new RecordCalendarPopup(screen, null);
                popup.bindCamera(info, source, Calendar.getInstance());
                popup.onMonthChanged(popup.calendarView, CalendarDay.from(daysAgo(2)));
                // onMonthChanged starts rangeTask; recordDays is read only after that task has
                // FINISHED.
                await(() -> popup.rangeTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
                assertTrue(popup.recordDays.contains(CalendarDay.from(daysAgo(2))));
                // When two days ago falls in the previous month, today is outside the queried
                // month and one day fewer is expected: for example, today the 1st makes two days
                // ago the end of last month, so the size is 1 rather than 2.
                int expected = daysAgo(2).get(Calendar.MONTH) == daysAgo(0).get(Calendar.MONTH) ? 2 : 1;
                assertEquals(expected, popup.recordDays.size());
            }
        }
    }
}
