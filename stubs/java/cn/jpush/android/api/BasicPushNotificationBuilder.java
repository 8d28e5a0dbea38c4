// Stand-in for the JPush Android client's notification style holder (cn.jpush.android.api).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;
    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
