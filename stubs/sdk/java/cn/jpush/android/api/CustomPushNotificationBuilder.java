/*
 * Stand-in for the JPush push SDK: the notification layout the app gives for pushed messages.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public int statusBarDrawable;
	public String developerArg0;
	final Context context;
	final int layout;
	final int iconId;
	final int titleId;
	final int textId;

	public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId,
			int textId) {
		this.context = context;
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}
