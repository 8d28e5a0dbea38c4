package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server: friends and device sharing. A user's friends
 * by friendId (the friend's userId), paged after currId, the last one shown (friend/getFriendList);
 * one friend (getFriend); a user looked up by phone for a friend request, unknown phones refused
 * (findUserForFriend); a friend added by phone, both ways (addFriend); the note a user keeps on a
 * friend (modFriend); a friendship ended both ways, the two leaving each other's shares (delFriend).
 * Shares of the user's own devices with friends, each device with its permission and time windows
 * (share/createShare, modShare: friendIdList, shareCameraJson, description); the user's shares and
 * the shares to the user, newest first, paged after currId (getMyShare, getShareToMe); leaving a
 * share to the user (quitShare) and deleting one's own (deleteShare). A shared device shows in the
 * friend's device list (State.camerasOf) with the newest share's permission and windows.
 */
class ShareApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("friend/getFriendList", c -> {
            long after = c.opt("currId") == null ? Long.MIN_VALUE : c.needInt("currId");
            List<State.Friend> mine = new ArrayList<>();
            for (State.Friend friend : c.state.friends) {
                if (friend.userId == c.user().userId && friend.friendId > after) {
                    mine.add(friend);
                }
            }
            mine.sort(Comparator.comparingLong(friend -> friend.friendId));
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Friend friend : mine.subList(0, Math.min(mine.size(), c.needInt("pageSize")))) {
                list.add(friendInfo(c.state, friend.friendId, friend.memo));
            }
            return AccountApi.map("friendList", list);
        });
        routes.put("friend/getFriend", c -> {
            State.Friend friend = friend(c, c.needInt("friendId"));
            return AccountApi.map("friendList", Arrays.asList(friendInfo(c.state, friend.friendId, friend.memo)));
        });
        routes.put("friend/findUserForFriend", c -> {
            State.User user = stranger(c);
            return AccountApi.map("userInfo", AccountApi.map("userName", user.nickName, "phoneNo", user.phoneNo,
                    "userId", user.userId, "userIcon", user.userIcon, "isFriend", find(c.state, c.user().userId, user.userId) != null));
        });
        routes.put("friend/addFriend", c -> {
            State.User user = stranger(c);
            if (find(c.state, c.user().userId, user.userId) != null) {
                throw new Call.Fail(4003, "已是好友");
            }
            c.state.friends.add(friendship(c.user().userId, user.userId, c.opt("memo")));
            c.state.friends.add(friendship(user.userId, c.user().userId, null));
            return AccountApi.map();
        });
        routes.put("friend/modFriend", c -> {
            friend(c, c.needInt("friendId")).memo = c.opt("memo");
            return AccountApi.map();
        });
        routes.put("friend/delFriend", c -> {
            long me = c.user().userId;
            long other = friend(c, c.needInt("friendId")).friendId;
            c.state.friends.remove(find(c.state, me, other));
            c.state.friends.remove(find(c.state, other, me));
            for (State.Share share : c.state.shares) {
                if (share.userId == me || share.userId == other) {
                    share.friendIds.remove(share.userId == me ? other : me);
                }
            }
            return AccountApi.map();
        });
        routes.put("share/createShare", c -> {
            State.Share share = new State.Share();
            for (State.Share other : c.state.shares) {
                share.shareId = Math.max(share.shareId, other.shareId);
            }
            share.shareId++;
            share.userId = c.user().userId;
            fill(c, share);
            c.state.shares.add(share);
            return AccountApi.map();
        });
        routes.put("share/modShare", c -> {
            fill(c, myShare(c));
            return AccountApi.map();
        });
        routes.put("share/getMyShare", c -> shares(c, true));
        routes.put("share/getShareToMe", c -> shares(c, false));
        routes.put("share/quitShare", c -> {
            for (State.Share share : c.state.shares) {
                if (share.shareId == c.needInt("shareId") && share.friendIds.remove(c.user().userId)) {
                    return AccountApi.map();
                }
            }
            throw new Call.Fail(4004, "分享不存在");
        });
        routes.put("share/deleteShare", c -> {
            c.state.shares.remove(myShare(c));
            return AccountApi.map();
        });
    }

    static State.Friend friendship(long userId, long friendId, String memo) {
        State.Friend friend = new State.Friend();
        friend.userId = userId;
        friend.friendId = friendId;
        friend.memo = memo;
        return friend;
    }

    static State.Friend find(State state, long userId, long friendId) {
        for (State.Friend friend : state.friends) {
            if (friend.userId == userId && friend.friendId == friendId) {
                return friend;
            }
        }
        return null;
    }

    /** The session user's friend with this id; 4005 when there is none. */
    private static State.Friend friend(Call c, long friendId) {
        State.Friend friend = find(c.state, c.user().userId, friendId);
        if (friend == null) {
            throw new Call.Fail(4005, "好友不存在");
        }
        return friend;
    }

    /** The other user whose phone is phoneNo; an unknown phone is 4001, one's own 4002. */
    private static State.User stranger(Call c) {
        String phone = c.need("phoneNo");
        for (State.User user : c.state.users) {
            if (phone.equals(user.phoneNo)) {
                if (user.userId == c.user().userId) {
                    throw new Call.Fail(4002, "不能添加自己为好友");
                }
                return user;
            }
        }
        throw new Call.Fail(4001, "该手机号未注册");
    }

    private static Map<String, Object> friendInfo(State state, long friendId, String memo) {
        State.User user = state.userById(friendId);
        return AccountApi.map("friendId", friendId, "friendName", user.nickName, "phoneNo", user.phoneNo,
                "memo", memo, "friendIcon", user.userIcon);
    }

    /** The session user's share shareId; 4004 when there is none. */
    private static State.Share myShare(Call c) {
        for (State.Share share : c.state.shares) {
            if (share.shareId == c.needInt("shareId") && share.userId == c.user().userId) {
                return share;
            }
        }
        throw new Call.Fail(4004, "分享不存在");
    }

    /** Sets a share from the request: its friends (the user's), its devices (the user's own) and description. */
    private static void fill(Call c, State.Share share) {
        List<Long> friendIds = new ArrayList<>();
        for (String id : c.need("friendIdList").split(",")) {
            friendIds.add(friend(c, Long.parseLong(id.trim())).friendId);
        }
        List<State.SharedCamera> cameras = new Gson().fromJson(c.need("shareCameraJson"),
                new TypeToken<List<State.SharedCamera>>() {
                }.getType());
        if (cameras == null || cameras.isEmpty()) {
            throw new Call.Fail(400, "参数错误：shareCameraJson");
        }
        for (State.SharedCamera shared : cameras) {
            State.Camera camera = c.state.camera(shared.cameraId);
            if (camera == null || camera.userId != c.user().userId) {
                throw new Call.Fail(2003, "设备不存在");
            }
        }
        share.friendIds = friendIds;
        share.cameras = cameras;
        share.description = c.need("description");
        share.shareDate = System.currentTimeMillis();
    }

    /** The user's shares (mine) or those to the user, newest first after currId, as DX_ShareInfo reads them. */
    private static Map<String, Object> shares(Call c, boolean mine) {
        long me = c.user().userId;
        int before = c.opt("currId") == null ? Integer.MAX_VALUE : c.needInt("currId");
        List<State.Share> found = new ArrayList<>();
        for (State.Share share : c.state.shares) {
            if ((mine ? share.userId == me : share.friendIds.contains(me)) && share.shareId < before) {
                found.add(share);
            }
        }
        found.sort(Comparator.comparingInt((State.Share share) -> share.shareId).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Share share : found.subList(0, Math.min(found.size(), c.needInt("pageSize")))) {
            List<Map<String, Object>> friends = new ArrayList<>();
            for (long friendId : mine ? share.friendIds : Arrays.asList(share.userId)) {
                State.Friend friend = find(c.state, me, friendId);
                friends.add(friendInfo(c.state, friendId, friend == null ? null : friend.memo));
            }
            List<Map<String, Object>> cameras = new ArrayList<>();
            for (State.SharedCamera shared : share.cameras) {
                State.Camera camera = c.state.camera(shared.cameraId);
                Map<String, Object> info = new LinkedHashMap<>(new Gson().fromJson(new Gson().toJson(shared), Map.class));
                info.put("cameraId", shared.cameraId);
                info.put("cameraName", camera.cameraName);
                info.put("deviceSerial", camera.deviceSerial);
                info.put("chanNum", camera.chanNum);
                info.put("picUrl", camera.picUrl);
                cameras.add(info);
            }
            list.add(AccountApi.map("shareId", share.shareId, "description", share.description,
                    "shareDate", String.valueOf(share.shareDate), "cameraList", cameras, "friendList", friends));
        }
        return AccountApi.map("shareList", list);
    }
}
