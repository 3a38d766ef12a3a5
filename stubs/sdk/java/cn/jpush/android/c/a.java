/*
 * Stand-in for the JPush push SDK: describes a failed download for its status report.
 */
package cn.jpush.android.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a {
	public static String b(Context context, String url) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return (info == null ? "offline" : info.getTypeName()) + " " + url;
	}
}
