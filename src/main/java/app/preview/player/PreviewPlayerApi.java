/*
 * Contract for live preview players: sound on and off, recording and play status queries, OSD
 * change counting, the play verify code, a snapshot of control flags, and Observable actions for
 * snapshots and local recording, after init supplies camera, handler and surface.
 */
package app.preview.player;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import hik.business.ga.hikan.devicevideo.gavideo.bean.BaseStatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.ResultStatus;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;

import io.reactivex.Observable;

public interface PreviewPlayerApi {
    boolean closeSound();

    boolean isRecording();

    boolean openSound();

    int getPlayStatus();

    int countOsdChanges();

    void setPlayVerifyCode(String playVerifyCode);

    VideoQualityOptions getPlayState();

    Observable<ResultStatus> captureSnapshot(Context context, int cameraState);

    Observable<BaseStatusInfo> toggleLocalRecord(Context context);

    void init(DX_CameraInfo cameraInfo, Handler handler, SurfaceHolder surfaceHolder);
}
