/*
 * Shows a camera's passenger-flow page full screen, with the toolbar hidden. onCreate reads the
 * camera id, hides the toolbar, and loads the SDK-built URL only when a camera id was given. The
 * page can close the activity by navigating to a custom hikhybrid URL. Other links stay inside the
 * WebView, and the hardware back key walks back through its history. The WebView switches to a
 * hardware layer after each page load and clears its cache on destroy.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.util.UserHelper;
import com.hikvision.security.mobile.R;

public class PassengersWebActivity extends BaseActivity {

  @BindView(R.id.webView) WebView webView;
  @BindView(R.id.viewCustomToolBar) RelativeLayout viewCustomToolBar;
  /**
   * -1 means no camera was passed; initWebView then loads nothing.
   */
  private int cameraId;

  private void loadCameraId(){
    cameraId = getIntent().getIntExtra("intent_key_camera_id", -1);
  }

  private void hideToolBar(){
    // The whole custom toolbar is hidden, so the page and the back key are the only ways out.
    viewCustomToolBar.setVisibility(View.GONE);
  }

  private void initWebView() {
    // 设置WebViewClient类
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
          // 页面请求返回时，关闭此页面
          if ("hikhybrid://navigationpop".equals(url)) {
            finish();
          } else {
            view.loadUrl(url);
          }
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

        // Without a camera id the WebView stays blank.
        if (cameraId != -1){
          int userId = getUserId();
          String url = DXOpenSDK.getInstance()
            .passengersPage(UserHelper.getInstance(this).getSessionId(), userId, cameraId);
          // 设置WebView加载的url
          webView.loadUrl(url);
        }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_webview);
    ButterKnife.bind(this);

    loadCameraId();
    hideToolBar();
    initWebView();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Passing true also deletes the cached files on disk, not just those in memory.
    webView.clearCache(true);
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
