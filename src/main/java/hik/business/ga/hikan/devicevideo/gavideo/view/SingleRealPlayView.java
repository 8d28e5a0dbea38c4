/*
 * Shows one camera's live video on a SurfaceView inside a RelativeLayout. It acts as the
 * PreviewView that a VideoPresenter, created in the three-argument constructor, calls back with
 * play progress, success, failure, snapshot and recording events. Public methods mostly forward to
 * that presenter. The callbacks switch the loading, fail and play-icon overlays through
 * setViewState and start RxJava interval timers for progress, snapshot preview, record time and
 * stream flow, all of which disposeAll stops. Static index fields shared by every instance track
 * selection and double-tap zoom, and each view reads its own index from its tag, so the tag must
 * hold an Integer before getChildIndex runs.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.ezvizuikit.open.EZUIPlayer;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.SDCardUtil;

import app.device.info.ErrorCodes;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.sdk.module.main.video.R;
import app.preview.player.RxBus;
import app.playback.control.PreviewPlayer;
import app.playback.control.PreviewView;
import app.playback.control.ControlListener;
import app.playback.control.VideoPresenter;

import hik.business.ga.hikan.common.widget.loading.LoadingAnim;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraDeviceInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlaceholderBean;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;
import hik.business.ga.hikan.devicevideo.gavideo.widget.SelectedRectView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * ez 单个用于显示视频的控件
 */
public class SingleRealPlayView extends RelativeLayout implements SurfaceHolder.Callback, PreviewView {

    /**
     * View states passed to setViewState; each one chooses which of the loading, fail and
     * play-icon overlays are visible.
     */
    private static final int VIEW_STATE_PLAY_SUCCESS = 100;
    private static final int VIEW_STATE_PLAY_LOADING = 101;
    private static final int VIEW_STATE_PLAY_FAIL = 102;
    private static final int VIEW_STATE_PLAY_PAUSE = 103;

