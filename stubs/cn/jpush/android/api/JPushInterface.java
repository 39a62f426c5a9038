// Stand-in for the JPush SDK (push service, not rebuilt): alias setting always succeeds; the notification builder is kept.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {
	private static BasicPushNotificationBuilder pushNotificationBuilder;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		pushNotificationBuilder = builder;
	}

	public static BasicPushNotificationBuilder getPushNotificationBuilder() {
		return pushNotificationBuilder;
	}
}
