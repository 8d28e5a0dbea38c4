/*
 * Callback for selecting a child group by name, parent id and list position.
 */
package app.view;

@SuppressWarnings("unused")
public interface ChildGroupListener {
    void onChildGroupSelected(String groupName, Integer parentId, Integer position);
}
