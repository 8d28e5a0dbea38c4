/*
 * Exercises the message fragment's list through its host: tab switching, camera and time filters,
 * marking read and deleting in edit mode, paging and refresh, and behaviour without a network. The
 * filter screens are started for result. Tests build them from the captured intent and feed their
 * result intent back with receiveResult on that same intent, so the fragment's result handling
 * runs. Unread counts are read from the UnReadAndLoadedMsg singleton, which starts at 12 for the
 * first page. Each check that follows an asynchronous load polls with await first.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.res2.ViewIds;
import lib.shared.core.module.common.ResIds;
import hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab of the demo account against the stand-in server, hosted as the main shell hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentImplTest {
    private MessageHost host;

    @Before
    public void open() {
        host = MessageHost.open();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabsListAlarmsFaceAlarmsAndNotices() {
        // The first page holds 20 alarms; the paging and delete tests count from this size.
        assertEquals(20, host.fragment.allMessages.size());
        assertEquals(new ArrayList<String>(), HiddenTexts.of(host.fragment.getView(), "message_tab"));
        assertEquals("1024", host.fragment.allMessages.get(0).alarmId);
        // Twelve of the loaded alarms are unread; the mark-read test expects 10 after marking two
        // and 9 after one delete.
        assertEquals(12, UnReadAndLoadedMsg.getInstance().getUnReadAndLoadedMsgNum());
        host.findViewById(ViewIds.tabFace).performClick();
        await(() -> host.fragment.faceMessages.size() == 2);
        assertEquals("访客布控", host.fragment.faceMessages.get(0).aiFaceDefenceName);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(host.fragment.getView(), "message_tab_face"));
        host.findViewById(ViewIds.tabDevice).performClick();
        await(() -> host.fragment.deviceMessages.size() == 2);
        assertEquals("新功能上线", host.fragment.deviceMessages.get(0).title);
    }

    @Test
    public void oneCameraAndATimeRangeFilterTheAlarms() {
        host.findViewById(ViewIds.cameraFilterButton).performClick();
        // receiveResult needs this exact intent to route the result back to the fragment's
        // request.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        CameraFilterActivity cameras = Robolectric.buildActivity(CameraFilterActivity.class, pick).setup().get();
        // Waits until camera 101 appears among the filter rows with status 1.
        await(() -> index(cameras, 101) >= 0);
        ListView rows = cameras.pullRefreshListView.getRefreshableView();
        // Clicked by position alone, with a null view.
        rows.performItemClick(null, index(cameras, 101), 0);
        cameras.findViewById(ViewIds.confirmButton).performClick();
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(cameras).getResultIntent());
        // With camera 101 selected, 9 alarms remain, all from the device named 大门.
        await(() -> host.fragment.allMessages.size() == 9);
        for (AlarmMessage alarm : host.fragment.allMessages) {
            assertEquals("大门", alarm.deviceName);
        }
        // With a camera already chosen, the same button now opens the selected-camera list.
        host.findViewById(ViewIds.cameraFilterButton).performClick();
        assertEquals(SelectedFilterCameraListActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The time range narrows the camera-filtered list further: one day holds one alarm and the
        // empty view stays hidden.
        assertEquals(1, filterTime("2025-06-10 00:00:00", "2025-06-10 23:59:59").size());
        assertEquals(View.GONE, host.findViewById(ViewIds.emptyAllView).getVisibility());
        // A range holding no alarms leaves the list empty and shows the empty view.
        assertEquals(0, filterTime("2025-05-01 00:00:00", "2025-05-02 00:00:00").size());
        assertEquals(View.VISIBLE, host.findViewById(ViewIds.emptyAllView).getVisibility());
        // clearing the time range loads the camera's alarms again
        host.findViewById(ViewIds.clearFilterButton).performClick();
        // The camera filter still applies after the time range is cleared, hence 9 again.
        await(() -> host.fragment.allMessages.size() == 9);
    }

    @Test
    public void markTwoReadAndDeleteOne() {
        ListView rows = host.fragment.allList.getRefreshableView();
        host.findViewById(ViewIds.editButton).performClick();
        // The fragment reports edit mode through OnEditModeListener, which the host stores in
        // editMode.
        assertTrue(host.editMode);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // Marks the two selected alarms read, so the unread count falls from 12 to 10.
        host.fragment.shareSelectedMessages();
        await(() -> UnReadAndLoadedMsg.getInstance().getUnReadAndLoadedMsgNum() == 10);
        // The second alarm's checked flag must now be 1.
        assertEquals(1, host.fragment.allMessages.get(1).checked);

        host.findViewById(ViewIds.editButton).performClick();
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        // Only asks for confirmation; the delete happens when the dialog's confirm button is
        // clicked.
        host.fragment.confirmDeleteSelected();
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
        // Deleting one row goes from 20 to 19 alarms and from 10 to 9 unread.
        await(() -> host.fragment.allMessages.size() == 19);
        assertEquals(9, UnReadAndLoadedMsg.getInstance().getUnReadAndLoadedMsgNum());
        host.findViewById(ViewIds.sortButton).performClick();
        // The sort reload must end with 9 alarms, led by 1021.
        await(() -> !host.fragment.allList.isRefreshing() && host.fragment.allMessages.size() == 9);
        assertEquals("1021", host.fragment.allMessages.get(0).alarmId);
    }

    @Test
    public void theNextPageFollowsTheLastAlarmShownAndARefreshLoadsThePageAgain() {
        // With false, the next page is appended: 20 plus 4 makes 24. The asserts fit ids falling
        // by one from 1024, so index 4 is 1020 and index 23 is 1001.
        host.fragment.refreshAllMessages(false);
        await(() -> host.fragment.allMessages.size() == 24);
        assertEquals("1020", host.fragment.allMessages.get(4).alarmId);
        assertEquals("1001", host.fragment.allMessages.get(23).alarmId);
        // A pull refresh loads the first page again in place of both pages, so the list is back at
        // 20.
        host.fragment.allList.startRefresh();
        await(() -> !host.fragment.allList.isRefreshing());
        assertEquals(20, host.fragment.allMessages.size());
    }

    @Test
    public void aRefreshThatFailsKeepsTheCursorSoTheNextPageIsNotTheFirstAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the fragment see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.fragment.refreshAllMessages(true);
        // The offline refresh leaves the 20 loaded alarms as they were.
        assertEquals(20, host.fragment.allMessages.size());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.fragment.refreshAllMessages(false);
        // Waits for any change so that a repeat of the first page would also show up.
        await(() -> host.fragment.allMessages.size() != 20);
        // The next page must still follow the last alarm shown and end at 1001, not start from the
        // first page again.
        assertEquals(24, host.fragment.allMessages.size());
        assertEquals("1001", host.fragment.allMessages.get(23).alarmId);
    }

    @Test
    public void markingReadWithoutNetworkLeavesTheAlarmsUnread() {
        ListView rows = host.fragment.allList.getRefreshableView();
        host.findViewById(ViewIds.editButton).performClick();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.fragment.shareSelectedMessages();
        // Without a network, both flags stay 0 and the unread count stays 12.
        assertEquals(0, host.fragment.allMessages.get(0).checked);
        assertEquals(0, host.fragment.allMessages.get(1).checked);
        assertEquals(12, UnReadAndLoadedMsg.getInstance().getUnReadAndLoadedMsgNum());
    }

    @Test
    public void pullingTheCameraFilterDownListsEachCameraOnce() {
        host.findViewById(ViewIds.cameraFilterButton).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        final CameraFilterActivity cameras = Robolectric.buildActivity(CameraFilterActivity.class, pick).setup().get();
        await(() -> index(cameras, 101) >= 0);
        // The group count is noted so a pull refresh can be checked to replace the groups rather
        // than add to them.
        int shown = cameras.cameraGroups.size();
        cameras.pullRefreshListView.startRefresh();
        await(() -> !cameras.pullRefreshListView.isRefreshing());
        assertEquals(shown, cameras.cameraGroups.size());
    }

    @Test
    public void aTimeRangeEndingBeforeItStartsIsRefused() {
        // The stop time is a day before the start, passed straight in as the pickers' extras.
        Intent pick = new Intent().putExtra("key_msg_filter_start_time", "2025-06-10 00:00:00")
                .putExtra("key_msg_filter_stop_time", "2025-06-09 00:00:00");
        MessageTimeFilterActivity times = Robolectric.buildActivity(MessageTimeFilterActivity.class, pick).setup().get();
        times.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(times.getString(app.lib.core.main.message.Strings.timeRangeError), ShadowToast.getTextOfLatestToast());
        // The screen stays open after refusing the range.
        assertTrue(!times.isFinishing());
    }

    /** The time filter screen confirmed with this range as its pickers leave it; the alarms shown then. */
    private java.util.List<AlarmMessage> filterTime(String start, String stop) {
        host.findViewById(ViewIds.timeFilterButton).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // The range is written into the outgoing intent before the screen is built, so its pickers
        // start on these times.
        pick.putExtra("key_msg_filter_start_time", start).putExtra("key_msg_filter_stop_time", stop);
        MessageTimeFilterActivity times = Robolectric.buildActivity(MessageTimeFilterActivity.class, pick).setup().get();
        times.findViewById(ViewIds.confirmButton).performClick();
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        await(() -> !host.fragment.allList.isRefreshing());
        // Returns the fragment's own list, so callers should read it before the next filter
        // changes it.
        return host.fragment.allMessages;
    }

    private static int index(CameraFilterActivity screen, int cameraId) {
        for (int i = 0; i < screen.cameraGroups.size(); i++) {
            // Only rows with status 1 count; the await loops keep polling while this returns -1.
            if (screen.cameraGroups.get(i).status == 1 && screen.cameraGroups.get(i).cameraId == cameraId) {
                return i;
            }
        }
        return -1;
    }
}
