/*
 * View callbacks reporting success or failure, plus loading, message and dismissal handling.
 */
package app.account.view;

public interface StatusView {
    void onSuccess();

    void onFailure();

    void hideLoading();

    void showMessage(String str);

    void onDismiss();


}
