/*
 * Callback pair for the start and the finish of an action.
 */
package app.view;

public interface ActionListener {
    void onStart();

    void onFinish();
}
