/*
 * Stand-in for the JPush push SDK: plain HTTP fetches.
 */
package cn.jpush.android.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n {
	/** The body of url, trying up to tries times with the given timeout, or null. */
	public static String a(String url, int tries, long timeout) {
		for (int i = 0; i < tries; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout((int) timeout);
				conn.setReadTimeout((int) timeout);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				return out.toString("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
