/*
 * View contract for showing a text message.
 */
package app.view;

public interface MessageView {
    void showMessage(String msg);


}
