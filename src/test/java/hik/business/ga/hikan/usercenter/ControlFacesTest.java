/*
 * Opens each screen in a fixed table and checks that every listed control draws something. It
 * collects the resource names of the controls that draw nothing and compares that list to an empty
 * one, so a failure names them all at once. FriendDetailActivity is handled apart: its two title
 * controls are checked on the screen, then its right title control is clicked and the rows of the
 * popup that opens are checked. shows() decides visibility recursively: a view counts if it is
 * visible and has a background, text, an image, or a child that shows.
 */
package hik.business.ga.hikan.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.dxopensdk.model.DX_ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.constant.IdRes;
import app.res.ids.ViewIds;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper;
import hik.business.ga.hikan.usercenter.devshare.view.impl.SelectShareDeviceActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareDetailActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareListActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareNameModifyActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.SharePermissionActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;
import hik.business.ga.hikan.usercenter.devshare.view.impl.SharedDeviceDetailActivity;
import hik.business.ga.hikan.usercenter.friend.view.impl.AddFriendActivity;
import hik.business.ga.hikan.usercenter.friend.view.impl.AddFriendResultActivity;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendDetailActivity;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendListActivity;

import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sharing and friend screens and the device settings, drawn, show each control their code clicks. */
@RunWith(RobolectricTestRunner.class)
public class ControlFacesTest {

    @Test
    public void eachClickedControlOfTheScreensShows() {
        logInAs("demo", "Demo1234");
        // Permission flags and a camera id are enough for the share screens to bind a camera row.
        DX_CameraShareResultInfo camera = new DX_CameraShareResultInfo();
        camera.cameraId = 101;
        camera.permission = "1,0,0,0,0";
        DX_ShareInfo share = new DX_ShareInfo();
        // The same camera is listed twice, so the share detail binds a two-row list.
        share.cameraList = new ArrayList<>(Arrays.asList(camera, camera));
        // Each row holds the screen class, its start intent, then the ids of the controls to
        // check.
        Object[][] screens = {
                {AddFriendActivity.class, new Intent(), ViewIds.rl_title_back},
                {AddFriendResultActivity.class, new Intent(), ViewIds.rl_title_back},
                {FriendDetailActivity.class, new Intent()},
                {FriendListActivity.class, new Intent(), ViewIds.add_friend, ViewIds.contact_return_rl},
                {ShareListActivity.class, new Intent(), ViewIds.layout_back, ViewIds.layout_my_share_tab,
                        ViewIds.txt_my_share, ViewIds.layout_share_to_me_tab, ViewIds.txt_share_to_me},
                {ShareDetailActivity.class, new Intent().putExtra(app.config.IntentKeys.shareInfo, share),
                        ViewIds.layout_back, ViewIds.layout_edit, ViewIds.next_button},
                {ShareSettingActivity.class, new Intent().putExtra(app.device.constant.IntentKeys.EXTRA_SHARE_TYPE, 0),
                        ViewIds.backLayout, ViewIds.nameLayout, ViewIds.addFriendText, ViewIds.addCameraText},
                {SelectShareDeviceActivity.class, new Intent().putParcelableArrayListExtra("intent_key_share_camera_list_info",
                        new ArrayList<DX_CameraShareResultInfo>()), ViewIds.titleBackLayout, ViewIds.titleConfirmLayout},
                {ShareNameModifyActivity.class, new Intent(), ViewIds.backLayout},
                {SharePermissionActivity.class, new Intent(), ViewIds.backLayout},
                {SharedDeviceDetailActivity.class, new Intent().putExtra("intent_key_share_camera_info", camera),
                        ViewIds.backLayout, ViewIds.permissionLayout, ViewIds.periodLayout},
                {DeviceSettingActivity.class, new Intent().putExtra("com.videogo.EXTRA_CAMERA_INFO", SettingsHelper.camera(101)),
                        IdRes.ENCRYPT_SWITCH, IdRes.LIGHT_SWITCH, IdRes.FULL_DAY_SWITCH},
        };
        List<String> unseen = new ArrayList<>();
        for (Object[] screen : screens) {
            // setup() runs create, start, resume and makes the window visible, so views are laid
            // out as a user would see them.
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup().get();
            View root = shown.getWindow().getDecorView();
            if (shown instanceof FriendDetailActivity) {
                unseen.addAll(unseen(root, ViewIds.rl_title_back, ViewIds.rl_title_right));
                shown.findViewById(ViewIds.rl_title_right).performClick();
                // Clicking the right title control opens a popup. From here the controls are
                // looked up under the popup's content view, not the activity window.
                root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                // The row is replaced so the shared check below covers the popup's two rows. Its
                // first two slots are skipped by copyOfRange, so they can stay null.
                screen = new Object[]{null, null, ViewIds.rl_delete_friend, ViewIds.rl_modify_nickname};
            }
            unseen.addAll(unseen(root, Arrays.copyOfRange(screen, 2, screen.length)));
        }
        // Comparing to an empty list, rather than asserting isEmpty, puts the missing names in the
        // failure message.
        assertEquals(new ArrayList<String>(), unseen);
    }

    /** The names of these controls that show nothing. */
    private static List<String> unseen(View root, Object... ids) {
        List<String> unseen = new ArrayList<>();
        for (Object id : ids) {
            View control = root.findViewById((Integer) id);
            if (!shows(control)) {
                // Reports the id's entry name, such as rl_title_back, so failures are readable.
                unseen.add(control.getResources().getResourceEntryName(control.getId()));
            }
        }
        return unseen;
    }

    /** Whether the view shows something: a word, a picture or a background, itself or in a shown child. */
    static boolean shows(View view) {
        // A view that is gone or invisible fails even if its children would draw, because nothing
        // under it is drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // && binds tighter than ||. The view shows if it has a background, is a TextView with
        // non-empty text, or is an ImageView with a drawable.
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        // For a view that is not a ViewGroup the condition fails at once. Otherwise the first
        // child that shows is enough.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
