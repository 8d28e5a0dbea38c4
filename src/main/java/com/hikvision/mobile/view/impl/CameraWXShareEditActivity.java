/*
 * Shows an existing live share of a camera for editing: the camera and share info arrive as
 * parcelable intent extras, and the screen shows the camera snapshot and the share's begin–end
 * time. From here the user can send the share URL, change the time span, open the player or
 * publish the share. onCreate has to find the views before it sets up the header, and it has to
 * read the intent before refreshView runs, because each step uses fields the step before it
 * filled. Editing the span goes through another activity, whose result restarts shareInfo's times
 * from now. Publishing sends the span in seconds to DXOpenSDK behind a confirm dialog and a
 * loading dialog, and it closes the page on success.
 */
package com.hikvision.mobile.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.DrawableRes;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.DateFormatter;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogCallback;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;

/**
 * <p>
 * 编辑分享界面
 * </p>
 */

public class CameraWXShareEditActivity extends AppCompatActivity implements View.OnClickListener {


    protected ImageView backImage;

    protected RelativeLayout backLayout;

    protected TextView rightText;

    protected TextView titleText;

    protected ImageView rightImage;

    protected TextView subtitleText;


    protected RelativeLayout editLayout;

    protected ImageView cameraPicture;

    protected RelativeLayout playLayout;

    protected TextView timeSpanText;

    protected Button shareButton;

    protected Button publishButton;

    //Bean Data
    protected DX_CameraInfo cameraInfo = null;
    /**
     * Comes from the caller's intent. refreshView checks it for null, but onActivityResult,
     * publishing and URL sharing all use it without a check.
     */
    protected DX_LiveShareInfo shareInfo = null;

    //Resource View
    protected CustomLoadingDialog loadingDialog = null;

    /**
     * 隐藏加载进度框
     */
    public void hideLoading() {
        // The dialog is created lazily by showLoading, so it stays null until showLoading is
        // called the first time.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }


    /**
     * 显示加载进度框
     */
    public void showLoading() {
        // One dialog is created on first use and reused by every later call.
        if (this.loadingDialog == null) {
            this.loadingDialog = new CustomLoadingDialog(this);
        }

        this.loadingDialog.show();
        this.loadingDialog.setMessageRes(StringIds.loading);
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        // These fields are looked up in the layout set from getLayoutId. initHeaderView,
        // refreshView and the click handling all use them, so this method must run first.
        this.backImage = (ImageView) this.findViewById(ViewIds.ivHeaderBack);
        this.backLayout = (RelativeLayout) this.findViewById(ViewIds.rlHeaderBack);
        this.rightText = (TextView) this.findViewById(ViewIds.tvHeaderRight);
        this.titleText = (TextView) this.findViewById(ViewIds.tvHeaderTitle);
        this.rightImage = (ImageView) this.findViewById(ViewIds.ivHeaderRight);
        this.subtitleText = (TextView) this.findViewById(ViewIds.tvHeaderSubtitle);

        this.editLayout = (RelativeLayout) this.findViewById(ViewIds.rlShareEdit);
        this.cameraPicture = (ImageView) this.findViewById(ViewIds.ivCameraPicture);
        this.playLayout = (RelativeLayout) this.findViewById(ViewIds.rlCameraPlay);
        this.timeSpanText = (TextView) this.findViewById(ViewIds.tvShareTimeSpan);
        this.footerLayout = (RelativeLayout) this.findViewById(ViewIds.rlShareFooter);
        this.shareButton = (Button) this.findViewById(ViewIds.btnShareUrl);
        this.publishButton = (Button) this.findViewById(ViewIds.btnPublishShare);

        // All four clickable views go to onClick, which tells them apart by view id.
        this.shareButton.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);
        this.editLayout.setOnClickListener(this);
        this.playLayout.setOnClickListener(this);

    }

    protected RelativeLayout footerLayout;

    /**
     * 获取xml根布局资源
     *
     * @return 返回布局资源
     */
    public int getLayoutId() {
        return LayoutIds.activityCameraWxShareEdit;
    }

    protected void getIntentData() {
        // A missing extra leaves its field null. refreshView copes with that, but the share
        // actions do not.
        this.cameraInfo = this.getIntent().getParcelableExtra("intent_camera_info");
        this.shareInfo = this.getIntent().getParcelableExtra("intent_key_weixin_share_info");
    }

    protected void initHeaderView() {
        this.backImage.setVisibility(View.VISIBLE);
        this.backImage.setImageResource(DrawableRes.icHeaderBack);
        this.rightText.setVisibility(View.GONE);
        this.titleText.setText(StringIds.titleShareEdit);
        this.subtitleText.setVisibility(View.GONE);

        this.editLayout.setVisibility(View.VISIBLE);
        this.subtitleText.setVisibility(View.GONE);
        this.rightImage.setVisibility(View.VISIBLE);
        this.rightImage.setImageResource(DrawableRes.icHeaderShare);


        // The back area of the header behaves like the system back key.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraWXShareEditActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 分享监听类
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String logMessage = "share onResult:" + platform;
            // Only a toast is shown. The local logMessage string is not passed anywhere.
            ToastUtils.showResMessage(CameraWXShareEditActivity.this, StringIds.shareSucceeded);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure text is the shareFailed string with the throwable's message appended
            // directly when there is one. A null throwable or an empty message gives the bare
            // string.
            StringBuilder b = new StringBuilder(getString(StringIds.shareFailed));

            if (t != null) {
                String message = t.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    String logMessage = "share onError:" + t.getMessage();
                    b.append(message);
                }
            }

