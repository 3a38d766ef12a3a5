/*
 * Stand-in for the JPush push SDK: where a rich message's files are kept.
 */
package cn.jpush.android.c;

import android.content.Context;
import android.os.Environment;

public class k {
	public static String a(Context context, String msgId) {
		return context.getFilesDir() + "/rich/" + msgId + "/";
	}

	public static String b(Context context, String msgId) {
		return Environment.getExternalStorageDirectory() + "/rich/" + msgId + "/";
	}
}
