/*
 * Drives the account screens under Robolectric against StandInServer, pressing what a user would
 * press and reading results from toasts, started intents, the UserInfo cache and the server. One
 * long test takes a newly registered account through avatar, nickname, password, phone and push
 * settings. It then logs out and back in to show that the server stored every change, and finally
 * deletes the account. The shorter tests each cover one branch of those screens. The static
 * helpers are the shared steps: they register, log in, open the screen a click started, leave
 * through LogoutPresenter and write test pictures.
 */
package com.hikvision.mobile.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.widget.dialog.FirstLoginTipDialog;
import com.hikvision.mobile.widget.dialog.UpgradeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import app.account.presenter.LogoutPresenter;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import app.account.view.TipView;
import app.res.ids.ViewIds;
import app.resources.StringIds;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.login.view.LoginActivity;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import hik.business.ga.hikan.usercenter.account.LogoffActivity;
import hik.business.ga.hikan.usercenter.account.PhoneCheckActivity;
import hikan.app.core.module.login.LoginViewIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account pages as a newly registered user goes through them, against the stand-in server:
 * each page opened the way the one before opens it, each change kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest {
    /**
     * The registration phone; the long test later moves the account to "13900003333" and then
     * "13900004444".
     */
    private static final String PHONE = "13900002222";
    /**
     * Upper case, lower case and digits, the mix InputRulesTest expects to score 3.
     */
    private static final String PASSWORD = "Abcd1234";

    @Before
    public void start() {
        startSdk();
        // Camera and storage permissions are granted to the application before each test, since
        // the avatar tests go through the camera and gallery pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each step relies on the server state the step before left behind: the password changed here
     * is the one the phone check and the final login use, and the phone set here is the one that
     * login reads back.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void newUserChangesTheAccountThenDeletesIt() throws Exception {
        // The account is created and logged in before the profile screen is built, so the profile
        // loads this account.
        register(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);

        // a picture from the gallery, cropped and uploaded
        profile.findViewById(app.resources.ViewIds.layout_avatar).performClick();
        // The avatar row opens a popup window; its second action is the gallery, as the
        // ACTION_PICK check below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(app.resources.ViewIds.tv_second_action).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked picture is red while the crop output written below is green, so a green
        // avatar later shows that the cropped file, not the picked one, was uploaded.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(Color.RED)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropper is told where to write through EXTRA_OUTPUT, and the test writes a green
        // 100x100 JPEG there before returning RESULT_OK.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()), Color.GREEN);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Intents left queued by the pick and crop are dropped, so the next open(..., profile)
        // reads the intent that the nickname row starts.
        shadowOf(profile).clearNextStartedActivities();
        // The upload counts as done once the account's userIcon points at the server's files path.
        await(() -> UserInfo.getInstance().getAccountInfo().userIcon.startsWith("http://127.0.0.1:18080/files/"));
        // Picasso hands its batch of loaded pictures over 200 ms on: the test's clock moves on as it waits
        await(() -> idleFor100ms() && profile.avatarImage.getDrawable() instanceof BitmapDrawable
                && green(((BitmapDrawable) profile.avatarImage.getDrawable()).getBitmap().getPixel(5, 5)));
        // The stored file is read back from that URL, and its centre pixel, (50, 50) of the
        // 100x100 picture, must still be green.
        try (InputStream in = new URL(UserInfo.getInstance().getAccountInfo().userIcon).openStream()) {
            assertTrue(green(BitmapFactory.decodeStream(in).getPixel(50, 50)));
        }

        // the nickname, with characters the rules keep out dropped as it is typed
        profile.findViewById(app.resources.ViewIds.layout_username).performClick();
        ModifyUserNameActivity name = open(ModifyUserNameActivity.class, profile);
        // The text goes through the field's input handling, so the angle brackets are removed and
        // the other three characters remain.
        name.nameEdit.setText("新<昵称>");
        assertEquals("新昵称", name.nameEdit.getText().toString());
        name.confirmText.performClick();
        // The screen finishing marks the save as done; the relogin at the end checks that the
        // server kept the new name.
        await(name::isFinishing);

        // the password: a weak one is refused, a strong one taken
        profile.findViewById(app.resources.ViewIds.layout_password).performClick();
        ModifyPasswordNewActivity password = open(ModifyPasswordNewActivity.class, profile);
        password.oldPasswordInput.setInputEditText(PASSWORD);
        // "abcd5678" is lowercase letters and digits, which InputRulesTest rates 2, so the submit
        // ends in the weak-strength toast.
        password.newPasswordInput.setInputEditText("abcd5678");
        password.confirmPasswordInput.setInputEditText("abcd5678");
        password.submitButton.performClick();
        assertEquals(password.getString(StringIds.weakStrengthMessage), ShadowToast.getTextOfLatestToast());
        // "Wxyz5678" adds upper case and rates 3; from here on the account's password is
        // "Wxyz5678".
        password.newPasswordInput.setInputEditText("Wxyz5678");
        password.confirmPasswordInput.setInputEditText("Wxyz5678");
        password.submitButton.performClick();
        // A successful change returns to the profile by starting UserInfoActivity.
        assertEquals(UserInfoActivity.class.getName(), awaitStarted(password).getComponent().getClassName());

        // the phone checked with the server's code, then changed with the codes sent to it
        profile.findViewById(app.resources.ViewIds.layout_phone_check).performClick();
        PhoneCheckActivity check = open(PhoneCheckActivity.class, profile);
        hik.business.ga.hikan.common.widget.InputEdit checkPhone = check.findViewById(ViewIds.phoneInputId);
        checkPhone.setInputEditText("13900003333");
        // Focus moves from the phone field to the code field, which runs the number check; the
        // send button becomes clickable only after that check, hence the await.
        checkPhone.requestEditFocus();
        check.findViewById(ViewIds.codeInputId).requestFocus();
        View send = check.findViewById(ViewIds.sendCodeTextId);
        await(send::isClickable);
        send.performClick();
        // StandInServer records the last code it sent for each phone, so a non-null value means
        // the send reached it.
        await(() -> StandInServer.lastVerifyCode("13900003333") != null);
        ((hik.business.ga.hikan.common.widget.InputEdit) check.findViewById(ViewIds.codeInputId))
                .setInputEditText(StandInServer.lastVerifyCode("13900003333"));
        ((hik.business.ga.hikan.common.widget.InputEdit) check.findViewById(ViewIds.passwordInputId))
                .setInputEditText("Wxyz5678");
        // The confirm carries the new phone, the server's code and the current password,
        // "Wxyz5678".
        check.findViewById(ViewIds.confirmButtonId).performClick();
        await(check::isFinishing);

        ModifyPhoneValidateActivity validate = Robolectric.setupActivity(ModifyPhoneValidateActivity.class);
        // The validate screen shows the number that the check just stored, with its middle four
        // digits masked: "13900003333" becomes "139****3333".
        assertEquals("139****3333", validate.phoneNumberText.getText().toString());
        // The same button acts twice: the first click sends a code and sets mode to 1, and the
        // second, once the code is typed, verifies it and starts the new-phone screen.
        validate.getCodeButton.performClick();
        await(() -> validate.mode == 1);
        validate.codeInput.setInputEditText(StandInServer.lastVerifyCode("13900003333"));
        validate.getCodeButton.performClick();
        // The new-phone screen is built from the intent the validate screen started, so it gets
        // whatever extras that step passes on.
        ModifyPhoneNewActivity phone = Robolectric.buildActivity(ModifyPhoneNewActivity.class, awaitStarted(validate)).setup().get();
        phone.phoneInput.setInputEditText("13900004444");
        phone.submitButton.performClick();
        assertEquals(UserInfoActivity.class.getName(), awaitStarted(phone).getComponent().getClassName());

        // ring off, then push off
        CommonSetActivity settings = Robolectric.setupActivity(CommonSetActivity.class);
        settings.switchPushRing.performClick();
        await(() -> !settings.switchPushRing.getButtonState());
        // The ring setting is checked through JPushInterface's private static "builders" map, read
        // by reflection: builder 0 must now carry only DEFAULT_LIGHTS, with no sound or vibration
        // flag.
        Field builders = JPushInterface.class.getDeclaredField("builders");
        builders.setAccessible(true);
        assertEquals(Notification.DEFAULT_LIGHTS, ((Map<Integer, BasicPushNotificationBuilder>) builders.get(null)).get(0).notificationDefaults);
        // Push messages are switched off as well, so both flags are checked as 0 after the
        // relogin.
        settings.switchPushMsg.performClick();
        await(() -> !settings.switchPushMsg.getButtonState());

        // log out as the "me" page does, log in again: the server kept it all
        leave(false);
        // The new password is used here, so this login also confirms the password change.
        logIn(PHONE, "Wxyz5678");
        DX_AccountInfo account = UserInfo.getInstance().getAccountInfo();
        assertEquals("新昵称", account.nickName);
        assertEquals("13900004444", account.phoneNo);
        assertTrue(account.userIcon.startsWith("http://127.0.0.1:18080/files/"));
        // pushMsg and pushRing are compared as ints here, unlike pushFaceDefenceMsg, which
        // faceDefencePushIsTurnedOffAndKept compares as the string "0".
        assertEquals(0, account.pushMsg);
        assertEquals(0, account.pushRing);

        // delete the account: it can no longer log in
        leave(true);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(login, PHONE, "Wxyz5678");
        // After deletion the login must end in the server's refusal toast, the same text the two
        // delete-path tests wait for.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void avatarFromTheCameraGoesToTheCropper() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
        profile.findViewById(app.resources.ViewIds.layout_avatar).performClick();
        // The popup's first action is the camera, where the long test picks the second action, the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(app.resources.ViewIds.tv_first_action).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is handed a content URI under the app's FileProvider authority, not a file
        // path.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.hikvision.security.mobile.fileProvider", photo.getAuthority());
        // The camera returns no data intent because it wrote to EXTRA_OUTPUT, and the cropper
        // started next must get that same URI as its data.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(profile).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void firstPasswordIsChangedFromTheTipWithoutTheOldOne() {
        LoginActivityTest.logInAs("newstaff", "Start1234");
        // This account has pwdStatus 0 on login, and this test expects 1 after the change; the tip
        // is shown on a bare Activity, as MainActivity shows it.
        assertEquals(0, UserInfo.getInstance().getLoginInfo().pwdStatus);
        Activity main = Robolectric.setupActivity(Activity.class);
        FirstLoginTipDialog tip = new FirstLoginTipDialog(main);
        tip.show();
        tip.findViewById(app.resources.ViewIds.btn_confirm).performClick();
        ModifyPasswordNewActivity password = open(ModifyPasswordNewActivity.class, main);
        // When the screen is opened from the tip, the old-password field is hidden, so only the
        // new password and its confirmation are filled.
        assertEquals(View.GONE, password.oldPasswordInput.getVisibility());
        password.newPasswordInput.setInputEditText("Fresh5678");
        password.confirmPasswordInput.setInputEditText("Fresh5678");
        password.submitButton.performClick();
        // This path goes on to the main screen, not back to the profile as the long test's change
        // does.
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", awaitStarted(password).getComponent().getClassName());
        assertEquals(1, UserInfo.getInstance().getLoginInfo().pwdStatus);
        // Logging in with "Fresh5678" confirms that the server holds the new password.
        logIn("newstaff", "Fresh5678");
    }

    /** An account whose name the server left out still has its new password rated. */
    @Test
    public void newPasswordIsRatedWithoutAUserName() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        // Only the cached UserInfo account loses its name; nothing is sent to the server.
        UserInfo.getInstance().getAccountInfo().userName = null;
        ModifyPasswordNewActivity password = Robolectric.buildActivity(ModifyPasswordNewActivity.class,
                new Intent().putExtra(app.config.IntentKeys.modifyPasswordFrom, 0)).setup().get();
        password.newPasswordInput.setInputEditText("Wxyz5678");
        // Typing alone makes the strength tip appear; no submit is needed.
        assertEquals(View.VISIBLE, password.strengthTipLayout.getVisibility());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheOldPasswordStepHandsOn() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        ModifyPasswordNewActivity password = Robolectric.buildActivity(ModifyPasswordNewActivity.class,
                new Intent().putExtra(app.config.IntentKeys.modifyPasswordFrom, 0)).setup().get();
        password.oldPasswordInput.setInputEditText("Wrong1234");
        password.newPasswordInput.setInputEditText("Wxyz5678");
        password.confirmPasswordInput.setInputEditText("Wxyz5678");
        password.submitButton.performClick();
        // The refusal arrives as a toast after the request returns, so it is awaited.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The separate old-password step takes "Demo1234" and passes it to the new-password screen
        // under modifyPasswordOldPassword.
        ModifyPasswordOldActivity old = Robolectric.setupActivity(ModifyPasswordOldActivity.class);
        old.passwordInput.setInputEditText("Demo1234");
        old.submitButton.performClick();
        Intent next = awaitStarted(old);
        assertEquals(ModifyPasswordNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo1234", next.getStringExtra(app.config.IntentKeys.modifyPasswordOldPassword));
    }

    @Test
    public void phoneOfAnotherAccountOrUncheckedIsRefused() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        PhoneCheckActivity check = Robolectric.setupActivity(PhoneCheckActivity.class);
        hik.business.ga.hikan.common.widget.InputEdit phone = check.findViewById(ViewIds.phoneInputId);
        // The server already holds this number for an account, so moving focus to the code field
        // answers with the phoneAlreadyRegistered toast and leaves the send button unclickable.
        phone.setInputEditText("13800000010");
        phone.requestEditFocus();
        check.findViewById(ViewIds.codeInputId).requestFocus();
        await(() -> check.getString(app.res.ids.StringRes.phoneAlreadyRegistered).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!check.findViewById(ViewIds.sendCodeTextId).isClickable());

        // Opened directly, the new-phone screen has not been through the validate step, and its
        // submit is refused with a toast.
        ModifyPhoneNewActivity change = Robolectric.setupActivity(ModifyPhoneNewActivity.class);
        change.phoneInput.setInputEditText("13900005555");
        change.submitButton.performClick();
        await(() -> "请先验证原手机号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoffPageThenTheProfileDeletesTheAccount() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        LogoffActivity page = Robolectric.setupActivity(LogoffActivity.class);
        // The logoff page's back button only closes it.
        page.findViewById(hik.business.ga.hikan.common.R.id.left_layout).performClick();
        assertTrue(page.isFinishing());

        UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
        // For this personal account the profile's delete button asks in a dialog, while the
        // project account in the next test is sent on to LogoffActivity.
        profile.findViewById(app.resources.ViewIds.btn_user_logoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(lib.shared.core.module.common.ResIds.positive_button).performClick();
        // Confirming starts LoginActivity, and the login after that must be refused.
        assertEquals(LoginActivity.class.getName(), awaitStarted(profile).getComponent().getClassName());
        LoginActivityTest.logIn(Robolectric.setupActivity(LoginActivity.class), "demo", "Demo1234");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aProjectAccountIsDeletedFromTheLogoffPage() {
        LoginActivityTest.logInAs(LoginViewIds.firstTab, "admin", "Admin1234");
        UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
        profile.findViewById(app.resources.ViewIds.btn_user_logoff).performClick();
        LogoffActivity page = open(LogoffActivity.class, profile);
        // On the logoff page the delete button asks again in a dialog; confirming both starts
        // LoginActivity and finishes the page.
        page.findViewById(ViewIds.logoffButtonId).performClick();
        ShadowDialog.getLatestDialog().findViewById(app.resources.ViewIds.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        LoginActivityTest.logIn(Robolectric.setupActivity(LoginActivity.class), "admin", "Admin1234");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faceDefencePushIsTurnedOffAndKept() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        CommonSetActivity settings = Robolectric.setupActivity(CommonSetActivity.class);
        // For this account the face-defence row is visible and starts switched on.
        assertEquals(View.VISIBLE, settings.faceDefenceLayout.getVisibility());
        assertTrue(settings.switchFaceDefence.getButtonState());
        settings.switchFaceDefence.performClick();
        await(() -> !settings.switchFaceDefence.getButtonState());
        leave(false);
        logIn("demo", "Demo1234");
        // After a fresh login the setting comes back from the server as the string "0".
        assertEquals("0", UserInfo.getInstance().getAccountInfo().pushFaceDefenceMsg);
    }

    @Test
    public void serverSetupKeepsTheAddressAndGoesToTheGuide() {
        SystemConfigActivity setup = Robolectric.setupActivity(SystemConfigActivity.class);
        // With both fields empty, the submit button starts disabled.
        assertTrue(!setup.submitButton.isEnabled());
        setup.serverUrlEdit.setText("http://127.0.0.1:18080");
        setup.projectIdEdit.setText("demo");
        setup.submitButton.performClick();
        // the server has a newer version of this app: later
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(app.resources.ViewIds.btn_cancel).performClick();
        // A one-slot array lets the lambda hand the started intent out to the assertions.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll advances the main looper by 200 ms, so a delayed start of the next screen
            // can run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(setup).getNextStartedActivity()) != null;
        });
        assertEquals("hik.business.ga.hikan.usercenter.about.view.impl.GuideActivity", next[0].getComponent().getClassName());
        // Both values are saved under the SharedPrefs keys "ServerUrl" and "ProjectID".
        assertEquals("http://127.0.0.1:18080", SharedPrefs.getValue("ServerUrl", ""));
        assertEquals("demo", SharedPrefs.getValue("ProjectID", ""));
    }

    @Test
    public void singleScreenResetChecksItsForm() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra(app.config.IntentKeys.registerPhoneNo, PHONE)).setup().get();
        // Each case is a new password, its confirmation and the expected toast: "Abcd1234" is
        // strong but unequal to "Abcd12345", so only the mismatch applies, and "abcd1234" entered
        // twice is level 2, too weak.
        Object[][] cases = {{"Abcd1234", "Abcd12345", StringIds.passwordMismatch}, {"abcd1234", "abcd1234", StringIds.passwordTooWeak}};
        for (Object[] c : cases) {
            reset.newPasswordInput.setInputEditText((String) c[0]);
            reset.confirmPasswordInput.setInputEditText((String) c[1]);
            reset.submitButton.performClick();
            assertEquals(reset.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        reset.newPasswordInput.setInputEditText("Abcd1234");
        reset.confirmPasswordInput.setInputEditText("Abcd1234");
        // With a valid form filled in, HiddenTexts must report no entries for the screen under
        // "reset_password" before the submit.
        assertEquals(new java.util.ArrayList<String>(), HiddenTexts.of(reset.getWindow().getDecorView(), "reset_password"));
        reset.submitButton.performClick();
        // A valid submit shows the loading dialog while the request runs.
        assertTrue(reset.loadingDialog.isShowing());
    }

    /** LogoutPresenter as the "me" page calls it: onStart deletes the account, onFinish logs out. */
    static void leave(boolean delete) {
        // A one-element array is the mutable flag that the anonymous TipView can set from its
        // callback.
        final boolean[] left = new boolean[1];
        Activity page = Robolectric.setupActivity(Activity.class);
        // Only showTip marks the step done; showMessage does nothing, so a reply that only brings
        // a message leaves the flag false and the await waiting.
        LogoutPresenter presenter = new LogoutPresenter(page, new TipView() {
            public void showTip() { left[0] = true; }
            public void showMessage(String message) { }
        });
        if (delete) {
            presenter.onStart();
        } else {
            presenter.onFinish();
        }
        await(() -> left[0]);
    }

    /** A new account made through the register screen with the code the server issued. */
    static void register(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(LoginViewIds.register).performClick();
        RegisterAccountActivity screen = open(RegisterAccountActivity.class, login);
        screen.accountInput.setInputEditText(phone);
        // The code is sent to the phone typed above, and the helper waits until StandInServer has
        // recorded it.
        screen.getCodeButton.performClick();
        await(() -> StandInServer.lastVerifyCode(phone) != null);
        screen.codeInput.setInputEditText(StandInServer.lastVerifyCode(phone));
        screen.passwordInput.setInputEditText(password);
        screen.confirmPasswordInput.setInputEditText(password);
        // The agreement box is ticked, as a user does before submitting.
        screen.agreeCheckBox.setChecked(true);
        screen.submitButton.performClick();
        // The register screen finishing marks the account as created.
        await(screen::isFinishing);
    }

    /** Through the login screen's personal account tab, to the main screen. */
    static void logIn(String account, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(login, account, password);
        // Waiting for the started screen makes the login complete before the caller goes on; the
        // intent itself is dropped.
        awaitStarted(login);
    }

    /** The screen that this one started, opened with the intent it was given. */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = awaitStarted(from);
        // Checking the target class here makes a wrong navigation fail at the step that caused it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent keeps its extras, so the screen opens with the data the
        // app passes it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A picture in the app's cache, as the gallery hands one back. */
    static Uri picture(int color) throws Exception {
        // The file name in the cache directory never changes, so each call overwrites the last
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        write(file, color);
        return Uri.fromFile(file);
    }

    private static boolean green(int pixel) {
        // A tolerance is used instead of exact equality, since the pictures pass through JPEG,
        // which can shift colour values; pure green (green 255, red 0) passes, and the red picked
        // picture fails both tests.
        return Color.green(pixel) > 200 && Color.red(pixel) < 50;
    }

    static void write(File file, int color) throws Exception {
        // The picture is 100x100 in one colour, so any pixel read, (5, 5) or (50, 50), sees that
        // colour up to compression.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * It returns true so it can sit at the head of an && chain inside await, advancing the clock
     * 100 ms on every poll.
     */
    private static boolean idleFor100ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
