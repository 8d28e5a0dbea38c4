// Stand-in for the JPush Android client's JPushInterface (cn.jpush.android.api), which no registry
// serves: no push service is reached; it keeps what the app hands it.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static Context context;
    private static boolean stopped;
    private static String alias;
    private static int aliasSequence;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        stopped = false;
    }

    public static void stopPush(Context ctx) {
        stopped = true;
    }

    public static void resumePush(Context ctx) {
        stopped = false;
    }

    public static void setAlias(Context ctx, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
