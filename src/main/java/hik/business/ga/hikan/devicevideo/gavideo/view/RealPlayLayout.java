/*
 * Lays out four SingleRealPlayView windows as a fixed 2x2 grid and sends each camera, sound, talk,
 * PTZ, record and quality call to the window at selectedIndex, while the calls that take an index
 * (start, stop, restart, close) reach any window. Each window reports taps back through the
 * ControlListener methods, which change selectedIndex from the window's tag, refresh every
 * window's controls and tell the OperateCallback. The windows are created once in the constructor
 * and kept until release, which stops and disposes all of them.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import app.playback.control.ControlListener;

import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 分屏预览的窗口布局：四个 SingleRealPlayView 排成 2x2，点击选中窗口，操作作用于选中的窗口；
 * 设置的摄像头放进选中的窗口（开始时是第一个）并播放。窗口序号即 SingleRealPlayView 的 tag。
 */
public class RealPlayLayout extends ViewGroup implements ControlListener {
    /**
     * The grid math in onMeasure and onLayout assumes exactly four windows, two per row; index
     * arguments must stay in 0..3 or List.get throws.
     */
    protected static final int WINDOW_COUNT = 4;
    protected final List<SingleRealPlayView> windows = new ArrayList<>();
    /**
     * Starts at the first window and changes only in onClickBottom, from the tapped window's tag.
     */
    protected int selectedIndex = 0;
    protected View deleteView;
    protected OperateCallback operateCallback;
    protected boolean screenshotMode = false;

    public RealPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < WINDOW_COUNT; i++) {
            SingleRealPlayView window = new SingleRealPlayView(context);
            // The tag is the window's index; onClickBottom reads it back with an (int) cast, so it
            // must stay an Integer.
            window.setTag(i);
            // The layout listens to each window, which is how taps reach onClickBottom and
            // onClickCenter.
            window.setOpereateCallback(this);
            windows.add(window);
            addView(window);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (SingleRealPlayView window : windows) {
            // Every window gets exactly half the width and half the height; for a 1080x720 layout
            // each one is 540x360.
            window.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // An odd size loses its last pixel: 1081 wide gives two 540-pixel columns.
        int width = (right - left) / 2;
        int height = (bottom - top) / 2;
        for (int i = 0; i < windows.size(); i++) {
            // The column is i % 2 and the row is i / 2, so windows 0 and 1 take the top row and 2
            // and 3 the bottom; with width 540 and height 360, window 3 spans (540,360) to
            // (1080,720).
            int x = i % 2 * width;
            int y = i / 2 * height;
            windows.get(i).layout(x, y, x + width, y + height);
        }
    }

    protected SingleRealPlayView selected() {
        return windows.get(selectedIndex);
    }

    public void setDeleteView(View deleteView) {
        this.deleteView = deleteView;
    }

    public void setOpereateCallback(OperateCallback callback) {
        this.operateCallback = callback;
    }

    public void setCameraInfo(DX_CameraInfo cameraInfo) {
        // A null camera is ignored and leaves the selected window as it was.
        if (cameraInfo != null) {
            selected().setCameraInfo(cameraInfo);
        }
    }

    public void setScreenshotMode(boolean screenshotMode) {
        this.screenshotMode = screenshotMode;
    }

    public void relayout() {
        requestLayout();
    }

    public VideoQualityOptions getPlayControlStatus() {
        return selected().getControlStatus();
    }

    public WindowState getWindowState(int index) {
        WindowState state = new WindowState();
        // Only play status 3 counts as playing; getAllPlayingChildIndex uses the same test.
        state.playing = windows.get(index).getPlayStatus() == 3;
        return state;
    }

    public List<Integer> getAllPlayingChildIndex() {
        List<Integer> playing = new ArrayList<>();
        for (int i = 0; i < windows.size(); i++) {
            if (windows.get(i).getPlayStatus() == 3) {
                playing.add(i);
            }
        }
        return playing;
    }

    public void startPlayer(int index) {
        windows.get(index).loadSerialAndPlay();
    }

    public void startPlayerWithCode(int index, String verifyCode) {
        windows.get(index).startPlay(verifyCode);
    }

    public void resumePlayer(int index) {
        windows.get(index).loadSerialAndPlay();
    }

    public void restartPlayer(int index) {
        windows.get(index).refreshPlayer();
    }

    public void stopPlayer(int index) {
        windows.get(index).stopPlay();
    }

    public void closeWindow(int index) {
        // The window is cleared before the callback hears of the stop, and the callback is
        // optional.
        windows.get(index).clearCamera();
        if (operateCallback != null) {
            operateCallback.onPlayerStop();
        }
    }

    public void pauseAll() {
        for (SingleRealPlayView window : windows) {
            window.stopPlay();
        }
    }

    public void release() {
        for (SingleRealPlayView window : windows) {
            // Stops each window before calling disposeAll on it.
            window.stopPlay();
            window.disposeAll();
        }
    }

    public boolean isSoundOn() {
        return selected().isVoiceTalking();
    }

    public boolean openSound() {
        return selected().openSound();
    }

    public boolean closeSound() {
        return selected().closeSound();
    }

    public void startTalk() {
        selected().pausePlay();
    }

    public void stopTalk() {
        selected().stopRecord();
    }

    public void startVoiceTalk() {
        selected().startVoiceTalk();
    }

    public void stopVoiceTalk() {
        selected().stopVoiceTalk();
    }

    public void startPtzMove(EZConstants.EZPTZCommand command) {
        selected().startPtz(command);
    }

    public void stopPtzMove(EZConstants.EZPTZCommand command) {
        selected().controlPtz(command);
    }

    public void startPtzAction(int command) {
        selected().setVolume(command);
    }

    public void stopPtzAction(int command) {
        selected().setSoundLevel(command);
    }

    public void toggleRecord() {
        selected().startRecord();
    }

    public void capturePicture() {
        selected().capturePicture();
    }

    public void addPreset() {
        selected().cancelCapture();
    }

    public ArrayList<EZVideoQualityInfo> getSupportVideoDefinitions() {
        return selected().getSupportVideoDefinitions();
    }

    public void setVideoLevel(EZConstants.EZVideoLevel level) {
        selected().setVideoLevel(level);
    }

    @Override
    public void onClickTop(View v) {
    }

    /**
     * A window's single tap selects it.
     */
    @Override
    public void onClickBottom(View v) {
        // Unboxes the Integer tag set in the constructor; a view with no tag would throw here.
        selectedIndex = (int) v.getTag();
        // Runs after selectedIndex changes and on all four windows, including the one that lost
        // the selection.
        for (SingleRealPlayView window : windows) {
            window.updateControlView();
        }
        if (operateCallback != null) {
            // Sends the newly selected window's play info; nothing is sent when no callback is
            // set.
            operateCallback.onSelectView(selected().getSinglePlayInfo());
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * A window's double tap selects it too; the window toggles its own zoom.
     */
    @Override
    public void onClickCenter(View v) {
        onClickBottom(v);
    }

    public static class WindowState {
        public boolean playing;
    }

    /**
     * 窗口的选择、设备切换、停止播放和拖动删除窗口时的回调
     */
    public interface OperateCallback {
        void onSelectView(PlayItem selectedDevice);

        void onDeviceChanged(PlayItem selectedCamera);

        void onPlayerStop();

        void showDeleteView();

        void hideDeleteView();

        void highlightDeleteView();
    }
}
