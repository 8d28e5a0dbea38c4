/*
 * Callbacks a presenter uses to toggle loading, show a dialog, and report cancellation.
 */
package app.account.view;

public interface ActionView {
    void hideLoading();

    void showLoading(String str);

    void showDialog(String str);

    void onCancel();
}
