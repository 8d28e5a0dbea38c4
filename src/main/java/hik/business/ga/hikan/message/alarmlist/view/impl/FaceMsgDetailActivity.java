/*
 * Shows one face-match alarm: a background picture, the captured face, the watch-list face, a
 * similarity score in a wave gauge, and two swipeable pages of details. The alarm comes either
 * from notification content, in which case it is first marked read on the server, or from a
 * parcelable sent by the alarm list. On open, openCamera(true, true) looks up the alarm's camera
 * once and stores it in cameraInfo for the picture preview dialogs. The "more" menu calls
 * openCamera again to start a live or playback screen by class name, after CameraPlayChecker
 * passes. onCreate binds the views, wires clicks, fills the data and only then attaches the page
 * listener.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;

import app.lib.business.shared.base.util.NumberUtils;
import app.device.info.CameraPlayChecker;
import app.device.info.ToastUtils;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import app.alarm.picture.AlarmPictureHelper;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.dialog.BottomActionDialog;
import hik.business.ga.hikan.common.widget.waveloadingview.WaveLoadingView;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.util.ArrayList;
import java.util.List;

public class FaceMsgDetailActivity extends AppCompatActivity implements View.OnClickListener {

    protected static final String TAG = FaceMsgDetailActivity.class.getSimpleName();

    /**
     * Header and content views, all bound in initViewRefs.
     */
    RelativeLayout backLayout;

    TextView titleView;

    MarqueeTextView marqueeTitle;

    RelativeLayout moreLayout;

    ImageView moreIcon;

    ImageView picImage;

    ImageView captureImage;

    ImageView controlImage;

    WaveLoadingView waveView;

    LinearLayout tabFirst;

    LinearLayout tabSecond;

    ViewPager viewPager;

    /**
     * Created in fillAlarmData, after pageViews has been filled.
     */
    protected AlarmDetailPagerAdapter pagerAdapter;

    protected BottomActionDialog popupMenu;

    /**
     * 背景大图链接
     */
    protected String picUrl;

    /**
     * 抓拍照片链接
     */
    protected String captureUrl;

    /**
     * 布控照片链接
     */
    protected String controlUrl;

    protected AlarmMessage alarmMessage;

    /**
     * The two info pages inflated in fillAlarmData; the pager adapter serves these same View
     * objects rather than inflating its own.
     */
    protected List<View> pageViews = new ArrayList<>();

    protected JPushMsgContent pushContent = null;

    protected DX_CameraInfo cameraInfo;

    /**
     * Keeps the tab highlight in step with the pager. Tapping a tab calls setCurrentItem, and the
     * colors then change through onPageSelected.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColor(position);
        }
    };

    protected void setPageListener() {
        // Attached after fillAlarmData has set the adapter. updateTabColor runs only from
        // onPageSelected, so the tabs start with whatever look the layout gives them.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    protected void initViewRefs() {
        backLayout = findViewById(ViewIds.backLayout);
        titleView = findViewById(ViewIds.titleText);
        marqueeTitle = findViewById(ViewIds.marqueeTitle);
        moreLayout = findViewById(ViewIds.moreLayout);
        moreIcon = findViewById(ViewIds.moreIcon);

        picImage = findViewById(ViewIds.picImage);
        captureImage = findViewById(ViewIds.captureImage);
        controlImage = findViewById(ViewIds.controlImage);
        waveView = findViewById(ViewIds.waveView);

        tabFirst = findViewById(ViewIds.tabFirst);
        tabSecond = findViewById(ViewIds.tabSecond);
        viewPager = findViewById(ViewIds.viewPager);
    }

    /**
     * The menu is closed before the camera lookup starts, because the lookup finishes later.
     */
    protected View.OnClickListener livePreviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            //实时预览
            openCamera(true, false);
        }
    };

    protected View.OnClickListener playbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            //录像回放
            openCamera(false, false);
        }
    };

    /**
     * Looks up the camera by the alarm's device serial and channel number and uses the first
     * camera returned. With isOnlyGetCamera it only caches that camera. Otherwise it picks a
     * target screen, runs the live or playback check and starts the screen. Nothing happens when
     * alarmMessage is null.
     */
    protected void openCamera(final boolean isLivePlay, final boolean isOnlyGetCamera) {
        if (alarmMessage != null) {
            DXOpenSDK.getInstance().getCameraBySn(alarmMessage.deviceSerial,
                    String.valueOf(alarmMessage.channelNo), new DXCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            // The SDK's error text is shown in brackets after the generic failure
                            // message.
                            ToastUtils.show(FaceMsgDetailActivity.this, getString(StringRes.stringRequestFailed) + "(" + s + ")");
                        }

                        @Override
                        public void onSuccess(int i, Object o) {
                            // A null result object ends the callback without any message to the
                            // user.
                            if (o != null) {
                                DX_CameraListRspModel rsp = (DX_CameraListRspModel) o;
                                List<DX_CameraInfo> cameraList = rsp.cameraList;
                                if (cameraList != null && !cameraList.equals("") && rsp.cameraList.size() > 0) {
                                    DX_CameraInfo camera = rsp.cameraList.get(0);
                                    // Stored before the only-get return, so the picture previews
                                    // receive the camera even on the silent lookup made at
                                    // startup.
                                    cameraInfo = camera;//当前设备信息存一份
                                    if (isOnlyGetCamera) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    // Live view opens the same screen on both branches; playback
                                    // differs: CameraPlaybackCompatActivity for cameras where
                                    // isOriginHik() is true, or AlarmPlaybackActivity, which also
                                    // gets the alarm.
                                    if (camera == null || camera.isOriginHik()) {//处理原生用户
                                        if (isLivePlay) {//实时预览
                                            //跳转实时预览页面
                                            intent.setClassName(FaceMsgDetailActivity.this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
                                        } else {//录像回放
                                            //跳转录像回放页面
                                            intent.setClassName(FaceMsgDetailActivity.this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity");
                                        }
                                    } else {
                                        if (isLivePlay) {//实时预览
                                            intent.setClassName(FaceMsgDetailActivity.this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
                                        } else {//录像回放
                                            intent.setClassName(FaceMsgDetailActivity.this, "hik.business.ga.hikan.message.alarmlist.view.impl.AlarmPlaybackActivity");
                                            intent.putExtra("intent_key_alarm_info", alarmMessage);
                                        }
                                    }
                                    intent.putExtra("intent_camera_info", camera);

                                    // The check runs after the intent is built; a non-zero
                                    // errorCode shows the checker's message and nothing is
                                    // started.
                                    if (isLivePlay) {
                                        CameraPlayChecker.PlayResult result = CameraPlayChecker.checkLivePlay(camera, FaceMsgDetailActivity.this);
                                        if (result.errorCode != 0) {
                                            ToastUtils.show(FaceMsgDetailActivity.this, result.message);
                                            return;
                                        }
                                    } else {
                                        CameraPlayChecker.PlayResult result = CameraPlayChecker.checkPlayback(camera, FaceMsgDetailActivity.this);
                                        if (result.errorCode != 0) {
                                            ToastUtils.show(FaceMsgDetailActivity.this, result.message);
                                            return;
                                        }
                                    }

                                    // Targets are named by string, so a screen missing from the
                                    // app only shows up here at run time; the catch turns that
                                    // into a toast.
                                    try {
                                        startActivity(intent);
                                    }catch (ActivityNotFoundException activitynotfound){
                                        ToastUtils.show(FaceMsgDetailActivity.this,"组件activity未找到!");
                                    }

                                } else {
                                    ToastUtils.show(FaceMsgDetailActivity.this, getString(StringRes.stringRequestFailed)
                                            + "(" + getString(StringRes.stringNoCamera) + ")");
                                }
                            }
                        }
                    });
        }
    };

    public int getLayoutId() {
        return LayoutRes.layoutFaceDetail;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.backLayout) {
            finish();
        } else if (id == ViewIds.moreLayout) {
            if (popupMenu != null) {
                popupMenu.show();
            }
        } else if (id == ViewIds.picImage) {
            // cameraInfo is whatever the startup lookup has stored so far and stays null until it
            // succeeds. alarmMessage must be non-null here.
            AlarmPictureHelper.showPreviewDialog(FaceMsgDetailActivity.this, picUrl, "图片详情", cameraInfo, alarmMessage.deviceSerial);
        } else if (id == ViewIds.captureImage) {
            AlarmPictureHelper.showPreviewDialog(FaceMsgDetailActivity.this, captureUrl, "抓拍照片", cameraInfo, alarmMessage.deviceSerial);
        } else if (id == ViewIds.controlImage) {
            AlarmPictureHelper.showPreviewDialog(FaceMsgDetailActivity.this, controlUrl, "布控照片", cameraInfo, alarmMessage.deviceSerial);
        } else if (id == ViewIds.tabFirst) {
            viewPager.setCurrentItem(0);
        } else if (id == ViewIds.tabSecond) {
            viewPager.setCurrentItem(1);
        } else if (id == ViewIds.waveView) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView and fillAlarmData both use the fields bound here, so this call must come first.
        initViewRefs();
        initView();
        fillAlarmData();
        setPageListener();
    }

    protected void fillAlarmData() {
        // A non-null notification payload means the screen was opened from a notification;
        // otherwise the alarm comes from the list extra.
        pushContent = getIntent().getParcelableExtra("intent_key_notification_content");
        if (pushContent != null) {//来源于点击通知
            markAlarmRead();//标记该报警消息为已读
            alarmMessage = new AlarmMessage(pushContent, true);
        } else {//来源于报警消息列表
            alarmMessage = getIntent().getParcelableExtra("PARCELABLE_MSG");
        }
        // Starts the asynchronous camera lookup before the images load, so cameraInfo is filled in
        // as early as possible.
        openCamera(true, true);//获取一次摄像机

        picUrl = alarmMessage.bgUrl;
        captureUrl = alarmMessage.faceUrl;
        controlUrl = alarmMessage.resultFaceUrl;
        // Each image shows the placeholder while it loads and also if it fails to load.
        Picasso.with(this).load(picUrl).placeholder(DrawableIds.drawablePlaceholder).error(DrawableIds.drawablePlaceholder).into(picImage);
        Picasso.with(this).load(captureUrl).placeholder(DrawableIds.drawablePlaceholder).error(DrawableIds.drawablePlaceholder).into(captureImage);
        Picasso.with(this).load(controlUrl).placeholder(DrawableIds.drawablePlaceholder).error(DrawableIds.drawablePlaceholder).into(controlImage);

        // Scores above 100 are divided by 100 and rounded, e.g. 8650 becomes
        // NumberUtils.round(86.5). Scores of 100 or less are used as they are.
        double score = alarmMessage.resultScore;
        if (score > 100) {//分值大于100时先除以100再换算
            score = NumberUtils.round(score / 100.0);
        }

        // 60 is the boundary: 60 and above use the high-score color, and anything lower uses the
        // low color.
        if (score >= 60) {
            waveView.setCenterTitleColor(ContextCompat.getColor(this, ColorRes.colorScoreHigh));
            waveView.setCenterTitleStrokeColor(ContextCompat.getColor(this, ColorRes.colorScoreHigh));
        } else {
            waveView.setCenterTitleColor(ContextCompat.getColor(this, ColorRes.colorScoreLow));
            waveView.setCenterTitleStrokeColor(ContextCompat.getColor(this, ColorRes.colorScoreLow));
        }
        // The progress value drops the fraction while the title keeps it, e.g. 75.5 gives progress
        // 75 and the title "75.5%".
        waveView.setProgressValue((int) score);
        waveView.setCenterTitle(score + "%");

        // Both actions go through openCamera with isOnlyGetCamera false, differing only in the
        // live or playback flag.
        popupMenu = new BottomActionDialog(this);
        popupMenu.addAction("实时预览", livePreviewListener);
        popupMenu.addAction("录像回放", playbackListener);

        // Both pages use one layout. Page 0 shows device name and capture time, and hides row 3
        // and the two divider lines. Page 1 fills all five rows with the watch-list person's
        // details.
        for (int i = 0; i < 2; i++) {
            // Inflated with no parent; the pager adapter attaches each page when it is shown.
            View pageView = getLayoutInflater().inflate(LayoutRes.layoutFaceInfoItem, null);
            TextView label1 = (TextView) pageView.findViewById(ViewIds.label1);
            TextView info1 = (TextView) pageView.findViewById(ViewIds.info1);
            TextView label2 = (TextView) pageView.findViewById(ViewIds.label2);
            TextView info2 = (TextView) pageView.findViewById(ViewIds.info2);
            TextView label3 = (TextView) pageView.findViewById(ViewIds.label3);
            TextView info3 = (TextView) pageView.findViewById(ViewIds.info3);
            LinearLayout line1 = (LinearLayout) pageView.findViewById(ViewIds.line1);
            TextView label4 = (TextView) pageView.findViewById(ViewIds.label4);
            TextView info4 = (TextView) pageView.findViewById(ViewIds.info4);
            LinearLayout line2 = (LinearLayout) pageView.findViewById(ViewIds.line2);
            TextView label5 = (TextView) pageView.findViewById(ViewIds.label5);
            TextView info5 = (TextView) pageView.findViewById(ViewIds.info5);

            if (i == 0) {
                label1.setText("设备名称");
                info1.setText(alarmMessage.deviceName);
                label2.setText("抓拍时间");
                info2.setText(alarmMessage.alarmTime);
                label3.setText("抓拍地点");
                info3.setText(alarmMessage.captureLocation);

                // Row 3 is given text above, but it is hidden on this page all the same.
                label3.setVisibility(View.GONE);
                info3.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            } else if (i == 1) {
                label1.setText("布控人名");
                info1.setText(alarmMessage.resultFaceName);
                label2.setText("性        别");
                info2.setText(alarmMessage.resultFaceGender);
                label3.setText("证件类型");
                info3.setText(alarmMessage.resultFaceIdCardType);
                label4.setText("证件号码");
                info4.setText(alarmMessage.resultFaceIdCard);
                label5.setText("地        址");
                info5.setText(alarmMessage.resultFaceAddress);

                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }

            pageViews.add(pageView);
        }

        pagerAdapter = new AlarmDetailPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    protected void initView() {
        titleView.setVisibility(View.GONE);
        marqueeTitle.setVisibility(View.VISIBLE);
        marqueeTitle.setText(StringRes.stringFaceDetail);
        moreLayout.setVisibility(View.VISIBLE);
        moreIcon.setImageResource(DrawableIds.drawableMore);

        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        picImage.setOnClickListener(this);
        captureImage.setOnClickListener(this);
        controlImage.setOnClickListener(this);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        waveView.setOnClickListener(this);
    }

    /**
     * 标记该报警消息为已读
     */
    protected void markAlarmRead() {
        // An id of -1 is sent to readAlarm as a null id instead of the string "-1".
        int alarmId = pushContent.msgContent.alarmId;
        String alarmID = null;
        if (alarmId != -1) {
            alarmID = String.valueOf(alarmId);
        }
        // Success needs no action here; only a failure is reported to the user.
        DXOpenSDK.getInstance().readAlarm(alarmID, true, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int requestId, Object response) {
            }

            @Override
            public void handleError(int requestId, String errorMsg) {
                ToastUtils.show(FaceMsgDetailActivity.this, "已读失败: " + errorMsg);
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
     * Each tab's child 0 is its label and child 1 its underline; the selected tab gets the
     * selected color and a visible underline. Positions other than 0 and 1 change nothing.
     */
    protected void updateTabColor(int position) {
        if (position == 0) {
            ((TextView) tabFirst.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.colorTabSelected));
            ((TextView) tabSecond.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.colorTabNormal));
            tabFirst.getChildAt(1).setVisibility(View.VISIBLE);
            tabSecond.getChildAt(1).setVisibility(View.GONE);
        } else if (position == 1) {
            ((TextView) tabFirst.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.colorTabNormal));
            ((TextView) tabSecond.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.colorTabSelected));
            tabSecond.getChildAt(1).setVisibility(View.VISIBLE);
            tabFirst.getChildAt(1).setVisibility(View.GONE);
        }
    }

    /**
     * Serves the prebuilt page views. instantiateItem attaches the stored view and destroyItem
     * detaches it, so each view is in the container at most once at any moment.
     */
    class AlarmDetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = pageViews.get(position);
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
