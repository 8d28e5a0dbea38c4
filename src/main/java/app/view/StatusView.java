/*
 * View contract for showing and hiding a status message.
 */
package app.view;

@SuppressWarnings("unused")
public interface StatusView {

    void showStatus(String msg);

    void hideStatus();

}
