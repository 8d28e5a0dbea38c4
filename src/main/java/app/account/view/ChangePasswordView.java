package app.account.view;

/**
 * Password change screen callbacks: the request's loading state and the changed password.
 */
public interface ChangePasswordView {
    void showLoading();

    void hideLoading();

    void onPasswordChanged();
}
