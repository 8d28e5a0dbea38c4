/*
 * Shows a notice page in a WebView. The address comes from a plain detail_url extra or, when a
 * push notification payload is attached, from the payload's detail URL converted through
 * DXOpenSDK. onCreate wires up the title bar, and each onResume reads the address again and loads
 * it, with navigation kept to http and https pages.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.lib.core.main.message.Layouts;
import app.res2.ViewIds;

import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener {

    protected String detailUrl;

    protected WebView webView;

    protected RelativeLayout backLayout;
    protected RelativeLayout actionLayout;
    protected TextView titleText;

    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(ViewIds.titleBack);
        titleText = (TextView) findViewById(ViewIds.titleText);
        actionLayout = (RelativeLayout) findViewById(ViewIds.titleRight);

        webView = (WebView) findViewById(ViewIds.webView);
    }

    public int getLayoutId() {
        return Layouts.noticeDetail;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
    }

    protected void loadDetailUrl() {
        //判断是 detail_url 还是 push
        JPushMsgContent jPushMsgContent = (JPushMsgContent) getIntent()
                .getParcelableExtra("intent_key_notification_content");
        // Without a notification payload the plain extra is used. Otherwise the payload's
        // detailUrl goes to getPushNoticeDetail, and its return value becomes the address.
        if (jPushMsgContent == null) {
            detailUrl = getIntent().getStringExtra("detail_url");
        } else {
            String detailUrlApi = jPushMsgContent.msgContent.detailUrl;
            detailUrl = DXOpenSDK.getInstance().getPushNoticeDetail(detailUrlApi);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.titleBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();
        setListeners();

        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen loads the page again.
        loadDetailUrl();

        loadWebView();
    }

    protected void initTitle() {
        titleText.setText("公告详情");

        actionLayout.setVisibility(View.GONE);
    }

    protected void loadWebView() {
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //是否用当前WebView打开
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true in every case stops the WebView from navigating by itself. Only
                // http and https links are loaded in this view, and links with any other scheme
                // are dropped.
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // setMixedContentMode exists only from API level 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // An empty or non-web address leaves the view blank.
        if (!TextUtils.isEmpty(detailUrl) && isWebUrl(detailUrl)) {
            webView.loadUrl(detailUrl);
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
