/*
 * Drives the live tab end to end under Robolectric: each test logs in through LoginActivityTest,
 * hosts LiveFragmentImpl in a bare FragmentActivity, and waits for the class list and the first
 * page of lives from the server. The helpers share the host and live fields that openLiveTab sets,
 * so openLiveTab must run before any of them. awaitLives registers an adapter observer before
 * running its action and then polls until that observer fires. play taps a grid cell, takes the
 * intent the host recorded and builds the player from it.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_LiveInfo;
import com.hikvision.mobile.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.res.ViewIds;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hikan.app.core.module.login.LoginViewIds;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab hosted as MainActivity creates it, against the stand-in server's live classes. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {
    /**
     * Recreated by each openLiveTab call; its shadow records the activities the fragment starts,
     * which play and the camera test read.
     */
    private FragmentActivity host;
    private LiveFragmentImpl live;

    /** Logs in, opens the live tab and shows its first class, as MainActivity does on the first visit. */
    private void openLiveTab(int tab, String account, String password) {
        LoginActivityTest.logInAs(tab, account, password);
        // A plain FragmentActivity is enough as host because the fragment is added to
        // android.R.id.content, the content frame every activity has.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        live = LiveFragmentImpl.newInstance(MainApplication.getInstance().getState());
        // commitNow attaches the fragment and creates its view synchronously, so getView is usable
        // right after this line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        // classInfos is set once the class request is answered; the class tabs and grids depend on
        // it.
        await(() -> live.classInfos != null);
        // Runs main-looper tasks posted with delays of up to 100 ms before the first page is
        // requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Wrapped in awaitLives so openLiveTab returns only after adapter 0 has been notified of
        // the answer.
        awaitLives(0, () -> live.loadLives(true, 0));
    }

    /** Runs the action and waits until the class's grid shows what the server answered. */
    private void awaitLives(int index, Runnable action) {
        // A one-element array lets the anonymous observer set a flag that the lambda below can
        // read.
        final boolean[] changed = new boolean[1];
        // Registered before the action runs, so a notification fired synchronously by the action
        // is still caught; observers are never removed, and each call reads only its own flag.
        live.adapters.get(index).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        action.run();
        // Any notifyDataSetChanged counts, even one that leaves the list unchanged, which is what
        // the second page check needs.
        await(() -> changed[0]);
    }

    /** The names of the lives the class's grid shows. */
    private String names(int index) {
        StringBuilder names = new StringBuilder();
        // Each name ends with a semicolon, so two lives give "A;B;" and an empty grid gives an
        // empty string.
        for (int i = 0; i < live.adapters.get(index).getCount(); i++) {
            names.append(((DX_LiveInfo) live.adapters.get(index).getItem(i)).liveName).append(';');
        }
        return names.toString();
    }

    private void showClass(int index) {
        // Class tabs carry their index as view tag; the click loads that class's lives, which
        // awaitLives waits for.
        awaitLives(index, () -> live.getView().findViewWithTag(index).performClick());
        assertEquals(View.VISIBLE, live.gridViews.get(index).getVisibility());
    }

    /** Taps a live of the class shown and opens the player it starts. */
    private LiveIjkActivity play(int index, int position) {
        // The item click is performed on the GridView held inside the refreshable wrapper.
        GridView grid = live.gridViews.get(index).getRefreshableView();
        // A cell view is made from the adapter for the position, which is passed as both position
        // and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // getNextStartedActivity removes the intent it returns, so each play consumes one started
        // activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveIjkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveIjkActivity.class, intent).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
    }

    @Test
    public void classesAndTheirLivesAreListedAndOnePlays() {
        openLiveTab(LoginViewIds.secondTab, "demo", "Demo1234");
        assertEquals("景区", ((TextView) live.getView().findViewWithTag(0)).getText().toString());
        assertEquals("校园", ((TextView) live.getView().findViewWithTag(2)).getText().toString());
        assertEquals("古寺晨钟;湖畔日出;", names(0));
        // A further page starts after the last live shown: nothing is listed twice.
        awaitLives(0, () -> live.loadLives(false, 0));
        assertEquals("古寺晨钟;湖畔日出;", names(0));

        showClass(1);
        assertEquals("路口早高峰;", names(1));
        // Showing one class hides the grid of the class shown before.
        assertEquals(View.GONE, live.gridViews.get(0).getVisibility());
        final LiveIjkActivity player = play(1, 0);
        // await keeps idling the main looper until the player reaches its own statePlaying value.
        await(() -> player.playState == player.statePlaying);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.GONE, player.loadingAnim.getVisibility());
        assertEquals(View.VISIBLE, player.surfaceView.getVisibility());
        assertEquals(View.GONE, player.expiredText.getVisibility());
    }

    @Test
    public void anExpiredLiveSaysSo() {
        openLiveTab(LoginViewIds.secondTab, "demo", "Demo1234");
        LiveIjkActivity player = play(0, 0);
        assertEquals("直播已过期!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.expiredText.getVisibility());
    }

    @Test
    public void aPersonalAccountAddsALiveFromItsCameraUnderTheClassPicked() {
        openLiveTab(LoginViewIds.secondTab, "demo", "Demo1234");
        live.liveDialogLayout.performClick();
        final ListView cameras = ShadowDialog.getLatestDialog().findViewById(ViewIds.cameraRefreshList)
                .findViewById(android.R.id.list);
        // The list is complete once all 5 of the account's cameras are in it.
        await(() -> cameras.getAdapter().getCount() == 5);
        cameras.performItemClick(null, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the assertion, since the expected id is 101.
        assertEquals(101, intent.getIntExtra("CAMERA_ID", 0));
        ShareLiveActivityImpl share = Robolectric.buildActivity(ShareLiveActivityImpl.class, intent).setup().get();
        assertEquals("景区", share.classNameText.getText().toString());

        // The name is asked for first.
        share.shareButton.performClick();
        assertEquals(share.getString(app.res.StringResIds.liveNameEmpty), ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(ViewIds.nameInput)).setText("大门实况");

        share.classLayout.performClick();
        Intent pick = shadowOf(share).getNextStartedActivity();
        // The classify screen is built from the captured intent; its result intent is passed back
        // by hand through receiveResult.
        VideoClassifyActivity classify = Robolectric.buildActivity(VideoClassifyActivity.class, pick).setup().get();
        classify.classListView.performItemClick(null, 1, 1);
        classify.backLayout.performClick();
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK, shadowOf(classify).getResultIntent());
        assertEquals("路况", share.classNameText.getText().toString());

        share.shareButton.performClick();
        // Sharing asks for confirmation in a dialog before the request is sent.
        confirm();
        await(() -> share.isFinishing());
        assertEquals(share.getString(app.res.StringResIds.addLiveSucceeded), ShadowToast.getTextOfLatestToast());
        showClass(1);
        // The new live is listed before the one already in class 1.
        assertEquals("大门实况;路口早高峰;", names(1));
        LiveIjkActivity player = play(1, 0);
        assertEquals("rtmp://127.0.0.1/live/D10000101_1", player.liveInfo.liveAddress);
    }

    @Test
    public void aProjectAccountIsNotOfferedToAddALive() {
        openLiveTab(LoginViewIds.firstTab, "admin", "Admin1234");
        // The first tab logs in a project account, for which the add-live entry stays hidden.
        assertEquals(View.GONE, live.liveDialogLayout.getVisibility());
    }
}
