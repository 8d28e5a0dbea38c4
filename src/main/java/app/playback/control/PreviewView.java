package app.playback.control;

/**
 * Callbacks the preview screen implements for play progress and errors, recording, captures,
 * the cover picture and zoom/focus errors.
 */
public interface PreviewView {
    int getChildIndex();

    void showPlayPrepareFail();

    void showRecordTime();

    void hideRecordTime();

    void onRealPlayFail(int errorCode, String message);

    void onRealPlayStop(boolean stopped);

    void showCaptureFail();

    void onSslStatus(String filePath, boolean isPicture);

    void hideLoading2();

    void onPreviewError(String message);

    void onRealPlaySuccess();

    void onCoverCaptured(String filePath, boolean success, boolean manual);

    void showPlayProgress(int progress);

    void showError2(int command, int errorCode, String message);

    void showPlayTip();
}
