/*
 * View contract reporting a save, messages and dismissal, and supplying text through
 * getInputText2.
 */
package app.account.view;

public interface ProfileView {
    void hideLoading();

    void onSaved();

    void showMessage(String str);

    String getInputText2();

    void onDismiss();
}
