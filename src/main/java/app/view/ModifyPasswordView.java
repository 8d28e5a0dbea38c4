/*
 * View contract for enabling or disabling the submit control and reporting verification.
 */
package app.view;

public interface ModifyPasswordView {
    void setSubmitEnabled(boolean clickable);

    void onVerified();

}
