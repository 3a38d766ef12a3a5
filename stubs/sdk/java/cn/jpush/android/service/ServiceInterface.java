/*
 * Stand-in for the JPush push SDK: the status reports of pushed messages, kept per message id
 * instead of being sent to the push server.
 */
package cn.jpush.android.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServiceInterface {
	static final Map<String, String> reports = new HashMap<String, String>();

	public static void a(String msgId, int code, Context context) {
		a(msgId, code, null, context);
	}

	public static void a(String msgId, int code, String detail, Context context) {
		reports.put(msgId, detail == null ? String.valueOf(code) : code + " " + detail);
	}
}
