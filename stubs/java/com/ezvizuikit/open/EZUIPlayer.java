package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Stand-in for the camera cloud UI kit's player view (com.ezvizuikit EZUIPlayer). It has no stream:
 * a URL given with an access token set is prepared at once, and playing paints a plain frame and
 * reports success; without a URL or token it reports a failure. Callbacks come on the main thread.
 * Status: 0 new or released, 2 stopped, 3 playing.
 */
public class EZUIPlayer extends FrameLayout {
    private static final int STATUS_INIT = 0;
    private static final int STATUS_STOP = 2;
    private static final int STATUS_PLAY = 3;
    private static final int ERROR_NO_URL = 1;
    private static final int ERROR_NO_TOKEN = 2;
    private static final int FRAME_COLOR = Color.DKGRAY;

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack callBack;
    private View loadingView;
    private String url;
    private int status = STATUS_INIT;

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /** A view the page already shows; it is shown while preparing and hidden once playing or failed. */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        showLoading(true);
        if (TextUtils.isEmpty(url)) {
            fail("play url is empty", ERROR_NO_URL);
        } else if (TextUtils.isEmpty(EZUIKit.accessToken)) {
            fail("no access token", ERROR_NO_TOKEN);
        } else {
            report(new Runnable() {
                @Override
                public void run() {
                    callBack.onPrepared();
                }
            });
        }
    }

    public void startPlay() {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(EZUIKit.accessToken)) {
            return;
        }
        status = STATUS_PLAY;
        setBackgroundColor(FRAME_COLOR);
        showLoading(false);
        report(new Runnable() {
            @Override
            public void run() {
                callBack.onPlaySuccess();
            }
        });
    }

    public void stopPlay() {
        if (status == STATUS_PLAY) {
            status = STATUS_STOP;
        }
    }

    public int getStatus() {
        return status;
    }

    public void releasePlayer() {
        status = STATUS_INIT;
        url = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(String message, int code) {
        final EZUIError error = new EZUIError(message, code);
        showLoading(false);
        report(new Runnable() {
            @Override
            public void run() {
                callBack.onPlayFail(error);
            }
        });
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Hands a callback to the main thread, if one is set. */
    private void report(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    call.run();
                }
            }
        });
    }
}
