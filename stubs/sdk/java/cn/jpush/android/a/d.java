/*
 * Stand-in for the JPush push SDK: downloads the resources a rich message's page names.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.c.k;
import cn.jpush.android.c.m_2;
import cn.jpush.android.c.n;

import java.util.ArrayList;

public class d {
	public static boolean a(ArrayList<String> resources, Context context, String urlPrefix,
			String msgId, boolean fullScreen) {
		String dir = fullScreen ? k.b(context, msgId) : k.a(context, msgId);
		for (String name : resources) {
			String data = n.a(urlPrefix + name, 5, 5000L);
			if (n.a(data) || !m_2.a(dir + name, data, context)) {
				return false;
			}
		}
		return true;
	}
}
