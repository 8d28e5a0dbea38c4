/*
 * Shows a startup ad for five seconds and then sends the user to login or to the main screen.
 * onCreate starts the ad request and a countdown together; the image and link arrive
 * asynchronously. Tapping the image opens the link in a browser, while the skip button cancels the
 * countdown and leaves at once. returnedFromBrowser makes onResume navigate once the link has been
 * opened, and pausedInBackground with countdownEndedWhilePaused holds back a countdown that ends
 * while the screen is hidden until it returns. navigateToLoginOrMain chooses the destination from
 * the stored session and a user-info request, and it finishes this activity on each path.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AdvertRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.model.DX_AdvertInfo;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;

public class AdActivity extends BaseActivity {

    @BindView(R.id.ivAdPage)
    ImageView ivAdPage;

    @BindView(R.id.btnAdSkip)
    Button ivAdSkip;

    /**
     * Set only from a non-empty advertURL in the ad response; while it is null or empty, tapping
     * the image just logs.
     */
    private String adUrl;
    /**
     * Countdown length; the timer ticks once per second with an empty onTick, so only onFinish
     * matters.
     */
    private int adDurationMs = 5000;

    /**
     * Bundle key under which onSaveInstanceState stores returnedFromBrowser; the other two flags
     * are not saved and start false after recreation.
     */
    private String webAdStateKey = "to_web_ad_page";
    /**
     * True once the ad link has been tapped; after that, onPause does not record a background
     * pause and onResume navigates.
     */
    private boolean returnedFromBrowser = false;
    private boolean pausedInBackground = false;
    private boolean countdownEndedWhilePaused = false;
    CountDownTimer countDownTimer;

    private final String adPicturePath = "/IVMS2.0/adDir/adPic.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        ButterKnife.bind(this);
        loadAd();

        // A restored instance restores returnedFromBrowser, and starts a timer only if the link
        // was not opened; after the link it navigates from onResume or through skip.
        if (savedInstanceState != null) {
            returnedFromBrowser = savedInstanceState.getBoolean(webAdStateKey);
        }
        if (!returnedFromBrowser) {
            // A restored instance that had not opened the link starts a fresh, full five-second
            // countdown.
            countDownTimer = new CountDownTimer(adDurationMs, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // Nothing happens once the link was tapped. Example: if the screen is paused
                    // at 3 s, the finish at 5 s only sets countdownEndedWhilePaused and onResume
                    // navigates later; if it resumes at 4 s, pausedInBackground is false again and
                    // this navigates directly.
                    if (!returnedFromBrowser) {
                        if (!pausedInBackground) {
                            navigateToLoginOrMain();
                        } else {
                            countdownEndedWhilePaused = true;
                        }
                    }
                }
            }.start();
        }
    }

    @OnClick({R.id.ivAdPage, R.id.btnAdSkip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdPage:
                //判断url是否为空，是否支持跳转
                if (!TextUtils.isEmpty(adUrl)) {
                    // Set before startActivity so the onPause this causes is not counted as a
                    // background pause, and the return from the browser navigates in onResume.
                    returnedFromBrowser = true;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("AdActivity", "广告链接有误，跳转失败！");
                        // If the link cannot be opened, navigation happens at once instead of
                        // waiting for a return.
                        navigateToLoginOrMain();
                    }
                } else {
                    Log.e("AdActivity", "广告链接为空，不支持跳转！");
                }
                break;
            case R.id.btnAdSkip:
                // Cancelled first so onFinish cannot start a second navigation after this one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                navigateToLoginOrMain();
                break;
        }
    }

    private void loadAd() {
        DXOpenSDK.getInstance().advertPage(new RequestCallback(mContext) {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(int errorCode, Object responseObj) {
                // On a null response, a missing ad or an empty image URL, ivAdPage is left
                // unchanged and adUrl stays unset.
                if (responseObj == null) {
                    return;
                }

                DX_AdvertInfo adInfo = ((DX_AdvertRspModel) responseObj).advertMap;
                if (adInfo == null || TextUtils.isEmpty(adInfo.advertPage)) {
                    return;
                }

                // bg_welcome shows while the image loads and stays if the load fails.
                Picasso.with(AdActivity.this.mContext)
                        .load(adInfo.advertPage)
                        .placeholder(R.drawable.bg_welcome)
                        .error(R.drawable.bg_welcome)
                        .into(ivAdPage);

                if (!TextUtils.isEmpty(adInfo.advertURL)) {
                    adUrl = adInfo.advertURL;
                }
            }

            @Override
            public void onError(int errorCode, String containt) {
                Log.e("AdActivity", "广告获取失败！");
            }
        });
    }

    private void navigateToLoginOrMain() {
        String sessionId = (String) PreferenceUtil.get("SessionId", "");
        // The session id is stored encrypted; if the decrypted id is empty, the user goes to
        // LoginActivity without a network request.
        sessionId = DX_AESUtil.decrypt(sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            Intent intent = new Intent(AdActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            // Cached before getUserInfo is called.
            DX_Cache.getInstance().sessionId = sessionId;
        }

        DXOpenSDK.getInstance().getUserInfo(new RequestCallback(mContext) {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(int errorCode, Object responseObj) {
                DX_LoginRspModel dxLoginRspModel = (DX_LoginRspModel) responseObj;
                // A response missing the model, loginInfo or userInfo counts as a failed login and
                // goes to LoginActivity.
                if (dxLoginRspModel == null || dxLoginRspModel.loginInfo == null || dxLoginRspModel.userInfo == null) {
                    Intent intent = new Intent(AdActivity.this.mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                UserInfo.getInstance().setAccountInfo(dxLoginRspModel.userInfo);
                UserInfo.getInstance().setLoginInfo(dxLoginRspModel.loginInfo);
                String sessionId = dxLoginRspModel.loginInfo.sessionId;
                // The session id from the response is encrypted and written back over the stored
                // one.
                sessionId = DX_AESUtil.encrypt(sessionId);
                PreferenceUtil.put("SessionId", sessionId);

                int appType = dxLoginRspModel.loginInfo.appType;
                MainApplication.getInstance().setAppType(appType);

                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String containt) {
                Log.e("AdActivity", "获取登录用户信息失败！");
                Intent intent = new Intent(AdActivity.this.mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the ad link is open the pause is not recorded, so onResume takes the browser
        // branch instead.
        if (!returnedFromBrowser) {
            pausedInBackground = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromBrowser) {
            Log.i("AdActivity", "从浏览器返回，跳转Login");
            navigateToLoginOrMain();
        } else if (pausedInBackground && countdownEndedWhilePaused) {
            Log.i("AdActivity", "从后台返回，跳转Login");
            navigateToLoginOrMain();
        }
        // Cleared on every resume, so a countdown that ends later navigates directly.
        pausedInBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag survives recreation, so a screen recreated after the link was opened
        // starts no timer and still navigates on resume.
        outState.putBoolean(webAdStateKey, returnedFromBrowser);
    }
}
