/*
 * Lets the user pick how long one camera's live stream is shared. onCreate reads the camera, share
 * type and mode from the intent, and on confirm the checked option's position picks seconds from
 * TIME_SPANS. In edit mode the seconds go back to the calling screen and this one closes.
 * Otherwise publishShare turns the share on, then loadShareUrl fetches its address, hands it to
 * the system share chooser and closes the screen. One loading dialog spans both requests, and
 * ShareCallback hides it on other errors and at each request end.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

/**
 * <p>
 * 直播分享时长界面：新建分享（operate 0）时按选中的时长开启直播分享，再把直播地址交给系统分享；
 * 修改分享（operate 1）时把选中的时长（秒）返回给编辑界面
 * </p>
 */
public class CameraWXShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 可选的分享时长（秒）：1小时、1天、7天，与界面上的选项一一对应
     */
    protected static final long[] TIME_SPANS = {3600L, 24 * 3600L, 7 * 24 * 3600L};

    protected ImageView backImage;

    protected RelativeLayout backLayout;

    protected TextView titleText;

    protected RadioGroup timeSpanGroup;

    protected Button confirmButton;

    protected DX_CameraInfo cameraInfo = null;

    /**
     * 0 分享给好友，1 分享到朋友圈
     */
    protected int shareType = 0;

    /**
     * 0 新建分享，1 修改分享的时长
     */
    protected int operate = 0;

    protected CustomLoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCameraWxShare);
        backImage = (ImageView) findViewById(ViewIds.ivHeaderBack);
        backLayout = (RelativeLayout) findViewById(ViewIds.rlHeaderBack);
        titleText = (TextView) findViewById(ViewIds.tvHeaderTitle);
        timeSpanGroup = (RadioGroup) findViewById(ViewIds.rgShareTimeSpan);
        confirmButton = (Button) findViewById(ViewIds.btnConfirmShare);
        backImage.setImageResource(DrawableRes.icHeaderBack);
        titleText.setText(StringIds.titleShareEdit);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Both requests read cameraInfo.cameraId, so a new share cannot start without this extra.
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        shareType = getIntent().getIntExtra("intent_key_weixin_share", 0);
        // The mode defaults to 0, so a caller that omits it starts a new share.
        operate = getIntent().getIntExtra("intent_key_weixin_share_operate", 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.rlHeaderBack) {
            onBackPressed();
        } else if (id == ViewIds.btnConfirmShare) {
            // The checked button's position among the group's children indexes TIME_SPANS, so the
            // children must be the three duration options in that order; e.g. checking the second
            // child gives index 1, which is 86400 seconds.
            long timeSpan = TIME_SPANS[timeSpanGroup.indexOfChild(findViewById(timeSpanGroup.getCheckedRadioButtonId()))];
            if (operate == 1) {
                Intent data = new Intent();
                // Edit mode sends no request; the seconds go back to the caller as a long extra
                // with RESULT_OK.
                data.putExtra("intent_key_weixin_share_time_span", timeSpan);
                setResult(RESULT_OK, data);
                finish();
            } else {
                publishShare(timeSpan);
            }
        }
    }

    /**
     * 开启分享，成功后取回分享地址
     */
    protected void publishShare(long timeSpan) {
        showLoading();
        // The seconds are cast to int for the SDK, and the largest option, 604800, fits. The
        // address is fetched only from this callback, so the share is set before it is read.
        DXOpenSDK.getInstance().setLiveShare(cameraInfo.cameraId, shareType, (int) timeSpan, new ShareCallback() {
            @Override
            public void onResult(int code, Object data) {
                loadShareUrl();
            }
        });
    }

    protected void loadShareUrl() {
        DXOpenSDK.getInstance().getLiveShare(cameraInfo.cameraId, shareType, new ShareCallback() {
            @Override
            public void onResult(int code, Object data) {
                hideLoading();
                DX_LiveShareRspModel model = (DX_LiveShareRspModel) data;
                // A reply without data shares nothing, but the screen still closes.
                if (model.data != null) {
                    sendShareIntent(model.data.shareUrl);
                }
                finish();
            }
        });
    }

    /**
     * A failed request ends the loading and shows why.
     */
    protected abstract class ShareCallback extends ApiCallback {
        ShareCallback() {
            super(CameraWXShareActivity.this);
        }

        @Override
        public void onOtherError(int errorCode, String errorMessage) {
            // Failure shows the server's text and does not finish the screen, so confirm can be
            // pressed again.
            hideLoading();
            ToastUtils.showMessage(CameraWXShareActivity.this, errorMessage);
        }

        @Override
        public void onRequestEnd() {
            hideLoading();
        }
    }

    protected void sendShareIntent(String url) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, url);
        // The address goes out as plain text through a chooser, so the user picks the target app.
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }

    protected void showLoading() {
        // The dialog is built on first use and reused; hideLoading does nothing before then.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loading);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
