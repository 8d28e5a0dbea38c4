package standin.server;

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

    Call(Map<String, String> params, State state) {
        this.params = params;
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
