/*
 * Minimal view callbacks to refresh, dismiss, and hide the loading indicator.
 */
package app.account.view;

public interface RefreshableView {
    void onRefresh();

    void onDismiss();

    void hideLoading();
}