            ToastUtils.showMessage(CameraWXShareEditActivity.this, b.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showResMessage(CameraWXShareEditActivity.this, StringIds.shareCanceled);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the edit screen started with request code 1 is handled, and only when
        // it returned RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The span comes back in seconds, and it defaults to 0 when the extra is missing.
            Long timeSpan = data.getLongExtra("intent_key_weixin_share_time_span", 0L);
            Calendar calendar = Calendar.getInstance();
            Long now = calendar.getTimeInMillis();

            // The share is restarted from now. For example, a span of 3600 s gives endTime = now +
            // 3,600,000 ms. This needs shareInfo to be non-null.
            this.shareInfo.beginTime = now;
            this.shareInfo.endTime = now + timeSpan * 1000L;

            // Redraws the time range with the new begin and end times.
            this.refreshView();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.btnShareUrl) {
            this.shareLiveUrl();
        } else if (id == ViewIds.btnPublishShare) {
            this.showCreateShareDialog();
        } else if (id == ViewIds.rlShareEdit) {
            Intent intent = new Intent(this, CameraWXShareActivity.class);
            intent.putExtra("intent_key_weixin_share_operate", 1);
            intent.putExtra("intent_camera_info", this.cameraInfo);
            // Request code 1 is the code onActivityResult checks for.
            this.startActivityForResult(intent, 1);
        } else if (id == ViewIds.rlCameraPlay) {
            //打开跳转页面
            Intent intent = new Intent();
            // The player is started by class name, so a missing component shows up as
            // ActivityNotFoundException, which is caught below and reported with a toast.
            if (cameraInfo != null && !cameraInfo.isOriginHik()) {
                intent.setClassName(this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
            } else {
                intent.setClassName(this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
            }
            intent.putExtra("intent_camera_info", cameraInfo);
            intent.putExtra("intent_key_camera_play_share", 1);
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showMessage(this, "组件activity未找到!");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because findViewById searches this
        // layout.
        this.setContentView(this.getLayoutId());
        this.initViews();
        this.initHeaderView();
        // Runs after the header is set up and before refreshView, which is the first method to
        // read cameraInfo and shareInfo.
        this.getIntentData();
        this.refreshView();
    }

    protected void refreshView() {
        if (this.cameraInfo != null) {
            if (!TextUtils.isEmpty(this.cameraInfo.picUrl)) {
                // Picasso loads the snapshot asynchronously and shows the placeholder until it
                // arrives. An empty or missing URL leaves the image view as it was.
                Picasso.with(this).load(this.cameraInfo.picUrl).placeholder(DrawableRes.bgCameraPlaceholder).into(this.cameraPicture);
            }
        }

        if (this.shareInfo != null) {
            // Both ends are formatted by DateFormatter and joined as "begin - end".
            String beginText = DateFormatter.formatShortDateTime(this.shareInfo.beginTime);
            String endText = DateFormatter.formatShortDateTime(this.shareInfo.endTime);
            this.timeSpanText.setText(beginText + " - " + endText);
        }
    }


    /**
     * 显示确认弹框
     */
    protected void showCreateShareDialog() {
        // Nothing is sent until the user confirms. Cancelling does nothing.
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                CameraWXShareEditActivity.this.showLoading();
                // The loading dialog is hidden on error, on result and on request end; only a
                // successful result closes this page.
                // The share is published for the span shown, in seconds (the edited one, or the
                // one it had).
                DX_LiveShareInfo share = CameraWXShareEditActivity.this.shareInfo;
                // The millisecond difference is divided by 1000 as a long and then cast to int, so
                // fractions of a second are dropped: 7,200,500 ms gives 7200. This call also needs
                // cameraInfo to be non-null.
                DXOpenSDK.getInstance().setLiveShare(CameraWXShareEditActivity.this.cameraInfo.cameraId, 0,
                        (int) ((share.endTime - share.beginTime) / 1000L), new ApiCallback(CameraWXShareEditActivity.this) {
                    @Override
                    public void onOtherError(int errorCode, String errorMessage) {
                        CameraWXShareEditActivity.this.hideLoading();
                        ToastUtils.showMessage(CameraWXShareEditActivity.this, errorMessage);
                    }

                    @Override
                    public void onResult(int code, Object data) {
                        CameraWXShareEditActivity.this.hideLoading();
                        ToastUtils.showResMessage(CameraWXShareEditActivity.this, StringIds.liveShareUpdated);
                        CameraWXShareEditActivity.this.finish();
                    }

                    @Override
                    public void onRequestEnd() {
                        CameraWXShareEditActivity.this.hideLoading();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.setMessage(StringIds.liveShareConfirmPrompt);
        dialog.show();
    }

    /**
     * 直播地址分享给其他人
     */
    protected void shareLiveUrl() {
        // Sends the shareUrl that came with the intent's share info. Nothing on this screen
        // changes it.
        this.sendShareIntent(this.shareInfo.shareUrl);
    }


    protected void sendShareIntent(String url) {
        // A plain-text ACTION_SEND inside a chooser lets the user pick any app that accepts text,
        // and the chooser shows the given caption as its title.
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }
}
