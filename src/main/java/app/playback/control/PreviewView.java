package app.playback.control;

/**
 * Callbacks the preview screen implements for loading, errors, device and SSL status, and preset
 * changes.
 */
public interface PreviewView {
    int getChildIndex();

    void onRestart();

    void onFinish();

    void onPlayStarted();

    void showPresetError(int index, String msg);

    void setRecordingFlag(boolean recording);

    void hideSuspendUi();

    void onSslStatus(String serial, boolean enabled);

    void hideLoading2();

    void showError2(String msg);

    void showNoSignal();

    void updateDeviceStatus(String serial, boolean online, boolean secIsEncrypt);

    void onPresetCount(int count);

    void onPresetMoved(int preIndex, int curIndex, String label);

    void showLoading2();
}
