/*
 * Requests a password reset code; the implementation passes the Integer on as the code type.
 */
package app.view;

@SuppressWarnings("unused")
public interface ResetCodePresenter {
    void requestResetCode(Integer email);
}
