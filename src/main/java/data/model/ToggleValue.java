/*
 * Mutable wrapper around a single boolean enabled flag, set at construction.
 */
package data.model;

public class ToggleValue {

    public boolean enabled;

    public ToggleValue(boolean enabled) {
        this.enabled = enabled;
    }
}
