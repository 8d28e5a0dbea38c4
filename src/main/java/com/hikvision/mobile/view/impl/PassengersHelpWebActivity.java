/*
 * Shows the passenger-flow usage guide web page for the signed-in user. onCreate binds views, sets
 * the toolbar title, and makes the back area finish the activity. It then sets up the WebView and
 * loads the URL that DXOpenSDK builds from the session id and the user id. Links stay inside the
 * WebView, and the hardware back key first walks back through the WebView's history.
 */
package com.hikvision.mobile.view.impl;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.util.UserHelper;
import com.hikvision.security.mobile.R;

/**
 * 客流统计使用指导页面
 */
public class PassengersHelpWebActivity extends BaseActivity {

  // Toolbar添加自定义标题
  @BindView(R.id.tvCustomToolBarTitle) TextView tvCustomToolBarTitle;
  @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea; // Toolbar左右添加自定义按钮
  @BindView(R.id.rlToolBarBackClickArea) RelativeLayout rlToolBarBackClickArea; // Toolbar左右添加自定义按钮
  @BindView(R.id.webView) WebView webView;

  private void initToolBar() {
    // 标题内容
    tvCustomToolBarTitle.setText(R.string.passengers_help);
    // 左右扩展区域设置
    rlToolBarMenuClickArea.setVisibility(View.GONE);
    // The back area closes the activity directly, without stepping back through the web history.
    rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  private void initWebView() {
    // 设置WebViewClient类
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every non-empty URL loads in place, and returning true keeps navigation inside this
        // WebView.
        if (!TextUtils.isEmpty(url)) {
          view.loadUrl(url);
        }
        return true;
      }
    });
    webView.setVerticalScrollBarEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    WebSettings webSettings = webView.getSettings();
    // 设置WebView属性，能够执行Javascript脚本
    webSettings.setJavaScriptEnabled(true);
    // 设置是否支持缩放
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);

    // The user id and session id are passed to the SDK, which returns the full guide URL.
    int userId = getUserId();
    String url = DXOpenSDK.getInstance()
        .passengersHelpPage(UserHelper.getInstance(this).getSessionId(), userId);
    // 设置WebView加载的url
    webView.loadUrl(url);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_webview);
    ButterKnife.bind(this);

    initToolBar();
    initWebView();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While the WebView has history, back goes to the previous page and the event is consumed;
    // otherwise the activity handles it normally.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
