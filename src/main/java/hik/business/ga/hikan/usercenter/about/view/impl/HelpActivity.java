/*
 * Shows the SDK's help page in an in-app WebView, with a title bar whose back area closes the
 * screen. JavaScript and zoom are on, every followed link stays in the same WebView, and the
 * device back key steps through the WebView's history before it leaves the activity.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    protected WebView webView;

    protected RelativeLayout backLayout;
    protected TextView titleView;
    protected RelativeLayout hiddenLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        findViews();
        initTitle();
        initWebView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is none does the default handling
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void findViews() {
        backLayout = (RelativeLayout) findViewById(ViewIds.title_left_layout);
        titleView = (TextView) findViewById(ViewIds.title_text);
        hiddenLayout = (RelativeLayout) findViewById(ViewIds.title_right_layout);
        webView = (WebView) findViewById(ViewIds.help_web_view);
    }

    public int getLayoutId() {
        return LayoutIds.activity_help;
    }
    protected void initTitle() {
        titleView.setText(StringRes.help_title);
        // The right title area is hidden because this screen has no action there.
        hiddenLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown rather than
                // loaded anyway.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps navigation inside this WebView; an empty URL
                // is simply dropped.
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webView.loadUrl(DXOpenSDK.getInstance().helperPage());
    }
}
