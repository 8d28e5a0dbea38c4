package app.device.storage.view;

/**
 * Callbacks for the storage status screen: normal state, errors, hiding.
 */
public interface StorageStatusView {
    void showStorageNormal();

    void dismissLoading();

    void hideView();

    void showError(String text);
}
