/*
 * Callback receiving the index of the option chosen in a filter dropdown.
 */
package app.camera.popup;

public interface OptionSelectListener {
    void onOptionSelected(int type);
}
