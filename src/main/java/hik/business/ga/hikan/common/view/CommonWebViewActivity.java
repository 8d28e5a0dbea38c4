/*
 * Shows a single web page in an in-app WebView, taking the page title and address from the
 * launching Intent. onCreate runs a fixed sequence: inflate the layout, look up the views, read
 * the extras, fill the title bar, then configure and load the WebView. Links tapped inside the
 * page load in the same WebView, and the hardware back key walks the page history before anything
 * else. Subclasses can change each step through the protected methods.
 */
package hik.business.ga.hikan.common.view;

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

import app.lib.base.common.core.R;

import hik.business.ga.hikan.common.base.BaseActivity;

/**
 * App内部打开网页的Activity基类
 */
public class CommonWebViewActivity extends BaseActivity {
    protected RelativeLayout titleBar;
    protected RelativeLayout backButton;
    protected TextView titleText2;
    protected RelativeLayout loadingLayout;

    protected WebView webView;
    protected String title;
    protected String url;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: findViews needs the inflated layout, and initTitleBar and
        // initWebView use both the found views and the title and url read from the Intent.
        setContentView(getLayoutId());
        findViews();
        readIntentExtras();
        initTitleBar();
        initWebView();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; on the first page the key falls
        // through to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_common);
        backButton = (RelativeLayout) findViewById(R.id.title_back_layout);
        titleText2 = (TextView) findViewById(R.id.title_text2);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        webView = (WebView) findViewById(R.id.web_view_common);
    }

    /**
     * A subclass may return another layout, but it must still contain every ID that findViews
     * casts, or the later calls work on null views.
     */
    public int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    /**
     * 解析 Intent传来的数据
     */
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("intent_key_webview_title");
        url = getIntent().getStringExtra("intent_key_webview_url");
    }

    protected void initTitleBar() {
        titleText2.setText(title);
        loadingLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initWebView() {
        //监听
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError e) {
                //证书校验失败时不继续加载
                handler.cancel();
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps navigation inside this WebView; an empty URL
                // is simply dropped.
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //设置滚动条的显示
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //WebSettings
        WebSettings webSettings = webView.getSettings();
        //设置是否可以执行javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //设置是否支持手势缩放
        webSettings.setSupportZoom(true);
        webView.loadUrl(url);
    }


}
