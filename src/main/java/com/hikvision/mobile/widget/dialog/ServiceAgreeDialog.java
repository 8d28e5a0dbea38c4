/*
 * Non-cancellable service agreement dialog. The constructor inflates the layout, wires the agree
 * and disagree buttons, and turns two bracketed titles in the agreement text into colored links
 * that open a web page. Either button reports to the optional CommonDialogCallback and then closes
 * the dialog, so the user can leave only by answering.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.ServerConfig;
import app.resources.ColorIds;
import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.dialog.CommonDialogCallback;

public class ServiceAgreeDialog extends Dialog implements View.OnClickListener {

    protected TextView agreementText;
    protected Button agreeButton;
    protected Button disagreeButton;
    protected CommonDialogCallback callback;

    public ServiceAgreeDialog(Context context) {
        super(context, ColorIds2.service_agree_dialog);
        setContentView(LayoutIds.dialog_service_agree);
        initViews();
        setupAgreementText();
    }

    protected void initViews() {
        agreementText = (TextView) this.findViewById(ViewIds.tv_agreement);
        agreeButton = (Button) this.findViewById(ViewIds.btn_agree);
        disagreeButton = (Button) this.findViewById(ViewIds.btn_disagree);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    /**
     * Appends the page path and a fixed query string naming the Android client to
     * ServerConfig.serverUrl; for page "/x" the result starts with serverUrl +
     * "/x?clientType=Android".
     */
    protected String buildPageUrl(String page) {
        String url = ServerConfig.serverUrl + page + "?clientType=Android&version=3.0.0";
        String logMessage = "getPageUrl:" + url;
        return url;
    }

    protected void setupAgreementText() {

        setCanceledOnTouchOutside(false);
        setCancelable(false); // 拦截返回键

        String content = getContext().getString(StringIds.service_agree_content);
        SpannableString string = new SpannableString(content);
        // The link color is read once and captured by both spans below.
        final int color = this.getContext().getResources().getColor(ColorIds.agreement_link);

        // 配置视频整合服务协议点击事件
        String agreement = "《视频整合服务协议》";
        // The span covers exactly the title, brackets included: if it starts at index 20 and is 10
        // characters long, characters 20 to 29 become the link, since the end index is exclusive.
        int index = content.indexOf(agreement);
        int length = agreement.length();
        // Tapping starts CommonWebViewActivity with the page title and the URL from buildPageUrl,
        // passed under the intent_key_webview_title and intent_key_webview_url extras.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", getContext().getString(StringIds.service_protocol_title));
                intent.putExtra("intent_key_webview_url", buildPageUrl("/mobile/system/serviceProtocol.action"));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);  // 去掉下划线
            }
        }, index, index+ length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 配置视频整合隐私政策点击事件
        String privacy = "《视频整合隐私政策》";
        // The same index and length variables are reused for the privacy policy title.
        index = content.indexOf(privacy);
        length = privacy.length();
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", getContext().getString(StringIds.privacy_policy_title));
                intent.putExtra("intent_key_webview_url", buildPageUrl("/mobile/system/privacyPolicy.action"));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);  // 去掉下划线
            }
        }, index, index+ length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        agreementText.setText(string);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // links would only be colored.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so tapping a link shows no selection
        // background.
        agreementText.setHighlightColor(0);

    }

    /**
     * Should be set before the user answers; with a null callback the buttons still close the
     * dialog.
     */
    public void setCallback(CommonDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.btn_agree) {
            if (callback != null) {
                callback.onConfirm();
            }
            // Dismissal happens whether or not a callback is set, unlike the DialogCallback
            // dialogs in this package.
            dismiss();
        } else if (id == ViewIds.btn_disagree) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        }
    }

}
