// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves. It reaches no
// share service: share() reports to the callback, on the main thread, that the share started and was
// done on the chosen platform, or an error when no platform was chosen.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener callback = this.callback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    callback.onError(null, new IllegalStateException("no share platform chosen"));
                    return;
                }
                callback.onStart(platform);
                callback.onResult(platform);
            }
        });
    }
}
