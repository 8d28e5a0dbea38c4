/*
 * View callbacks to hide loading, show a message or retry prompt, and dismiss.
 */
package app.account.view;

public interface ErrorView {
    void hideLoading();

    void showMessage(String str);

    void showRetry();

    void onDismiss();
}
