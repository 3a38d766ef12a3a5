/*
 * Stand-in for the JPush push SDK: checks a rich message's page address.
 */
package cn.jpush.android.a;

public class l {
	public static boolean a(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
