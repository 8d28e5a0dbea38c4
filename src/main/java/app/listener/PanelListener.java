/*
 * Callbacks a panel receives for show and hide, visibility, switch state, list refresh and group
 * change.
 */
package app.listener;

public interface PanelListener {

    void onShow();

    void onVisibilityChanged(boolean visible);

    void onHide();

    void onSwitchChanged(boolean on);

    void refreshList();

    void onGroupChanged();
}
