/*
 * Callbacks for an input control's checked state, its text and its enabled flag.
 */
package app.listener;

public interface InputListener {

    void onCheckedChanged(boolean isChecked);

    String getText();

    void setText(String text);

    void setEnabled(boolean enabled);
}
