/*
 * Shows the H5 detail page of a notice in a WebView. The URL comes either from a plain
 * "detail_url" extra or, when push-notification content is present, is built from its relative
 * detailUrl plus a fixed host, the cached session id and client parameters. onCreate only binds
 * views and sets up the toolbar. onResume recomputes the URL, sets up the WebView again and
 * reloads it each time the activity comes to the front. The back area closes the activity.
 */
package com.hikvision.mobile.view.impl;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.util.DX_Cache;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.security.mobile.R;

/**
 * 公告详情页
 */
public class NoticeDetailActivity extends AppCompatActivity {

  // Toolbar添加自定义标题
  @BindView(R.id.tvCustomToolBarTitle) TextView tvCustomToolBarTitle;
  @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea; // Toolbar左右添加自定义按钮
  @BindView(R.id.rlToolBarBackClickArea) RelativeLayout rlToolBarBackClickArea; // Toolbar左右添加自定义按钮
  @BindView(R.id.webViewNotice) WebView webViewNotice;

  private String webUrl; // 要加载的网页

  /**
   * 获取公告详情H5页面的URL：可能是intent中直接传递的url，也可能是从notification中取得的公告信息内容
   */
  private void loadDetailUrl() {
    // 如果是从推送通知跳转过来，则intent中会有JPushMsgContent对象
    JPushMsgContent jPushMsgcontent =
        getIntent().getParcelableExtra("intent_key_notification_content");
    // Opened from the notice center: the full URL arrives as a string; if that extra is missing
    // too, webUrl is null.
    if (jPushMsgcontent == null) {
      // 公告中心进入公告详情页时，url会通过intent传递过来
      webUrl = getIntent().getStringExtra("detail_url");
    } else {
      // 组建url
      String sessionId = DX_Cache.getInstance().sessionId;
      // Without a session id, the activity shows a toast and finishes instead of building the URL.
      if (TextUtils.isEmpty(sessionId)) {
        ToastUtil.showToast(this, "sessionId为空");
        finish();
      } else {
        // Extra parameters are appended with "&", so the relative detailUrl is expected to already
        // carry a query. For example, "/notice?id=5" becomes host +
        // "/notice?id=5&sessionId=<id>&clientType=Android&version=…".
        webUrl = jPushMsgcontent.msgContent.detailUrl;
        webUrl = "https://203.0.113.10:444" + webUrl;
        webUrl += "&sessionId=";
        webUrl += sessionId;
        webUrl += "&clientType=Android";
        webUrl += "&version=";
        webUrl += "2.3";
      }
    }
  }

  private void initToolBar() {
    // 标题内容
    tvCustomToolBarTitle.setText("公告详情");
    // 左右扩展区域设置
    rlToolBarMenuClickArea.setVisibility(View.GONE);
  }

  private void loadWebPage() {
    // 设置WebViewClient类
    webViewNotice.setWebViewClient(new WebViewClient() {
      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        // SSL errors go to WebViewClient's default handling.
        super.onReceivedSslError(view, handler, error);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens in this same WebView, since true keeps the system from handling it.
        // Empty URLs are dropped.
        if (!TextUtils.isEmpty(url)) {
          view.loadUrl(url);
        }
        return true;
      }
    });
    webViewNotice.setVerticalScrollBarEnabled(true);
    webViewNotice.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    WebSettings webSettings = webViewNotice.getSettings();
    // 设置WebView属性，能够执行Javascript脚本
    webSettings.setJavaScriptEnabled(true);
    // 设置是否支持缩放
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);
    // setMixedContentMode exists only from API 21 on; it lets the page load http resources.
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    // 设置WebView加载的url
    webViewNotice.loadUrl(webUrl);
  }

  /**
   * The toolbar's back area finishes the activity.
   */
  @OnClick(R.id.rlToolBarBackClickArea) public void onClick() {
    // Toolbar返回键
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_notice_detail);
    ButterKnife.bind(this);

    initToolBar();
  }

  @Override protected void onResume() {
    super.onResume();

    // 显示公告详情页面
    loadDetailUrl();
    // Runs on every resume, so the page reloads whenever the user returns to it.
    loadWebPage();
  }
}
