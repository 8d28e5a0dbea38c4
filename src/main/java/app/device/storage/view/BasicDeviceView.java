/*
 * Callbacks for loading, dismissing, showing messages and finishing a screen.
 */
package app.device.storage.view;

public interface BasicDeviceView {
    void showLoading();

    void dismissLoading();

    void showMessage(String text);

    void onFinish();
}
