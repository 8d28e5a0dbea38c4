package standin.server;

import java.util.Map;

import static standin.server.AccountApi.digest;
import static standin.server.AccountApi.map;

/**
 * Stand-in for the app platform server: the user/* paths of the account pages (profile and
 * avatar, nickname, push flags, password, phone change and check, deleting the account). Old
 * passwords are proven as at login: digest(kept + vCode) of a challenge of the user.
 */
class AccountPagesApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("user/modUserInfo", c -> {
            State.User user = c.user();
            if (c.opt("nickName") != null) {
                user.nickName = c.opt("nickName");
            }
            if (c.opt("pushMsg") != null) {
                user.pushMsg = c.needInt("pushMsg");
            }
            if (c.opt("pushRing") != null) {
                user.pushRing = c.needInt("pushRing");
            }
            if (c.opt("pushFaceDefenceMsg") != null) {
                user.pushFaceDefenceMsg = c.opt("pushFaceDefenceMsg");
            }
            return map();
        });
        routes.put("user/uploadUserIcon", c -> {
            State.User user = c.user();
            String url = c.keepUpload("userIcon");
            if (url == null) {
                throw new Call.Fail(400, "参数错误：userIcon");
            }
            user.userIcon = url;
            return map("userIcon", url);
        });
        routes.put("user/modPassword", c -> {
            State.User user = c.user();
            State.Challenge challenge = c.state.takeChallenge(c.need("codeId"), user);
            // The first password (pwdStatus 0) is changed without the old one.
            if (c.opt("oldPwd") != null || user.pwdStatus != 0) {
                oldPassword(c, user, challenge, "oldPwd");
            }
            AccountApi.newPassword(c, user, challenge);
            user.pwdStatus = 1;
            return map();
        });
        routes.put("user/getModPhoneCode", c -> {
            c.state.issueCode("modPhone", c.user().phoneNo);
            return map();
        });
        routes.put("user/checkModPhoneCode", c -> {
            State.User user = c.user();
            c.state.takeCode("modPhone", user.phoneNo, c.need("validateCode"));
            c.state.phoneChangeChecked.add(user.userId);
            return map();
        });
        routes.put("user/modPhone", c -> {
            State.User user = c.user();
            String phone = freePhone(c, user);
            if (!c.state.phoneChangeChecked.remove(user.userId)) {
                throw new Call.Fail(1011, "请先验证原手机号");
            }
            user.phoneNo = phone;
            return map();
        });
        routes.put("user/checkPhone", c -> {
            State.User owner = c.state.user(c.need("phoneNo"));
            return map("data", owner == null || owner == c.user() ? "0" : "1");
        });
        routes.put("user/getVerifyCodeOfAuth", c -> {
            c.state.issueCode("auth", freePhone(c, c.user()));
            return map();
        });
        routes.put("user/checkCodeOfAuth", c -> {
            State.User user = c.user();
            String phone = freePhone(c, user);
            oldPassword(c, user, c.state.takeChallenge(c.need("codeId"), user), "oldPwd");
            c.state.takeCode("auth", phone, c.need("verifyCode"));
            user.phoneNo = phone;
            user.phoneCheck = "已认证";
            return map();
        });
        routes.put("user/deleteSingleUser", c -> {
            State.User user = c.user();
            c.state.users.remove(user);
            c.state.sessions.values().removeIf(s -> s.user == user);
            return map();
        });
    }

    /** The phoneNo parameter, refused when another account has it. */
    private static String freePhone(Call c, State.User user) {
        String phone = c.need("phoneNo");
        State.User owner = c.state.user(phone);
        if (owner != null && owner != user) {
            throw new Call.Fail(1008, "该手机号已注册");
        }
        return phone;
    }

    private static void oldPassword(Call c, State.User user, State.Challenge challenge, String key) {
        if (!digest(user.password + challenge.vCode).equals(c.need(key))) {
            throw new Call.Fail(1010, "原密码错误");
        }
    }
}
