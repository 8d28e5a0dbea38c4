package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server: one request to it, its parameters (form body and query
 * alike) and the state it is answered from.
 */
class Call {
    /** An error reply: status and the description the app shows. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String description) {
            super(description);
            this.status = status;
        }
    }

    final State state;
    private final Map<String, String> params;
    private final Map<String, List<byte[]>> uploads;

    Call(Map<String, String> params, Map<String, List<byte[]>> uploads, State state) {
        this.params = params;
        this.uploads = uploads;
        this.state = state;
    }

    /** The parameter, or null when it is absent, empty or the text "null" (the app sends x + ""). */
    String opt(String key) {
        String value = params.get(key);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    String need(String key) {
        String value = opt(key);
        if (value == null) {
            throw new Fail(400, "参数错误：" + key);
        }
        return value;
    }

    int needInt(String key) {
        try {
            return Integer.parseInt(need(key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + key);
        }
    }

    /** The files sent under this multipart name, kept by the server: their URLs (none if none was sent). */
    List<String> keepUploads(String key) {
        List<String> urls = new ArrayList<>();
        for (byte[] data : uploads.getOrDefault(key, new ArrayList<>())) {
            urls.add(state.keepFile(data, ".jpg"));
        }
        return urls;
    }

    /** The file sent under this multipart name, kept by the server: its URL, or null if none was sent. */
    String keepUpload(String key) {
        List<String> urls = keepUploads(key);
        return urls.isEmpty() ? null : urls.get(0);
    }

    /** The session's user. */
    State.User user() {
        return session().user;
    }

    /** The camera named by cameraId that the session's user may see; 2003 when there is none. */
    State.Camera camera() {
        State.Camera camera = state.camera(user(), needInt("cameraId"));
        if (camera == null) {
            throw new Fail(2003, "设备不存在");
        }
        return camera;
    }

    State.Project project() {
        State.Project project = state.projects.get(need("projectid"));
        if (project == null) {
            throw new Fail(1007, "项目不存在");
        }
        return project;
    }

    /** The live session named by sessionId; a missing or expired one is status 206. */
    State.Session session() {
        State.Session session = state.session(opt("sessionId"));
        if (session == null) {
            throw new Fail(206, "登录已过期，请重新登录");
        }
        return session;
    }
}
