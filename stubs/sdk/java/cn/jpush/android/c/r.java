/*
 * Stand-in for the JPush push SDK: notes a failed rich message download.
 */
package cn.jpush.android.c;

import android.util.Log;

public class r {
	public static void b() {
		Log.w("JPush", "rich push download failed");
	}
}
