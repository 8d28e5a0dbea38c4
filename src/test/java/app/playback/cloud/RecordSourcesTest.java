/*
 * Queries each playback record source the way the playback presenter does, then checks how many
 * recordings a day gives and which recording a seek picks. query turns the callback-based
 * queryRecords into a blocking call, and at builds exact times on today. The seek tests depend on
 * a query having filled the source before findRecord runs.
 */
package app.playback.cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import app.playback.model.RecordSelection;
import app.playback.player.CloudRecordSearcher;
import app.playback.player.DeviceRecordSearcher;
import app.preview.player.PlaybackRecordSearch;

import static hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivityTest.daysAgo;
import static hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivityTest.logIn;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The record sources as the playback presenter queries them: on the platform the gateway's cloud
 * (position from recLocation, "3" by default) and device ("1") recordings, on the camera cloud its
 * cloud and device searches; each for the whole asked day.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSourcesTest {

    /**
     * The lambda can't assign a local, so the callback stores the list in a one-slot array and the
     * helper waits until that slot is set.
     */
    static List<RecordSelection> query(PlaybackRecordSearch source, String serial, String position, Calendar day) {
        final Object[] found = new Object[1];
        source.queryRecords(serial, 1, position, null, day, records -> found[0] = records);
        await(() -> found[0] != null);
        @SuppressWarnings("unchecked")
        List<RecordSelection> records = (List<RecordSelection>) found[0];
        return records;
    }

    /**
     * Today at hour:minute with seconds and milliseconds cleared, so it compares exactly with a
     * recording's start in milliseconds.
     */
    static Calendar at(int hour, int minute) {
        Calendar time = daysAgo(0);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    @Test
    public void cloudAndDeviceRecordingsOfTheWholeDayOnEachBackend() {
        logIn();
        // The query time is 15:00, yet all of the day's recordings come back: the two cloud ones
        // start at 00:30 and 02:00, as the seek test shows.
        assertEquals(2, query(new RecordQuery(true), "D10000104", RecordSelection.parseQueryValue(null), at(15, 0)).size());
        assertEquals(1, query(new RecordQuery(false), "D10000104", "1", at(15, 0)).size());
        assertEquals(2, query(new CloudRecordSearcher(), "D10000101", "3", at(15, 0)).size());
        assertEquals(1, query(new DeviceRecordSearcher(), "D10000101", "1", at(15, 0)).size());
        // Yesterday has no recordings on either cloud; the last seek test relies on this.
        assertEquals(0, query(new CloudRecordSearcher(), "D10000101", "3", daysAgo(1)).size());
        assertEquals(0, query(new RecordQuery(true), "D10000104", "3", daysAgo(1)).size());
    }

    @Test
    public void aSeekPicksTheRecordingAtOrAfterItsTime() {
        logIn();
        PlaybackRecordSearch[] sources = {new RecordQuery(true), new CloudRecordSearcher()};
        String[] serials = {"D10000104", "D10000101"};
        for (int i = 0; i < sources.length; i++) {
            query(sources[i], serials[i], "3", at(15, 0));
            // A time before the first recording (00:10) or inside it (00:45) picks the one
            // starting at 00:30. A time between recordings (01:30) picks the next one (02:00), and
            // a time after the last (23:00) still gives the last one (02:00).
            assertEquals(at(0, 30).getTimeInMillis(), sources[i].findRecord(at(0, 10)).getStartTime().getTimeInMillis());
            assertEquals(at(0, 30).getTimeInMillis(), sources[i].findRecord(at(0, 45)).getStartTime().getTimeInMillis());
            assertEquals(at(2, 0).getTimeInMillis(), sources[i].findRecord(at(1, 30)).getStartTime().getTimeInMillis());
            assertEquals(at(2, 0).getTimeInMillis(), sources[i].findRecord(at(23, 0)).getStartTime().getTimeInMillis());
        }
    }

    @Test
    public void aSeekOnADayWithoutRecordingsAfterOneWasPickedFindsNothing() {
        logIn();
        PlaybackRecordSearch[] sources = {new RecordQuery(true), new CloudRecordSearcher()};
        String[] serials = {"D10000104", "D10000101"};
        for (int i = 0; i < sources.length; i++) {
            // Picks a recording on today first. The empty query for yesterday must then replace
            // that list, so the seek on yesterday finds nothing.
            query(sources[i], serials[i], "3", at(15, 0));
            assertTrue(sources[i].findRecord(at(0, 45)).hasRecord());
            // the day before has no recordings (see cloudAndDeviceRecordingsOfTheWholeDayOnEachBackend)
            assertEquals(0, query(sources[i], serials[i], "3", daysAgo(1)).size());
            assertFalse(sources[i].findRecord(daysAgo(1)).hasRecord());
        }
    }

    @Test
    public void recLocationChoosesTheCloudPosition() {
        // An empty value or a single part gives "3". With two parts split by "?", a first part of
        // "1" yields the second part and any other first part is kept: "2?5" gives "2" and "1?5"
        // gives "5".
        assertEquals("3", RecordSelection.parseQueryValue(""));
        assertEquals("2", RecordSelection.parseQueryValue("2?5"));
        assertEquals("5", RecordSelection.parseQueryValue("1?5"));
        assertEquals("3", RecordSelection.parseQueryValue("1"));
    }
}
