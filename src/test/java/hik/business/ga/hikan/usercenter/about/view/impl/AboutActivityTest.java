/*
 * Tests the about screen and the screens it opens against a local server, signed in as demo before
 * each test. Network work such as the version check, feedback upload and QR image is waited on
 * with await, and started screens are read back from Robolectric's record. Screens that are
 * started are then built separately from the recorded intent, because Robolectric does not launch
 * them itself. The page helper fetches a URL and returns its body, which shows that the server
 * really serves that address.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import app.device.config.AppConfig;
import app.hikan.lib.modules.usercenter.ViewIds;
import app.res.ids.DrawableIds;
import app.res.ids.StringRes;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.dialog.UpgradeDialog;
import lib.shared.core.module.common.ResIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen and the pages it opens, as the "me" page opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The address the upgrade link and the QR code point to. The upgrade link adds the project
     * query, while the advert opens it bare.
     */
    private static final String DOWNLOAD = "http://127.0.0.1:18080/web/module/version/pageAppDownload.action";

    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
    }

    @After
    public void flags() {
        // wxShareShow is static, so it is reset after each test. Otherwise the share row would
        // stay visible in later tests.
        AppConfig.wxShareShow = false;
    }

    @Test
    public void aboutShowsTheVersionOffersTheUpgradeAndDials() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The installed package is code 300, and the server offers 3.0.1, so the update check
        // below finds a newer version.
        assertEquals("V3.0.0_300", text(about, ViewIds.versionText));
        about.findViewById(ViewIds.updateLayout).performClick();
        // The version check is asynchronous, so the dialog is waited for rather than read at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) upgrade.findViewById(ResIds.prompt_message_text)).getText().toString().contains("3.0.1"));
        // Confirming opens the download page in a browser, with the account's project as the
        // query.
        upgrade.findViewById(ResIds.confirm_button).performClick();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD + "?project=demo", download.getDataString());

        assertEquals("客服热线：400-000-0000", text(about, ViewIds.hotlinePhone));
        about.findViewById(ViewIds.hotlinePhone).performClick();
        // The hotline row first asks for confirmation; only confirming places the call.
        ShadowDialog.getLatestDialog().findViewById(ResIds.confirm_button).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI keeps only the digits of the shown number; the dashes are dropped.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void theSameVersionIsTheNewest() {
        // Raising the installed versionCode to 301 makes it equal to the server's. Equal counts as
        // newest, so a toast is shown instead of the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 301;
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(ViewIds.updateLayout).performClick();
        await(() -> about.getString(StringRes.alreadyLatestVersion).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog may be null or a different one; either way it must not be the upgrade
        // dialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
    }

    @Test
    public void sharesTheDownloadPageWhenTheServerAllowsIt() {
        // The flag is read when the screen is set up, so the first instance with the default false
        // hides the row. The flag is set only before building a second instance.
        assertEquals(View.GONE, Robolectric.setupActivity(AboutActivity.class).findViewById(ViewIds.shareLayout).getVisibility());
        AppConfig.wxShareShow = true;
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(ViewIds.shareLayout).getVisibility());
        about.findViewById(ViewIds.shareLayout).performClick();
        Intent chooser = awaitStarted(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose text is the download page link for the
        // project name.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(DXOpenSDK.getInstance().appDownloadPage("演示项目"), text);
        // Fetching the link proves the server serves a download page there.
        assertTrue(page(text).contains("下载客户端"));
    }

    @Test
    public void qrCodeDecodesToTheDownloadPage() throws Exception {
        QRCodeActivity qr = Robolectric.setupActivity(QRCodeActivity.class);
        // The QR image is made asynchronously and shows as a BitmapDrawable once it is ready.
        await(() -> qr.qrCodeImage.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.qrCodeImage.getDrawable()).getBitmap();
        // Copies the pixels as ARGB ints, which RGBLuminanceSource expects, then ZXing binarizes
        // and decodes them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(DXOpenSDK.getInstance().appDownloadPage("演示项目"), decoded);
        assertTrue(decoded.startsWith(DOWNLOAD + "?project="));
        // The error layout stays hidden when the code was made.
        assertEquals(View.GONE, qr.errorLayout.getVisibility());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsTheRest() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(ViewIds.feedbackLayout).performClick();
        // The click only records the start; the feedback screen is built on its own below.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        feedback.typeLayout.performClick();
        // The type dialog's photo station row selects the second feedback type.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.photoStationText).performClick();
        assertEquals(feedback.getString(StringRes.feedback_type_second), feedback.typeView.getText().toString());
        // Text that is only spaces counts as empty. A toast is shown and nothing reaches the
        // server.
        feedback.feedbackEdit.setText("   ");
        feedback.submitLayout.performClick();
        assertEquals(feedback.getString(StringRes.feedback_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.lastFeedback("demo"));
        feedback.feedbackEdit.setText("回放偶尔卡顿");
        feedback.submitLayout.performClick();
        // Sending is asynchronous, and the screen finishes only after a successful send.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(StringRes.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals("回放偶尔卡顿", StandInServer.lastFeedback("demo"));
    }

    @Test
    public void guidePagesThroughAndCloses() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(ViewIds.guideLayout).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // GUIDE_FROM 2 marks a guide opened from about. Such a guide closes without starting
        // another screen.
        assertEquals(2, intent.getIntExtra("GUIDE_FROM", 0));
        GuideActivity guide = turn(Robolectric.buildActivity(GuideActivity.class, intent).setup().get(), 1);
        // On page 1 the test expects indicator 0 drawn selected and indicator 1 drawn normal.
        assertEquals(DrawableIds.indicator_selected, shadowOf(guide.indicator0.getDrawable()).getCreatedFromResId());
        assertEquals(DrawableIds.indicator_normal, shadowOf(guide.indicator1.getDrawable()).getCreatedFromResId());
        turn(guide, 2).startButton.performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // as the welcome screen and the server setup open it: on to the login screen
        GuideActivity first = turn(Robolectric.setupActivity(GuideActivity.class), 2);
        // Built with no GUIDE_FROM extra, the guide's start button goes on to login and finishes.
        first.startButton.performClick();
        assertEquals("hik.business.ga.hikan.login.view.LoginActivity", shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void helpTermsProtocolAndPrivacyShowTheServersPages() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        // Fetches the URL the web view last loaded and checks that the page has the help title.
        assertTrue(page(shadowOf(help.webView).getLastLoadedUrl()).contains("帮助"));
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(ViewIds.serviceTermsText).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        ServiceTermsActivity termsPage = Robolectric.buildActivity(ServiceTermsActivity.class, terms).setup().get();
        assertTrue(page(shadowOf(termsPage.webView).getLastLoadedUrl()).contains("服务条款"));
        // rows and titles are parallel: each row must open the common web screen on a page with
        // the matching title.
        int[] rows = {ViewIds.serviceProtocolLayout, ViewIds.privacyLayout};
        String[] titles = {"视频整合服务协议", "视频整合隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent web = shadowOf(about).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(page(web.getStringExtra("intent_key_webview_url")).contains(titles[i]));
        }
    }

    @Test
    public void advertOpensItsLinkThenTheMainScreen() {
        // The controller is kept so the advert can be paused and resumed after its link opens.
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class).setup();
        AdActivity ad = controller.get();
        // The advert link arrives asynchronously, and clicks before then have nothing to open.
        await(() -> ad.adUrl != null);
        ad.adImage.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(DOWNLOAD, link.getDataString());
        // Pausing and resuming, as when the user comes back from the browser, sends the advert on
        // to the main screen.
        controller.pause().resume();
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", awaitStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void advertTurnedBeforeItsCountdownEndsStillEntersTheApp() {
        // The advert is recreated mid-countdown. Idling 6 seconds of main looper time must still
        // end in the main screen, so the countdown survives recreation.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", awaitStarted(ad).getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The guide turned to this page, laid out. */
    private static GuideActivity turn(GuideActivity guide, int page) {
        // Passing false switches pages without animation. The 100 ms idle then lets the
        // page-change callbacks update the indicators.
        guide.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return guide;
    }

    /** The page the stand-in server serves at this address. */
    private static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure to fetch becomes a test failure that names the URL.
            throw new AssertionError(url, e);
        }
    }
}
