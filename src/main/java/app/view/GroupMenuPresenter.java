/*
 * Group menu actions: update counts, load a group level with navigation flags, or reload a level
 * by group id.
 */
package app.view;

@SuppressWarnings("unused")
public interface GroupMenuPresenter {
    void refreshCounts(int allCount, int onlineCount);

    void loadGroups(String title, int groupId, int childGroupId, boolean isRequest, boolean hasReload);

    void reloadGroups(int groupId);

}
