/*
 * Empty marker interface with no methods.
 */
package app.view;

@SuppressWarnings("WeakerAccess")
public interface ViewMarker {
}
