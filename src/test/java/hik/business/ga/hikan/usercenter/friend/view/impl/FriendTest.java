/*
 * Drives the friend screens under Robolectric after each test logs in through
 * LoginActivityTest.logInAs. Each screen is reached from the intent the previous one started:
 * awaitStarted returns that intent and ShareTest.open builds the activity from it. Outcomes are
 * checked against the friend list read through DXOpenSDK by friends(), not against what the
 * screens show, and await polls each asynchronous step until its condition holds. pick and tapRow
 * tap real drawn rows, so a list must finish layout before a tap lands.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_FriendListRspModel;
import com.hikvision.dxopensdk.model.DX_FriendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.res.ids.ViewIds;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.camera;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.confirm;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.forResult;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.handler;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.open;
import static hik.business.ga.hikan.usercenter.devshare.view.impl.ShareTest.switchTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend screens as the "me" page, the device list and the share setting open them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    @Test
    public void friendListDetailChangesTheNoteAndDeletesTheFriend() {
        // Logging in comes first because every screen and every friends() call works on the
        // session's account.
        logInAs("demo", "Demo1234");
        // The bare FragmentActivity only hosts the user-center fragment, the way the "me" page
        // appears in the app.
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its friend-list entry exists when it
        // is clicked just below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.hikvision.mobile.view.impl.UserCenterFragment.newInstance(host)).commitNow();
        host.findViewById(app.resources.ViewIds.layout_friend_list).performClick();
        FriendListActivity list = open(FriendListActivity.class, awaitStarted(host));
        // The friend list loads asynchronously; this account is expected to start with exactly one
        // friend.
        await(() -> list.friendList != null && list.friendList.size() == 1);
        // The row listener is called directly with no views, so position 0 selects the first
        // friend without waiting for the list to draw.
        list.friendListView.getRefreshableView().getOnItemClickListener().onItemClick(null, null, 0, 0);
        FriendDetailActivity detail = open(FriendDetailActivity.class, awaitStarted(list));
        assertEquals("13800000003", ((android.widget.TextView) detail.findViewById(ViewIds.tv_phone)).getText().toString());

        // The title's right button opens a popup window rather than a dialog, so menu() reads the
        // popup's content view.
        detail.findViewById(ViewIds.rl_title_right).performClick();
        menu().findViewById(ViewIds.rl_modify_nickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(app.module.common.core.base.ViewIds.input_edit_text)).setText("老乙");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_confirm).performClick();
        // The new note is checked on the server's copy of the friend, which proves the change was
        // saved and not only shown.
        await(() -> "老乙".equals(friends().get(0).memo));

        detail.findViewById(ViewIds.rl_title_right).performClick();
        menu().findViewById(ViewIds.rl_delete_friend).performClick();
        // ShareTest.confirm accepts the delete confirmation dialog.
        confirm();
        // The detail finishes only once the deletion has been answered, so the checks below run
        // after it.
        await(detail::isFinishing);
        assertTrue(friends().isEmpty());
        // The deletion also takes the friendship out of the other account's list, and camera(101)
        // is null for that account afterwards.
        switchTo("friend2", "Friend1234");
        assertTrue(friends().isEmpty());
        assertNull(camera(101));
    }

    @Test
    public void addsAFriendFoundByPhoneAndAnUnknownPhoneSaysSo() {
        logInAs("demo", "Demo1234");
        AddFriendActivity add = Robolectric.setupActivity(AddFriendActivity.class);
        ((EditText) add.findViewById(ViewIds.et_phone)).setText("13900000009");
        add.findViewById(ViewIds.btn_action).performClick();
        // An unregistered phone only raises a toast and starts no screen.
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) add.findViewById(ViewIds.et_phone)).setText("13800000002");
        add.findViewById(ViewIds.btn_action).performClick();
        // A registered phone opens the result screen that names the friend found.
        AddFriendResultActivity found = open(AddFriendResultActivity.class, awaitStarted(add));
        assertEquals("好友甲", ((android.widget.TextView) found.findViewById(ViewIds.tv_name)).getText().toString());
        found.findViewById(ViewIds.btn_action).performClick();
        // Adding from the result screen returns to the friend list with ADD_AND_RETURN set, and
        // the new friend is first of now two.
        Intent back = awaitStarted(found);
        assertEquals(FriendListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("ADD_AND_RETURN", false));
        assertEquals("好友甲", friends().get(0).friendName);
        assertEquals(2, friends().size());
    }

    @Test
    public void picksFriendsForANewShareAndRemovesThemAgain() {
        logInAs("demo", "Demo1234");
        FriendListActivity list = Robolectric.setupActivity(FriendListActivity.class);
        await(() -> list.friendList != null && list.friendList.size() == 1);
        // The title's right text on the friend list starts the picker for a new share.
        list.findViewById(ViewIds.title_right_tv).performClick();
        FriendListStartShareActivity picker = open(FriendListStartShareActivity.class, awaitStarted(list));
        pick(picker, "好友乙");
        ShareSettingActivity setting = open(ShareSettingActivity.class, awaitStarted(picker));
        View removeCell = setting.findViewById(ViewIds.friendGrid);
        // With one friend picked, the share setting's grid holds three cells; position 2 is the
        // cell whose avatar opens the removal screen.
        assertEquals(3, ((android.widget.GridView) removeCell).getAdapter().getCount());

        ((android.widget.GridView) removeCell).getAdapter().getView(2, null, new FrameLayout(setting))
                .findViewById(ViewIds.friendAvatar).performClick();
        // ShareTest.forResult runs the given block on the RemoveFriendActivity that the setting
        // started.
        forResult(setting, RemoveFriendActivity.class, remove -> {
            // The removal screen lists only the one picked friend; its row is ticked and the
            // title's right text confirms.
            await(() -> remove.friendAdapter.getCount() == 1);
            tapRow(remove.friendListView.getRefreshableView(), 0);
            remove.findViewById(ViewIds.title_right_tv).performClick();
        });
        // Removing the friend leaves one grid cell fewer.
        assertEquals(2, ((android.widget.GridView) removeCell).getAdapter().getCount());
    }

    @Test
    public void deletingAFriendLeavesTheSharesOfOthers() {
        logInAs("friend2", "Friend1234");
        // A one-element array lets the callback lambda set a flag, since it can only capture
        // effectively final locals.
        final boolean[] added = new boolean[1];
        // Adding through the SDK gives this account a second friend without going through the add
        // screens.
        DXOpenSDK.getInstance().addFriend("13800000002", null, handler(result -> added[0] = true));
        await(() -> added[0]);
        // The controller is kept so the list screen can be destroyed once the deletion is done.
        ActivityController<FriendListActivity> screen = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity list = screen.get();
        await(() -> list.friendList != null && list.friendList.size() == 2);
        // Position 1 selects the second friend, the one just added.
        list.friendListView.getRefreshableView().getOnItemClickListener().onItemClick(null, null, 1, 1);
        FriendDetailActivity detail = open(FriendDetailActivity.class, awaitStarted(list));
        assertEquals("13800000002", ((android.widget.TextView) detail.findViewById(ViewIds.tv_phone)).getText().toString());
        detail.findViewById(ViewIds.rl_title_right).performClick();
        menu().findViewById(ViewIds.rl_delete_friend).performClick();
        confirm();
        await(detail::isFinishing);
        screen.destroy();
        // Only the deleted friendship goes: one friend remains and camera(101) is still reachable
        // for this account.
        assertEquals(1, friends().size());
        assertNotNull(camera(101));
    }

    /** Ticks the friend of this name (or note) on the picker by a tap on its row and confirms. */
    public static void pick(FriendListStartShareActivity picker, String name) {
        // The picker loads friends asynchronously; an empty list would tick nothing.
        await(() -> picker.friendList != null && !picker.friendList.isEmpty());
        for (int position = 0; position < picker.friendList.size(); position++) {
            DX_FriendInfo friend = picker.friendList.get(position);
            // Each row whose name or note matches is tapped, so several friends sharing the name
            // are all ticked.
            if (name.equals(friend.friendName) || name.equals(friend.memo)) {
                tapRow(picker.friendListView.getRefreshableView(), position);
            }
        }
        // The title's right text confirms the ticks and starts the share setting.
        picker.findViewById(ViewIds.title_right_tv).performClick();
    }

    /** Taps the drawn row of this adapter position in the list, as a finger on the row does. */
    private static void tapRow(ListView list, int position) {
        // ListView counts header rows in its positions, so adapter position 0 under one header is
        // list position 1.
        int at = position + list.getHeaderViewsCount();
        // getChildAt only indexes rows that are drawn, so this waits until layout is done and the
        // row is on screen.
        await(() -> !list.isLayoutRequested() && list.getLastVisiblePosition() >= at);
        // The child index is counted from the first visible row: list position 3 with first
        // visible position 1 is child 2.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
    }

    private static View menu() {
        // Robolectric records the popup windows the application showed; the latest is the menu
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static List<DX_FriendInfo> friends() {
        // An array holds the callback's result because a lambda cannot assign a local; creating it
        // as a raw List array is unchecked.
        final List<DX_FriendInfo>[] friends = new List[1];
        DXOpenSDK.getInstance().getFriendList(null, 20, handler(result -> {
            List<DX_FriendInfo> list = ((DX_FriendListRspModel) result).friendList;
            // A null list from the server is turned into an empty one, so callers can use isEmpty
            // and size.
            friends[0] = list == null ? new ArrayList<>() : list;
        }));
        // The SDK answers asynchronously, so this waits for the callback before returning.
        await(() -> friends[0] != null);
        return friends[0];
    }
}
