/*
 * Shows the service terms page in a WebView. onCreate sets the layout, then runs findViews,
 * initViews and initWebView in that order, because the later steps use the views the first one
 * looks up. The page address comes from DXOpenSDK.getInstance().serviceTerms(). Links clicked
 * inside the page load in the same WebView, and the back key steps back through that WebView's
 * history before it leaves the activity.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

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

/**
 * 服务条款视图
 */

public class ServiceTermsActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    protected RelativeLayout backLayout;

    /**
     * 标题文本
     */
    protected TextView titleView;

    /**
     * 加载布局
     */
    protected RelativeLayout loadingLayout;

    /**
     * Web视图
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews; otherwise findViewById returns null and the
        // init steps that follow fail on missing views.
        setContentView(getLayoutId());
        findViews();
        initViews();
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history. For example, after two links are followed, two
        // presses return to the terms page and a third press falls through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查找视图
     */
    protected void findViews() {
        backLayout = findViewById(ViewIds.backLayoutId);
        titleView = findViewById(ViewIds.titleText11Id);
        loadingLayout = findViewById(ViewIds.loadingLayoutId);
        webView = findViewById(ViewIds.webViewId);
    }

    public int getLayoutId() {
        return LayoutIds.serviceTermsLayout;
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        titleView.setText(StringRes.serviceTermsTitle);
        // The loading overlay is hidden from the start, and nothing in this class shows it again
        // while pages load.
        loadingLayout.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化Webview控件
     */
    protected void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView. An empty URL is dropped, but true is
                // still returned, so the WebView never navigates on its own for it.
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and zoom are turned on for the loaded terms page, and built-in zoom controls
        // are enabled with it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.loadUrl(DXOpenSDK.getInstance().serviceTerms());
    }
}
