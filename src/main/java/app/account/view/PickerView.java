/*
 * View contract that returns options chosen by a boolean flag, with reset, clear-input, error-id,
 * message, dismiss and hide-loading callbacks.
 */
package app.account.view;

public interface PickerView {
    String [] getOptions(boolean bool);

    void onReset();

    void clearInput();

    void showErrorCode(int i);

    void showMessage(String str);

    void onDismiss();

    void hideLoading();
}
