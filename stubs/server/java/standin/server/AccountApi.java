package standin.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app platform server: the system/* and user/* paths of start-up, login, register
 * and password reset, and the web pages the login screen opens.
 * <p>
 * Password proofs (PwdEncryptUtil over CryptoUtil): the server keeps digest(P + salt) and hands
 * the salt out in the challenge; login sends digest(kept + vCode); reset sends
 * AES(digest(new + salt)) under key = digest(digest(vCode) + clientSalt)[0..16),
 * iv = digest(key)[0..16). digest is SHA-256 hex.
 */
class AccountApi {
    /** Wrong passwords in a row after which login wants the slide check. */
    private static final int MAX_FAILURES = 3;

    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("system/getAppKey", c -> map("appKey", c.project().appKey));
        routes.put("system/getProjectNameByProjectId", c -> map("projectName", c.project().projectName));
        routes.put("system/commonMobConfig", c -> map("commonMobConfig", c.project().commonMobConfig));
        // An app type with no release known: an appInfo without a version.
        routes.put("system/getVersionInfo", c ->
                map("appInfo", c.project().appInfo.getOrDefault(c.opt("appType"), map())));
        routes.put("user/getIsUserExist", c -> {
            c.project();
            return map("data", map("exist", c.state.user(c.need("username")) != null));
        });
        routes.put("user/getChallengeCode", AccountApi::challenge);
        routes.put("user/login", AccountApi::login);
        routes.put("user/getUserInfo", c -> loginReply(c.state, c.session()));
        routes.put("user/logout", c -> {
            c.state.sessions.remove(c.session().sessionId);
            return map();
        });
        routes.put("user/getLoginSms", c -> {
            c.state.issueCode("login", user(c, "username").phoneNo);
            return map();
        });
        routes.put("user/slideVerifyCode", c ->
                map("data", map("verifyCodeId", c.state.issueToken("slide:" + user(c, "username").userName))));
        routes.put("user/getRegisterSms", c -> {
            c.project();
            c.state.issueCode("register", newPhone(c));
            return map();
        });
        routes.put("user/register", AccountApi::register);
        routes.put("user/getResetPassCode", c -> {
            c.state.issueCode("reset", user(c, "phoneNo").phoneNo);
            return map();
        });
        routes.put("user/checkValidateCode", c -> {
            State.User user = user(c, "phoneNo");
            c.state.takeCode("reset", user.phoneNo, c.need("validateCode"));
            return map("data", map("verifyCode", c.state.issueToken("reset:" + user.phoneNo)));
        });
        routes.put("user/resetPassword", AccountApi::resetPassword);

