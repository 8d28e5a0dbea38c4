/*
 * Contract that SmsCodeController drives: it supplies the phone number and receives loading
 * changes, error ids, messages, the SMS-sent signal and the verified code.
 */
package app.account.view;

public interface ResetPasswordView {
    void onCodeVerified(String str);

    void onSmsSent();

    void showErrorCode(int i);

    void hideLoading();

    void showMessage(String str);

    void showLoading(String str);

    String getPhoneNumber();
}
