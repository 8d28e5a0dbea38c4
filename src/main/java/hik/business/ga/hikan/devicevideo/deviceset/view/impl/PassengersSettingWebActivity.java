/*
 * Displays the passengers settings page for one camera channel in a WebView, under a title bar
 * whose right-side area is hidden and whose back area closes the screen. onCreate binds the views,
 * reads the channel id from the intent, sets the title, and then configures the WebView. It loads
 * a URL that DXOpenSDK builds from the user token, the panel height and that channel id. Links
 * stay in the same WebView, an SSL error cancels the load, and the back key walks web history
 * first.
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
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import hik.business.ga.hikan.common.util.UserInfoManager;
import hik.business.ga.hikan.devicevideo.R;

import hik.business.ga.hikan.common.base.BaseActivity;

/**
 * 客流设置页面
 */
public class PassengersSettingWebActivity extends BaseActivity {

    /**
     * 标题栏返回按钮
     */
    protected RelativeLayout backLayout;

    /**
     * 标题栏标题
     */
    protected TextView titleText;

    /**
     * 标题栏右侧按钮载体
     */
    protected RelativeLayout rightLayout;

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
        // initData must run before initWebView, which reads cameraId to build the URL. initView
        // must come before both initTitle and initWebView, because they use the views it binds.
        initData();
        initTitle();
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is web history, back is consumed by stepping back a page. Otherwise the
        // default key handling runs.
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
        backLayout = (RelativeLayout) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        rightLayout = (RelativeLayout) findViewById(R.id.title_right);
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
        // A missing extra gives -1, and this screen passes that value on to the URL builder
        // without checking it.
        cameraId = intent.getIntExtra("intent_key_camera_id", -1);
    }

    /**
     * 标题栏初始化
     */
    protected void initTitle() {
        titleText.setText(R.string.passengers_setting);
        rightLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载需要显示的网页
     */
    protected void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // A certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case keeps navigation inside this WebView. An empty URL
                // is ignored.
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);// 在当前的webview中跳转到新的url
                }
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
        int panelHeight = getPanelHeight();
        // cameraId selects the channel whose settings the page shows, and the token and panel
        // height complete the SDK-built URL.
        String url = DXOpenSDK.getInstance().passengersSettingPage(UserInfoManager.getInstance(this).getToken(),
                panelHeight, cameraId);
        webView.loadUrl(url);
    }
}