        page(pages, "/mobile/system/serviceProtocol.action", "视频整合服务协议",
                "使用本应用即表示您同意按本协议使用视频整合服务。");
        page(pages, "/mobile/system/serviceTerms.action", "服务条款", "本条款说明服务的范围与双方的责任。");
        page(pages, "/mobile/system/privacyPolicy.action", "视频整合隐私政策",
                "我们仅为提供服务收集必要的信息，并妥善保护您的个人信息。");
        page(pages, "/mobile/system/helperPage.action", "帮助", "如遇问题，请联系您的服务提供方。");
        page(pages, "/web/module/version/pageAppDownload.action", "下载客户端", "请在应用商店搜索并下载最新版本。");
        page(pages, "/web/personInfo.jsp", "个人信息收集清单", "账号、手机号码、设备信息。");
        page(pages, "/web/thirdPersonShareInfo.jsp", "第三方信息共享清单", "本应用不向第三方共享您的个人信息。");
    }

    private static Object challenge(Call c) {
        c.project();
        State.User user = user(c, "username");
        State.Challenge challenge = c.state.issueChallenge(user);
        Map<String, Object> data = map("codeId", challenge.codeId);
        data.put("salt", user.salt);
        data.put("vCode", challenge.vCode);
        data.put("pwdStatus", user.md5 ? 9 : user.pwdStatus);
        return map("data", data);
    }

    private static Object login(Call c) {
        c.project();
        State.User user = user(c, "username");
        State.Challenge challenge = c.state.takeChallenge(c.need("codeId"), user);
        if (user.failures >= MAX_FAILURES && !c.state.takeToken(c.opt("verifyCodeId"), "slide:" + user.userName)) {
            throw new Call.Fail(1003, "请先向右滑动完成验证");
        }
        String code = c.opt("validateCode");
        if (code != null) {
            c.state.takeCode("login", user.phoneNo, code);
        }
        if (!digest(user.password + challenge.vCode).equals(c.need("password"))) {
            user.failures++;
            throw new Call.Fail(1002, user.failures >= MAX_FAILURES
                    ? "密码错误次数过多，请向右滑动完成验证" : "用户名或密码错误");
        }
        user.failures = 0;
        return loginReply(c.state, c.state.newSession(user));
    }

    private static Object register(Call c) {
        State.Project project = c.project();
        String phone = newPhone(c);
        c.state.takeCode("register", phone, c.need("validateCode"));
        State.User user = new State.User();
        for (State.User other : c.state.users) {
            user.userId = Math.max(user.userId, other.userId);
        }
        user.userId++;
        user.projectId = c.need("projectid");
        user.userName = phone;
        user.phoneNo = phone;
        user.nickName = phone;
        user.userType = "0";
        user.userIcon = "";
        user.phoneCheck = "已认证";
        user.pushFaceDefenceMsg = "null";
        user.pushMsg = 1;
        user.pushRing = 1;
        user.pwdStatus = 1;
        user.salt = c.need("salt");
        user.password = c.need("password");
        user.opPrivilege = new ArrayList<>(project.userPrivileges);
        c.state.users.add(user);
        return map();
    }

    private static Object resetPassword(Call c) {
        c.project();
        State.User user = user(c, "phoneNo");
        State.Challenge challenge = c.state.takeChallenge(c.need("codeId"), user);
        if (!c.state.takeToken(c.need("validateCode"), "reset:" + user.phoneNo)) {
            throw new Call.Fail(1004, "验证码已失效，请重新获取");
        }
        newPassword(c, user, challenge);
        return map();
    }

    /** Sets the password the request's proof carries (reset and change send it alike). */
    static void newPassword(Call c, State.User user, State.Challenge challenge) {
        String key = digest(digest(challenge.vCode) + c.need("salt")).substring(0, 16);
        String iv = digest(key).substring(0, 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandInServer.UTF8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandInServer.UTF8)));
            // A query sent without encoding turns '+' into ' '.
            byte[] proof = Base64.getDecoder().decode(c.need("password").replace(' ', '+'));
            user.password = new String(cipher.doFinal(proof), StandInServer.UTF8);
        } catch (Exception e) {
            throw new Call.Fail(1009, "密码格式错误");
        }
        user.md5 = false;
        user.failures = 0;
    }

    /** loginInfo + userInfo, as login and getUserInfo reply. */
    private static Object loginReply(State state, State.Session session) {
        State.User user = session.user;
        State.Project project = state.projects.get(user.projectId);
        String host = "127.0.0.1";
        Map<String, Object> login = map("sessionId", session.sessionId);
        login.put("accessToken", session.accessToken);
        login.put("lifeTime", (session.expires - System.currentTimeMillis()) / 1000);
        login.put("pwdStatus", user.pwdStatus);
        login.put("appType", user.appType);
        login.put("isOpenFace", project.openFace);
        login.put("apiGatewayUrl", "http://" + host + ":" + StandInServer.PORT);
        login.put("artemisAppKey", project.artemisAppKey);
        login.put("artemisAppSecret", project.artemisAppSecret);
        login.put("vtduIp", host);
        login.put("vtduPort", String.valueOf(StandInServer.PORT));
        login.put("ncgIp", host);
        login.put("ncgPort", String.valueOf(StandInServer.PORT));
        login.put("ncgProtocal", "http");
        Map<String, Object> account = map("userId", user.userId);
        account.put("userName", user.userName);
        account.put("phoneNo", user.phoneNo);
        account.put("nickName", user.nickName);
        account.put("userType", user.userType);
        account.put("userIcon", user.userIcon);
        account.put("opPrivilege", user.opPrivilege);
        account.put("pushMsg", user.pushMsg);
        account.put("pushRing", user.pushRing);
        account.put("pushFaceDefenceMsg", user.pushFaceDefenceMsg);
        account.put("phoneCheck", user.phoneCheck);
        Map<String, Object> reply = map("loginInfo", login);
        reply.put("userInfo", account);
        return reply;
    }

    /** The user named by this parameter (userName or phone number); unknown is refused. */
    private static State.User user(Call c, String key) {
        State.User user = c.state.user(c.need(key));
        if (user == null) {
            throw new Call.Fail(1001, "用户不存在");
        }
        return user;
    }

    /** The phoneNo parameter, refused when an account already has it. */
    private static String newPhone(Call c) {
        String phone = c.need("phoneNo");
        if (c.state.user(phone) != null) {
            throw new Call.Fail(1008, "该手机号已注册");
        }
        return phone;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandInServer.UTF8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void page(Map<String, String> pages, String path, String title, String text) {
        pages.put(path, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }
}
