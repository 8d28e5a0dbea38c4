/*
 * Shows the service agreement dialog over a bare Robolectric activity and checks that its
 * agreement text holds exactly two clickable links, the first spanning just the bracketed title of
 * the video service agreement.
 */
package com.hikvision.mobile.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgreeDialogTest {

    @Test
    public void theFirstLaunchTextLinksBothAgreements() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceAgreeDialog dialog = new ServiceAgreeDialog(activity);
        dialog.show();
        // The text has to be a Spanned for its links to be read; plain text would fail the cast
        // below.
        CharSequence text = ((TextView) dialog.findViewById(ViewIds.tv_agreement)).getText();
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《视频整合服务协议》", text.subSequence(
                ((Spanned) text).getSpanStart(links[0]), ((Spanned) text).getSpanEnd(links[0])).toString());
    }
}
