package app.account.view;

/**
 * Password change screen callbacks: onDismiss starts the loading state, onRefresh reports the
 * changed password.
 */
public interface ListView2 {
    void onDismiss();

    void hideLoading();

    void onRefresh();
}
