package app.device.storage.view;

/**
 * Callbacks for a setting being sent: loading shown and hidden, success, failure with its text.
 */
public interface StorageStatusView {
    void onSetSuccess();

    void hideLoading();

    void showLoading();

    void onSetFailed(String text);
}
