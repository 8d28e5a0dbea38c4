package hik.business.ga.hikan.common.util;

import android.content.Context;

import com.hikvision.dxopensdk.model.DX_LoginInfo;

import hik.business.ga.hikan.common.bean.UserInfo;

/**
 * Reads the logged-in user's session from the app's one UserInfo.
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /** The session id of the current login, or "" before one. */
    public String getToken() {
        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();
        return loginInfo == null || loginInfo.sessionId == null ? "" : loginInfo.sessionId;
    }
}
