/*
 * Shows a web page in a WebView sized to 80% by 70% of the screen, with a close button. The URL
 * passed to the protected constructor is only loaded in onCreate, so nothing loads until the
 * dialog is first created, and the window is sized there too. Link clicks load in the same
 * WebView, a failed certificate check stops the load, and back steps through page history before
 * closing the dialog.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;

public class CustomWebViewDialog extends Dialog implements View.OnClickListener {

    private ImageButton closeButton;
    private WebView webView;
    /**
     * Loaded once, in initWebView during onCreate.
     */
    private String url;
    private WindowManager windowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayouts.dialog_custom_web_view);
        // Runs after setContentView and before the WebView starts loading.
        adjustWindowSize();
        initWebView();
    }

    /**
     * 初始化WebView适配App端的屏幕大小
     */
    private void adjustWindowSize() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager = getWindow().getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        if (null != lp) {
            lp.gravity = Gravity.CENTER;
            // On a 1080×1920 display this gives 864×1344 pixels. The int casts drop any fraction.
            lp.width = (int) (dm.widthPixels * 0.8);
            lp.height = (int) (dm.heightPixels * 0.7);
            this.getWindow().setAttributes(lp);
        }
    }

    private void initWebView() {
        closeButton = findViewById(ResIds.close_button);
        webView = findViewById(ResIds.web_view);
        closeButton.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResIds.close_button) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键，返回html上一层而不退出web界面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no history left, back falls to the Dialog's own handling, which closes it.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Protected, so code outside the package must subclass. Unlike the other dialogs here, it uses
     * the default dialog theme.
     */
    protected CustomWebViewDialog(Context context, String url) {
        super(context);
        this.url = url;
    }
}
