/*
 * Sends an SMS code for a user name and password, and verifies an entered code by type.
 */
package app.view;

@SuppressWarnings("unused")
public interface SmsCodePresenter {

    void sendSmsCode(String userName, String password, Integer codeType);

    void verifySmsCode(Integer type);
}
