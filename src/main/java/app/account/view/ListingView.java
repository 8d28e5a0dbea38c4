/*
 * View contract that supplies the selected items and reports error ids, an empty state, and
 * messages.
 */
package app.account.view;

public interface ListingView {
    void hideLoading();

    String[] getSelectedItems();

    void onDismiss();

    void showErrorCode(int i);

    void onEmpty();

    void showMessage(String str);
}
