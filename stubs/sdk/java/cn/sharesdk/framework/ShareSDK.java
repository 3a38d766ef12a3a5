/*
 * Stand-in for the ShareSDK social sharing SDK (sign-in and share services are not rebuilt here).
 * Sharing goes through Android's own share chooser instead; its platforms have no accounts.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
