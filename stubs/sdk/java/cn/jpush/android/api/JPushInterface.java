/*
 * Stand-in for the JPush push SDK (a push service is not rebuilt here). It keeps the settings the
 * app hands it, so the rest of the app runs as it would with the real SDK. When the user opens a
 * pushed notification, the push service broadcasts ACTION_NOTIFICATION_OPENED to the app (category:
 * the app's package) with the notification's text and the message's own key-value pairs.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification's text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	/** The message's own key-value pairs, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	static boolean debugMode;
	static Context context;
	static int latestNotificationNumber;
	static CustomPushNotificationBuilder defaultBuilder;
	static Set<Integer> pushDays = new HashSet<Integer>();
	static int pushStartHour;
	static int pushEndHour;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static void setLatestNotifactionNumber(Context appContext, int maxNum) {
		latestNotificationNumber = maxNum;
	}

	public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}

	/** Pushes arrive only on the given days (0 = Sunday) between the two hours; no day stops them. */
	public static void setPushTime(Context appContext, Set<Integer> days, int startHour, int endHour) {
		pushDays = new HashSet<Integer>(days);
		pushStartHour = startHour;
		pushEndHour = endHour;
	}
}
