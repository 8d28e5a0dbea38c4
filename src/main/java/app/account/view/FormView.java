/*
 * View callbacks for hiding loading, submission, dismissal, and showing a text message.
 */
package app.account.view;

public interface FormView {
    void hideLoading();

    void onSubmit();

    void onDismiss();

    void showMessage(String str);

}
