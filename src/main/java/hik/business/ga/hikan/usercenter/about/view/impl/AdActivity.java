/*
 * Shows a splash advert for a few seconds, then sends the user to the login screen or the main
 * screen. onCreate starts an asynchronous advert request and a 5000 ms CountDownTimer. The timer's
 * end, the skip button, a failed ad tap and a return from the opened ad link all lead to
 * checkSessionAndEnter, which picks the destination from the stored session. The adClicked, paused
 * and pendingSkip flags are shared by the click handler, the timer and the lifecycle callbacks, so
 * the app is only entered while this screen is in the foreground.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AdvertRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.model.DX_AdvertInfo;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.squareup.picasso.Picasso;

import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;

public class AdActivity extends BaseActivity implements View.OnClickListener {

    protected final String adPicPath = "/IVMS2.0/adDir/adPic.png";
    protected ImageView adImage;

    protected CountDownTimer countDownTimer;
    protected Button skipButton;
    /**
     * 5 * 1000 gives 5000 ms from start() to onFinish; the 1000 ms tick interval set in onCreate
     * has no effect because onTick is empty.
     */
    protected int countdownMillis = 5 * 1000;
    /**
     * Stays null until loadAdvert receives a non-empty advertURL, so taps on the image before then
     * do nothing.
     */
    protected String adUrl;

    /**
     * Bundle key under which adClicked survives recreation of the activity.
     */
    protected String saveStateKey = "to_web_ad_page";
    /**
     * Once true, the timer no longer enters the app; onResume enters it instead when the user
     * comes back from the ad link.
     */
    protected boolean adClicked = false;

    /**
     * True between onPause and onResume, but only while no ad has been opened.
     */
    protected boolean paused = false;
    /**
     * Records that the countdown ended while paused, so entry into the app is deferred to the next
     * onResume.
     */
    protected boolean pendingSkip = false;

    /**
     * The session id in preferences is stored AES-encrypted. If it decrypts to empty, the user
     * goes straight to login; otherwise the id is cached in the SDK and the user info request
     * decides the destination. Every branch finishes this activity, so this call must be the last
     * step of the splash.
     */
    protected void checkSessionAndEnter() {
        String encryptSessionId = (String) SharedPrefs.getValue(this, "SessionId", "");
        String sessionId = DX_AESUtil.decrypt(encryptSessionId);
        if (TextUtils.isEmpty(sessionId)) {
            // 进基线登录页面
            Intent i = new Intent();
            // The target is started by a class name string, so a missing login screen only shows a
            // toast, and finish() still runs.
            i.setClassName(this, "hik.business.ga.hikan.login.view.LoginActivity");
            try {
                startActivity(i);
            } catch (android.content.ActivityNotFoundException ex) {
                ToastUtils.showText(this, "基线登录activity未找到!");
            }
            finish();
        } else {
            DX_Cache.getInstance().sessionId = sessionId;
            DXOpenSDK.getInstance().getUserInfo(new SdkResponseHandler(activityContext) {
                @Override
                public void handleSuccess(int statusCode, Object result) {

                    DX_LoginRspModel loginRsp = (DX_LoginRspModel) result;

                    // A null response, or one missing either loginInfo or userInfo, is handled
                    // like an invalid session and sends the user to login.
                    if (loginRsp == null || null == loginRsp.loginInfo || null == loginRsp.userInfo) {
                        Intent intent = new Intent();
                        intent.setClassName(AdActivity.this, "hik.business.ga.hikan.login.view.LoginActivity");
                        try {
                            AdActivity.this.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            ToastUtils.showText(AdActivity.this, "基线登录activity未找到!");
                        }
                        AdActivity.this.finish();
                    } else {
                        // Both parts of the response go into the UserInfo singleton. The server's
                        // session id is then re-encrypted and overwrites the stored one, so the
                        // next launch uses the latest id.
                        UserInfo.getInstance().setAccountInfo(loginRsp.userInfo);
                        UserInfo.getInstance().setLoginInfo(loginRsp.loginInfo);
                        // 保存sessionId，AES加密之后保存
                        String sessionId = loginRsp.loginInfo.sessionId;
                        String encryptSessionId = DX_AESUtil.encrypt(sessionId);
                        SharedPrefs.putValue(AdActivity.this, "SessionId", encryptSessionId);
                        ((AppConfigProvider) AdActivity.this.getApplication()).setCurrentMode(loginRsp.loginInfo.appType);
                        // The application mode taken from loginInfo.appType is already set by this
                        // point, before the main screen starts.
                        Intent intent = new Intent();
                        intent.setClassName(AdActivity.this, "com.hikvision.mobile.view.impl.MainActivity");
                        try {
                            AdActivity.this.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            ToastUtils.showText(AdActivity.this, "基线主界面activity未找到!");
                        }
                        AdActivity.this.finish();
                    }
                }

                // Any request failure, including a rejected session, falls back to the login
                // screen.
                @Override
                public void handleError(int statusCode, String errorMsg) {
                    // 获取用户信息失败，跳转到登录页面
                    Intent intent = new Intent();
                    intent.setClassName(AdActivity.this, "hik.business.ga.hikan.login.view.LoginActivity");
                    try {
                        AdActivity.this.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ToastUtils.showText(AdActivity.this, "基线登录activity未找到!");
                    }
                    AdActivity.this.finish();
                }

                @Override
                public void onRequestFinished() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Before the VIEW intent is launched, an image tap sets adClicked and cancels the timer,
        // so onFinish cannot enter the app while the link is open. If no activity can show the
        // link, the app is entered at once. Skip also cancels the timer first, so onFinish does
        // not call checkSessionAndEnter a second time.
        int i = view.getId();
        if (i == ViewIds.ad_image) {
            if (!TextUtils.isEmpty(adUrl)) {
                adClicked = true;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    Intent webIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse(adUrl));
                    startActivity(webIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    checkSessionAndEnter();
                }
            }

        } else if (i == ViewIds.skip_button) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            checkSessionAndEnter();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before bindListeners and loadAdvert, which both use adImage.
        setContentView(getLayoutId());

        findViews();
        bindListeners();
        loadAdvert();
        // After recreation adClicked is restored, and a countdown is created only if the ad had not
        // been opened. onResume then enters the app if the ad had been opened.
        if (savedInstanceState != null) {
            adClicked = savedInstanceState.getBoolean(saveStateKey);
        }
        if (!adClicked) {
            // Example: the user leaves the app 2 s into the countdown. At 5 s onFinish sees paused
            // and only sets pendingSkip; onResume then enters the app when the user returns.
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!adClicked) {
                        if (!paused) {
                            checkSessionAndEnter();
                        } else {
                            pendingSkip = true;
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * paused is not set once the ad was opened, because in that case onResume enters the app
     * through adClicked instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!adClicked) {
            paused = true;
        }
    }

    /**
     * On first launch both flags are false and nothing happens. paused is cleared afterwards so
     * that a later onFinish enters the app directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            checkSessionAndEnter();
        } else if (paused && pendingSkip) {
            checkSessionAndEnter();
        }
        paused = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After recreation, onCreate then skips the countdown and onResume enters the app.
        outState.putBoolean(saveStateKey, adClicked);
    }

    protected void findViews() {
        skipButton = (Button) findViewById(ViewIds.skip_button);
        adImage = (ImageView) findViewById(ViewIds.ad_image);
    }

    public int getLayoutId() {
        return LayoutIds.activity_ad;
    }

    protected void bindListeners() {
        adImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * Errors and null results are ignored: the countdown still runs, and adUrl stays unset so the
     * image ignores taps.
     */
    protected void loadAdvert() {
        DXOpenSDK.getInstance().advertPage(new SdkResponseHandler(activityContext) {
            @Override
            public void onRequestFinished() {
            }

            @Override
            public void handleError(int statusCode, String errorMsg) {
            }

            @Override
            public void handleSuccess(int statusCode, Object result) {
                if (result == null) {
                    return;
                }
                final DX_AdvertInfo advertInfo = ((DX_AdvertRspModel) result).advertMap;
                if (null != advertInfo && !TextUtils.isEmpty(advertInfo.advertPage)
                ) {
                    // Picasso loads the image asynchronously and shows ad_placeholder while
                    // loading and on failure. The link is stored only when an image URL was also
                    // present.
                    Picasso.with(AdActivity.this.activityContext).load(advertInfo.advertPage)
                            .placeholder(DrawableIds.ad_placeholder).error(DrawableIds.ad_placeholder).into(AdActivity.this.adImage);
                    if(!TextUtils.isEmpty(advertInfo.advertURL)) {
                        AdActivity.this.adUrl = advertInfo.advertURL;
                    }
                }
            }
        });
    }

}
