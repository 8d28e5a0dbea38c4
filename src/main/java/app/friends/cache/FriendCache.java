/*
 * Keeps one friend info list behind a shared instance; callers set, read and clear it. setFriends
 * stores the caller's list itself, so clear() empties that same list object.
 */
package app.friends.cache;

import com.hikvision.dxopensdk.model.DX_FriendInfo;

import java.util.List;

public class FriendCache {

    protected static FriendCache instance = new FriendCache();
    protected List<DX_FriendInfo> friends = null;

    public static FriendCache getInstance() {
        if (instance == null)
            instance = new FriendCache();
        return instance;
    }

    /**
     * A list that was never set stays null rather than becoming empty.
     */
    public void clear() {
        if (friends != null) {
            friends.clear();
        }
    }

    public List<DX_FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<DX_FriendInfo> friends) {
        this.friends = friends;
    }
}
