/*
 * Runs the start-up and main shell under Robolectric against StandInServer: the welcome screen,
 * guide, login, MainActivity's tabs, badge and prompts, the group drawer and the "me" page. Before
 * each test, SharedPrefs is pointed at this test's application, and the server and group singleton
 * are reset. The setup also grants permissions and sets the static live and map flags, which the
 * @After method clears again. Tests log in through LoginActivityTest's helpers and build
 * MainActivity from the intent that the login started. afterUpgradeOffer, frames, groups and row
 * are the shared steps for the welcome screen and the drawer.
 */
package com.hikvision.mobile.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.FirstLoginTipDialog;
import com.hikvision.mobile.widget.dialog.ServiceAgreeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.constant.IdRes;
import lib.shared.base.core.common.config.AppConfig;
import app.resources.ViewIds;
import cn.jpush.android.api.JPushInterface;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.dialog.TipsDialog;
import hik.business.ga.hikan.common.widget.dialog.UpgradeDialog;
import hik.business.ga.hikan.devicevideo.devicelist.view.impl.DeviceListFragmentImpl;
import hik.business.ga.hikan.devicevideo.devicelist.view.impl.DeviceListTest;
import hik.business.ga.hikan.login.view.LoginActivity;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hik.business.ga.hikan.usercenter.about.view.impl.GuideActivity;
import hik.business.ga.hikan.usercenter.account.PhoneCheckActivity;
import hik.business.ga.hikan.workorder.view.impl.WorkOrderFragmentImpl;
import hikan.app.core.module.login.LoginViewIds;
import lib.shared.core.module.common.ResIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main shell as a user meets them: welcome, tabs, badge, group drawer, the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The class name compared against started intents wherever a screen should lead back to login.
     */
    private static final String LOGIN = LoginActivity.class.getName();

    @Before
    public void start() throws ReflectiveOperationException {
        // the welcome screen's preferences are those of the application the class first met: this test's
        Field context = SharedPrefs.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // The server is started and its data reset, so each test begins from the same accounts.
        StandInServer.start();
        StandInServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The group singleton is cleared, so the drawer starts again from the top group.
        GroupInfo.getInstance().resetGroupInfo();
        // as the welcome screen leaves them from the server's config (the seed opens both tabs)
        AppConfig.liveOpen = true;
        AppConfig.mapOpen = true;
    }

    @After
    public void flags() {
        // Both flags are static, so they are set back to false after each test.
        AppConfig.liveOpen = false;
        AppConfig.mapOpen = false;
    }

    @Test
    public void firstStartAgreesReadsTheGuideAndLogsInToTheTabs() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // On a first start, the agreement dialog is shown before anything else.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceAgreeDialog);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_agree).performClick();
        Intent guide = afterUpgradeOffer(welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // Leaving for the guide also finishes the welcome screen.
        assertTrue(welcome.isFinishing());

        GuideActivity pages = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewPager) pages.findViewById(app.res.ids.ViewIds.guide_pager)).setCurrentItem(2, false);
        // After the jump to page 2 without animation, 100 ms of idling lets the pager lay out that
        // page before its button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = pages.findViewById(app.res.ids.ViewIds.guide_pager);
        // The start button is taken from the pager's last child.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(app.res.ids.ViewIds.guide_start_button).performClick();
        assertEquals(LOGIN, shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(login, "demo", "Demo1234");
        MainActivity main = open(awaitStarted(login));
        // demo's pages are device, message, live and me, with no work-order page.
        assertEquals(Arrays.asList(MainActivity.TAB_DEVICE, MainActivity.TAB_MESSAGE, MainActivity.TAB_LIVE,
                MainActivity.TAB_USER_CENTER), main.pageTypes);
        // In assertTabs order, demo shows devices, messages, live and me; the map tab stays hidden
        // for this account even with mapOpen set.
        assertTabs(main, false, true, false, true, true, true);
    }

    @Test
    public void aSavedSessionGoesStraightToTheMainScreenAndNoneToLogin() {
        logInAs("demo", "Demo1234");
        // logInAs leaves a saved session, and FirstLaunch false keeps the agreement dialog away.
        SharedPrefs.putValue("FirstLaunch", false);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ServiceAgreeDialog);
        assertEquals(MainActivity.class.getName(), afterUpgradeOffer(welcome).getComponent().getClassName());

        // Without a saved SessionId, the same start leads to login.
        SharedPrefs.removeValue("SessionId");
        welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(LOGIN, afterUpgradeOffer(welcome).getComponent().getClassName());
    }

    @Test
    public void aSavedSessionWithoutNetworkSaysSoInsteadOfABlankScreen() {
        logInAs("demo", "Demo1234");
        SharedPrefs.putValue("FirstLaunch", false);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // the network drops after the version check, before the session is restored
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cancel is pressed only after the network is gone.
        ShadowDialog.getLatestDialog().findViewById(ResIds.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Instead of starting a screen, the welcome screen shows a TipsDialog.
        assertEquals(TipsDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchTheBadgeShowsUnreadAlarmsAndBackAsksFirst() throws ReflectiveOperationException {
        MainActivity main = open(logInAs("demo", "Demo1234"));
        // The badge becomes visible once the account's unread alarms have loaded.
        await(() -> main.messageBadge.getVisibility() == View.VISIBLE);
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        // The JPush alias is the account name, read from the library's private static field.
        assertEquals("demo", alias.get(null));
        main.findViewById(ViewIds.messageTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page indexes follow demo's page list, so messages is 1 and "me" is 3, with live at 2 in
        // between.
        assertEquals(1, main.viewPager.getCurrentItem());
        main.findViewById(ViewIds.mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getCurrentItem());

        // Back first asks in a CustomPromptDialog, and only its confirm finishes the activity.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomPromptDialog);
        assertFalse(main.isFinishing());
        ask.findViewById(ViewIds.btn_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWorkOrderAccountStartsOnWorkOrdersAndAnUncheckedPhoneIsAskedOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                logInAs(LoginViewIds.firstTab, "worker", "Worker1234")).setup();
        MainActivity worker = controller.get();
        assertTrue(worker.fragments.get(0) instanceof WorkOrderFragmentImpl);
        // The worker account shows work orders, devices, map, messages and me, but not live.
        assertTabs(worker, true, true, true, true, false, true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof FirstLoginTipDialog);
        // a phone not checked yet: the prompt leads to the check, once
        UserInfo.getInstance().getAccountInfo().phoneCheck = "未认证";
        // Pausing and resuming makes the screen look at the account again, and with the phone
        // unchecked the phone-check prompt appears.
        controller.pause().resume();
        assertEquals(worker.getString(hik.business.ga.hikan.common.R.string.phone_check_guide_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ResIds.guide_message_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
        assertEquals(PhoneCheckActivity.class.getName(), shadowOf(worker).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause().resume();
        // After the prompt is dismissed, another resume shows no new dialog: the latest is still
        // the dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFirstPasswordIsToBeChangedFirst() {
        MainActivity newcomer = open(logInAs("newstaff", "Start1234"));
        Dialog tip = null;
        // The tip is searched for among all shown dialogs, keeping the last match, instead of
        // being taken as the latest dialog; tip stays null if none was shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            tip = shown instanceof FirstLoginTipDialog ? shown : tip;
        }
        tip.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(ModifyPasswordNewActivity.class.getName(),
                shadowOf(newcomer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDrawerGoesDownTheGroupsAndTheDeviceTabShowsTheChosenOne() {
        MainActivity main = open(logInAs(LoginViewIds.firstTab, "admin", "Admin1234"));
        DeviceListFragmentImpl devices = main.deviceListFragment;
        // admin's full device list of seven names must load before the refresh button is used.
        await(() -> DeviceListTest.names(devices).size() == 7);
        // On this screen the refresh button opens the group drawer, as the next assertion checks.
        devices.getView().findViewById(IdRes.btn_refresh).performClick();
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.LEFT));
        DrawerMenuFragmentImpl drawer = main.drawerMenuFragment;
        // The drawer starts with a single top group.
        await(() -> groups(drawer).equals(Arrays.asList("演示项目")));
        // the first open's guide: its tip says what it points at, a tap on it closes it
        TextView tip = main.findViewById(ViewIds.guideTipText);
        // The guide tip's text must be the drawer_guide_tip string.
        assertEquals(main.getString(com.hikvision.security.mobile.R.string.drawer_guide_tip), tip.getText().toString());
        tip.performClick();

        PullToRefreshBase<?> list = devices.getView().findViewById(IdRes.lv_device_list);
        row(drawer, 0).performClick();
        // Tapping the top group lists its two child groups; the wait also covers the device-list
        // refresh that the tap starts.
        await(() -> groups(drawer).equals(Arrays.asList("总部大楼", "仓库")) && !list.isRefreshing());
        frames(main);
        // After the slide, HiddenTexts reports no entries for the drawer.
        assertEquals(new ArrayList<String>(), HiddenTexts.of(drawer.getView(), "drawer"));
        row(drawer, 1).performClick();
        // Choosing the second child group narrows the device tab to that group's two devices.
        await(() -> DeviceListTest.names(devices).equals(Arrays.asList("仓库报警盒", "后院4G")));
        frames(main);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(drawer.groupListView, "drawer_chosen_group"));
        // A long press on a group opens a dialog that carries the group's name.
        row(drawer, 0).performLongClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_image_text) != null);
        assertEquals("总部大楼", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_image_text)).getText());
    }

    @Test
    public void theMePageShowsTheUserOpensItsPagesAndLogsOut() {
        MainActivity main = open(logInAs("demo", "Demo1234"));
        main.findViewById(ViewIds.mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 is the "me" page in demo's four-page list.
        View page = main.fragments.get(3).getView();
        assertEquals("演示用户", ((TextView) page.findViewById(ViewIds.tv_center_nickname)).getText());
        // rows and screens are parallel arrays: the i-th row must start an activity whose class
        // name ends with "." plus the i-th screen.
        int[] rows = {ViewIds.btn_user_info, ViewIds.layout_album, ViewIds.layout_common_set, ViewIds.layout_share_list,
                ViewIds.layout_friend_list, ViewIds.layout_about, ViewIds.layout_help, ViewIds.layout_personal_info};
        String[] screens = {"UserInfoActivity", "AlbumActivity", "CommonSetActivity", "ShareListActivity",
                "FriendListActivity", "AboutActivity", "HelpActivity", "CommonWebViewActivity"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // The leading dot keeps one name from matching a longer class name that merely ends
            // with it.
            assertTrue(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }

        page.findViewById(ViewIds.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(LOGIN, awaitStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out leaves the saved SessionId empty.
        assertEquals("", SharedPrefs.getValue("SessionId", ""));
    }

    /** The welcome screen past the version check (the server offers a newer version: later) and its second. */
    private static Intent afterUpgradeOffer(WelcomeActivity welcome) {
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(ResIds.cancel_button).performClick();
        // One second of idling after the cancel lets a delayed start of the next screen run before
        // its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return awaitStarted(welcome);
    }

    /** A second of frames drawn: the drawer slides as it does on a screen. */
    private static void frames(MainActivity main) {
        // The decor view must already be laid out, since Bitmap.createBitmap throws for zero width
        // or height.
        View decor = main.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about 960 ms in all; each frame idles the looper and then draws the
        // window, so animations advance frame by frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(screen);
        }
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The idle runs work posted during setup before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Which bottom tabs show: work orders, devices, map, messages, live, me. */
    private static void assertTabs(MainActivity main, boolean... shown) {
        // The order matches the shown values, so shown needs at least six of them.
        int[] tabs = {ViewIds.workOrderTab, ViewIds.deviceTab, ViewIds.mapTab, ViewIds.messageTab, ViewIds.liveTab, ViewIds.mineTab};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + i, shown[i], main.findViewById(tabs[i]).getVisibility() == View.VISIBLE);
        }
    }

    private static List<String> groups(DrawerMenuFragmentImpl drawer) {
        List<String> names = new ArrayList<>();
        // A null groupInfos gives an empty list, so await keeps polling while the drawer has
        // nothing loaded.
        for (int i = 0; drawer.groupInfos != null && i < drawer.groupInfos.size(); i++) {
            names.add(drawer.groupInfos.get(i).groupName);
        }
        return names;
    }

    private static View row(DrawerMenuFragmentImpl drawer, int position) {
        // The row is built afresh from the adapter with no view to reuse, inside the list's
        // refreshable view, so the click reaches ll_group_item as getView sets it up.
        return drawer.groupAdapter.getView(position, null, drawer.groupListView.getRefreshableView())
                .findViewById(ViewIds.ll_group_item);
    }
}
