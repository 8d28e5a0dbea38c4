package standin.server;

import java.util.Map;

/**
 * Stand-in for the app platform server: the about pages. system/feedback keeps what the
 * signed-in user sent (State.feedbacks); system/advertPage answers the start-up advert of the
 * state. The version check, the project's name and the pages (help, terms, the app download page)
 * are AccountApi's.
 */
class AboutApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("system/feedback", c -> {
            State.Feedback feedback = new State.Feedback();
            feedback.userId = c.user().userId;
            feedback.time = System.currentTimeMillis();
            feedback.content = c.need("feedback");
            c.state.feedbacks.add(feedback);
            return AccountApi.map();
        });
        routes.put("system/advertPage", c -> AccountApi.map("advertMap", c.state.advert));
    }

    /** The last feedback this user (userName or phone number) sent, or null. */
    static String lastFeedback(State state, String userName) {
        State.User user = state.user(userName);
        String content = null;
        for (State.Feedback feedback : state.feedbacks) {
            if (user != null && feedback.userId == user.userId) {
                content = feedback.content;
            }
        }
        return content;
    }
}