    /**
     * Sentinel for no index; onDetachedFromWindow writes the literal -1, which equals this value.
     */
    protected static int noIndex = -1;
    /**
     * Static, so one value serves every instance; it is set on ACTION_DOWN when not zoomed and on
     * entering zoom, and is the origin from which scroll positions are computed.
     */
    static int zoomIndex = noIndex;// 双击缩放的view的index
    /**
     * Toggled by each double tap; only while it is true do touch moves scroll the parent and
     * computeScroll apply scroller positions.
     */
    static boolean zoomMode = false;
    /**
     * 单击viewindex 和 选中
     * 选中view 的viewindex保持一致
     */
    static int singleClickIndex = noIndex;
    /**
     * updateControlView draws a thick border on the view whose index matches this value.
     */
    public static int selChildViewIndex = noIndex;
    /**
     * Press point recorded on ACTION_DOWN; ACTION_MOVE measures the horizontal drag from it.
     */
    protected int downX;
    protected int downY;
    /**
     * Animates the parent's scroll to snap onto a sibling after a drag; its positions are applied
     * in computeScroll.
     */
    protected Scroller scroller;
    protected Context context;
    protected SelectedRectView selectedRectView;
    protected TextView cameraNameText;//摄像头名称
    protected LinearLayout loadingLayout;//正在加载布局
    protected LoadingAnim loadingAnim;//正在加载动画
    protected TextView progressText;//进度条文字
    protected TextView failText;//加载失败文字
    protected LinearLayout failLayout;//加载失败布局
    protected ImageButton stopButton;//暂停按钮
    protected ImageView playIcon;//播放图标
    protected RelativeLayout snapshotLayout;//截图预览布局
    protected ImageView snapshotImage;//截图图片
    protected ImageView snapshotIcon;//截图标志
    protected LinearLayout timerLayout;//计时布局
    protected TextView timerText;
    protected LinearLayout controlLayout;//操作布局
    protected TextView flowText;//流量显示文字
    protected ControlListener operateCallback;//接口
    /**
     * Times of the two most recent surface clicks; a gap under 300 ms between them counts as a
     * double tap.
     */
    protected long previousClickTime = 0;
    protected long lastClickTime = 0;
    protected SurfaceView surfaceView;//视频显示界面
    protected SurfaceHolder surfaceHolder = null;//视频管理
    protected DX_CameraInfo cameraInfo = null;//摄像头信息
    /**
     * Verification code loaded from SharedPrefs by loadSerialAndPlay; setCameraInfo resets it to
     * empty.
     */
    protected String serial = "";
    /**
     * Assigned in the three-argument constructor after initView; every forwarding method
     * dereferences it.
     */
    PreviewPlayer player = null;//视频播放器
    /**
     * Subscriptions from showPlayProgress, onSslStatus, showRecordTime and startFlowMonitor; each
     * starter disposes its old one first, so at most one of each kind runs.
     */
    protected Disposable progressDisposable = null;//进度条
    protected Disposable snapshotDisposable = null;//截图预览
    protected Disposable timerDisposable = null;//计时
    protected Disposable flowDisposable = null;//流量管理
    /**
     * Cumulative stream counter at the previous tick, so each one-second tick can show the growth
     * as a per-second rate.
     */
    protected long lastStreamFlow = 0;
    //消息传递
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Arrives 310 ms after a click unless a second click removed it, so it counts as a
                // single tap.
                case 1:
                    updateClickIndex();//修改摄像头index
                    operateCallback.onClickBottom(SingleRealPlayView.this);
                    break;
                case 2:
                    Toast.makeText(getContext(), "预览控件双击！", Toast.LENGTH_SHORT).show();
                    final View parent = (View) getParent();
                    final String log1 = "handleMessage: 预览界面双击 viewGroup scrollX=" + parent.getScrollX() + " scrollY=" + parent.getScrollY();
                    // Returns the parent to its origin before the zoom state flips.
                    parent.scrollTo(0, 0);
                    invalidate();
                    // Each double tap toggles zoom; entering zoom records this view as the zoom
                    // origin.
                    if (zoomMode) {
                        zoomMode = false;
                    } else {
                        zoomMode = true;
                        zoomIndex = getChildIndex();
                        final String log2 = "handleMessage: zoomIndex=" + zoomIndex;
                    }
                    // The double-tapped view becomes both clicked and selected, whichever way zoom
                    // toggled.
                    setClickIndex(getChildIndex());
                    operateCallback.onClickCenter(SingleRealPlayView.this);
                    break;
            }
        }
    };

    /**
     * @param context 上下文信息
     */
    public SingleRealPlayView(Context context) {
        // Chains to the three-argument constructor, which inflates the layout and creates the
        // presenter.
        this(context, null);
    }

    /**
     * 开始预览
     *
     * @param verifyCode 设备验证码
     */
    public void startPlay(String verifyCode) {
        // Hands the code to the presenter and hides the control layout.
        player.startPlay(verifyCode);
        hideControlLayout();
    }

    /**
     * 开始语音对讲
     */
    public void startVoiceTalk() {
        player.startVoiceTalk();
    }

    @Override
    public void onRealPlayStop(boolean enabled) {
        // When enabled, the loading overlay and its progress are cleared as well; in every case
        // the play icon appears and flow monitoring stops.
        if (enabled) {
            loadingLayout.setVisibility(GONE);
            progressText.setText("0%");
        }
        setViewState(VIEW_STATE_PLAY_PAUSE, null);
        resetPlayState();
    }

    /**
     * @param volume 音量
     */
    public void setVolume(int volume) {
        player.startZoomFocus(volume, context);
    }

    @Override
    public void hideLoading2() {
        ToastUtils.showToast(getContext(), "获取设备信息成功!");
    }

    public void stopRecord() {
        player.stopSpeaking();
    }

    /**
     * 改变摄像头位置
     *
     * @param command
     */
    public void controlPtz(EZConstants.EZPTZCommand command) {
        player.stopPtz(command);
    }

    /**
     * 暂停视频播放
     */
    public void stopPlay() {
        player.stopPlay();
    }

    /**
     * 置空摄像头信息
     */
    public void clearCamera() {
        // Sets the presenter's sound state to true before dropping the camera; methods that read
        // cameraInfo.deviceSerial need a camera set again afterwards.
        player.setSoundState(true);
        cameraInfo = null;
    }

    /**
     * 重置播放状态
     */
    protected void resetPlayState() {
        // Stops the per-second flow ticker, zeroes the stored counter and blanks the flow label;
        // the stop, failure and prepare-failure paths all call this.
        if (null != flowDisposable) {
            flowDisposable.dispose();
            flowDisposable = null;
        }
        lastStreamFlow = 0;
        flowText.setText("");
        flowText.setVisibility(GONE);
    }

    /**
     * 停止对讲
     */
    public void stopVoiceTalk() {
        player.stopVoiceTalk();
    }

    /**
     * 设置音量大小
     *
     * @param level 音量数
     */
    public void setSoundLevel(int level) {
        player.stopZoomFocus(level, context);
    }

    @Override
    public void onRealPlaySuccess() {
        // Runs only after loadSerialAndPlay loaded a code. The code is written back under the
        // device serial only when it equals the value already stored there. cameraInfo must be
        // non-null here.
        if (!TextUtils.isEmpty(serial)) {
            if (serial.equals(SharedPrefs.getValue(context, cameraInfo.deviceSerial, ""))) {
                SharedPrefs.putValue(context, cameraInfo.deviceSerial, serial);
            }

        }
        // Posts this slot's index, camera, device info, play status and quality options on the
        // RxBus, then starts the flow ticker.
        PlayItem item = new PlayItem(getChildIndex(), getmCameraInfo(), getDeviceInfo(),
                getPlayStatus(), getControlStatus());
        RxBus.getInstance().post(item);
        //开启流量
        startFlowMonitor();
    }

    @Override
    public void onCoverCaptured(String verifyCode, boolean online, boolean isEncrypt) {
    }

    @Override
    public void onRealPlayFail(int presetCategory, final String desc) {
        // Codes 400035 and 400036 post a CameraDeviceInfo instead of a PlayItem. For 400036 with
        // no stored code for this device serial, the text for 400035 replaces desc; 400036 with a
        // stored code shows desc as given.
        if (presetCategory == 400035 || 400036 == presetCategory) {
            String storeVerifyCode = (String) SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
            String showInfo = (400036 == presetCategory && TextUtils
                    .isEmpty(storeVerifyCode)) ? ErrorCodes.getErrorMessage(400035) : desc;
            setViewState(VIEW_STATE_PLAY_FAIL, showInfo);
            CameraDeviceInfo info = new CameraDeviceInfo(getChildIndex(), getmCameraInfo(),
                    getDeviceInfo(), getPlayStatus());
            RxBus.getInstance().post(info);
        } else {
            setViewState(VIEW_STATE_PLAY_FAIL, desc);
            final String log = "showRealPlayFail: getChildIndex()=" + getChildIndex();
            PlayItem item = new PlayItem(getChildIndex(), getmCameraInfo(), getDeviceInfo(),
                    getPlayStatus());
            RxBus.getInstance().post(item);
        }
        // Both branches end by stopping flow monitoring.
        resetPlayState();
    }

    /**
     * 判断是否语音通话接口
     */
    public boolean isVoiceTalking() {
        return player.isSoundOpen();
    }

    /**
     * 打开声音
     *
     * @return 是否打开成功
     */
    public boolean openSound() {
        boolean success = player.openSound();
        return success;
    }

    @Override
    public void showError2(int event, int eventType, String desc) {
        String showInfo = desc;
        // An empty desc falls back to a resource string: events 8 and 9 use the move-failed text,
        // and any other event uses the setting-failed text.
        if (TextUtils.isEmpty(desc)) {
            if (event == 8 || event == 9) {
                showInfo = context.getString(R.string.ys3_preset_move_failed);
            } else {
                showInfo = context.getString(R.string.ys3_preset_setting_failed);
            }
        }
        // With eventType 60000, 60020 or 1052679, events 10 and 11 show the zoom-unsupported text
        // and any other event shows the scaling-unsupported text, overriding desc in both cases.
        if (event == 11 || event == 10) {
            if (eventType == 60000 || eventType == 60020 || eventType == 1052679) {
                showInfo = "设备不支持变焦";
            }
        } else if (eventType == 60000 || eventType == 60020 || eventType == 1052679) {
            showInfo = "设备不支持缩放";
        }
        ToastUtils.showToast(context, showInfo);
    }

    /**
     * 关闭声音
     *
     * @return 返回是否关闭成功
     */
    public boolean closeSound() {
        boolean success = player.closeSound();
        return success;
    }

    public void refreshPlayer() {
        player.refresh();
    }

    /**
     * 释放所有资源
     */
    public void disposeAll() {
        // Disposes and nulls each of the four interval subscriptions, so a later start creates a
        // fresh one; onDetachedFromWindow calls this.
        if (null != progressDisposable) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
        if (null != snapshotDisposable) {
            snapshotDisposable.dispose();
            snapshotDisposable = null;
        }
        if (null != timerDisposable) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (null != flowDisposable) {
            flowDisposable.dispose();
            flowDisposable = null;
        }
    }

    /**
     * 隐藏控制布局
     */
    protected void hideControlLayout() {
        controlLayout.setVisibility(GONE);
    }

    /**
     * 获取view的index
     */
    @Override
    public int getChildIndex() {
        // The container must tag the view with an Integer; a null or non-Integer tag throws on the
        // cast.
        return (int) getTag();
    }

    /**
     * 获取播放器的具体信息
     */
    public VideoQualityOptions getControlStatus() {
        return player.getPlayState();
    }

    /**
     * 获取当前定义
     */
    public EZConstants.EZVideoLevel getCurrentDefinition() {
        return player.getVideoLevel();
    }

    /**
     * 获取设备信息
     *
     * @return EZDeviceInfo
     */
    public EZDeviceInfo getDeviceInfo() {
        return player.getDeviceInfo();
    }

    /**
     * 获取布局id
     */
    public int getLayoutId() {
        return R.layout.fragment_single_real_play;
    }

    public EZUIPlayer getEZUIPlayer() {
        return null;
    }

    /**
     * 获取播放状态
     *
     * @return int
     */
    public int getPlayStatus() {
        return player.getPlayStatus();
    }

    /**
     * 获取摄像头信息
     */
    public PlayItem getSinglePlayInfo() {
        // Builds a new PlayItem on each call, with the same fields that onRealPlaySuccess posts.
        return new PlayItem(getChildIndex(), getmCameraInfo(), getDeviceInfo(),
                getPlayStatus(), getControlStatus());
    }

    /**
     * 获取VideoDefinitions
     *
     * @return ArrayList<EZVideoQualityInfo>
     */
    public ArrayList<EZVideoQualityInfo> getSupportVideoDefinitions() {
        return player.getVideoQualityList();
    }

    /**
     * 获取摄像头信息
     *
     * @return DXCameraInfo
     */
    public DX_CameraInfo getmCameraInfo() {
        return cameraInfo;
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        // With attachToRoot true the inflated root is this layout, so the lookups below search its
        // children.
        final View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        surfaceView = (SurfaceView) view.findViewById(R.id.sf_video);
        playIcon = (ImageView) view.findViewById(R.id.iv_play);
        selectedRectView = (SelectedRectView) view.findViewById(R.id.view_selected_rect);
        cameraNameText = (TextView) view.findViewById(R.id.text_camera_name);
        loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
        loadingAnim = (LoadingAnim) view.findViewById(R.id.loading_anim);
        progressText = (TextView) view.findViewById(R.id.text_loading_progress);
        failText = (TextView) view.findViewById(R.id.text_load_fail);
        failLayout = (LinearLayout) view.findViewById(R.id.layout_load_fail);
        stopButton = (ImageButton) view.findViewById(R.id.btn_stop);
        snapshotLayout = (RelativeLayout) view.findViewById(R.id.layout_snapshot);
        snapshotImage = (ImageView) view.findViewById(R.id.image_snapshot);
        snapshotIcon = (ImageView) view.findViewById(R.id.icon_snapshot);
        timerLayout = (LinearLayout) view.findViewById(R.id.layout_timer);
        timerText = (TextView) view.findViewById(R.id.text_time);
        controlLayout = (LinearLayout) view.findViewById(R.id.layout_control);
        flowText = (TextView) view.findViewById(R.id.text_flow);
        playIcon.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the click history so the gap is measured between the two latest clicks.
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                final long clickDuration = lastClickTime - previousClickTime;
                // Example: clicks at 1000 and 1200 ms give a 200 ms gap, which removes the pending
                // message 1 and sends message 2. A gap of 300 ms or more schedules message 1 at
                // 310 ms, just past the double-tap window, so a second click can still cancel it.
                if (clickDuration < 300) {
                    //双击事件
                    lastClickTime = 0;
                    // With both stamps zeroed, a third quick click counts as a first click and not
                    // as another double tap.
                    previousClickTime = 0;
                    //移除点击操作消息
                    handler.removeMessages(1);
                    // 进入中心
                    handler.sendEmptyMessage(2);
                    return;
                }
                // 延迟消息用于处理单击操作
                handler.sendEmptyMessageDelayed(1, 310);
            }
        });
        snapshotLayout.setOnClickListener(clickListener);
        // Surface callbacks let surfaceCreated hand the holder to the presenter.
        this.surfaceView.getHolder().addCallback(this);
        //滚动器
        scroller = new Scroller(context);
        //触摸监听
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false at the end lets the view's own touch handling run, so the click
                // listener still receives taps.
                final int action = event.getAction();
                final int translateX = (int) event.getX();
                final int translateY = (int) event.getY();
                switch (action) {
                    //点击屏幕后离开时刻
                    case MotionEvent.ACTION_UP:
                        int offsetX = 0;
                        int currentScrollX = 0;
                        int currentScrollY = 0;
                        int otherViewMoveDis = 0;
                        int nextSeleIndex = 0;
                        // Passed as the vertical distance to Scroller.startScroll, so each snap
                        // moves only horizontally and runs for the Scroller default duration.
                        final int MOVE_DURATION = 0;
                        final View parent = (View) getParent();
                        final int childWidth = getMeasuredWidth();
                        currentScrollX = parent.getScrollX();
                        currentScrollY = parent.getScrollY();
                        int curviewIndex = getChildIndex();
                        final int zoomIndex2 = zoomIndex;
                        if (zoomMode) {
                            // 当前view在父布局中的滚动位置
                            int curViewPostionX = (curviewIndex - zoomIndex) * childWidth;
                            int childCount = ((ViewGroup) getParent()).getChildCount();
                            // 向左边移动
                            if (currentScrollX != 0 && currentScrollX < curViewPostionX - childWidth / 2 && curviewIndex != 0) {
                                otherViewMoveDis = (curviewIndex - 1 - zoomIndex) * childWidth - currentScrollX;
                                nextSeleIndex = curviewIndex - 1;
                                final String msg = "onTouch: curviewIndex=" + curviewIndex + " 滑动 disLeft=" + otherViewMoveDis + " curScrollX=" + currentScrollX +
                                        " curViewPostionX=" + curViewPostionX + " zoomIndex=" + zoomIndex;
                                scroller.startScroll(parent.getScrollX(), parent.getScrollY(),
                                        otherViewMoveDis, MOVE_DURATION);

                                invalidate();
                                //左边的view选中
                                setClickIndex(nextSeleIndex);
                                // Tells the listener the newly selected index once the snap has
                                // started.
                                operateCallback.onProgress(nextSeleIndex);
                            } else if (currentScrollX != 0 && currentScrollX > childWidth / 2 + curViewPostionX &&
                                    curviewIndex != childCount - 1) {


                                // Mirror case: scrolled more than half a width right of this view,
                                // and not the last child, snaps to the next sibling.
                                otherViewMoveDis = (curviewIndex + 1 - zoomIndex) * childWidth - currentScrollX;
                                nextSeleIndex = curviewIndex + 1;
                                final String msg = "onTouch: curviewIndex=" + curviewIndex + " 滑动 disRight="
                                        + otherViewMoveDis + " curScrollX=" + currentScrollX +
                                        " curViewPostionX=" + curViewPostionX + " zoomIndex=" + zoomIndex;
                                scroller.startScroll(parent.getScrollX(), parent.getScrollY(),
                                        otherViewMoveDis, MOVE_DURATION);
                                invalidate();
                                setClickIndex(nextSeleIndex);
                                //右边view选中
                                operateCallback.onProgress(nextSeleIndex);
                            } else {
                                // Otherwise the parent snaps back to this view's own position.
                                otherViewMoveDis = curViewPostionX - currentScrollX;
                                String msg = "onTouch: curviewIndex=" + curviewIndex + " 滑动 disOther=" + otherViewMoveDis + " curScrollX=" + currentScrollX +
                                        " curViewPostionX=" + curViewPostionX + " zoomIndex=" + zoomIndex;
                                scroller.startScroll(parent.getScrollX(), parent.getScrollY(),
                                        otherViewMoveDis, MOVE_DURATION);
                                invalidate();
                            }
                        }
                        break;
                    //屏幕按下
                    case MotionEvent.ACTION_DOWN:
                        // If not zoomed, the pressed view becomes the zoom origin for a later
                        // double tap or drag.
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        if (!zoomMode) {
                            zoomIndex = getChildIndex();
                        }
                        break;
                    // 点击屏幕中
                    case MotionEvent.ACTION_MOVE:
                        final View viewGroup = (View) getParent();
                        // The offset is measured from the press point and not from the previous
                        // move; the parent scrolls by its negative so the content follows the
                        // finger.
                        offsetX = translateX - downX;
                        currentScrollX = viewGroup.getScrollX();
                        currentScrollY = viewGroup.getScrollY();
                        final int scrollChildWidth = getMeasuredWidth();
                        final String moveMsg = "onTouchEvent: scrollX=" + currentScrollX +
                                " scrollY=" + currentScrollY + " offsetX=" + offsetX + " childWidth="
                                + scrollChildWidth;
                        if (zoomMode) {
                            ((View) getParent()).scrollBy(-offsetX, 0);
                        }
                }
                return false;
            }

        });
    }

    @Override
    public void onPreviewError(String desc) {
        ToastUtils.showToast(getContext(), desc);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Makes the surface format transparent before the holder goes to the presenter for
        // rendering.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        player.setSurfaceHolder(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * 设置声音
     *
     * @param enabled
     */
    public void setAudioEnabled(boolean enabled) {
        // Forwards the flag and context to the presenter's captureCover.
        player.captureCover(context, enabled);
    }

    /**
     * 拍照
     */
    public void capturePicture() {
        // An unusable SD card stops the capture. Under 10 MB free (10,485,760 bytes) only shows a
        // warning, and the capture still runs.
        final boolean isSDCardUseable = SDCardUtil.isSDCardUseable();
        if (!isSDCardUseable) {
            ToastUtils.showToast(context, R.string.sdcard_unusable);
            return;
        }
        final long remainSize = SDCardUtil.getSDCardRemainSize();
        if (remainSize < 1024 * 1024 * 10) {
            ToastUtils.showToast(context, R.string.sdcard_space_low);
        }
        ToastUtils.showToast(context, "开始准备截图啦！");
        player.capture(context);
    }

    /**
     * 销毁播放器页面
     */
    public void cancelCapture() {
        player.capturePresetPicture(context);
    }

    @Override
    public void showPlayTip() {
        ToastUtils.showToast(getContext(), R.string.play_failed);
        // The play-failed text appears both as a toast and in the fail overlay.
        setViewState(VIEW_STATE_PLAY_FAIL, getResources().getString(R.string.play_failed));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller drives the parent only while zoomed; each frame scrolls to the current
        // position and invalidates to request the next one, until the animation ends.
        if (scroller.computeScrollOffset() && zoomMode) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 启动流量
     */
    protected void startFlowMonitor() {
        // No monitor runs for a missing camera or one whose isOriginHik is true; an earlier ticker
        // is disposed so only one runs.
        if (null == cameraInfo || cameraInfo.isOriginHik()) {
            return;
        }
        if (null != flowDisposable) {
            flowDisposable.dispose();
            flowDisposable = null;
        }
        // Ticks at once and then every second on the io scheduler, with the label updated on the
        // main thread.
        flowDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long streamFlow = player.getStreamFlow();
                        // The rate is the counter's growth since the last tick, clamped to zero if
                        // the counter dropped. Example: 2,097,152 then 2,199,552 gives 102,400
                        // bytes, shown as 100.00 K/s and 2.10 MB. On the first tick lastStreamFlow
                        // is 0, so the rate equals the whole counter.
                        double kFlow = streamFlow - lastStreamFlow;
                        if (kFlow < 0) {
                            kFlow = 0;
                        }
                        kFlow += 0.0;
                        float flow = (float) (kFlow / 1024);
                        float total = (float) ((streamFlow + 0.0) / 1024 / 1024);
                        final String log1 = String.format("%.2f K/s  %.2f MB", flow, total);
                        // The label shows the rate and the total on two lines.
                        final String log2 = String.format("%.2f K/s\n%.2f MB", flow, total);
                        flowText.setText(log2);
                        lastStreamFlow = streamFlow;
                    }
                });
    }

    /**
     * 更新点击索引的view
     */
    protected void updateClickIndex() {
        // Trace: with no click yet (-1), the first click selects that view at once. A click on the
        // view already single-clicked selects it, and a click on another view only moves
        // singleClickIndex. Example: with selection 0, a click on 2 sets singleClickIndex to 2,
        // and a second click on 2 selects it.
        int childIndex = getChildIndex();
        if (childIndex == singleClickIndex) {
            selChildViewIndex = singleClickIndex;
        }
        if (singleClickIndex == -1) {
            singleClickIndex = childIndex;
            selChildViewIndex = childIndex;
        }
        singleClickIndex = childIndex;
        String msg = "handleMessage: childIndex=" + childIndex + " singClickIndex=" + singleClickIndex + " selChildViewIndex="
                + selChildViewIndex;
    }

    @Override
    public void onSslStatus(String url, boolean showFull) {
        // Shows the image only when the path names an existing file; showFull hides the corner
        // icon.
        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            snapshotLayout.setVisibility(VISIBLE);
            snapshotImage.setImageBitmap(BitmapFactory.decodeFile(url));
            if (showFull) {
                snapshotIcon.setVisibility(GONE);
            } else {
                snapshotIcon.setVisibility(VISIBLE);
            }
            if (null != snapshotDisposable) {
                snapshotDisposable.dispose();
                snapshotDisposable = null;
            }
            // Tick 0 fires at once and does nothing, and tick 1 after 4 seconds clears the bitmap
            // and hides the preview. A new snapshot disposes the old timer, so the 4 seconds
            // restart.
            snapshotDisposable = Observable.interval(0, 4000, TimeUnit.MILLISECONDS).take(2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) throws Exception {
                            if (time == 1) {
                                snapshotImage.setImageBitmap(null);
                                snapshotLayout.setVisibility(GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void showPlayPrepareFail() {
        ToastUtils.showToast(getContext(), "获取设备信息失败！");
        // The failure appears both as a toast and in the fail overlay, and flow monitoring then
        // stops.
        setViewState(VIEW_STATE_PLAY_FAIL, "获取设备信息失败!");
        resetPlayState();
    }

    /**
     * 监听器
     */
    protected OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // The play icon marks this view as clicked and asks the listener to act. The stop
            // button hides the overlays and prepares the presenter again, and a tap on the
            // snapshot preview posts a PlaceholderBean on the RxBus.
            if (viewId == R.id.iv_play) {
                //更新标签index
                updateClickIndex();
                operateCallback.onClickTop(SingleRealPlayView.this);

            } else if (viewId == R.id.btn_stop) {
                setViewState(VIEW_STATE_PLAY_SUCCESS, null);
                player.prepare();


            } else if (viewId == R.id.layout_snapshot) {
                RxBus.getInstance().post(new PlaceholderBean());
            }
        }
    };

    @Override
    public void showPlayProgress(final int count) {
        // Cancels an earlier progress timer so only the latest count drives the label.
        if (null != progressDisposable) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
        setViewState(VIEW_STATE_PLAY_LOADING, null);
        // Two ticks 500 ms apart: the first shows count as given, and the second adds a random 0
        // to 19, capped at 100, when count is under 100. Example: count 90 with a draw of 15 gives
        // 105, which is shown as 100.
        progressDisposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .take(2)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        int progress = count;
                        if (aLong == 1 && count < 100) {
                            SecureRandom secureRandom = new SecureRandom();
                            progress += secureRandom.nextInt(20);
                            if (progress > 100) {
                                progress = 100;
                            }
                        }
                        return progress;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) throws Exception {
                        progressText.setText(progress + "%");
                        // Reaching exactly 100 ends loading: the overlays are hidden and the label
                        // is reset to 0% for the next load.
                        if (progress == 100) {
                            setViewState(VIEW_STATE_PLAY_SUCCESS, null);
                            progressText.setText("0%");
                        }
                    }
                });
    }

    @Override
    public void hideRecordTime() {
        // Hides the timer and stops its ticker.
        timerLayout.setVisibility(GONE);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void showCaptureFail() {
        ToastUtils.showToast(context, R.string.suspend_tip);
    }

    /**
     * 设置视频清晰度
     *
     * @param mode
     */
    public void setVideoLevel(EZConstants.EZVideoLevel mode) {
        player.setVideoLevel(mode);
    }

    @Override
    public void showRecordTime() {
        timerLayout.setVisibility(VISIBLE);
        if (null != timerDisposable) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Recorded seconds are taken modulo 3600, so the label shows mm:ss within
                        // the hour. Example: 3725 seconds becomes 125, shown as 02:05.
                        int seconds = player.getRecordSeconds() % 3600;
                        int min = seconds / 60;
                        int sec = seconds % 60;
                        String log = String.format("%02d:%02d", min, sec);
                        timerText.setText(log);
                    }
                });
    }

    /**
     * 设置View状态
     *
     * @param state
     * @param desc
     */
    protected void setViewState(int state, String desc) {
        // Fail shows the fail layout with desc, where null becomes empty; loading shows the
        // loading layout, pause shows only the play icon, and success hides all three; other
        // values change nothing.
        switch (state) {
            case VIEW_STATE_PLAY_FAIL:
                failLayout.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(desc)) {
                    desc = "";
                }
                failText.setText(desc);
                loadingLayout.setVisibility(GONE);
                playIcon.setVisibility(GONE);
                break;
            case VIEW_STATE_PLAY_LOADING:
                loadingLayout.setVisibility(VISIBLE);
                playIcon.setVisibility(GONE);
                failLayout.setVisibility(GONE);
                break;
            case VIEW_STATE_PLAY_PAUSE:
                loadingLayout.setVisibility(GONE);
                playIcon.setVisibility(VISIBLE);
                failLayout.setVisibility(GONE);
                break;
            case VIEW_STATE_PLAY_SUCCESS:
                loadingLayout.setVisibility(GONE);
                playIcon.setVisibility(GONE);
                failLayout.setVisibility(GONE);
                break;

        }
    }

    /**
     * 设置播放器设备的摄像头信息
     *
     * @param cameraInfo Dx摄像头信息
     */
    public void setCameraInfo(DX_CameraInfo cameraInfo) {
        // cameraInfo must be non-null, since its name is read before the null check. Clears any
        // loaded code, hands the camera to the presenter and prepares it; the name label updates
        // only for a non-empty name.
        serial = "";
        this.cameraInfo = cameraInfo;
        String name = cameraInfo.cameraName;
        String log = "setCameraInfo: cameraName=" + name;
        player.setCamera(this.cameraInfo);
        player.prepare();
        if (null != this.cameraInfo && !TextUtils.isEmpty(this.cameraInfo.cameraName))
            cameraNameText.setText(this.cameraInfo.cameraName);

    }

    /**
     * 设置设备名称
     */
    public void setCameraName(String name) {
        cameraNameText.setText("cam" + name);
    }

    /**
     * 重置界面状态
     */
    @Override
    protected void onDetachedFromWindow() {
        // The zoom and selection fields are static, so this reset affects every instance; it also
        // disposes this view's timers.
        super.onDetachedFromWindow();
        zoomMode = false;
        zoomIndex = noIndex;
        selChildViewIndex = -1;
        singleClickIndex = -1;
        disposeAll();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置点击的index
     *
     * @param index
     */
    protected void setClickIndex(int index) {
        // Keeps the single-click and selection indexes equal.
        singleClickIndex = index;
        selChildViewIndex = index;
    }

    public void setOpereateCallback(ControlListener callback) {
        this.operateCallback = callback;
    }

    /**
     * 将SurfaceView置于顶层
     */
    public void setSurfaceOrderOnTop() {
        final String msg = "setSurfaceviewOrderOnTop: " + getTag();
        // Draws the surface above the window and marks it a media overlay so it sits above other
        // surfaces.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);

    }

    /**
     * 隐藏选择框
     */
    public void hideSelectedRect() {
        selectedRectView.setVisibility(GONE);
    }

    /**
     * 允许操作
     */
    public void showControls() {
        controlLayout.setVisibility(VISIBLE);
        setViewState(VIEW_STATE_PLAY_SUCCESS, null);
    }

    /**
     * 暂停录制
     */
    public void pausePlay() {
        player.startSpeaking();
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // Storage is checked only when player.isRecording() is false. Low space (under 10 MB, i.e.
        // 10,485,760 bytes) only shows a warning and does not stop the call.
        if (!player.isRecording()) {
            final boolean useable = SDCardUtil.isSDCardUseable();
            if (!useable) {
                ToastUtils.showToast(context, R.string.sdcard_unusable);
                return;
            }
            final long remainSize = SDCardUtil.getSDCardRemainSize();
            if (remainSize < 1024 * 1024 * 10) {
                ToastUtils.showToast(context, R.string.sdcard_space_low);
            }
        }
        player.switchRecord(context);
    }

    /**
     * 停止云台
     *
     * @param command
     */
    public void startPtz(EZConstants.EZPTZCommand command) {
        player.startPtz(command);
    }

    public void updateControlView() {
        // Outside zoom, the selected view gets a thick border, the single-clicked one a normal
        // border, and any other view none, and the flow label is hidden.
        if (!zoomMode) {
            final int childIndex = getChildIndex();
            if (childIndex == selChildViewIndex) {
                selectedRectView.setThickStroke();
                selectedRectView.setVisibility(VISIBLE);
            } else if (childIndex == singleClickIndex) {
                selectedRectView.setNormalStroke();
                selectedRectView.setVisibility(VISIBLE);
            } else {
                selectedRectView.setVisibility(GONE);
            }
            if (flowText.getVisibility() == VISIBLE) {
                flowText.setVisibility(GONE);
            }
        } else {
            // In zoom, no border is shown; when getPlayStatus returns 3 each call toggles the flow
            // label, and any other status hides it.
            selectedRectView.setVisibility(GONE);
            if (player.getPlayStatus() == 3) {
                if (flowText.getVisibility() == VISIBLE) {
                    flowText.setVisibility(GONE);
                } else {
                    flowText.setVisibility(VISIBLE);
                }
            } else {
                flowText.setVisibility(GONE);
            }
        }
    }

    /**
     * 读取保存的验证码并播放
     */
    public void loadSerialAndPlay() {
        // cameraInfo must be set first; a missing key yields an empty code, which is still passed
        // to startPlay.
        serial = (String) SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
        player.startPlay(serial);

    }

    public SingleRealPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before the presenter is created, and the presenter receives this view as its
     * PreviewView.
     */
    public SingleRealPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView();
        player = new VideoPresenter(this);
    }
}
