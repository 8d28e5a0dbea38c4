package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.constant.IdRes;
import app.common.constant.UpgradeIntentKeys;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.camera;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.confirm;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A device's firmware upgrade, run to its end. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateActivityTest {

    @Test
    public void upgradeRunsToTheNewestVersion() throws Exception {
        logInAs("demo", "Demo1234");
        EZDeviceVersion version = EZOpenSDK.getInstance().getDeviceVersion("D10000101");
        assertEquals(1, version.getIsNeedUpgrade());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceUpdateActivity.class);
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera(101));
        intent.putExtra(UpgradeIntentKeys.KEY_CURRENT_VERSION, version.getCurrentVersion());
        intent.putExtra(UpgradeIntentKeys.KEY_NEWEST_VERSION, version.getNewestVersion());
        intent.putExtra(UpgradeIntentKeys.KEY_UPGRADE_DESC, version.getUpgradeDesc());
        intent.putExtra(UpgradeIntentKeys.KEY_NEED_UPGRADE, version.getIsNeedUpgrade());
        final DeviceUpdateActivity screen = open(DeviceUpdateActivity.class, intent);
        assertEquals(version.getUpgradeDesc(), text(screen, IdRes.device_info_status_text));

        screen.findViewById(IdRes.upgrade_button).performClick();
        confirm();
        await(() -> "升级成功".equals(text(screen, IdRes.upgrade_status_text)));
        assertEquals(version.getNewestVersion(), text(screen, IdRes.device_configs_name_text));
        assertEquals(0, EZOpenSDK.getInstance().getDeviceVersion("D10000101").getIsNeedUpgrade());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(version.getNewestVersion(), shadowOf(screen).getResultIntent().getStringExtra("com.videogo.EXTRA_DEVICE_INFO"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
