/*
 * Sets up the process in stages: an RxJava error handler when the class loads, a share platform
 * key in the constructor, multidex in attachBaseContext, and then in onCreate the SDK, server URL,
 * image loader, services, push, sharing and activity tracking. A single int mode, written by
 * setCurrentMode or setAppType, is returned by every mode getter. The static instance gives other
 * code access once onCreate has run.
 */
package com.hikvision.mobile.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.hikvision.mobile.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.config.ServerConfig;
import hik.business.ga.hikan.common.base.ActivityStackManager;
import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.notification.jpush.JPushHelper;
import sdk.platform.base.common.service.manager.ServiceManager;
import sdk.platform.base.common.service.network.ApiClient;
import sdk.platform.base.common.startup.init.SdkInitializer;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * 应用程序基类
 *
 */
public class MainApplication extends Application implements AppConfigProvider {
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    protected static MainApplication instance = null;
    protected int state;

    static {
        // Without a global handler, RxJava passes errors that reach no subscriber to the thread's
        // uncaught handler, which crashes the app; this handler only prints them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override public void accept(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public MainApplication() {
        // Runs in the constructor, before attachBaseContext and onCreate, so the share config
        // exists before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void setCurrentMode(int mode) {
        state = mode;
    }
    @Override
    public int getCurrentMode() {
        return state;
    }

    /** The login reply's appType (0 personal, 2 work order) is the state the screens read. */
    public void setAppType(int appType) {
        setCurrentMode(appType);
    }

    /**
     * getState, getLoginStatus, getUserLevel, getGroupLevel and getDisplayMode all return the same
     * value as getCurrentMode.
     */
    public int getState() {
        return getCurrentMode();
    }

    /** 0 for a personal account: the "me" page and the profile show its own sections. */
    public int getLoginStatus() {
        return getCurrentMode();
    }

    /** The drawer's group levels, counts and title follow the account's kind too (0 personal). */
    public int getUserLevel() {
        return getCurrentMode();
    }

    public int getGroupLevel() {
        return getCurrentMode();
    }

    public int getDisplayMode() {
        return getCurrentMode();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run this early so that classes in secondary dex files can be loaded on devices
        // without native multidex support.
        MultiDex.install(this);
    }
    protected SSLSocketFactory createSslSocketFactory() {
        // Null key and trust managers make TLS use the platform defaults; if either exception is
        // thrown, the method returns null.
        SSLSocketFactory result = null;

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            context.init(null, null, new SecureRandom());
            result = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return result;
    }
    protected OkHttpClient createOkHttpClient() {
        // Each of the three timeouts is 20000 ms, that is, 20 seconds.
        OkHttpClient.Builder builder =  new OkHttpClient.Builder()
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(createSslSocketFactory());

        return builder.build();
    }
    protected void registerActivityCallbacks() {
        // Keeps ActivityStackManager in step with live activities: each is pushed on create and
        // popped on destroy, and ApiCallback uses this stack to finish them all when a session
        // expires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ActivityStackManager.getInstance().pushActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityStackManager.getInstance().popActivity(activity);
                }
            });
        }
    }
    protected void initPicasso() {
        // Picasso loads images through the OkHttp client built above; setSingletonInstance may be
        // called only once per process, so this must not run twice.
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttpDownloader(createOkHttpClient()))
                .build();
        Picasso.setSingletonInstance(picasso);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance is non-null for any code reached from the initializers
        // below.
        instance = this;

        SdkInitializer.init(this, AppUtils.getStorageDir(this).getAbsolutePath(), AppUtils.getSdkParam(this));
        ApiClient.setServerUrl(ServerConfig.serverUrl);

        // 初始化图片加载库
        initPicasso();
        ServiceManager.getInstance().init(this);
        JPushHelper.init(getApplicationContext());
        UMShareAPI.get(this);

        // 注册activity生命周期回调
        registerActivityCallbacks();
    }
}
