/*
 * Shows one live stream as a web page. onCreate binds the views, reads the live id and name from
 * the intent, asks DXOpenSDK for the page URL, sets up the toolbar and the fullscreen helper, then
 * configures and loads the WebView. Failures are reported by toast, either from a WebView error or
 * from a page title containing "error". Rotation switches between a portrait layout with the
 * toolbar and a fullscreen landscape layout. The WebView is paused and resumed with the activity;
 * on destroy it is hidden, then destroyed on the main thread after the zoom-controls timeout.
 */
package com.hikvision.mobile.view.impl;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.util.FullscreenHelper;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.security.mobile.R;
import com.videogo.widget.CheckTextButton;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <功能描述> 视频直播的Web页
 */
public class LiveWebActivity extends AppCompatActivity {

    /**
     * 全屏帮助类.
     */
    private FullscreenHelper fullscreenHelper = null;
    /**
     * Holds the last orientation reported to onConfigurationChanged; updateFullscreenLayout treats
     * any value other than portrait as fullscreen.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.ibToolBarBack)
    ImageButton ibToolBarBack;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.webViewLive)
    WebView webViewLive;

    @BindView(R.id.ctbLiveFullscreen)
    CheckTextButton ctbLiveFullscreen;

    @BindView(R.id.ctbBackFull)
    CheckTextButton ctbBackFull;

    private String livePageUrl = null;
    private String liveName = null;

    /**
     * Set by the chrome client when the page title contains "error". Cleared in onPageStarted, so
     * each page load is judged on its own title.
     */
    boolean webLoadFailed = false;

    /**
     * True only after pauseWebView has paused a live WebView, so resumeWebView resumes only what
     * it paused.
     */
    private boolean webViewPaused = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * destroy it runs happens on that thread even though the Timer posts from its own thread.
     */
    private Handler destroyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // The reference is nulled after destroy, so the pause and resume paths, which
                    // check for null, skip a destroyed view.
                    webViewLive.destroy();
                    webViewLive = null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A missing LIVE_ID extra yields -1; then only a toast is shown and livePageUrl stays null,
     * which initLiveView later rejects.
     */
    private void loadIntentData() {
        int liveId = getIntent().getIntExtra("LIVE_ID", -1);
        liveName = getIntent().getStringExtra("LIVE_NAME");

        if (liveId == -1) {
            ToastUtil.showToast(LiveWebActivity.this, "直播ID错误！");
        } else {
            livePageUrl = DXOpenSDK.getInstance().getLivePage(liveId);
        }
    }

    private void initToolBar() {
        String toolBarTitle = liveName;
        if (!TextUtils.isEmpty(toolBarTitle)) {
            tvToolBarTitle.setText(toolBarTitle);
        }

        ibToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The fullscreen helper is created even when there is no URL, because onStart and onStop call
     * it unconditionally.
     */
    private void initLiveView() {
        fullscreenHelper = new FullscreenHelper(this, ctbLiveFullscreen, null, ctbBackFull);
        fullscreenHelper.init();

        if (!TextUtils.isEmpty(livePageUrl)) {
            initWebView();
        } else {
            ToastUtil.showToast(LiveWebActivity.this, "直播URL错误！");
        }
    }

    private void initWebView() {
        webViewLive.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The match ignores case, so a title such as "Error 404" or "server ERROR" marks
                // the load as failed.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    webLoadFailed = true;
                }
            }
        });
        webViewLive.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title may arrive before the page finishes; the flag set from it is checked
                // here and raises a toast.
                if (webLoadFailed) {
                    ToastUtil.showToast(LiveWebActivity.this, "加载失败！");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here keeps a failed earlier page from flagging a later load.
                webLoadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any resource error raises a toast, independent of the title flag, so a single
                // load can toast twice.
                ToastUtil.showToast(LiveWebActivity.this, "加载失败！");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            // Every non-empty link is loaded in this same WebView; returning true stops the
            // default handling, and an empty URL is simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webViewLive.setHorizontalScrollBarEnabled(false);
        webViewLive.setVerticalScrollBarEnabled(false);

        WebSettings webViewSettings = webViewLive.getSettings();
        webViewSettings.setAppCacheEnabled(false);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
        // Built-in zoom controls are on while zoom support is off; destroyWebViewDelayed also sets
        // them on before waiting out their timeout.
        webViewSettings.setSupportZoom(false);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setDefaultTextEncodingName("UTF-8");
        webViewSettings.setUseWideViewPort(true);
        // setMixedContentMode exists only from Lollipop on, so older releases keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewLive.loadUrl(livePageUrl);
    }

    /**
     * Shows the toolbar and the fullscreen button in portrait; in every other orientation it hides
     * them, shows the back-from-fullscreen button and sets the window fullscreen flag.
     */
    private void updateFullscreenLayout() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            rlToolBar.setVisibility(View.VISIBLE);
            ctbLiveFullscreen.setVisibility(View.VISIBLE);
            ctbBackFull.setVisibility(View.GONE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            rlToolBar.setVisibility(View.GONE);
            ctbLiveFullscreen.setVisibility(View.GONE);
            ctbBackFull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        // 全屏更新相关UI
        updateFullscreenLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_web);
        ButterKnife.bind(this);
        loadIntentData();
        initToolBar();
        initLiveView();
    }

    /**
     * Calls WebView.onResume by reflection. The flag is cleared even when the view is already
     * gone, and any reflection failure is printed and swallowed.
     */
    private void resumeWebView() {
        try {
            if (webViewPaused) {
                if (null != webViewLive) {
                    webViewLive.getClass().getMethod("onResume").invoke(webViewLive, (Object[]) null);
                }

                webViewPaused = false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void pauseWebView() {
        try {
            if (webViewLive != null) {
                // Calls WebView.onPause by reflection; the flag is set only if the call returns
                // normally.
                webViewLive.getClass().getMethod("onPause").invoke(webViewLive, (Object[]) null);
                webViewPaused = true;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 延时销毁WebView
     */
    private void destroyWebViewDelayed() {
        if (null != webViewLive) {
            // The view is hidden at once, and destruction waits ViewConfiguration's zoom-controls
            // timeout before message 1 reaches destroyHandler.
            webViewLive.getSettings().setBuiltInZoomControls(true);
            webViewLive.setVisibility(View.GONE);

            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts message 1 and leaves the destroy
                    // to destroyHandler.
                    destroyHandler.sendEmptyMessage(1);
                }
            }, delayTime);
        }
    }

    @Override
    protected void onDestroy() {
        destroyWebViewDelayed();
        // The helper is released here, while the WebView itself is destroyed later by the delayed
        // message.
        fullscreenHelper = null;
        webViewPaused = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pauseWebView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on onCreate having built fullscreenHelper through initLiveView.
        fullscreenHelper.onStart();
    }

    @Override
    protected void onStop() {
        fullscreenHelper.onStop();
        super.onStop();
    }

}
