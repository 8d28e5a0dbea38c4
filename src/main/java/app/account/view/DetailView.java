/*
 * View callbacks covering loading end, loaded and retry states, dismissal, and messages.
 */
package app.account.view;

public interface DetailView {
    void hideLoading();

    void onLoaded();

    void onRetry();

    void onDismiss();

    void showMessage(String str);
}
