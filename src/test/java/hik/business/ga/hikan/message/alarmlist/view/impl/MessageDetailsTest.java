/*
 * Opens the face-match detail and the notice page, each from its own tab, and a notice also from
 * an opened push. The face and device lists load asynchronously after their tab is clicked, so
 * each test waits for the expected count before tapping. A notice's WebView under Robolectric only
 * records the URL it was given. The test fetches that URL with plain java.net and checks the page
 * text.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import app.res2.ViewIds;
import hik.business.ga.hikan.notification.jpush.JPushReceiverTest;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face-match and notice details, opened from the demo account's message tab or from a push. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailsTest {
    private MessageHost host;

    @Before
    public void open() {
        host = MessageHost.open();
    }

    /** A tap on this row of the shown tab's list, and the screen it starts. */
    private Intent tap(ListView rows, int row) {
        rows.performItemClick(rows.getChildAt(row), row, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aFaceAlarmShowsTheMatchAndIsRead() {
        host.findViewById(ViewIds.tabFace).performClick();
        await(() -> host.fragment.faceMessages.size() == 2);
        final FaceMsgDetailActivity face = Robolectric.buildActivity(FaceMsgDetailActivity.class,
                tap(host.fragment.faceList.getRefreshableView(), 0)).setup().get();
        // Page 1 of the detail's pager holds the matched person's info, with the name in info1.
        TextView name = face.pageViews.get(1).findViewById(ViewIds.info1);
        assertEquals("李四", name.getText().toString());
        await(() -> face.cameraInfo != null);
        // Called directly with a null view, so the listener must not rely on its argument.
        face.playbackListener.onClick(null);
        final Intent[] playback = new Intent[1];
        // Polled because the start waits for the camera info awaited above.
        await(() -> (playback[0] = shadowOf(face).getNextStartedActivity()) != null);
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity", playback[0].getComponent().getClassName());

        // Switching the face type reloads the list, which must end empty for this account.
        host.findViewById(ViewIds.faceTypeButton).performClick();
        await(() -> !host.fragment.faceList.isRefreshing());
        assertEquals(0, host.fragment.faceMessages.size());
    }

    @Test
    public void aNoticeOpensItsPageFromTheListOrAPush() throws Exception {
        host.findViewById(ViewIds.tabDevice).performClick();
        await(() -> host.fragment.deviceMessages.size() == 2);
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class,
                tap(host.fragment.deviceList.getRefreshableView(), 0)).setup().get();
        // Robolectric's WebView does not fetch pages, so the last loaded URL is read and fetched
        // by read.
        String page = shadowOf((WebView) notice.findViewById(ViewIds.webView)).getLastLoadedUrl();
        assertTrue(read(page).contains("报警消息现已支持按摄像机和时间筛选"));

        // Push type 3 carries only a relative detailUrl; read opens it with new URL, which needs
        // an absolute URL, so the screen must build a full one from it.
        JPushReceiverTest.push("cn.jpush.android.intent.NOTIFICATION_OPENED", 3, "{\"detailUrl\":\"/mobile/notice/getNoticeDetail.action?noticeId=301\"}");
        notice = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        page = shadowOf((WebView) notice.findViewById(ViewIds.webView)).getLastLoadedUrl();
        assertTrue(read(page).contains("系统维护通知"));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty page throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
