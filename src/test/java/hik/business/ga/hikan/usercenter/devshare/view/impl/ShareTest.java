/*
 * Tests creating, listing, editing, quitting and deleting device shares, and what the friend then
 * sees. Each flow runs through the real screens against a local server. forResult joins screens in
 * order: it pops the caller's next start-for-result, opens that screen, runs the given work, waits
 * for it to finish and hands its result back. Calls must therefore follow the clicks that start
 * them. switchTo signs in as another account on the same server data, so a share can be checked
 * from the receiving side. camera, myShares and shareWithFriend2 call the SDK directly, through a
 * handler that fails the test on any error.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ShareListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareInfo;
import com.hikvision.dxopensdk.model.DX_ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.device.labels.FeatureLabels;
import app.res.ids.ViewIds;
import com.hikvision.dxopensdk.util.DX_Cache;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.login.view.LoginActivity;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendTest;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendListStartShareActivity;
import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screens as the "me" page and the device list open them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesListedBothWaysAndASharedCameraReachesTheFriend() {
        logInAs("demo", "Demo1234");
        // A bare FragmentActivity hosts the user center fragment. commitNow attaches it
        // synchronously, so its views can be clicked at once.
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.hikvision.mobile.view.impl.UserCenterFragment.newInstance(host)).commitNow();
        host.findViewById(app.resources.ViewIds.layout_share_list).performClick();
        Intent opened = awaitStarted(host);
        assertEquals(ShareListActivity.class.getName(), opened.getComponent().getClassName());
        // In the share list, fragment 0 holds my shares and fragment 1 the shares made to me.
        ShareListActivity list = open(ShareListActivity.class, opened);
        MyShareFragmentImpl mine = (MyShareFragmentImpl) list.fragments.get(0);
        ShareToMeFragmentImpl toMe = (ShareToMeFragmentImpl) list.fragments.get(1);
        // Both lists load asynchronously; the server starts with one share each way.
        await(() -> mine.shareList.size() == 1 && toMe.shareInfoList.size() == 1);
        assertEquals("大门给乙", mine.shareList.get(0).description);
        assertEquals("客厅给演示用户", toMe.shareInfoList.get(0).description);
        assertEquals("好友乙", toMe.shareInfoList.get(0).friendList.get(0).friendName);

        // Seen from the friend's account, the camera carries the permission and sharer name that
        // demo gave it.
        switchTo("friend2", "Friend1234");
        DX_CameraInfo shared = camera(101);
        assertEquals("1,1,0,0,0", shared.privilege.permission);
        assertEquals("演示用户", shared.fromFriend);
    }

    @Test
    public void mySharesComeTwentyAPageAfterTheLastOneShown() {
        logInAs("demo", "Demo1234");
        // 21 new shares plus the one already on the server make 22. The first page holds 20,
        // newest first, so the last one created, 走廊20, leads.
        for (int i = 0; i < 21; i++) {
            shareWithFriend2(cameraShare(103, "1,0,0,0,0", null, null, null), "走廊" + i);
        }
        ShareListActivity list = Robolectric.setupActivity(ShareListActivity.class);
        MyShareFragmentImpl mine = (MyShareFragmentImpl) list.fragments.get(0);
        await(() -> mine.shareList.size() == 20);
        assertEquals("走廊20", mine.shareList.get(0).description);
        assertTrue(mine.hasMore);
        // Passing false loads the page after the last shown share. That adds the remaining two,
        // ending with the share that was there before, and leaves nothing more.
        mine.loadShareList(false);
        await(() -> mine.shareList.size() == 22);
        assertEquals("大门给乙", mine.shareList.get(21).description);
        assertTrue(!mine.hasMore);
    }

    @Test
    public void aCameraSharedAgainReachesTheFriendWithTheNewerSharesPermissionAndWindows() {
        logInAs("demo", "Demo1234");
        // Camera 101 is already shared with the friend. Sharing it again with new flags, days and
        // a window must replace what the friend sees.
        shareWithFriend2(cameraShare(101, "1,0,0,0,1", "5,6", "07:30", "12:00"), "大门周末");

        switchTo("friend2", "Friend1234");
        DX_CameraPrivilege privilege = camera(101).privilege;
        assertEquals("1,0,0,0,1", privilege.permission);
        // Only start1 and end1 were given, so the friend gets a single time window.
        assertEquals(1, privilege.timerZone.size());
        assertEquals(Arrays.asList("07:30", "12:00"), Arrays.asList(privilege.timerZone.get(0).timerStart, privilege.timerZone.get(0).timerEnd));
    }

    /**
     * Native graphics mode gives real text measurement, so the side-by-side position checks
     * compare real widths.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraPickerShowsAWindowsStartAndEndSideBySide() {
        logInAs("demo", "Demo1234");
        SelectShareDeviceActivity select = open(SelectShareDeviceActivity.class,
                new Intent().putParcelableArrayListExtra("intent_key_share_camera_list_info", new ArrayList<DX_CameraShareResultInfo>()));
        // The picker lists five cameras once the device list has loaded.
        await(() -> select.adapter.getCount() == 5);
        row(select, 1).findViewById(ViewIds.selectLayoutId).performClick();
        // The row is fetched again after the click, so the new view reflects the selected state.
        View row = row(select, 1);
        // Measures the row at 720 px wide with free height, then lays it out so left and right
        // edges are real.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        TextView start = (TextView) row.findViewById(ViewIds.timerStartTextViewId);
        TextView end = (TextView) row.findViewById(ViewIds.timerEndTextViewId);
        // A newly selected camera defaults to the whole day.
        assertEquals(Arrays.asList("00:00", "23:59"), Arrays.asList(start.getText().toString(), end.getText().toString()));
        // The start text must end at or before the point where the end text begins, so the two do
        // not overlap.
        assertTrue(start.getRight() <= end.getLeft());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), HiddenTexts.of(select.getWindow().getDecorView(), "share_picker"));
    }

    @Test
    public void detailPreviewsAndQuitsAShareToMeAndDeletesMyShare() {
        logInAs("demo", "Demo1234");
        ShareListActivity list = Robolectric.setupActivity(ShareListActivity.class);
        ShareToMeFragmentImpl toMe = (ShareToMeFragmentImpl) list.fragments.get(1);
        MyShareFragmentImpl mine = (MyShareFragmentImpl) list.fragments.get(0);
        await(() -> toMe.shareInfoList.size() == 1 && mine.shareList.size() == 1);

        // Calls the item listener for position 0 directly, since the list is not laid out to be
        // tapped.
        toMe.pullListView.getRefreshableView().getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShareDetailActivity detail = open(ShareDetailActivity.class, awaitStarted(list));
        View camera = detail.cameraAdapter.getView(0, null, new FrameLayout(detail));
        // The camera row's button starts live view of the shared camera, 301, from the share
        // detail.
        camera.findViewById(ViewIds.removeButtonId).performClick();
        Intent live = awaitStarted(detail);
        assertEquals("hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity", live.getComponent().getClassName());
        assertEquals(301, ((DX_CameraInfo) live.getParcelableExtra("intent_camera_info")).cameraId);
        // The action button on a share made to me quits it after the prompt is confirmed. The
        // share leaves the list and camera 301 leaves demo's devices.
        detail.findViewById(ViewIds.action_button).performClick();
        confirm();
        await(() -> toMe.shareInfoList.isEmpty());
        assertNull(camera(301));

        // The same button on my own share deletes it, and the friend loses camera 101.
        mine.listView.getRefreshableView().getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShareDetailActivity my = open(ShareDetailActivity.class, awaitStarted(list));
        my.findViewById(ViewIds.action_button).performClick();
        confirm();
        await(() -> myShares().isEmpty());
        switchTo("friend2", "Friend1234");
        assertNull(camera(101));
    }

    @Test
    public void sharesTwoCamerasWithAFriendWithoutPlaybackInATimeWindowThenEditsTheShare() {
        logInAs("demo", "Demo1234");
        ShareSettingActivity setting = open(ShareSettingActivity.class,
                new Intent().putExtra(app.device.constant.IntentKeys.EXTRA_SHARE_TYPE, 0));
        // The first cell of the friend grid opens the friend picker for a result.
        setting.friendAdapter.getView(0, null, setting.friendGrid).findViewById(ViewIds.friendAvatar).performClick();
        forResult(setting, FriendListStartShareActivity.class, picker -> FriendTest.pick(picker, "好友乙"));
        assertEquals(3, setting.shareInfo.friendList.size());

        setting.findViewById(ViewIds.addCameraText).performClick();
        forResult(setting, SelectShareDeviceActivity.class, select -> {
            await(() -> select.adapter.getCount() == 5);
            // Rows 1 and 3 hold cameras 102 and 104, the two the share must end up with.
            for (int position : new int[]{1, 3}) {
                row(select, position).findViewById(ViewIds.selectLayoutId).performClick();
            }
            // Sets a 09:00 to 17:30 window on camera 102. Unchecking the seventh box leaves days 0
            // to 5, read back below as 0,1,2,3,4,5.
            row(select, 1).findViewById(ViewIds.timerLayoutId).performClick();
            forResult(select, SharePeriodActivity.class, period -> {
                period.periodViews[0].findViewById(ViewIds.rl_start_time).performClick();
                pickTime(9, 0);
                period.periodViews[0].findViewById(ViewIds.rl_end_time).performClick();
                pickTime(17, 30);
                ((CheckBox) period.daysLayout.getChildAt(6)).setChecked(false);
                period.confirmButton.performClick();
            });
            row(select, 1).findViewById(ViewIds.permissionLayoutId).performClick();
            forResult(select, SharePermissionActivity.class, permission -> {
                // Turning on the second permission row sets the third flag, which gives 1,0,1,0,0.
                // Going back returns that result.
                permission.findViewById(ViewIds.permission2Layout).performClick();
                permission.findViewById(ViewIds.backLayout).performClick();
            });
            select.findViewById(ViewIds.titleConfirmLayout).performClick();
        });
        setting.findViewById(ViewIds.nameLayout).performClick();
        forResult(setting, ShareNameModifyActivity.class, name -> {
            ((EditText) name.findViewById(ViewIds.nameEdit)).setText("前台和停车场");
            name.findViewById(ViewIds.confirmButton).performClick();
        });
        // The description header submits the share. The screen then opens the share list and
        // finishes.
        setting.findViewById(ViewIds.descriptionHeader).performClick();
        assertEquals(ShareListActivity.class.getName(), awaitStarted(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());

        DX_ShareInfo share = myShares().get(0);
        assertEquals("前台和停车场", share.description);
        assertEquals("好友乙", share.friendList.get(0).friendName);
        assertEquals(Arrays.asList(102, 104), Arrays.asList(share.cameraList.get(0).cameraId, share.cameraList.get(1).cameraId));
        assertEquals("1,0,1,0,0", share.cameraList.get(0).permission);
        assertEquals("09:00", share.cameraList.get(0).timerStart1);
        assertEquals("17:30", share.cameraList.get(0).timerEnd1);
        assertEquals("0,1,2,3,4,5", share.cameraList.get(0).timerPeriod);
        // Camera 104 kept the picker's default flags, preview only.
        assertEquals("1,0,0,0,0", share.cameraList.get(1).permission);

        // edited from its detail: the share's name
        ShareDetailActivity detail = open(ShareDetailActivity.class, new Intent().putExtra(app.config.IntentKeys.shareInfo, share));
        assertEquals("17:30", detail.timerEnd1View.getText().toString());
        // A positive width shows the end time is laid out, and the start must end before the end
        // begins.
        assertTrue(detail.timerEnd1View.getWidth() > 0 && detail.timerStart1View.getRight() <= detail.timerEnd1View.getLeft());
        detail.findViewById(ViewIds.layout_edit).performClick();
        // Editing reopens the setting screen for a result. Renaming and submitting there updates
        // the existing share.
        forResult(detail, ShareSettingActivity.class, edit -> {
            edit.findViewById(ViewIds.nameLayout).performClick();
            forResult(edit, ShareNameModifyActivity.class, name -> {
                ((EditText) name.findViewById(ViewIds.nameEdit)).setText("前台");
                name.findViewById(ViewIds.confirmButton).performClick();
            });
            edit.findViewById(ViewIds.descriptionHeader).performClick();
            await(() -> edit.isFinishing());
        });
        assertEquals("前台", myShares().get(0).description);

        switchTo("friend2", "Friend1234");
        // The friend's copy of camera 102 carries the flags and days set in the picker.
        assertEquals("1,0,1,0,0", camera(102).privilege.permission);
        assertEquals("0,1,2,3,4,5", camera(102).privilege.timerPeriod);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTimeWindowMustEndAfterItStartsAndTheDaysMayNotBeEmpty() {
        // windows() takes parallel arrays of three start and end slots and skips blank or null
        // pairs. It returns each pair that is left, so slot 1 gives 08:00 to 09:00.
        assertEquals(Arrays.asList("08:00", "09:00"), Arrays.asList(SharePeriodActivity.windows(
                new String[]{"", "08:00", null}, new String[]{"", "09:00", null}).get(0)));
        // It returns null when a window ends before it starts, when one side of a pair is missing,
        // or when an hour is out of range.
        assertNull(SharePeriodActivity.windows(new String[]{"09:00", "", ""}, new String[]{"08:00", "", ""}));
        assertNull(SharePeriodActivity.windows(new String[]{"09:00", "", ""}, new String[]{"", "", ""}));
        assertNull(SharePeriodActivity.windows(new String[]{"25:00", "", ""}, new String[]{"26:00", "", ""}));

        logInAs("demo", "Demo1234");
        // Prefills one window and days 0 and 6, so boxes 0 and 6 start checked and box 1
        // unchecked.
        Intent asked = new Intent().putExtra("intent_key_timer_start_one", "08:00").putExtra("intent_key_timer_end_one", "18:00")
                .putExtra("intent_key_timer_period", "0,6");
        SharePeriodActivity period = open(SharePeriodActivity.class, asked);
        assertEquals("08:00", period.periodViews[0].getStartTime());
        assertTrue(((CheckBox) period.daysLayout.getChildAt(6)).isChecked());
        // each day shows whole, as wide as its box and word ask
        for (int day = 0; day < 7; day++) {
            View box = period.daysLayout.getChildAt(day);
            int width = box.getWidth();
            // Measuring with no limit gives the width the box and its label ask for. Equal widths
            // mean the laid-out box is not cut.
            box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(box.getMeasuredWidth(), width);
        }
        assertTrue(!((CheckBox) period.daysLayout.getChildAt(1)).isChecked());
        // Unchecking days 0 and 6 leaves no day. Confirming then shows the toast and keeps the
        // screen open.
        for (int day : new int[]{0, 6}) {
            ((CheckBox) period.daysLayout.getChildAt(day)).setChecked(false);
        }
        period.confirmButton.performClick();
        assertEquals("请至少选择一天", ShadowToast.getTextOfLatestToast());
        assertTrue(!period.isFinishing());
    }

    @Test
    public void permissionFlagsReadAsTheirFeaturesAndTheShareJsonNamesEachField() {
        // Each flag position names a feature. With 1,0,1,0,0 the first and third are on, so the
        // result reads 预览、报警.
        assertEquals("预览、报警", FeatureLabels.formatFeatureNames("1,0,1,0,0"));
        // parseFeatureList returns one entry per flag that is on. Each entry but the last ends
        // with the separator.
        assertEquals(Arrays.asList("视频预览、", "录像回放、", "云台控制"), FeatureLabels.parseFeatureList("1,1,0,0,1"));
        // Day 0 reads as Monday and day 6 as Sunday.
        assertEquals("周一、周日", FeatureLabels.formatWeekdays("0,6"));

        DX_CameraShareInfo camera = cameraShare(102, "1,0,1,0,0", "0,1", "09:00", "17:30");
        // Gson writes the fields in declared order. Null fields are left out by default.
        assertEquals("[{\"cameraId\":102,\"permission\":\"1,0,1,0,0\",\"timerPeriod\":\"0,1\",\"timerStart1\":\"09:00\",\"timerEnd1\":\"17:30\"}]",
                new com.google.gson.Gson().toJson(Arrays.asList(camera)));
    }

    static View row(SelectShareDeviceActivity select, int position) {
        return select.adapter.getView(position, null, new FrameLayout(select));
    }

    static void pickTime(int hour, int minute) {
        // Sets the time on the last shown time picker and presses its positive button, as a user
        // would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Signs in as another account on the same server state (logInAs starts a fresh one). */
    public static void switchTo(String account, String password) {
        // Clearing the session forces a real login. The server's data is kept, unlike with
        // logInAs.
        DX_Cache.getInstance().clearSessionId();
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(screen, account, password);
        // Waits until login starts its next screen, which means the session is ready.
        awaitStarted(screen);
    }

    /** Confirms the prompt dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the caller started for a result, lets the user work there and hands its result back. */
    public static <T extends Activity> void forResult(Activity caller, Class<T> screen, Consumer<T> work) {
        // Takes the caller's next start-for-result and clears its other recorded starts. Later
        // checks on the caller then see only what happens after this screen.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).clearNextStartedActivities();
        // Fails at once if the caller opened a different screen than the flow expects.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        T callee = open(screen, asked.intent);
        work.accept(callee);
        await(callee::isFinishing);
        // Delivers the callee's result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A camera of a share with its permission, days and first time window. */
    public static DX_CameraShareInfo cameraShare(int cameraId, String permission, String days, String start, String end) {
        DX_CameraShareInfo camera = new DX_CameraShareInfo();
        camera.cameraId = cameraId;
        camera.permission = permission;
        camera.timerPeriod = days;
        camera.timerStart1 = start;
        camera.timerEnd1 = end;
        return camera;
    }

    /** The signed-in account shares this camera with friend2 under this name. */
    public static void shareWithFriend2(DX_CameraShareInfo camera, String description) {
        com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel share = new com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel();
        // The request takes friend ids as a string; id 3 is the friend2 account.
        share.friendIdList = "3";
        share.shareCameraJson = Arrays.asList(camera);
        share.description = description;
        // A one-element array lets the lambda report completion, since it cannot assign a local
        // variable.
        final boolean[] made = new boolean[1];
        DXOpenSDK.getInstance().createShare(share, handler(result -> made[0] = true));
        await(() -> made[0]);
    }

    static List<DX_ShareInfo> myShares() {
        final List<DX_ShareInfo>[] shares = new List[1];
        // Fetches only the first page of up to 20 shares, starting from no cursor.
        DXOpenSDK.getInstance().getMyShare(null, 20, handler(result -> shares[0] = ((DX_ShareListRspModel) result).shareList));
        await(() -> shares[0] != null);
        return shares[0];
    }

    /** The camera with this id in the signed-in account's device list, or null. */
    public static DX_CameraInfo camera(int cameraId) {
        final List<DX_CameraInfo>[] cameras = new List[1];
        // Fetches one page of up to 50 cameras. A camera beyond that page would be reported as
        // null.
        DXOpenSDK.getInstance().getCameraList(null, null, 50, null, null, null,
                handler(result -> cameras[0] = ((DX_CameraListRspModel) result).cameraList));
        await(() -> cameras[0] != null);
        for (DX_CameraInfo camera : cameras[0]) {
            if (camera.cameraId == cameraId) {
                return camera;
            }
        }
        return null;
    }

    public static SdkResponseHandler handler(Consumer<Object> success) {
        // Each handler is bound to a new bare activity. Any error fails the calling test by
        // throwing AssertionError.
        return new SdkResponseHandler(Robolectric.setupActivity(Activity.class)) {
            public void handleSuccess(int code, Object result) {
                success.accept(result);
            }

            public void handleError(int code, String message) {
                throw new AssertionError(message);
            }

            public void onRequestFinished() {
            }
        };
    }
}
