/*
 * Robolectric tests of adding a device to the logged-in account: from a scanned QR label, from a
 * typed serial, and through Wi-Fi or AP setup with activation. Most end with the serial in the
 * server's camera list and the main activity started. Before each test the camera permission is
 * granted, and onWifi sets up a connected Wi-Fi network. click, enterCode and text act on views
 * that appear asynchronously or sit inside the latest dialog. serials queries the server through
 * the SDK and waits for its callback, and StandInServer.power switches a device's power state
 * between steps.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.security.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import app.device.info.NetworkUtils;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.devicevideo.deviceactive.view.ActiveDeviceActivity;
import hik.business.ga.hikan.devicevideo.devicelist.view.impl.DeviceListFragmentImpl;
import hik.business.ga.hikan.devicevideo.devicelist.view.impl.DeviceListTest;
import standin.server.StandInServer;

import static hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivityTest.scan;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device: by its QR label, by its serial number, through Wi-Fi setup, as a new user does it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Compared as a string against the component of started intents.
     */
    private static final String MAIN = "com.hikvision.mobile.view.impl.MainActivity";

    @Before
    public void logIn() throws Exception {
        logInAs("demo", "Demo1234");
        // Camera permission is granted for every test. Location permission is granted only in the
        // three Wi-Fi setup tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        onWifi();
    }

    /** The phone on the Wi-Fi network "HomeWiFi" at 192.168.1.20. */
    static void onWifi() throws Exception {
        // Reset first, so that no NetworkUtils instance from an earlier test carries over.
        ReflectionHelpers.setStaticField(NetworkUtils.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Mobile is cleared and Wi-Fi is set both as the Wi-Fi entry and as the active network, so
        // Wi-Fi is the one connected network reported.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        // WifiInfo has no public setter for its address, so the hidden setInetAddress is called by
        // reflection.
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.1.20")));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    @Test
    public void qrLabelAddsTheOnlineDeviceWithItsCodeAndTheListShowsIt() {
        DeviceListFragmentImpl list = DeviceListTest.open();
        DeviceQRCodeScanActivity scan = Robolectric.setupActivity(DeviceQRCodeScanActivity.class);
        // The label's fields are carriage-return separated. The add intent gets serial D20000201,
        // code TGBYHN, and type C6 from DS-C6.
        scan(scan.findViewById(R.id.zxing_view), "http://d\rD20000201\rTGBYHN\rDS-C6");
        Intent add = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("D20000201", add.getStringExtra("SERIAL_NO"));
        assertEquals("TGBYHN", add.getStringExtra("VALIDATE_CODE"));
        assertEquals("C6", add.getStringExtra("DEVICE_TYPE"));

        Activity screen = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        // Confirming adds the device. The list fragment opened earlier is awaited until it shows
        // the new camera's name, and then the main activity is started.
        click(screen, R.id.wifi_add_confirm_button);
        await(() -> DeviceListTest.names(list).contains("新摄像机"));
        assertEquals(MAIN, awaitStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aQrCodeOfNoDeviceAsksToScanAgain() {
        DeviceQRCodeScanActivity scan = Robolectric.setupActivity(DeviceQRCodeScanActivity.class);
        ZXingView view = scan.findViewById(R.id.zxing_view);
        // Text with no device fields brings up the parse-failed tips dialog. After it is
        // dismissed, a scan carrying only a serial after the first field still leads to the add
        // screen.
        scan(view, "hello");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.qrcode_parse_failed_tips), text(tips, R.id.tips_message_text));
        tips.findViewById(R.id.ok_button).performClick();
        scan(view, "x\rD20000201");
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serialNumberAddRefusesAWrongVerifyCode() {
        DeviceQRCodeScanActivity scan = Robolectric.setupActivity(DeviceQRCodeScanActivity.class);
        scan.findViewById(R.id.right_layout).performClick();
        assertEquals(ManualSerialNoActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        ManualSerialNoActivity manual = Robolectric.setupActivity(ManualSerialNoActivity.class);
        ((InputEdit) manual.findViewById(R.id.input_serial_no)).setInputEditText("D20000201");
        manual.findViewById(R.id.btn_next).performClick();
        Intent add = awaitStarted(manual);
        // The typed-serial route marks the intent with FROM_TYPE 514; addScreen builds the same
        // extra.
        assertEquals(514, add.getIntExtra("FROM_TYPE", 0));

        Activity screen = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        click(screen, R.id.wifi_add_confirm_button);
        // A wrong code leaves the code290 tip and no device on the account. After the action
        // button, the correct code adds it.
        enterCode("QWE123");
        await(() -> screen.getString(R.string.code290Tip).equals(text(screen, R.id.wifi_add_error_text)));
        assertFalse(serials().contains("D20000201"));
        click(screen, R.id.wifi_add_action_button);
        enterCode("TGBYHN");
        await(() -> serials().contains("D20000201"));
        assertEquals(MAIN, awaitStarted(screen).getComponent().getClassName());
    }

    @Test
    public void unknownSerialIsNotFoundAndOwnDeviceIsAlreadyAdded() {
        // probe maps the shown tip back to its resource: code280Tip for an unknown serial,
        // code274Tip for one the account already has.
        assertEquals(R.string.code280Tip, probe("D99999999"));
        assertEquals(R.string.code274Tip, probe("D10000101"));
    }

    @Test
    public void aDeviceThatWaitsForActivationLeadsToIt() {
        // The device is powered on first. With the right code the screen shows the code291 tip,
        // and the action button then starts activation for that serial.
        StandInServer.power("D20000202", true);
        Activity screen = addScreen("D20000202");
        click(screen, R.id.wifi_add_confirm_button);
        enterCode("UJMIKO");
        await(() -> screen.getString(R.string.code291Tip).equals(text(screen, R.id.wifi_add_error_text)));
        screen.findViewById(R.id.wifi_add_action_button).performClick();
        Intent active = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActiveDeviceActivity.class.getName(), active.getComponent().getClassName());
        assertEquals("D20000202", active.getStringExtra("intent_key_device_serial"));
    }

    @Test
    public void wifiSetupAndActivationAddTheOfflineDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = addScreen("D20000202");
        // Walks the guide: add, the reset help link, reset confirm, then the password page and the
        // Wi-Fi choice. Each step goes through click, which waits for the next page's view.
        click(screen, R.id.wifi_add_add_button);
        click(screen, R.id.wifi_prepare_help_link_two);
        click(screen, R.id.wifi_reset_confirm_button);
        click(screen, R.id.ie_wifi_password);
        ((InputEdit) screen.findViewById(R.id.ie_wifi_password)).setInputEditText("secret88");
        click(screen, R.id.btn_confirm);
        click(screen, R.id.layout_use_wifi);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.validate_code_edit) != null);
        enterCode("UJMIKO");
        click(screen, R.id.validateButton);
        // Validating the code ends in the unauthorized error, and the screen has started
        // activation for D20000202.
        assertEquals(screen.getString(R.string.device_unauthorized_error), text(screen, R.id.errorText));

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("D20000202", intent.getStringExtra("intent_key_device_serial"));
        Activity active = Robolectric.buildActivity(ActiveDeviceActivity.class, intent).setup().get();
        // The first tap, with the device still powered, is refused with a toast. Power is then
        // switched off before continuing, and on again before the online confirmation is ticked.
        active.findViewById(R.id.c).performClick();
        assertEquals("请先确认已进行设备离线操作！", ShadowToast.getTextOfLatestToast());
        StandInServer.power("D20000202", false);
        ((CheckBox) active.findViewById(R.id.W)).setChecked(true);
        active.findViewById(R.id.c).performClick();
        await(() -> active.findViewById(R.id.cb_online_confirm) != null);
        StandInServer.power("D20000202", true);
        ((CheckBox) active.findViewById(R.id.cb_online_confirm)).setChecked(true);
        active.findViewById(R.id.btn_confirm).performClick();
        click(active, R.id.e);
        assertTrue(active.isFinishing());

        // The device ends up on the account, and the home button then returns to the main
        // activity.
        await(() -> serials().contains("D20000202"));
        click(screen, R.id.homeButton);
        assertEquals(MAIN, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apModeBringsTheOfflineDeviceOnlineThenAsksItsCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = addScreen("D20000202");
        click(screen, R.id.wifi_add_add_button);
        click(screen, R.id.wifi_prepare_first_button);
        click(screen, R.id.ie_wifi_password);
        ((InputEdit) screen.findViewById(R.id.ie_wifi_password)).setInputEditText("secret88");
        click(screen, R.id.btn_confirm);
        // Skipping the Wi-Fi choice takes the AP route. By the time the code dialog appears, the
        // server marks camera 202 online.
        click(screen, R.id.layout_skip_wifi);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.validate_code_edit) != null);
        assertEquals("1", StandInServer.cameraField(202, "onlineStatus"));
    }

    @Test
    public void backFromTheResetHelpReturnsToThePreparePageThenTheGuide() {
        Activity screen = addScreen("D20000202");
        click(screen, R.id.wifi_add_add_button);
        click(screen, R.id.wifi_prepare_help_link_two);
        await(() -> screen.findViewById(R.id.wifi_reset_confirm_button) != null);
        // Each back is followed by idling the main looper, so pending UI work runs before the
        // views are checked. Two backs go from reset help to the prepare page, then to the guide,
        // and the screen stays open.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.findViewById(R.id.wifi_reset_confirm_button));
        assertNotNull(screen.findViewById(R.id.wifi_prepare_help_link_two));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.findViewById(R.id.wifi_add_add_button));
        assertNull(screen.findViewById(R.id.wifi_prepare_help_link_two));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTypedWifiNameReachesTheConfigWhole() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = addScreen("D20000202");
        click(screen, R.id.wifi_add_add_button);
        click(screen, R.id.wifi_prepare_first_button);
        click(screen, R.id.ie_wifi_password);
        ((InputEdit) screen.findViewById(R.id.ie_wifi_name)).setInputEditText("HomeWiFi");
        ((InputEdit) screen.findViewById(R.id.ie_wifi_password)).setInputEditText("secret88");
        click(screen, R.id.btn_confirm);
        click(screen, R.id.layout_use_wifi);
        FragmentManager pages = ((AppCompatActivity) screen).getSupportFragmentManager();
        await(() -> pages.findFragmentById(R.id.fragment_container) instanceof WifiConnectFragment);
        assertEquals("HomeWiFi", ((WifiConnectFragment) pages.findFragmentById(R.id.fragment_container)).wifiSsid);
    }

    /** The add screen opened for a typed serial, its probe done. */
    private static Activity addScreen(String serial) {
        // FROM_TYPE 514 matches what the typed-serial screen sends. setup runs the whole
        // create-to-resume lifecycle before the screen is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)
                .putExtra("SERIAL_NO", serial).putExtra("FROM_TYPE", 514);
        return Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
    }

    /** The tip the add screen shows for this serial. */
    private static int probe(String serial) {
        Activity screen = addScreen(serial);
        // Waits until some tip is shown, then compares it with the two known tips. It returns 0
        // when the tip matches neither.
        await(() -> text(screen, R.id.wifi_add_error_text).length() > 0);
        for (int tip : new int[]{R.string.code280Tip, R.string.code274Tip}) {
            if (screen.getString(tip).equals(text(screen, R.id.wifi_add_error_text))) {
                return tip;
            }
        }
        return 0;
    }

    /** Waits for the view to show, then taps it. */
    private static void click(Activity screen, int id) {
        // Pages of the add flow appear asynchronously; tapping before the view exists and is
        // visible would hit null or a hidden view.
        await(() -> screen.findViewById(id) != null && screen.findViewById(id).getVisibility() == View.VISIBLE);
        screen.findViewById(id).performClick();
    }

    private static void enterCode(String code) {
        // Acts on the latest dialog, so a code dialog must already be showing; its OK button
        // submits the code.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((InputEdit) dialog.findViewById(R.id.validate_code_edit)).setInputEditText(code);
        dialog.findViewById(R.id.ok_button).performClick();
    }

    private static String text(Object screen, int id) {
        // Takes an activity or a dialog; any other object fails the Dialog cast.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The serials of the account's devices, as the server lists them. */
    static List<String> serials() {
        final List<String> serials = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // Requests a page of 50 with the other arguments null. Success, error and finish each set
        // done, so the wait ends on failure too, returning whatever serials were collected.
        DXOpenSDK.getInstance().getCameraList(null, null, 50, null, null, null,
                new SdkResponseHandler(RuntimeEnvironment.getApplication()) {
                    public void handleSuccess(int code, Object value) {
                        for (DX_CameraInfo camera : ((DX_CameraListRspModel) value).cameraList) {
                            serials.add(camera.deviceSerial);
                        }
                        done[0] = true;
                    }

                    public void handleError(int code, String message) {
                        done[0] = true;
                    }

                    public void onRequestFinished() {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        return serials;
    }
}
