/*
 * View callbacks to hide loading, set an input hint, show messages, and dismiss.
 */
package app.account.view;

public interface InputView {
    void hideLoading();

    void setHint(String str);

    void showMessage(String str);

    void onDismiss();
}
