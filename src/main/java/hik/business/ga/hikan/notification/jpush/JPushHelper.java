/*
 * Static helpers around JPushInterface for starting, stopping and resuming push delivery,
 * registering an alias and choosing the notification's sound and lights. setAlias checks the alias
 * with isValidAlias first and silently does nothing when the check fails.
 */
package hik.business.ga.hikan.notification.jpush;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JPushHelper {

	public static void init(Context context) {
		JPushInterface.init(context);
	}

	public static void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}

	public static void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}

	public static void setAlias(Context context, String alias) {
		if (!isValidAlias(alias)) {
			return;
		}
		// 9999 is passed as the sequence number for this alias request.
		JPushInterface.setAlias(context, 9999, alias);
	}

	public static boolean isValidAlias(String alias) {
		// Accepts one or more characters from the Unicode-escaped range, ASCII digits and letters,
		// underscore and the listed symbols. An empty alias fails because of the +.
		String regex = "^[\u4e00-\u9fa50-9a-zA-Z_!@#$&*+=.|]+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(alias);
		return matcher.matches();
	}

	public static void setNotificationStyle(Context context, int scheduleType) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		// 111 turns on sound and lights and 110 turns on lights only; any other value leaves the
		// builder's defaults untouched. The builder is registered under id 0.
		if (111 == scheduleType) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		} else if (110 == scheduleType) {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		JPushInterface.setPushNotificationBuilder(0, builder);
	}

}
