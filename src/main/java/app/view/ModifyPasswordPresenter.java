/*
 * Changes a password given the old password, the new one and its confirmation.
 */
package app.view;

@SuppressWarnings("unused")
public interface ModifyPasswordPresenter {
    void modifyPassword(String oldPassword, String password, String confirmPassword);
}
