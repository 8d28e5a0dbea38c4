/*
 * Displays the passengers list page for one camera channel in a full-screen WebView, with the
 * native title bar hidden. onCreate binds the views, reads the channel id from the intent, and
 * hides the title bar. It then configures the WebView and loads the SDK-built URL only when a
 * channel id was supplied. Because there is no native bar, the page closes the screen by
 * navigating to a custom URL. The back key walks web history first, and onDestroy clears the
 * WebView cache.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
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

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import hik.business.ga.hikan.common.util.UserInfoManager;
import hik.business.ga.hikan.devicevideo.R;

import hik.business.ga.hikan.common.base.BaseActivity;

/**
 * 客流统计列表
 */
public class PassengersWebActivity extends BaseActivity {
    /**
     * 标题栏
     */
    protected RelativeLayout titleBarLayout;

    /**
     * web
     */
    protected WebView webView;

    /**
     * 通道id
     */
    protected int cameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initTitle();
        // initData must run before initWebView, because the load depends on cameraId.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also removes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history while there is any. After that, the key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {//表示按返回键 时的操作
            webView.goBack();//后退
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.web_view);
    }

    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * 页面初始化
     */
    protected void initData() {
        Intent intent = getIntent();
        cameraId = intent.getIntExtra("intent_key_camera_id", -1);
    }

    /**
     * 标题栏初始化
     */
    protected void initTitle() {
        // With the bar hidden, the only native exit paths are the back key and the navigationpop
        // URL handled below.
        titleBarLayout.setVisibility(View.GONE);
    }

    /**
     * 加载客流列表页面
     */
    protected void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is switched to a hardware layer after every finished page load.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
                // A certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // This custom-scheme URL acts as a close request from the page. It finishes
                    // the activity instead of being loaded.
                    if ("hikhybrid://navigationpop".equals(url)) {
                        PassengersWebActivity.this.finish();
                    } else {
                        view.loadUrl(url);// 在当前的webview中跳转到新的url
                    }
                }
                // Returning true keeps all other navigation in this WebView, and an empty URL is
                // ignored.
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(true);//设置纵向滚动条是否显示
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 是否要求缩放
        webSettings.setSupportZoom(true);// 是否支持缩放手势
        //加载需要显示的网页
        if (cameraId != -1) {
            int panelHeight = getPanelHeight();
            String url = DXOpenSDK.getInstance().passengersPage(UserInfoManager.getInstance(this).getToken(),
                panelHeight, cameraId);
            webView.loadUrl(url);
        }
    }
}
