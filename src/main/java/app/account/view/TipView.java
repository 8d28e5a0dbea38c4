/*
 * Two-method view contract: show a tip, or show a text message.
 */
package app.account.view;

public interface TipView {
    void showTip();

    void showMessage(String str);
}
