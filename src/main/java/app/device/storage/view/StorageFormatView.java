/*
 * Callbacks StorageFormatPresenter calls on the main thread with progress, status codes and
 * errors.
 */
package app.device.storage.view;

public interface StorageFormatView {
    void showProgress(String text);

    void showStorageStatus(int state);

    void showError(String text);

    void showMessage(String text);

    void dismissLoading();
}
